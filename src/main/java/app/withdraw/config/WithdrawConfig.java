/*
 * Holds the settings and display texts for the withdrawal screens, one public field per JSON key.
 * fromJson fills each field from its snake_case key. Missing keys become "" for strings, false for
 * the switch and 0 for the interval. Callers read the public fields directly once parsing is done.
 */
package app.withdraw.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现配置
 */
public class WithdrawConfig {
    /**
     * 提现规则webview链接
     */
    public String rulesUrl;
    /**
     * 内部开屏广告开关
     */
    public boolean internalSplashAdSwitch;
    /**
     * 内部开屏广告显示的时间间隔
     */
    public int internalSplashAdInterval = 60;
    /**
     * 转账提示语
     */
    public String withdrawTransferTips;
    public String withdrawGoneMsg;
    /**
     * 签到提示
     */
    public String withdrawSignInMsg;
    /**
     * 当前等级提示语
     */
    public String currentLevelText;
    /**
     * 目标等级提示语
     */
    public String targetLevelText;
    /**
     * 去玩游戏提示语
     */
    public String goPlayGameText;
    /**
     * 等级不足提示标题
     */
    public String levelNotEnoughTitle;
    /**
     * 等级不足提示副标题
     */
    public String levelNotEnoughSubTitle;
    /**
     * 等级不足提示文字
     */
    public String levelNotEnoughText;
    /**
     * 等级不足按钮文字
     */
    public String levelNotEnoughBtn;
    /**
     * 余额不足提示标题
     */
    public String balanceNotEnoughTitle;
    /**
     * 余额不足提示副标题
     */
    public String balanceNotEnoughSubTitle;
    /**
     * 余额不足提示文字
     */
    public String balanceNotEnoughText;
    /**
     * 余额不足按钮文字
     */
    public String balanceNotEnoughBtn;
    /**
     * 签到不足提示标题
     */
    public String signInNotEnoughTitle;
    /**
     * 签到不足提示副标题
     */
    public String signInNotEnoughSubTitle;
    /**
     * 签到不足提示文字
     */
    public String signInNotEnoughText;
    /**
     * 签到不足按钮文字
     */
    public String signInNotEnoughBtn;
    /**
     * 现金奖励轮播文字
     */
    public String cashRewardCarouselText;
    /**
     * 现金奖励提示文字
     */
    public String cashRewardTips;
    /**
     * 当前活跃度提示语
     */
    public String currentActiveText;
    /**
     * 目标活跃度提示语
     */
    public String targetActiveText;
    /**
     * 活跃度不足提示标题
     */
    public String activeNotEnoughTitle;
    /**
     * 活跃度不足提示副标题
     */
    public String activeNotEnoughSubTitle;
    /**
     * 活跃度不足提示文字
     */
    public String activeNotEnoughText;
    /**
     * 活跃度不足按钮文字
     */
    public String activeNotEnoughBtn;
    /**
     * 桌面小部件提现场景
     */
    public String withdrawAppWidgetScene;

    /**
     * Returns null only for null or empty input. For text that is not valid JSON it still returns
     * an object, with every field at its initial value: null strings, false, and the interval at
     * 60.
     */
    public static WithdrawConfig fromJson(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        // Created before parsing so the exception path can still return it.
        WithdrawConfig result = new WithdrawConfig();
        try {
            // Only this constructor can throw JSONException in the block, since the opt getters
            // return defaults instead. So once it succeeds, every field is assigned.
            JSONObject jsonObject = new JSONObject(response);
            // optString gives "" for a missing key and turns values that are not strings into
            // text, e.g. 5 becomes "5".
            result.rulesUrl = jsonObject.optString("withdraw_rules_url");
            // The switch is on only when the value is exactly 1; a missing key or 0 gives false.
            result.internalSplashAdSwitch = jsonObject.optInt("internal_splash_ad_switch") == 1;
            // optInt gives 0 for a missing or non-numeric value, which overwrites the field's
            // default of 60. The 60 survives only when the JSON fails to parse.
            result.internalSplashAdInterval = jsonObject.optInt("internal_splash_ad_interval");
            result.withdrawTransferTips = jsonObject.optString("withdraw_transfer_tips");
            result.withdrawGoneMsg = jsonObject.optString("withdraw_gone_msg");
            result.withdrawSignInMsg = jsonObject.optString("withdraw_sign_in_msg");
            result.currentLevelText = jsonObject.optString("current_level_text");
            result.targetLevelText = jsonObject.optString("target_level_text");
            result.goPlayGameText = jsonObject.optString("go_play_game_text");
            result.levelNotEnoughTitle = jsonObject.optString("level_not_enough_title");
            result.levelNotEnoughSubTitle = jsonObject.optString("level_not_enough_sub_title");
            result.levelNotEnoughText = jsonObject.optString("level_not_enough_text");
            result.levelNotEnoughBtn = jsonObject.optString("level_not_enough_btn");
            result.balanceNotEnoughTitle = jsonObject.optString("balance_not_enough_title");
            result.balanceNotEnoughSubTitle = jsonObject.optString("balance_not_enough_sub_title");
            result.balanceNotEnoughText = jsonObject.optString("balance_not_enough_text");
            result.balanceNotEnoughBtn = jsonObject.optString("balance_not_enough_btn");
            result.signInNotEnoughTitle = jsonObject.optString("sign_in_not_enough_title");
            result.signInNotEnoughSubTitle = jsonObject.optString("sign_in_not_enough_sub_title");
            result.signInNotEnoughText = jsonObject.optString("sign_in_not_enough_text");
            result.signInNotEnoughBtn = jsonObject.optString("sign_in_not_enough_btn");
            result.cashRewardCarouselText = jsonObject.optString("cash_reward_carousel_text");
            result.cashRewardTips = jsonObject.optString("cash_reward_tips");
            result.currentActiveText = jsonObject.optString("current_active_text");
            result.targetActiveText = jsonObject.optString("target_active_text");
            result.activeNotEnoughTitle = jsonObject.optString("active_not_enough_title");
            result.activeNotEnoughSubTitle = jsonObject.optString("active_not_enough_sub_title");
            result.activeNotEnoughText = jsonObject.optString("active_not_enough_text");
            result.activeNotEnoughBtn = jsonObject.optString("active_not_enough_btn");
            result.withdrawAppWidgetScene = jsonObject.optString("withdraw_app_widget_scene");
            return result;
        } catch (JSONException e) {
            // The error is only printed and not rethrown, so parsing failure reaches the caller as
            // a default-filled object rather than null.
            e.printStackTrace();
        }
        // Reached only after a JSONException, returning the object with the defaults it was
        // created with.
        return result;
    }

}
