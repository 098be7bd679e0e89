/*
 * Stand-in for the Tencent COS server-side error, which no Maven registry serves. The local
 * stand-in has no server, so it never raises one (listeners get null).
 */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
}
