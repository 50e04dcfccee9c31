/*
 * Immutable holder for one link category as read from Firestore.
 */
package com.pelrilix.tasksworld.model;

public class LinkCatModel {
    private final String linkCatId, linkCatName, linkCatImage;
    /**
     * Boxed, so a missing itemCount stays null instead of becoming zero.
     */
    private final Long itemCount;

    public LinkCatModel(String linkCatId, String linkCatName, String linkCatImage, Long itemCount) {
        this.linkCatId = linkCatId;
        this.linkCatName = linkCatName;
        this.linkCatImage = linkCatImage;
        this.itemCount = itemCount;
    }

    /**
     * The Firestore document id, e.g. "news", which the category list passes on as LinkActivity's
     * catId extra.
     */
    public String getLinkCatId() {
        return linkCatId;
    }

    public String getLinkCatName() {
        return linkCatName;
    }

    public String getLinkCatImage() {
        return linkCatImage;
    }

    public Long getItemCount() {
        return itemCount;
    }
}
