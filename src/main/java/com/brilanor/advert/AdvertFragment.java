/*
 * Fragment that shows one advert on a result page and tells its host when the advert is over. The
 * advert is either a card with title, subtitle, name, picture and install button, or a native
 * express ad view. onViewCreated ends at once when there is no network or AdManager is
 * downloading. Otherwise it subscribes to AdManager's config stream, and adListener chooses the
 * card, the native ad or the end. Views come through findView's cache. onDestroyView disposes the
 * subscription, destroys the native ad and empties that cache, so callbacks do not reuse views
 * from a destroyed layout.
 */
package com.brilanor.advert;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.brilanor.advert.AdvertResourceIds.LayoutIds;
import com.brilanor.advert.AdvertResourceIds.ViewIds;
import com.brilanor.advert.model.AdConfig;
import com.brilanor.advert.model.AdManager;
import com.brilanor.advert.nativead.EmptyNativeAdListener;
import com.brilanor.advert.nativead.NativeAdManager;
import com.brilanor.advert.util.AdvertState;
import com.brilanor.advert.util.CommonUtil;
import com.brilanor.advert.util.DataReporter;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

public final class AdvertFragment extends Fragment {
   /**
    * Set in onAttach only when the host implements AdvertListener and cleared in onDetach, so
    * every call site checks it for null.
    */
   private AdvertFragment.AdvertListener listener;
   /**
    * Created lazily by findView and emptied by clearViewCache when the view is destroyed.
    */
   private HashMap<Integer, View> viewCache;
   /**
    * Holds the subscription made in onViewCreated; it stays null when an early exit skips
    * subscribing.
    */
   private Disposable configDisposable;
   /**
    * A failed config stream ends the advert. A missing config is emitted as null, which RxJava turns
    * into an error, so it ends the advert too.
    */
   private DisposableSubscriber<AdConfig> adListener = new DisposableSubscriber<AdConfig>() {
      @Override
      public void onComplete() {
      }

      @Override
      public void onError(Throwable error) {
         if (listener != null) {
            listener.onAdvertDone();
         }

      }

      @Override
      public void onNext(AdConfig config) {
         if (config != null) {
            // The card wins when both card and native ad are allowed and there is a card picture.
            // With neither, the advert ends at once.
            if (config.shouldShowSplash() && config.resultPics != null && !config.resultPics.isEmpty()) {
               // The card's picture URL comes from the config, and bindCard then advances
               // AdManager's index.
               bindCard(config.title, config.subtitle, config.name, config.nextResultPic());
            } else if (config.shouldShowGdtAd()) {
               loadNativeAd();
            } else {
               if (listener != null) {
                  listener.onAdvertDone();
               }
            }
         }

      }
   };

