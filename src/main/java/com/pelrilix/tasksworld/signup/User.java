/*
 * Immutable holder for one leaderboard entry: display name, profile picture and total coins.
 */
package com.pelrilix.tasksworld.signup;

public class User {
    private final String name, profile;
    private final long totalCoins;

    public User(String name, String profile, long totalCoins) {
        this.name = name;
        this.profile = profile;
        this.totalCoins = totalCoins;
    }

    public String getName() {
        return name;
    }

    // the address of the profile picture
    public String getProfile() {
        return profile;
    }

    /**
     * A primitive, so every User has a value. The leaderboard's order and scores come from it.
     */
    public long getTotalCoins() {
        return totalCoins;
    }
}
