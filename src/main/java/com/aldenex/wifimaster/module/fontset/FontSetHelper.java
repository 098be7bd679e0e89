package com.aldenex.wifimaster.module.fontset;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;
import com.aldenex.wifimaster.fontset.FontSetProvider;

/**
 * Font-size guide: loads this ROM's guide animation into Lottie's cache at start, so the guide
 * plays at once when the user opens it.
 */
public class FontSetHelper {

    public static void init(Context context) {
        LottieCompositionFactory.fromAsset(context, FontSetProvider.getFontSet().getDataPath());
    }
}
