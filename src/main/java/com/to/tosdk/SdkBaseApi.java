/*
 * Base type of the SDK's public API; ToSdkApi extends it.
 */
package com.to.tosdk;

public interface SdkBaseApi {

}
