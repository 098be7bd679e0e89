/*
 * Parses a JSON response into the texts, link and settings shown around withdrawals: rule link,
 * internal splash switch and interval, transfer and reject tips, and title, subtitle, message and
 * button texts for level, balance, sign-in and activity shortfalls. Each field maps to one
 * snake_case key read with optString or optInt.
 */
package app.config3;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawConfig {

    // 提现规则链接
    public String withdrawRulesUrl;
    // 内部开屏广告开关
    public boolean internalSplashAdSwitch;
    // 内部开屏广告间隔
    public int internalSplashAdInterval = 60;
    // 提现到账提示
    public String withdrawTransferTips;

    /**
     * Read from "withdraw_gone_msg" and "withdraw_sign_in_msg"; like every text field, a missing
     * key leaves an empty string.
     */
    public String withdrawGoneMsg;
    public String withdrawSignInMsg;
    // 提现被拒提示
    public String rejectMessage;

    // 当前等级
    public String currentLevelText;
    // 目标等级
    public String targetLevelText;
    // 去游戏
    public String goPlayGameText;
    // 等级不足标题
    public String levelNotEnoughTitle;
    // 等级不足副标题
    public String levelNotEnoughSubTitle;
    // 等级不足信息
    public String levelNotEnoughText;
    // 等级不足按钮
    public String levelNotEnoughBtn;
    // 可用余额不足标题,
    public String balanceNotEnoughTitle;
    // 可用余额不足副标题,
    public String balanceNotEnoughSubTitle;
    // 可用余额不足信息,
    public String balanceNotEnoughText;
    // 可用余额不足按钮,
    public String balanceNotEnoughBtn;
    // 签到不足标题,
    public String signInNotEnoughTitle;
    // 签到不足副标题,
    public String signInNotEnoughSubTitle;
    // 签到不足信息,
    public String signInNotEnoughText;
    // 签到不足按钮,
    public String signInNotEnoughBtn;
    // 到账信息,
    public String cashRewardCarouselText;
    // 到账信息 tips,
    public String cashRewardTips;

    /**
     * Activity-shortfall texts, read from the keys starting with "current_active", "target_active"
     * and "active_not_enough".
     */
    public String currentActiveText;
    public String targetActiveText;
    public String activeNotEnoughTitle;
    public String activeNotEnoughSubTitle;
    public String activeNotEnoughText;
    public String activeNotEnoughBtn;

    // 提现小组件场景
    public String withdrawAppWidgetScene;

    public static WithdrawConfig parse(String respStr) {
        // Empty input returns null, while input that fails to parse returns an object instead.
        if (TextUtils.isEmpty(respStr)) {
            return null;
        }
        // The instance is created before parsing, so on a parse failure the caller gets an object
        // whose strings are null and whose interval keeps its default of 60.
        WithdrawConfig withdrawConfig = new WithdrawConfig();
        try {
            JSONObject jsonObject = new JSONObject(respStr);
            withdrawConfig.withdrawRulesUrl = jsonObject.optString("withdraw_rules_url");
            // The switch is on only for the exact value 1.
            withdrawConfig.internalSplashAdSwitch = jsonObject.optInt("internal_splash_ad_switch") == 1;
            // optInt returns 0 for a missing key, so after a successful parse the default of 60 is
            // replaced, for example by 0 when "internal_splash_ad_interval" is absent.
            withdrawConfig.internalSplashAdInterval = jsonObject.optInt("internal_splash_ad_interval");

            withdrawConfig.withdrawTransferTips = jsonObject.optString("withdraw_transfer_tips");

            withdrawConfig.withdrawGoneMsg = jsonObject.optString("withdraw_gone_msg");
            withdrawConfig.withdrawSignInMsg = jsonObject.optString("withdraw_sign_in_msg");
            // The field name differs from its key: rejectMessage reads "withdraw_reject_msg".
            withdrawConfig.rejectMessage = jsonObject.optString("withdraw_reject_msg");

            withdrawConfig.currentLevelText = jsonObject.optString("current_level_text");
            withdrawConfig.targetLevelText = jsonObject.optString("target_level_text");
            withdrawConfig.goPlayGameText = jsonObject.optString("go_play_game_text");

            withdrawConfig.levelNotEnoughTitle = jsonObject.optString("level_not_enough_title");
            withdrawConfig.levelNotEnoughSubTitle = jsonObject.optString("level_not_enough_sub_title");
            withdrawConfig.levelNotEnoughText = jsonObject.optString("level_not_enough_text");
            withdrawConfig.levelNotEnoughBtn = jsonObject.optString("level_not_enough_btn");

            withdrawConfig.balanceNotEnoughTitle = jsonObject.optString("balance_not_enough_title");
            withdrawConfig.balanceNotEnoughSubTitle = jsonObject.optString("balance_not_enough_sub_title");
            withdrawConfig.balanceNotEnoughText = jsonObject.optString("balance_not_enough_text");
            withdrawConfig.balanceNotEnoughBtn = jsonObject.optString("balance_not_enough_btn");

            withdrawConfig.signInNotEnoughTitle = jsonObject.optString("sign_in_not_enough_title");
            withdrawConfig.signInNotEnoughSubTitle = jsonObject.optString("sign_in_not_enough_sub_title");
            withdrawConfig.signInNotEnoughText = jsonObject.optString("sign_in_not_enough_text");
            withdrawConfig.signInNotEnoughBtn = jsonObject.optString("sign_in_not_enough_btn");

            withdrawConfig.cashRewardCarouselText = jsonObject.optString("cash_reward_carousel_text");
            withdrawConfig.cashRewardTips = jsonObject.optString("cash_reward_tips");

            withdrawConfig.currentActiveText = jsonObject.optString("current_active_text");
            withdrawConfig.targetActiveText = jsonObject.optString("target_active_text");
            withdrawConfig.activeNotEnoughTitle = jsonObject.optString("active_not_enough_title");
            withdrawConfig.activeNotEnoughSubTitle = jsonObject.optString("active_not_enough_sub_title");
            withdrawConfig.activeNotEnoughText = jsonObject.optString("active_not_enough_text");
            withdrawConfig.activeNotEnoughBtn = jsonObject.optString("active_not_enough_btn");
            withdrawConfig.withdrawAppWidgetScene = jsonObject.optString("withdraw_app_widget_scene");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a successful parse no string field is null, since optString gives an empty string
        // for a missing key.
        return withdrawConfig;
    }
}
