/*
 * Shows a WiFi network's details as name and value rows, followed by one native ad row in the last
 * position. Each bind of the ad row requests an ad when SdkConfig2.isWifiDetailAdOn() is true and
 * that holder has no request running. The rendered view goes into the holder's container; the
 * wrapper is stored on the adapter but not read here again.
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

import com.lib.common.base.adapter.CommonViewHolder;
import com.to.base.common.ScreenUtils;
import com.to.wifimanager.WifiNetwork;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.SceneAdClickListener;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;

import java.util.List;

import app.config3.SdkConfig2;
import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import ad.model.AdRequest;
import ad.model.ToAdManager;
import ad.nativead.NativeAdWrapper;

public class WifiDetailAdapter extends RecyclerView.Adapter {
   public static final int TYPE_AD = -1;
   public static final int TYPE_DETAIL = 0;

   private final Context context;
   public NativeAdWrapper nativeAd;
   /**
    * Kept by reference and must not be null; an empty list yields only the ad row.
    */
   private List<WifiNetwork.DetailArg> items;

   public WifiDetailAdapter(Context context, List<WifiNetwork.DetailArg> data) {
      this.context = context;
      this.items = data;
   }

   @Override
   public int getItemCount() {
      // One extra position for the ad: 3 entries give 4 items, with the ad at position 3.
      return this.items.size() + 1;
   }

   @Override
   public int getItemViewType(int position) {
      // The literals match TYPE_AD (-1) for the trailing slot and TYPE_DETAIL (0) for the rest.
      return position >= this.items.size() ? -1 : 0;
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof AdViewHolder) {
         ((AdViewHolder)holder).loadAd();
      } else if (holder instanceof CommonViewHolder) {
         this.bindDetailItem((CommonViewHolder)holder, this.items.get(position));
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Only -1 builds the ad holder; every other view type gets a detail row.
      return -1 == viewType ? new AdViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_deep_clean_ad, parent, false)) : CommonViewHolder.create(this.context, parent, R.layout.item_wifi_detail);
   }

   public void bindDetailItem(CommonViewHolder holder, WifiNetwork.DetailArg data) {
      holder.setText(R.id.tv_args_name, data.name);
      holder.setText(R.id.tv_args_value, data.value);
   }

   class AdViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.ad_layout)
      ViewGroup mAdLayout;
      boolean loading;

      public AdViewHolder(@NonNull View itemView) {
         super(itemView);
         ButterKnife.bind(this, itemView);
      }

      public void loadAd() {
         // nativeAd is not checked here, so once a load finishes, a rebind of this holder requests
         // again.
         if (SdkConfig2.isWifiDetailAdOn() && !this.loading) {
            this.loading = true;
            String pageTitle = AppSaPage.WIFI_DETAIL.getPageTitle();
            // The ad width is the screen width minus 32dp, converted to dp; the height is 0 and
            // the timeout 7.
            AdRequest request = (new AdRequest.AdRequestBuilder()).setSourceId(AdScene.NATIVE_INTERNAL.getAdSceneId()).setTitle(AdScene.NATIVE_INTERNAL.getAdSceneDesc()).setSize(ScreenUtils.px2dp(ScreenUtils.width - ScreenUtils.dp2px(32.0F)), 0).setTimeout(7).setSlotId("主动打开").setSubtitle(pageTitle).build();
            ToAdManager.getInstance().loadNativeAd(this.getAdapter().context, request, new SceneAdClickListener(AdScene.NATIVE_INTERNAL, "主动打开", pageTitle) {
               @Override
               public void onAdError(AdErrorInfo adErrorInfo) {
                  AdViewHolder.this.loading = false;
               }

               @Override
               public void onViewRendered(View view) {
                  super.onViewRendered(view);
                  if (AdViewHolder.this.mAdLayout != null) {
                     AdViewHolder.this.mAdLayout.removeAllViews();
                     // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the ad fills the width and
                     // sizes its own height; 0 is View.VISIBLE.
                     AdViewHolder.this.mAdLayout.addView(view, new ViewGroup.LayoutParams(-1, -2));
                     AdViewHolder.this.itemView.setVisibility(0);
                  }

               }

               @Override
               public void onAdLoaded(NativeAdWrapper adWrapper, AdInfoReport reportInfo, boolean selfRender) {
                  AdViewHolder.this.loading = false;
                  WifiDetailAdapter adapter = AdViewHolder.this.getAdapter();
                  adapter.nativeAd = adWrapper;
                  // The adapter's context must be an Activity, or this cast fails.
                  adWrapper.show((Activity)adapter.context);
               }

               @Override
               public void onAdClicked(View view) {
               }
            });
         }

      }

      /**
       * Inside the anonymous listener, this refers to the listener, so the outer adapter is
       * reached through this accessor.
       */
      final WifiDetailAdapter getAdapter() {
         return WifiDetailAdapter.this;
      }
   }
}
