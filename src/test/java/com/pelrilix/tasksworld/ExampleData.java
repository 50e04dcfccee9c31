/*
 * Writes one fixed data set through the Firestore API. It holds the visit-link config, five users
 * whose coins are half their totalCoins, two history entries for user1, and one category "news"
 * with one link whose code is "1234".
 */
package com.pelrilix.tasksworld;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

// The README's example data: loads it into the Firestore stand-in and signs in user1.
public final class ExampleData {
    /**
     * Also the uid that load signs in, so tests read this user's document to check coins.
     */
    public static final String UID = "user1";

    private ExampleData() {
    }

    public static void load() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.clearPersistence();
        // FirebaseAuth takes the signed-in uid from this property.
        System.setProperty("auth.uid", UID);
        // countdownTime 10_000 ms is the wait before a code can be entered. disableDuration
        // 3_600_000 ms is the one-hour lock after a claim. coinAmount 50 is credited per claim.
        db.collection("Config").document("visitLink").set(map("visitTime", "Visit for 30 seconds",
                "alertText", "Keep the page open until the code shows", "coinAmount", 50L,
                "countdownTime", 10_000L, "disableDuration", 3_600_000L));
        String[] names = {"Ana", "Ben", "Cleo", "Dev", "Eli"};
        // In descending order this gives Dev 1_500_000, Ben 25_000, Cleo 4_200, Ana 900, Eli 12.
        // user1 is Ana, with coins 450.
        long[] totalCoins = {900, 25_000, 4_200, 1_500_000, 12};
        for (int i = 0; i < names.length; i++) {
            db.collection("users").document("user" + (i + 1))
                    .set(map("name", names[i], "coins", totalCoins[i] / 2, "totalCoins", totalCoins[i]));
        }
        db.collection("users").document(UID).collection("history").document("h1")
                .set(map("historyImage", "ic_link", "historyName", "Visit Link", "historyCoin", "+50"));
        db.collection("users").document(UID).collection("history").document("h2")
                .set(map("historyImage", "coin", "historyName", "Daily Bonus", "historyCoin", "+10"));
        db.collection("linkCategories").document("news")
                .set(map("linkCatName", "News", "itemCount", 1L,
                        "linkCatImage", "android.resource://com.pelrilix.tasksworld/drawable/ic_link"));
        db.collection("linkCategories").document("news").collection("links").document("link1")
                .set(map("title", "Daily News", "url", "https://example.com/news", "linkCode", "1234"));
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Takes alternating key and value pairs. An odd count throws on the last key's missing
        // value, and a non-String key throws on the cast.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
