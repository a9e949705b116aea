/*
 * No-op implementation of every NativeExpressADListener callback, so a caller can subclass it and
 * override only the events it handles, for example when passing a listener to
 * NativeAdManager.setListener.
 */
package com.brilanor.advert.nativead;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 避免重写全部接口的辅助类
 */
public class EmptyNativeAdListener implements NativeExpressAD.NativeExpressADListener {
    /**
     * Also receives the one-item list that NativeAdManager.setListener replays when an ad was
     * already loaded.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Unless overridden, a failed load has no visible effect.
     */
    @Override
    public void onNoAD(AdError adError) {

    }
}
