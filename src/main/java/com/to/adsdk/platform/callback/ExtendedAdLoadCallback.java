/*
 * Adds no members; it only makes AdLoadListener usable under this name.
 */
package com.to.adsdk.platform.callback;

import com.to.adsdk.loader.base.AdLoadListener;

public interface ExtendedAdLoadCallback extends AdLoadListener {

}
