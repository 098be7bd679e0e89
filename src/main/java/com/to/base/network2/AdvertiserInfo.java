package com.to.base.network2;

import java.util.HashMap;
import java.util.Map;

/**
 * Advertiser details read from a shown ad, for UserApi.reportAdvertiserInfo, as values by key.
 * toMap returns a copy, which the report adds the app and user ids to.
 */
public class AdvertiserInfo {

    private final Map<String, Object> values;

    public AdvertiserInfo(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, Object> toMap() {
        return new HashMap<>(values);
    }
}
