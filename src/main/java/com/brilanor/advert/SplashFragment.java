/*
 * Runs the start-screen advert from an observed AdConfig to a single onAdFinished call on the
 * host. The view's creation bumps a stored counter and subscribes to the config. showSplash
 * preloads and checks the gate, then shows the picture and starts a per-second countdown. The skip
 * button, the timer's end, a config error and a refused gate all go through finish, which reports
 * the end only once. onDestroyView and onDetach drop the subscription, timer and host so nothing
 * runs against a screen that is gone.
 */
package com.brilanor.advert;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.brilanor.advert.model.AdConfig;
import com.brilanor.advert.model.AdManager;
import com.brilanor.advert.nativead.NativeAdManager;
import com.brilanor.advert.util.CommonUtil;
import com.brilanor.advert.util.PrefsUtil;
import com.shere.easycleaner.R;

import io.reactivex.disposables.Disposable;

/**
 * The start screen's advert: the configured splash picture with a countdown of the configured
 * seconds and a skip. It counts the app's starts, preloads the result page's native ads and,
 * on Wi-Fi, the promoted APK. Its host is told when the splash is over, at once when there is no
 * config or picture, or when the config's gate (start count, switch, promoted app installed)
 * refuses it.
 */
public class SplashFragment extends Fragment {

    /**
     * Set only when the host implements SplashListener, and cleared on detach, so finish may
     * notify no one.
     */
    private SplashListener listener;
    private Disposable configDisposable;
    private CountDownTimer countDown;
    /**
     * Latches on the first finish, so skip, timer end, error and gate refusal together yield at
     * most one onAdFinished.
     */
    private boolean finished;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SplashListener) {
            listener = (SplashListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.advert_fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Counts each creation of this view, which is not strictly each app start if the
        // fragment's view is rebuilt.
        PrefsUtil.putLong("ad_start_count", PrefsUtil.getLong("ad_start_count") + 1);
        // An error ends the splash at once rather than leaving the host waiting; the subscription
        // is disposed in onDestroyView.
        configDisposable = AdManager.getInstance().observeAdConfig()
                .subscribe(this::showSplash, error -> finish());
    }

    private void showSplash(AdConfig config) {
        if (config.gdtSwitch && config.gdtIdResult != null) {
            NativeAdManager.loadAds(config.gdtIdResult);
        }
        if (config.autoDownload && CommonUtil.isWifi()) {
            AdManager.getInstance().preDownload();
        }
        if (config.kaipingPics == null || config.kaipingPics.isEmpty() || !config.shouldShowSplash()) {
            finish();
            return;
        }
        ImageView picture = getView().findViewById(R.id.iv_splash_advert);
        Glide.with(picture).load(config.nextKaipingPic()).into(picture);
        TextView skip = getView().findViewById(R.id.tv_skip_advert);
        skip.setOnClickListener(v -> finish());
        // time is in seconds. For example, 5 gives a 5000 ms timer ticking every 1000 ms.
        countDown = new CountDownTimer(config.time * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label counts whole seconds left, for example 2400 ms shows 3.
                skip.setText(getString(R.string.skip, (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        // Stops further ticks from rewriting the skip label once the splash is over.
        if (countDown != null) {
            countDown.cancel();
        }
        if (listener != null) {
            listener.onAdFinished();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (configDisposable != null) {
            configDisposable.dispose();
        }
        // Stops ticks and onFinish from reaching a view and context that are going away.
        if (countDown != null) {
            countDown.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface SplashListener {
        void onAdFinished();
    }
}
