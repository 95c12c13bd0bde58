package com.elvirio.bean;

import com.elvirio.util.NotProguard;

import java.util.List;

/**
 * The material of a loaded native ad, filled by the SDK and bound by the app into its own views.
 */
@NotProguard
public class AdInfo {
    private final String title;
    private final String desc;
    private final String callToActionText;
    private final String iconUrl;
    private final List<Img> imgs;

    public AdInfo(String title, String desc, String callToActionText, String iconUrl, List<Img> imgs) {
        this.title = title;
        this.desc = desc;
        this.callToActionText = callToActionText;
        this.iconUrl = iconUrl;
        this.imgs = imgs;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    /**
     * May be null or empty when the ad has no icon.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * May be null or empty when the ad has no images.
     */
    public List<Img> getImgs() {
        return imgs;
    }
}
