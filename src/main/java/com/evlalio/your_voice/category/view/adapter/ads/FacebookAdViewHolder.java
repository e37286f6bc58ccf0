/*
 * Fills a list row with a native ad taken from a CategoryAdItem. The constructor looks up the
 * child views once and tints the call-to-action button. onBind copies the ad's text into the
 * views, loads the icon through loadImage, adds the ad-choices view once per holder, and hands the
 * button and media view to the item. loadImage stores the last URL in the ImageView's tag, so
 * rebinding a row with the same icon does not reload it.
 */
package com.evlalio.your_voice.category.view.adapter.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.evlalio.your_voice.R;
import com.evlalio.your_voice.category.model.CategoryAdItem;
import com.evlalio.your_voice.category.model.CategoryDataItem;
import com.evlalio.your_voice.category.view.adapter.BaseHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ye.activity.applicationLifeCycle.ActivityContext;
import com.ye.androidlifecycle.Factory;

public class FacebookAdViewHolder extends BaseHolder {


    private final LinearLayout infoContainer;
    private final ImageView nativeAdIcon;
    private final TextView nativeAdTitle;
    private final TextView nativeAdBody;
    private final MediaView nativeAdMedia;
    private final TextView nativeAdSocialContext;
    private final AppCompatButton nativeAdCallToAction;

    /**
     * Stays null until the first onBind, which creates it and adds it to infoContainer.
     */
    private AdChoicesView adChoicesView;

    private final Context context;
    private ActivityContext activityContext = Factory.inject(ActivityContext.class);

    View view;

    private FrameLayout adsFrame;

    @SuppressLint("WrongViewCast")
    public FacebookAdViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        this.view = itemView;
        infoContainer = itemView.findViewById(R.id.info_container);
        nativeAdIcon = itemView.findViewById(R.id.native_ad_icon);
        nativeAdTitle = itemView.findViewById(R.id.native_ad_title);
        nativeAdBody = itemView.findViewById(R.id.native_ad_body);
        nativeAdMedia = itemView.findViewById(R.id.native_ad_media);
        nativeAdSocialContext = itemView.findViewById(R.id.native_ad_social_context);
        nativeAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);

        // The single state set is empty, so it matches every state and the button gets this one
        // tint whether it is pressed, disabled or idle.
        nativeAdCallToAction.setSupportBackgroundTintList(new ColorStateList(new int[][]{new int[]{}}, new int[]{0x991677FF}));


        Log.e("26Aug", "FacebookAdViewHolder oncreate");

    }

    @Override
    public void onBind(CategoryDataItem item) {

        Log.e("CategoryDataItem", item.id + " :: ");
        // Only a CategoryAdItem can be bound here; any other CategoryDataItem throws
        // ClassCastException.
        CategoryAdItem adItem = (CategoryAdItem) item;
        NativeAd ad = adItem.getAd();
        Log.e("ccccccccccc", ad.getAdBodyText() + " .. " + ad.getAdSocialContext());

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());

        nativeAdCallToAction.setText(ad.getAdCallToAction());

        // When the ad has no icon, the view keeps whatever image and tag it had from an earlier
        // bind, yet it is still made visible.
        if (ad.getAdIcon() != null) loadImage(ad.getAdIcon().getUrl(), nativeAdIcon);
        nativeAdIcon.setVisibility(View.VISIBLE);

        // The view is built only on the first bind and inserted at index 0 of infoContainer. A
        // recycled holder keeps the one built from its first ad.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, ad, true);
            infoContainer.addView(adChoicesView, 0);
        }

        adItem.register(nativeAdCallToAction, nativeAdMedia);
    }

    private void loadImage(String url, ImageView iv) {
        // Example: tag "a.png" and url "a.png" return at once. A null tag with a null url also
        // counts as equal, so nothing is loaded.
        if (TextUtils.equals((String) iv.getTag(), url)) {
            return;
        }
        // The tag is set before loading starts. A rebind with the same URL is skipped even while
        // that image is still loading.
        iv.setTag(url);
        ImageLoader.getInstance().displayImage(url, iv);
    }

}
