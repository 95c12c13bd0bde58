/*
 * Holds one row of the bookmarks table for the history, bookmark and search lists, with a selected
 * flag that lives only in the object.
 */
package com.welsalor.browser.model;

/**
 * One row of the bookmarks table. type "0" is page history, "1" a bookmark, "3" search history.
 */
public class Bookmarks {

    private String title;
    private String url;
    private String original_url;
    private String update_date;
    private String type;
    /**
     * Set by neither constructor, so every new row starts unselected; only setSelected changes it.
     */
    private boolean selected;

    public Bookmarks(String title, String url, String originalUrl, String type) {
        // The short form leaves the update date null.
        this(title, url, originalUrl, null, null, type);
    }

    public Bookmarks(String title, String url, String originalUrl, String date, String updateDate, String type) {
        this.title = title;
        this.url = url;
        this.original_url = originalUrl;
        this.update_date = updateDate;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getOriginal_url() {
        return original_url;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