   /**
    * Reports the card-show event, shows this card and hides the native card, fills the three text
    * views and wires the install button. It then advances AdManager's index and loads the picture
    * with a cross-fade.
    */
   private final void bindCard(String title, String subtitle, String name, String picUrl) {
      DataReporter.report("h5_resultpage_card_show", AdvertState.cache);
      CardView neituiCard = (CardView)this.findView(ViewIds.adNeituiAdvert);
      // Only one of the two cards is ever showing.
      neituiCard.setVisibility(View.VISIBLE);
      CardView gdtCard = (CardView)this.findView(ViewIds.adGdtAdvert);
      gdtCard.setVisibility(View.GONE);
      TextView titleView = (TextView)this.findView(ViewIds.tvTitleAdvert);
      titleView.setText(title);
      TextView subtitleView = (TextView)this.findView(ViewIds.tvSubtitleAdvert);
      subtitleView.setText(subtitle);
      TextView nameView = (TextView)this.findView(ViewIds.tvNameAdvert);
      nameView.setText(name);
      Button installButton = (Button)this.findView(ViewIds.btInstallAdvert);
      View.OnClickListener clickListener = new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The button is disabled before anything else, so a second tap cannot start another
            // install. The card is hidden, the click is reported and AdvertState.enabled is
            // cleared before the install or download starts and the advert is reported done.
            Button button = (Button)AdvertFragment.this.findView(ViewIds.btInstallAdvert);
            button.setEnabled(false);
            CardView card = (CardView)AdvertFragment.this.findView(ViewIds.adNeituiAdvert);
            card.setVisibility(View.GONE);
            DataReporter.report("h5_resultpage_card_click", AdvertState.cache);
            AdvertState.enabled = false;
            AdManager.getInstance().installOrDownload();
            if (listener != null) {
               listener.onAdvertDone();
            }

         }
      };
      installButton.setOnClickListener(clickListener);
      AdManager.getInstance().incrementIndex();
      // Both findView calls for the picture view return the same view; the second comes from the
      // cache.
      Glide.with((ImageView)this.findView(ViewIds.ivPicAdvert)).load(picUrl).transition(DrawableTransitionOptions.withCrossFade()).into((ImageView)this.findView(ViewIds.ivPicAdvert));
   }

   /**
    * Hides the card and only registers callbacks with NativeAdManager; the native card becomes
    * visible only when onADLoaded delivers a view.
    */
   private final void loadNativeAd() {
      CardView neituiCard = (CardView)this.findView(ViewIds.adNeituiAdvert);
      neituiCard.setVisibility(View.GONE);
      NativeAdManager.setListener(new EmptyNativeAdListener() {
         @Override
         public void onADClosed(NativeExpressADView nativeExpressADView) {
            // Closing the native ad hides its badge and card and ends the advert.
            ImageView hotView = (ImageView)AdvertFragment.this.findView(ViewIds.ivHotAdvert);
            hotView.setVisibility(View.GONE);
            CardView gdtCard = (CardView)AdvertFragment.this.findView(ViewIds.adGdtAdvert);
            gdtCard.setVisibility(View.GONE);
            if (listener != null) {
               listener.onAdvertDone();
            }

         }

         @Override
         public void onADLoaded(List list) {
            // Only the first view in the list is used, and an empty list changes nothing.
            if (!list.isEmpty()) {
               NativeExpressADView adView = (NativeExpressADView)list.get(0);
               ViewParent parent = adView.getParent();
               // Detach the ad view from any previous container before adding it here
               if (parent != null && parent instanceof ViewGroup) {
                  ((ViewGroup)parent).removeView(adView);
               }

               CardView gdtCard = (CardView)AdvertFragment.this.findView(ViewIds.adGdtAdvert);
               gdtCard.setVisibility(View.VISIBLE);
               ((RelativeLayout)AdvertFragment.this.findView(ViewIds.rlGdtAdvert)).addView(adView);
               // render is called once the view is in the layout; a successful render then shows
               // the badge in onRenderSuccess.
               adView.render();
            }

         }

         @Override
         public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            ImageView hotView = (ImageView)AdvertFragment.this.findView(ViewIds.ivHotAdvert);
            hotView.setVisibility(View.VISIBLE);
         }
      });
   }

   /**
    * Looks an id up in the cache first and searches the fragment's view only on a miss. Without a
    * view it returns null and caches nothing. An id that findViewById does not find is stored as
    * null, which reads back as a miss, so it is searched again on the next call.
    */
   public View findView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = this.viewCache.get(id);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * Must run when the view is destroyed, or views from the old layout would be returned after the
    * fragment builds a new one.
    */
   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      if (context instanceof AdvertFragment.AdvertListener) {
         this.listener = (AdvertFragment.AdvertListener)context;
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(LayoutIds.advert_fragment_card, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Disposing first stops config callbacks from reaching the views once the cache is cleared
      // below.
      if (this.configDisposable != null && !this.configDisposable.isDisposed()) {
         this.configDisposable.dispose();
      }

      NativeAdManager.destroyAd();
      this.clearViewCache();
   }

   @Override
   public void onDetach() {
      super.onDetach();
      this.listener = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // With no network, or while AdManager is downloading, no config is requested and the host is
      // told at once.
      if (!CommonUtil.isNetworkAvailable()) {
         if (listener != null) {
            listener.onAdvertDone();
         }

      } else if (AdManager.getInstance().downloading) {
         if (listener != null) {
            listener.onAdvertDone();
         }

      } else {
         // The config is only observed on this path.
         // A view created again gets a new subscription, since a disposed subscriber takes none.
         this.configDisposable = AdManager.getInstance().observeAdConfig().subscribe(this.adListener::onNext, this.adListener::onError);
      }
   }

   /**
    * Implemented by the host activity. onAdvertDone is called on each path that ends the advert:
    * no network, an active download, a stream error, a config allowing neither ad, an install
    * click or a closed native ad.
    */
   public interface AdvertListener {
      void onAdvertDone();
   }
}
