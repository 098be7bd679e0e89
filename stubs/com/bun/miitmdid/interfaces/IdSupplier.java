/*
 * Stand-in for the MSA identifier supplier, which no Maven registry serves.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
