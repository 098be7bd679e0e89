package com.to.tosdk;

/**
 * Has no methods of its own; it only marks a type.
 */
public interface ChannelInfoListener extends ChannelListener {
}
