package com.to.base.common;

/**
 * Sizes asked of the ad networks for a splash ad. AdConfig carries them as count (width) and
 * delay (height), both in pixels.
 */
public class AdConstants {

    public static final int AD_COUNT = 1080;

    public static final int AD_DELAY = 1920;
}
