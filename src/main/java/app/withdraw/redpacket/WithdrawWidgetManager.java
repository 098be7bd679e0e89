/*
 * Tracks a home-screen withdraw widget: whether it is added, which scene asked for it, and the
 * coin data it shows. State is kept in the "sp_name_withdraw" SpHelper store. The singleton's
 * scene field is loaded from that store when the instance is built, set by addWidget, and saved by
 * recordWidgetAdded. That field is sent as the value of every dot action the class reports. The
 * scene checks test whether SdkConfig2.getWithdrawText contains a scene digit, and
 * refreshWidgetData fetches coin data only while the widget is recorded as added.
 */
package app.withdraw.redpacket;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.to.base.common.Logger;
import com.lib.common.utils.RomUtils;
import com.to.base.common.SpHelper;
import com.to.base.network2.DotAction;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.withdraw.widget.WithdrawWidget;

import app.core.ActivityStackManager;
import app.config3.SdkConfig2;
import user.info.UserInfoManager;
import app.sdk.data.CoinInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawWidgetManager {
    private static final String TAG = "ToWidgetManager";

    /**
     * Scene ids are matched with String.contains against the config text, so a text of "13" counts
     * as both scene one and scene three.
     */
    public static final String SCENE_ONE = "1";
    public static final String SCENE_TWO = "2";
    public static final String SCENE_THREE = "3";
    public static final String SCENE_FOUR = "4";


    /**
     * Created when the class loads; getInstance returns this same object.
     */
    public static final WithdrawWidgetManager INSTANCE = new WithdrawWidgetManager();

    /**
     * Read from the store at construction, with "0" when nothing is stored. onWidgetRemoved writes
     * "-1" to the store but leaves this field unchanged.
     */
    @SceneDef
    private String scene;

    private WithdrawWidgetManager() {
        scene = SpHelper.getInstance("sp_name_withdraw").
                getString("sp_key_current_widget_scene", "0");
    }

    public static WithdrawWidgetManager getInstance() {
        return INSTANCE;
    }

    /**
     * 刷新widget数据
     */
    public void refreshWidgetData() {
        // Without user info the request is sent with an empty openid.
        String openid = UserInfoManager.getInstance().getUserInfo() == null ? "" : UserInfoManager.getInstance().getUserInfo().getOpenId();
        if (isWidgetAdded()) {
            UserApi.getWithdrawWidgetsConfig(openid, new RequestCallback<String>() {
                @Override
                public void onSuccess(int code, String body) {
                    Logger.info("test_widget", "获取提现信息成功", body);
                    CoinInfo coinInfo = new CoinInfo();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        coinInfo.totalWithdrawCount = jsonObject.optInt("totalWithdrawCount");
                        // withdrawConfigBo and redpacketInfoBo are read as strings and parsed
                        // again as JSON objects. If a JSONException is thrown partway, the fields
                        // not yet set keep their CoinInfo defaults and the widget is still
                        // updated.
                        coinInfo.targetCoin = Integer.valueOf(new JSONObject(jsonObject.optString("withdrawConfigBo")).optString("gold"));
                        coinInfo.currentCoin = Integer.valueOf(new JSONObject(jsonObject.optString("redpacketInfoBo")).optString("leftGold"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // new Handler() binds to the looper of the thread running this callback and
                    // posts the widget update there.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            WithdrawWidget.updateWidget(ActivityStackManager.getApplication(), coinInfo);
                        }
                    });

                }

                @Override
                public void onFailure(int code, String msg) {
                    Logger.info("test_widget", "获取提现信息失败", code, msg);
                }
            });
        }
    }


    /**
     * 记录widget已添加
     */
    public void recordWidgetAdded() {
        // Saves the scene that addWidget set before its pin request, so later launches start with
        // that value.
        SpHelper keyValue = SpHelper.getInstance("sp_name_withdraw");
        keyValue.putString("sp_key_current_widget_scene", scene);
        keyValue.putBoolean("sp_key_has_widget_added", true);
        // 用户已经添加widget了
        UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), new DotAction.Builder().
                setEventId("1000000048").setValue(scene).build(), null);

    }

    /**
     * 是否是场景3
     */
    public boolean isSceneThree() {
        String scene = SdkConfig2.getWithdrawText();
        if (TextUtils.isEmpty(scene)) {
            return false;
        }
        return scene.contains(SCENE_THREE);
    }

    /**
     * 添加widget
     *
     * @param context        上下文
     * @param pinTriggerFrom 添加场景
     */
    public void addWidget(Context context, @SceneDef String pinTriggerFrom) {
        // Relies on the saved flag, not on what the launcher actually shows.
        if (getInstance().isWidgetAdded()) {
            Logger.info(TAG, "提现widget已经添加，不重复添加");
            return;
        }
        // The scene is set before the version and ROM checks, so it changes even when no pin
        // request follows.
        scene = pinTriggerFrom;
        // requestPinAppWidget exists only from API 26 (O) onwards.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (RomUtils.isPinDisabledRom()) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager != null) {
            boolean widgetPinned = appWidgetManager.isRequestPinAppWidgetSupported();
            if (widgetPinned) {
                try {
                    // 桌面widget的provider
                    ComponentName myProvider = new ComponentName(context, WithdrawWidget.class);
                    // No success callback is given, so the added flag is set only when
                    // recordWidgetAdded is called.
                    appWidgetManager.requestPinAppWidget(myProvider, null, null);
                    // This event is reported right after the request, before the user accepts or
                    // declines, and only on devices where isPinSupported holds.
                    if (isPinSupported(context)) {
                        UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), new DotAction.Builder().
                                setEventId("1000000049").setValue(scene).build(), null);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * 响应移除桌面Widget事件
     */
    public void onWidgetRemoved() {
        // Only the stored scene is reset; the reported event still carries the scene held in
        // memory.
        SpHelper keyValue = SpHelper.getInstance("sp_name_withdraw");
        keyValue.putBoolean("sp_key_has_widget_added", false);
        keyValue.putString("sp_key_current_widget_scene", "-1");
        // 用户已经从桌面移除widget了
        UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), new DotAction.Builder().
                setEventId("1000000047").setValue(scene).build(), null);

    }

    /**
     * 是否该显示splash
     */
    public boolean shouldShowSplash() {
        String scene = SdkConfig2.getWithdrawText();
        if (TextUtils.isEmpty(scene)) {
            return false;
        }
        // The splash-shown flag is only read in this class.
        boolean hasSplashShowed = SpHelper.getInstance("sp_name_withdraw")
                .getBoolean("sp_key_widget_has_splash_showed", false);
        if (hasSplashShowed) {
            return false;
        }
        return scene.contains(SCENE_ONE);
    }

    /**
     * 是否是场景2
     */
    public boolean isSceneTwo() {
        String scene = SdkConfig2.getWithdrawText();
        if (TextUtils.isEmpty(scene)) {
            return false;
        }
        return scene.contains(SCENE_TWO);
    }


    /**
     * Has no retention or target, so it only marks the scene field and parameter.
     */
    public @interface SceneDef {

    }

    /**
     * 是否已添加widget
     */
    public boolean isWidgetAdded() {
        return SpHelper.getInstance("sp_name_withdraw")
                .getBoolean("sp_key_has_widget_added", false);
    }


    /**
     * 响应Widget的点击事件
     */
    public void onWidgetClicked(Context context, Intent intent) {
        // 点击次数

        UserApi.reportDotAction(UserInfoManager.getInstance().getNickname(), new DotAction.Builder().
                setEventId("1000000046").setValue(scene).build(), null);
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The widget gives a non-Activity context, and Android needs FLAG_ACTIVITY_NEW_TASK to
        // start an Activity from one.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    /**
     * 是否支持请求桌面
     */
    public boolean isPinSupported(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Needs API 26 or later plus one of two conditions: a ROM where pinning is reliable, or a
        // ROM that is reliable on Q running exactly API 29 with a manager that supports pin
        // requests.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                (RomUtils.isPinReliableRom() ||
                        (RomUtils.isPinReliableOnQRom() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q &&
                                appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()));
    }
}
