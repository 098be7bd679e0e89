package com.aldenex.wifimaster.common.event;

import app.config.parse.ConfigEntry;

/**
 * Posted when the promoted app of a feeds node has been installed; node.position tells the stage.
 */
public class FeedsNodeEvent {
    public final ConfigEntry node;

    public FeedsNodeEvent(ConfigEntry node) {
        this.node = node;
    }
}
