/*
 * Declares the SDK's public API type, adding nothing to SdkBaseApi.
 */
package com.to.tosdk;

public interface ToSdkApi extends SdkBaseApi {

}
