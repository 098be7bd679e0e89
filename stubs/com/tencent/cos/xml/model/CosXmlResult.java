/*
 * Stand-in for a Tencent COS result, which no Maven registry serves: where the object can be read.
 */
package com.tencent.cos.xml.model;

public class CosXmlResult {

    public final String accessUrl;

    public CosXmlResult(String accessUrl) {
        this.accessUrl = accessUrl;
    }
}
