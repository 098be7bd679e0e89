package com.aldenex.wifimaster.core.event;

/**
 * Posted when the network optimise screen has finished; isAuto tells whether it ran on its own.
 */
public class OptimizeResultEvent {
    public final boolean isAuto;

    public OptimizeResultEvent(boolean isAuto) {
        this.isAuto = isAuto;
    }
}
