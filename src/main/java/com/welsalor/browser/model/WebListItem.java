package com.welsalor.browser.model;

import android.graphics.Bitmap;

/**
 * One card of the tabs overview: the page's snapshot and its title. The card's place among the
 * overview's cards is the page's place in the flipper.
 */
public class WebListItem {

    private Bitmap snapshot;
    private String title;

    public WebListItem(Bitmap snapshot, String title, int index) {
        this.snapshot = snapshot;
        this.title = title;
    }

    public Bitmap getSnapshot() {
        return snapshot;
    }

    public String getTitle() {
        return title;
    }
}
