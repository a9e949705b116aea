/*
 * Gives the advert card's generated resource constants the camelCase aliases AdvertFragment reads,
 * grouped in two nested holders: one for the single card layout and one for the views inside it.
 */
package com.brilanor.advert;

import com.shere.easycleaner.R;

/**
 * The layout and view ids of the advert card, under the names AdvertFragment uses.
 */
public final class AdvertResourceIds {

    /**
     * Each alias is read from the generated R class, so a renamed or removed resource breaks these
     * fields and not the callers.
     */
    public static final class LayoutIds {
        public static final int advert_fragment_card = R.layout.advert_fragment_card;
    }

    public static final class ViewIds {
        public static final int adNeituiAdvert = R.id.ad_neitui_advert;
        public static final int adGdtAdvert = R.id.ad_gdt_advert;
        public static final int tvTitleAdvert = R.id.tv_title_advert;
        public static final int tvSubtitleAdvert = R.id.tv_subtitle_advert;
        public static final int tvNameAdvert = R.id.tv_name_advert;
        public static final int btInstallAdvert = R.id.bt_install_advert;
        public static final int ivPicAdvert = R.id.iv_pic_advert;
        public static final int ivHotAdvert = R.id.iv_hot_advert;
        public static final int rlGdtAdvert = R.id.rl_gdt_advert;
    }
}
