/*
 * Immutable holder for one history row as read from Firestore: an image name, a label and the coin
 * amount kept as text such as "+50".
 */
package com.pelrilix.tasksworld.model;

public class HistoryModel {
    private final String historyImage, historyName, historyCoin;

    public HistoryModel(String historyImage, String historyName, String historyCoin) {
        this.historyImage = historyImage;
        this.historyName = historyName;
        this.historyCoin = historyCoin;
    }

    // the name of a drawable in this app, e.g. "coin"
    public String getHistoryImage() {
        return historyImage;
    }

    public String getHistoryName() {
        return historyName;
    }

    public String getHistoryCoin() {
        return historyCoin;
    }
}
