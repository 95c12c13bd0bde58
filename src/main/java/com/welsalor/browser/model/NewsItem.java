package com.welsalor.browser.model;

/**
 * One news headline: title, publication time in epoch seconds, cover image URL (may be empty) and
 * the URL of the article.
 */
public class NewsItem {

    private String title;
    private long created_at;
    private String cover;
    private String url;

    public NewsItem(String title, long createdAt, String cover, String url) {
        this.title = title;
        this.created_at = createdAt;
        this.cover = cover;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }
}
