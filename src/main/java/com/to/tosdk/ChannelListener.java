package com.to.tosdk;

/**
 * Empty marker interface; it declares no callbacks.
 */
public interface ChannelListener {
}
