package com.aldenex.wifimaster.fontset;

/**
 * Points to assets under lottie/font_set/hw with two steps: open font and display size, then use
 * the slider. It is also the fallback for unmatched devices.
 */
public class HuaweiFontSet implements FontSetConfig {
    @Override
    public String getDataPath() {
        return "lottie/font_set/hw/data.json";
    }

    @Override
    public String getTipText() {
        return "一、点击[字体与显示大小]\n" + "二、点击[滑动条]，选择合适的字体大小";
    }

    @Override
    public String getImagesPath() {
        return "lottie/font_set/hw/images";
    }


}
