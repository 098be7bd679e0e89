/*
 * Lists WiFi networks with a name and a signal-strength icon, plus a native ad row, the two chosen
 * by view type. Row clicks reach the OnItemClickListener through the position stored as the item
 * view's tag. The loaded ad wrapper and its rendered view live on the adapter rather than on a
 * holder, so a bound ad holder moves that same view into its container instead of requesting
 * again. A click on the ad clears the wrapper and starts a new request.
 */
package com.aldenex.wifimaster.clean.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.common.base.adapter.MultiTypeAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.wifimanager.WifiNetwork;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.NonStandardNativeRenderer;
import com.aldenex.wifimaster.ad.SceneAdClickListener;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import ad.nativead.NativeAdWrapper;

public class WifiAdapter2 extends MultiTypeAdapter implements View.OnClickListener {
    public static final int TYPE_AD = 0;
    public static final int TYPE_WIFI = 1;

    private final Context context;
    protected OnItemClickListener<WifiNetwork> itemClickListener;
    public NativeAdWrapper nativeAd;
    /**
     * The last view rendered for the ad, shared by all ad holders and moved between them.
     */
    private View adView;

    public WifiAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).loadAd();
        } else if (holder instanceof CommonViewHolder) {
            CommonViewHolder wifiHolder = (CommonViewHolder) holder;
            // The tag lets the single onClick handler find which row was tapped.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
            WifiNetwork wifiNetwork = (WifiNetwork) getItem(position).getData();
            bindWifiItem(wifiHolder, wifiNetwork);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (itemClickListener != null) {
            Object tag = v.getTag();
            itemClickListener.onItemClicked((Integer) tag, items.get((Integer) tag).getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_AD gets a WiFi row holder.
        if (viewType == TYPE_AD) {
            return new AdViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_deep_clean_ad, parent, false));
        }
        return CommonViewHolder.create(context, parent, R.layout.item_wifi);
    }

    public void bindWifiItem(CommonViewHolder holder, WifiNetwork wifiNetwork) {
        holder.setText(R.id.tv_wifi_name, wifiNetwork.name());

        // -55dbm 为满格
        int level = wifiNetwork.level() > -55 ? 5 : ((wifiNetwork.level() + 100) * 4 / 45);

        Logger.debug("wifi_level", wifiNetwork.name(), wifiNetwork.level(), level);

        // Levels above -55 count as 5; otherwise (level + 100) * 4 / 45 uses integer division, so
        // -55 gives 4, -70 gives 120 / 45 = 2, -80 gives 1 and -90 gives 0. Zero and any negative
        // result below -100 fall to the default icon 1, and 4 and 5 share one icon.
        int res;
        switch (level) {
            case 2:
                res = wifiNetwork.isEncrypt() ? R.drawable.ic_home_wifi_lock_2 : R.drawable.ic_home_wifi_unlock_2;
                break;
            case 3:
                res = wifiNetwork.isEncrypt() ? R.drawable.ic_home_wifi_lock_3 : R.drawable.ic_home_wifi_unlock_3;
                break;
            case 4:
            case 5:
                res = wifiNetwork.isEncrypt() ? R.drawable.ic_home_wifi_lock_4 : R.drawable.ic_home_wifi_unlock_4;
                break;
            case 1:
            default:
                res = wifiNetwork.isEncrypt() ? R.drawable.ic_home_wifi_lock_1 : R.drawable.ic_home_wifi_unlock_1;
                break;
        }
        holder.setImageResource(R.id.iv_wifi_strength, res);
    }

    public void setOnItemClickListener(OnItemClickListener<WifiNetwork> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class AdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ad_layout)
        ViewGroup mAdLayout;
        /**
         * Per-holder flag that blocks a second request while one is running; each AdViewHolder has
         * its own.
         */
        boolean loading;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void loadAd() {
            // If this holder is loading, or an ad already exists, no request is made; only the
            // reattach below can happen.
            if (loading || nativeAd != null) {
                // Reattaches only when the shared view is not already in this container. A view
                // can have just one parent, so it is first removed from whichever container holds
                // it.
                if (nativeAd != null && adView != null && mAdLayout != null && adView.getParent() != mAdLayout) {
                    if (adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    mAdLayout.removeAllViews();
                    mAdLayout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(60.0F)));
                    itemView.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Set before the request so binds made while it runs return early.
            loading = true;
            String pageTitle = AppSaPage.WIFI_TAB.getPageTitle();
            // The width is the screen width converted to dp, with 0 passed as the height.
            AdRequest request = new AdRequest.AdRequestBuilder()
                    .setSourceId(AdScene.NATIVE_NON_STANDARD.getAdSceneId())
                    .setTitle(AdScene.NATIVE_NON_STANDARD.getAdSceneDesc())
                    .setSize(ScreenUtils.px2dp(ScreenUtils.width), 0)
                    .setListener(new NonStandardNativeRenderer(9))
                    .setSlotId("主动打开")
                    .setSubtitle(pageTitle).build();

            ToAdManager.getInstance().loadNativeAd(context, request, new SceneAdClickListener(AdScene.NATIVE_INTERNAL, "主动打开", pageTitle) {
                @Override
                public void onAdError(AdErrorInfo errInfo) {
                    // Clearing the flag lets the next bind of this holder try again.
                    loading = false;
                }

                @Override
                public void onViewRendered(View view) {
                    super.onViewRendered(view);
                    // Stored on the adapter so later binds of any ad holder can reattach this
                    // view.
                    getAdapter().adView = view;
                    if (mAdLayout != null) {
                        mAdLayout.removeAllViews();
                        mAdLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(60.0F)));
                        itemView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdLoaded(NativeAdWrapper wrapper, AdInfoReport reportInfo, boolean selfRender) {
                    loading = false;
                    WifiAdapter2 adapter = getAdapter();
                    adapter.nativeAd = wrapper;
                    // The adapter's context must be an Activity, or this cast fails.
                    wrapper.show((Activity) adapter.context);
                }

                // 点击后清空并重新加载广告
                @Override
                public void onAdClicked(View view) {
                    WifiAdapter2 adapter = getAdapter();
                    // loading is already false after onAdLoaded, so clearing the wrapper lets
                    // loadAd send a new request. The old view stays shown until the new one
                    // renders.
                    adapter.nativeAd = null;
                    loadAd();
                }
            });
        }

        /**
         * Inside the anonymous listener, this refers to the listener, so the outer adapter is
         * reached through this accessor.
         */
        final WifiAdapter2 getAdapter() {
            return WifiAdapter2.this;
        }
    }
}
