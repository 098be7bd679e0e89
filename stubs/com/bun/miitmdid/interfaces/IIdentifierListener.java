/*
 * Stand-in for the MSA identifier callback, which no Maven registry serves.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
