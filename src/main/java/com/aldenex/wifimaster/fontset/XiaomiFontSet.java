package com.aldenex.wifimaster.fontset;

/**
 * Points to assets under lottie/font_set/xm with a single step: pick a font size on the slider.
 */
public class XiaomiFontSet implements FontSetConfig {
    @Override
    public String getDataPath() {
        return "lottie/font_set/xm/data.json";
    }

    @Override
    public String getTipText() {
        return "一、点击[滑动条]，选择合适的字体大小";
    }

    @Override
    public String getImagesPath() {
        return "lottie/font_set/xm/images";
    }


}
