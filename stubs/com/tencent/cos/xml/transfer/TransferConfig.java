/*
 * Stand-in for the Tencent COS transfer config, which no Maven registry serves; the local copy
 * needs no settings.
 */
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
