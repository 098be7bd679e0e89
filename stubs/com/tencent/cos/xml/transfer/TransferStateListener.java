/*
 * Stand-in for the Tencent COS state callback, which no Maven registry serves.
 */
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
