/*
 * Preloads native express ads and keeps a single loaded view in static state until a screen asks
 * for it. loadAds clears the listener, destroys the held view and starts one single-ad request per
 * position id. The shared callback keeps the first view that loads and forwards events to whatever
 * listener is set. setListener replays an already loaded view at once, so loading may finish
 * before or after the listener arrives, and destroyAd releases the held view.
 */
package com.brilanor.advert.nativead;

import com.brilanor.advert.AdvertConfig;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通原生模板广告，只保留第一个加载成功的广告。
 */
public class NativeAdManager {

    private static NativeExpressADView currentAd; // 当前加载的广告
    private static NativeExpressAD.NativeExpressADListener listener; // 处理广告的回调

    /**
     * Each position id gets its own NativeExpressAD, sized full width with automatic height, but
     * every one routes into the same static currentAd and listener.
     */
    private static NativeExpressAD createAd(String posId) {
        return new NativeExpressAD(AdvertConfig.getContext(),
                new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                AdvertConfig.getChannelId(),
                posId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // First load wins. Later onADLoaded calls, from other ids or repeats, are
                        // not forwarded and their views are destroyed.
                        if (currentAd == null) {
                            // Only the first view of the list is held, and the list is forwarded
                            // as received; while no listener is set, setListener delivers it
                            // later.
                            currentAd = list.get(0);
                            if (listener != null) {
                                listener.onADLoaded(list);
                            }
                        } else {
                            // With ids {"a","b"}, if "a" loads first its view is kept, and when
                            // "b" loads its view is destroyed here.
                            for (NativeExpressADView view : list) {
                                if (view != currentAd) {
                                    view.destroy();
                                }
                            }
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        // This and each callback below are passed on only when a listener is set;
                        // events arriving while it is null are dropped, not replayed.
                        if (listener != null) {
                            listener.onRenderFail(nativeExpressADView);
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        if (listener != null) {
                            listener.onRenderSuccess(nativeExpressADView);
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        if (listener != null) {
                            listener.onADExposure(nativeExpressADView);
                        }
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        if (listener != null) {
                            listener.onADClicked(nativeExpressADView);
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        if (listener != null) {
                            listener.onADClosed(nativeExpressADView);
                        }
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                        if (listener != null) {
                            listener.onADLeftApplication(nativeExpressADView);
                        }
                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                        if (listener != null) {
                            listener.onADOpenOverlay(nativeExpressADView);
                        }
                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                        if (listener != null) {
                            listener.onADCloseOverlay(nativeExpressADView);
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        if (listener != null) {
                            listener.onNoAD(adError);
                        }
                    }
                });
    }

    /**
     * Does nothing when no view is held; afterwards the next view to load becomes currentAd.
     */
    public static void destroyAd() {
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
    }

    /**
     * Passing null stops forwarding. A non-null listener gets onADLoaded at once with a new
     * one-item list when a view is already held, so it sees the same event whether the load
     * finished earlier or later.
     */
    public static void setListener(NativeExpressAD.NativeExpressADListener newListener) {
        listener = newListener;
        if (currentAd != null && listener != null) {
            List<NativeExpressADView> ads = new ArrayList<>();
            ads.add(currentAd);
            listener.onADLoaded(ads);
        }
    }

    public static void loadAds(String[] ids) {
        listener = null; // 预加载时不保留监听器
        destroyAd(); // 先销毁之前的ad

        // Each request asks for one ad; with several ids the first to answer wins, so the order of
        // ids does not decide which ad is kept.
        for (String id : ids) {
            NativeExpressAD ad = createAd(id);
            ad.loadAD(1);
        }
    }
}
