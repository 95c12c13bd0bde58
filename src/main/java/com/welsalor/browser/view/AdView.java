/*
 * Shows one native ad inside the layout inflated from content_ad_contain. loadAd moves to the UI
 * thread, picks one of four ad ids from the index modulo 4, records the request time in SPUtil and
 * starts the load. When the ad reports ready, bindAd runs on the UI thread: it fills the title,
 * description and call-to-action texts, starts Picasso loads for the icon and the main image,
 * registers this view with the ad, and only then calls the AdLoadListener. The hosting context
 * must be a MainActivity, because the constructor casts it.
 */
package com.welsalor.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvirio.ad.nativead.v2.NativeAd;
import com.elvirio.ad.nativead.v2.NativeAdListener;
import com.elvirio.bean.AdInfo;
import com.elvirio.bean.Img;
import com.welsalor.browser.R;
import com.welsalor.browser.activities.MainActivity;
import com.welsalor.browser.utils.SPUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Transformation;

public class AdView extends LinearLayout {

    private MainActivity activity;
    private RushImageView imageView;
    private RushImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView ctaView;
    private LinearLayout mediaContainer;
    private AdLoadListener adLoadListener;
    private NativeAd nativeAd;
    private Transformation imageTransform = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            // Both image loads share this transform. Bitmaps at least 300 pixels wide are scaled
            // to 300 wide with the same aspect ratio, and narrower ones pass through unchanged.
            // For example, 900x600 becomes 300x200. If the scaled height truncates to 0, as for a
            // 1200x3 strip (300 x 0.0025 = 0.75), the source is returned as it is. Picasso
            // requires the source to be recycled when a different bitmap is returned, so recycle
            // runs only when createScaledBitmap actually made a new one.
            int target = 300;
            if (source.getWidth() >= target) {
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int targetHeight = (int) (target * aspectRatio);
                if (targetHeight != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(source, target, targetHeight, false);
                    if (result != source) {
                        source.recycle();
                    }
                    return result;
                }
            }
            return source;
        }

        @Override
        public String key() {
            // Picasso combines this string with the request to form the cache key of the
            // transformed result, so it must change whenever the transform's output changes.
            return "transformation desiredWidth";
        }
    };

    public interface AdLoadListener {
        void onAdBound();
    }

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException unless the view is created with a MainActivity. The activity
        // is used later for runOnUiThread, the ad, SPUtil and Picasso.
        activity = (MainActivity) context;
        inflate(context, R.layout.content_ad_contain, this);

        titleView = findViewById(R.id.ad_title);
        descView = findViewById(R.id.ad_desc);
        iconView = findViewById(R.id.ad_icon);
        ctaView = findViewById(R.id.ad_cta);
        mediaContainer = findViewById(R.id.ad_media_container);
        imageView = findViewById(R.id.ad_image);
    }

    /**
     * Safe to call from any thread. The request runs on the UI thread: at once when called there,
     * so a load listener is set before.
     */
    public void loadAd(int index) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestNativeAd(index);
            }
        });
    }

    private void requestNativeAd(int index) {
        String adId;
        // Java's % keeps the sign of the index. Index 5 gives slot 1, while index -2 gives -2,
        // which falls through to the default id.
        switch (index % 4) {
            case 0:
                adId = "1024";
                break;
            case 1:
                adId = "1025";
                break;

            case 2:
                adId = "1026";
                break;
            case 3:
                adId = "1027";
                break;

            default:
                adId = "1026";
        }

        // Each request replaces the nativeAd field. The ready callback reads this field when its
        // UI-thread runnable runs, not the instance created on this line.
        nativeAd = new NativeAd(activity, adId, new NativeAdListener() {
            @Override
            public void onADReady(final AdInfo info) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindAd(nativeAd, info);
                    }
                });
            }

            @Override
            public void onADFail(String error) {
            }

            @Override
            public void onADClick(AdInfo info) {
            }
        });

        // Stores the request time under a key built from the slot number, index % 4, before the
        // load is started.
        SPUtil.getInstance(activity).save("facebook_ads_loads_" + (index % 4), System.currentTimeMillis());

        nativeAd.loadAd(activity);
    }

    private void bindAd(NativeAd ad, AdInfo info) {
        if (ad == null || info == null) {
            return;
        }

        titleView.setText(info.getTitle());
        titleView.setSelected(true);
        descView.setText(info.getDesc());
        ctaView.setText(info.getCallToActionText());

        loadImage(iconView, null, info.getIconUrl());
        // The icon loads from its single URL and the main image from the first entry of the image
        // list; loadImage picks whichever argument holds a URL.
        loadImage(imageView, info.getImgs(), null);

        // Registration and the listener call happen once the Picasso loads have only been started,
        // so onAdBound can fire before either image appears.
        ad.registerViewForInteraction(AdView.this);

        if (adLoadListener != null) {
            adLoadListener.onAdBound();
        }
    }

    public void setAdLoadListener(AdLoadListener listener) {
        this.adLoadListener = listener;
    }

    private void loadImage(final ImageView view, List<Img> images, String defImageUrl) {
        // Shows the gray placeholder only when neither source has a URL: the list is null, empty
        // or has an empty first URL, and defImageUrl is empty too.
        if (((images == null || images.size() == 0 || TextUtils.isEmpty(images.get(0).getUrl())) && TextUtils.isEmpty(defImageUrl))) {
            view.setBackgroundColor(0xffdadada);
            view.setImageResource(R.drawable.image_loader);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return;
        }
        // A non-empty defImageUrl takes priority over the list. When it is empty, the check above
        // guarantees that the first list entry has a URL.
        String url = TextUtils.isEmpty(defImageUrl) ? images.get(0).getUrl() : defImageUrl;
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, which halves the memory
        // of the decoded bitmap.
        Picasso.with(activity).load(url)
                .config(Bitmap.Config.RGB_565)
                .transform(imageTransform)
                .placeholder(R.drawable.image_loader)
                .priority(Picasso.Priority.NORMAL)
                .into(view, new Callback() {

                    @Override
                    public void onSuccess() {
                        // Success removes the placeholder styling. On error, the gray background
                        // and centered scaling stay, as they would for a missing URL.
                        view.setBackgroundColor(Color.TRANSPARENT);
                        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }

                    @Override
                    public void onError() {
                        view.setBackgroundColor(0xffdadada);
                        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                });
    }

}
