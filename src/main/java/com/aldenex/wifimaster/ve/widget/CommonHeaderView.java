/*
 * Header bar made of a title and optional left and right icons, inflated from a layout into this
 * ConstraintLayout. The constructor reads the title, title colour and icon resources from XML
 * attributes and applies them. ButterKnife.bind must run after inflation so the three fields point
 * at the inflated children. Icon taps go to whatever IconClickListener is set at the moment of the
 * tap.
 */
package com.aldenex.wifimaster.ve.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.aldenex.wifimaster.R;

public class CommonHeaderView extends ConstraintLayout {
    @BindView(R.id.title_ftv)
    TextView mTitleFtv;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_right)
    ImageView mIvRight;

    private IconClickListener iconClickListener;

    public CommonHeaderView(Context context) {
        this(context,null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_common_header, this);
        ButterKnife.bind(this);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView);
        String title = array.getString(R.styleable.CommonHeaderView_header_title);
        int titleColor = array.getColor(R.styleable.CommonHeaderView_header_title_color, Color.WHITE);
        // -1 marks an icon that was not set; the setters act only on ids above zero, so such an
        // icon keeps the visibility the layout gives it.
        int leftIcon = array.getResourceId(R.styleable.CommonHeaderView_header_left_icon, -1);
        int rightIcon = array.getResourceId(R.styleable.CommonHeaderView_header_right_icon, -1);
        array.recycle();

        setLeftIcon(leftIcon);
        setRightIcon(rightIcon);
        setTitle(title);
        setTitleColor(titleColor);
    }

    private void setRightIcon(int rightIcon) {
        if(rightIcon > 0) {
            mIvRight.setVisibility(VISIBLE);
            mIvRight.setImageResource(rightIcon);
            // The listener is read at click time, so setOnIconClickListener may be called before
            // or after the icon is set up.
            mIvRight.setOnClickListener(v -> {
                if(null != iconClickListener) {
                    iconClickListener.onRightIconClick(v);
                }
                // The click is reported to the Sensors Data tracker whether or not a listener is
                // set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public ImageView getRightIcon(){
        return mIvRight;
    }

    public void setLeftIcon(int leftIcon) {
        if(leftIcon > 0) {
            mIvLeft.setVisibility(VISIBLE);
            mIvLeft.setImageResource(leftIcon);
            mIvLeft.setOnClickListener(v -> {
                             if(null != iconClickListener) {
                                 iconClickListener.onLeftIconClick(v);
                             }
                             SensorsDataAutoTrackHelper.trackViewOnClick(v);
                         }
            );
        }
    }

    public void setOnIconClickListener(IconClickListener listener) {
        this.iconClickListener = listener;
    }

    public void setTitle(String title) {
        mTitleFtv.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleFtv.setTextColor(color);
    }

    /**
     * A class with empty methods rather than an interface, so a caller overrides only the icon it
     * cares about.
     */
    public static class IconClickListener {
        public void onLeftIconClick(View v) {

        }
        public void onRightIconClick(View v) {

        }
    }
}
