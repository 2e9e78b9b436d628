/*
 * Stand-in for part of the IronSource SDK (an ad service, not rebuilt here): only what AdIron calls.
 */
package com.ironsource.mediationsdk.model;

public class Placement {

    private final String placementName;
    private final String rewardName;
    private final int rewardAmount;

    public Placement(String placementName, String rewardName, int rewardAmount) {
        this.placementName = placementName;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public String toString() {
        return placementName + ": " + rewardAmount + " " + rewardName;
    }
}
