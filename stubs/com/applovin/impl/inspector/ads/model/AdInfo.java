// Stand-in for the ad SDK's inspector record of a shown ad (ad SDK, not served).
package com.applovin.impl.inspector.ads.model;

public class AdInfo {
    private final String name;
    private final String type;
    private final long displayTimestamp;

    public AdInfo(String name, String type, long displayTimestamp) {
        this.name = name;
        this.type = type;
        this.displayTimestamp = displayTimestamp;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public long getDisplayTimestamp() {
        return displayTimestamp;
    }
}
