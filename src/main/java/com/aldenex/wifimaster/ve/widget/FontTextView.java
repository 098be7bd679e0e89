/*
 * Text view that can switch to a custom typeface chosen by an integer, read from the TextFontType
 * XML attribute at construction or passed later to applyFont, with FontLoader turning that number
 * into a Typeface.
 */
package com.aldenex.wifimaster.ve.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.util.FontLoader;

public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context) {
        this(context,null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        // A missing attribute yields 0, which applyFont ignores, so the inherited typeface stays.
        int font = typedArray.getInteger(R.styleable.FontTextView_TextFontType, 0);
        typedArray.recycle();
        applyFont(context, font);
    }

    public void applyFont(Context context, int font) {
        // Only positive values load a font. If FontLoader returns null, the current typeface stays.
        // This is public so the font can be changed later.
        if(font > 0) {
            Typeface typeface = FontLoader.getTypeface(context, font);
            if(typeface != null) {
                setTypeface(typeface);
            }
        }
    }
}
