/*
 * Base for rewarded video wrappers. Each subclass shows its ad in an Activity and reports progress
 * to the RewardVideoCallback it is given, and a static helper builds a trace JSON.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.to.adsdk.AdConfig;
import com.to.adsdk.wrap.base.BaseAdWrap;
import com.to.base.network2.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

import reward.video.callback.RewardVideoCallback;

public abstract class BaseRewardWrapper extends BaseAdWrap {

    public BaseRewardWrapper(AdConfig config){
        super(config);
    }

    /**
     * For trace id "t1" the result holds appId from UserApi and adTraceId "t1". On a JSONException
     * the stack trace is printed and whatever keys were already put are returned.
     */
    public static String buildTraceJson(String adTraceId) {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", UserApi.appId);
            json.put("adTraceId", adTraceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    public abstract void show(Activity activity, RewardVideoCallback rewardListener);

    public interface RewardAdCallback {
        void onAdShow();

        void onClose();
    }
}
