package com.aldenex.wifimaster.fontset;

/**
 * Supplies a data file path, an image folder path and tip text for one device family.
 */
public interface FontSetConfig {

    String getDataPath();

    String getTipText();

    String getImagesPath();

}
