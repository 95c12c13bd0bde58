/*
 * Holds one speed-dial entry's title, URL, icon and sort position; sort is the only field that can
 * change after construction.
 */
package com.welsalor.browser.model;

import android.graphics.Bitmap;

/**
 * One speed-dial entry: a saved favicon bitmap, or else a drawable id, and its place in the dial.
 */
public class SpeedLabel {

    private String title;
    private String url;
    private Bitmap favicon;
    private int favicon_id;
    private int sort;

    public SpeedLabel(String title, String url, Bitmap favicon, int faviconId) {
        // The four-argument form puts the entry at sort 0.
        this(title, url, favicon, faviconId, 0);
    }

    public SpeedLabel(String title, String url, Bitmap favicon, int faviconId, int sort) {
        this.title = title;
        this.url = url;
        this.favicon = favicon;
        this.favicon_id = faviconId;
        this.sort = sort;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getFavicon() {
        return favicon;
    }

    public int getFavicon_id() {
        return favicon_id;
    }

    public int getSort() {
        return sort;
    }

    /**
     * The only setter: reordering the dial rewrites sort while title, URL and icon stay as built.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }
}
