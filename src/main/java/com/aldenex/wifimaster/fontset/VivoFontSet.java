package com.aldenex.wifimaster.fontset;

/**
 * Points to assets under lottie/font_set/vivo with a single step: pick a font size on the slider.
 */
public class VivoFontSet implements FontSetConfig {
    @Override
    public String getDataPath() {
        return "lottie/font_set/vivo/data.json";
    }

    @Override
    public String getTipText() {
        return "一、点击[滑动条]，选择合适的字体大小";
    }

    @Override
    public String getImagesPath() {
        return "lottie/font_set/vivo/images";
    }


}
