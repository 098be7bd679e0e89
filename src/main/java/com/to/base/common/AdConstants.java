package com.to.base.common;

/**
 * Sizes asked of the ad networks for a splash ad. AdConfig carries them as width and height,
 * both in pixels.
 */
public class AdConstants {

    public static final int AD_WIDTH = 1080;

    public static final int AD_HEIGHT = 1920;
}
