package com.aldenex.wifimaster.fontset;

/**
 * Points to assets under lottie/font_set/oppo with two steps: open font size, then pick a size on
 * the slider.
 */
public class OppoFontSet implements FontSetConfig {
    @Override
    public String getDataPath() {
        return "lottie/font_set/oppo/data.json";
    }

    @Override
    public String getTipText() {
        return "一、点击[字体大小]\n"+"二、点击[滑动条]，选择合适的字体大小";
    }

    @Override
    public String getImagesPath() {
        return "lottie/font_set/oppo/images";
    }


}
