package com.to.base.network2;

/**
 * What an ad NetworkLoader returns for a request it started. No caller reads it yet.
 */
public interface RequestHandle {
}
