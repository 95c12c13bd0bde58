package com.welsalor.browser.model;

import android.graphics.Bitmap;

/**
 * One card of the tabs overview: the page's snapshot, its title and its place in the flipper.
 */
public class WebListItem {

    private Bitmap snapshot;
    private String title;
    private int index;

    public WebListItem(Bitmap snapshot, String title, int index) {
        this.snapshot = snapshot;
        this.title = title;
        this.index = index;
    }

    public Bitmap getSnapshot() {
        return snapshot;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }
}
