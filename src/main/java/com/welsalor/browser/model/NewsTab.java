package com.welsalor.browser.model;

/**
 * One news channel as the news server lists it: its id (the channel asked for by page) and the
 * name shown on its tab.
 */
public class NewsTab {

    private int id;
    private String name;

    public NewsTab(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
