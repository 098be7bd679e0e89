/*
 * Stand-in for the Tencent COS transfer states, which no Maven registry serves.
 */
package com.tencent.cos.xml.transfer;

public enum TransferState {
    IN_PROGRESS, COMPLETED, FAILED
}
