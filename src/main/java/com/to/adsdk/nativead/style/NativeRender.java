package com.to.adsdk.nativead.style;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.to.adsdk.nativead.info.NativeAdInfo;

import java.util.List;

/**
 * 广告渲染接口
 */
public interface NativeRender {

    /**
     * 获取layout布局id(每个样式各不相同)
     */
    int getLayoutId();

    /**
     * 获取跳转按钮
     */
    TextView getInstallButton();

    /**
     * 获取可点击区域view集合
     */
    List<View> getClickViews();

    /**
     * 填充数据进广告区域
     */
    void renderAd(Context context, View adView, NativeAdInfo adInfo);

    /**
     * 获取dislike关闭按钮所在view
     */
    View getDislikeView();
}
