/*
 * Immutable holder for one visitable link, its target url and the code that claims its reward.
 */
package com.pelrilix.tasksworld.model;

public class LinkModel {
    private final String id, title, url, linkCode;

    public LinkModel(String id, String title, String url, String linkCode) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.linkCode = linkCode;
    }

    /**
     * The document id, e.g. link1. The saved cooldown key timestamp_link1 carries it.
     */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getLinkCode() {
        return linkCode;
    }
}
