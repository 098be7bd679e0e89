/*
 * Loads typefaces from app assets by font constant and caches them in weak references keyed by
 * asset path. A face is reused while something still holds it and is reloaded from assets after it
 * has been collected.
 */
package com.aldenex.wifimaster.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

import java.lang.ref.WeakReference;

public class FontLoader {

    public static final int FONT_DIN_BOLD = 1;

    private static final SimpleArrayMap<String, WeakReference<Typeface>> fontCache = new SimpleArrayMap<>();

    public static Typeface getTypeface(Context context, int fontType) {
        String fontPath = getFontPath(fontType);
        Typeface typeface = null;
        if (fontCache.containsKey(fontPath)) {
            WeakReference<Typeface> reference = fontCache.get(fontPath);
            if (reference != null) {
                typeface = reference.get();
            }
        }
        // Null either on the first request or after the weak reference was cleared; the reload
        // replaces the stale map entry.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            fontCache.put(fontPath, new WeakReference<>(typeface));
        }
        return typeface;
    }

    private static String getFontPath(int fontType) {
        switch (fontType) {
            case FONT_DIN_BOLD:
                return "fonts/D-DIN-Bold.ttf";
            default:
                return null;
        }
    }

}
