/*
 * Provides one shared entry point to the withdraw and coin features. Most methods first check the
 * static initialized flag that initConfig sets, and return early while it is false. Page and
 * dialog entry points check the user id, then store the caller's listener and a SdkConfig2 in
 * static fields before opening an activity or dialog, so isReady, getConfigType and getConfigKey
 * read that same stored state. Network methods call UserApi, update the cached user in
 * UserInfoManager on success, and report to the caller's callback. Coin results are converted from
 * raw points to display units through coinRatio, and several methods refresh the withdraw widget
 * after the balance changes.
 */
package app.sdk.data;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.common.Logger;
import com.to.base.common.SpHelper;
import com.to.base.network2.UserActiveInfo;
import com.lib.common.utils.ToastUtil;
import com.to.base.common.ParseUtils;
import com.to.base.network2.AsyncSource;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.UserApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.AwardResult;
import com.to.base.network2.WithdrawConfigList;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToLotteryActivity;
import com.to.withdraw.activity.login.ToWXEntryManager;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;
import com.to.withdraw.dialog.RewardReceiveDialog;
import com.to.withdraw.dialog.WithdrawCashBalanceDialog;
import com.to.withdraw.dialog.WithdrawFresherRewardDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.ActivityStackManager;
import user.info.UserInfoManager;
import app.constants.ResponseCodes;
import app.withdraw.redpacket.WithdrawManager;
import app.withdraw.redpacket.WithdrawWidgetManager;

public class ToWithdrawManager {
    
    /**
     * Raw points per display unit while coinRatio keeps its default. Display values are points
     * divided by DEFAULT_COIN_SCALE / coinRatio, so with a ratio of 100 the divisor is 100.
     */
    public static final float DEFAULT_COIN_SCALE = 10000f;
    /**
     * The single pending login receiver from listenWxLogin, kept so that a new call can unregister
     * the old one and the receiver can clear itself after it fires.
     */
    private BroadcastReceiver loginReceiver;

    /**
     * True only after a show method has stored a pendingConfig and that config reports success;
     * false before any page or balance request.
     */
    public static boolean isReady() {
        return pendingConfig != null && pendingConfig.isSuccess();
    }

    /**
     * Returns the priority of the last stored config, which the balance and withdraw-page entry
     * points fill from their type argument; -1 when nothing is stored yet.
     */
    public static int getConfigType() {
        return pendingConfig != null ? pendingConfig.getPriority() : -1;
    }

    /**
     * Returns the message of the last stored config, or null before any config is stored.
     */
    public static String getConfigKey() {
        return pendingConfig != null ? pendingConfig.getMessage() : null;
    }

    /**
     * Holder idiom: the instance is built when InstanceHolder is first loaded, on the first call
     * here, and class initialization makes that creation thread-safe.
     */
    public static ToWithdrawManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Coin label set by initConfig; read through getCoinText.
     */
    private static String coinText;
    /**
     * Icon resource set by initConfig; getCoinIcon treats -1 as a request for the bundled default
     * icon.
     */
    @DrawableRes
    private static int coinIconRes;
    /**
     * Public and static, so any code can change it; initConfig sets it. Every conversion divides
     * DEFAULT_COIN_SCALE by this value, so a ratio equal to the scale shows points unchanged and
     * selects whole-number formatting.
     */
    public static float coinRatio = DEFAULT_COIN_SCALE;
    public static final int TYPE_BALANCE = 0;

    /**
     * Sent as the configType request parameter by getCoinsRewardWithParams.
     */
    public static final int TYPE_CASH_REWARD = 1;
    public static final String TAG = "ToWithdrawManager";
    /**
     * Written by the show methods and read by the static accessors above; each new page or balance
     * request replaces it.
     */
    private static SdkConfig2 pendingConfig;
    /**
     * Listener from the latest withdraw-page or balance request, stored before the screen opens; a
     * later request replaces it.
     */
    public static AbstractListener pageCallback;
    /**
     * Listener from the latest cash-reward request, stored before a reward dialog is shown.
     */
    public static ActivityListener cashRewardListener;

    /**
     * The unqualified UserInfo built here is the type in this package, not
     * com.to.base.network2.UserInfo, which is read from the cache and wrapped.
     */
    private UserInfo getBalanceInfo() {
        com.to.base.network2.UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // The flag passed is whether the cached open id is non-empty. When no user info is cached
        // the flag is false.
        return new UserInfo(userInfo != null && !TextUtils.isEmpty(userInfo.getOpenId()), userInfo);
    }

    /**
     * Falls back to the default coin label resource when initConfig left the text null or empty.
     */
    public static String getCoinText() {
        return TextUtils.isEmpty(coinText) ? ActivityStackManager.getApplication().getString(R.string.to_wd_default_coin_text) : coinText;
    }

    /**
     * Set only by initConfig. Gated methods log and return while it is false, most of them without
     * calling back.
     */
    public static boolean initialized;

    /**
     * Private, so getInstance is the only way to reach the shared instance.
     */
    private ToWithdrawManager() {

    }

    
    /**
     * Uses type -1, which becomes the priority of the stored config.
     */
    public void showWithdrawPage(Activity activity, @NonNull AbstractListener listener) {
        showWithdrawPageOfType(activity, -1, listener);
    }

    
    /**
     * Builds a config that carries only the priority and delegates to showWithdrawPageWithConfig.
     */
    public void showWithdrawPageOfType(Activity activity, int type, AbstractListener listener) {
        showWithdrawPageWithConfig(activity, SdkConfig2.SdkConfigBuilder.newBuilder().priority(type).build(), listener);
    }

    
    /**
     * Uses type -1 and, through showCashRewardWithType, a limit of 10 and a showAmount of -1.
     */
    public void showCashReward(@NonNull Activity activity, @NonNull ActivityListener listener) {
        showCashRewardWithType(activity, -1, listener);
    }

    
    /**
     * Passes which as the limit, with showAmount and type both -1.
     */
    public void showCashRewardAt(@NonNull Activity activity, int which, @NonNull ActivityListener listener) {
        showCashRewardFull(activity, -1, which, -1, listener);
    }

    
    /**
     * Fixed limit of 10 and showAmount of -1.
     */
    public void showCashRewardWithType(@NonNull Activity activity, int type, @NonNull ActivityListener listener) {
        showCashRewardFull(activity, -1, 10, type, listener);
    }

    
    /**
     * Fixed limit of 10 and type -1.
     */
    public void showCashRewardWithAmount(@NonNull Activity activity, float showAmount, @NonNull ActivityListener listener) {
        showCashRewardFull(activity, showAmount, 10, -1, listener);
    }

    
    /**
     * Type -1 with the given amount and limit.
     */
    public void showCashRewardWithLimit(@NonNull Activity activity, float showAmount, int limit, @NonNull ActivityListener listener) {
        showCashRewardFull(activity, showAmount, limit, -1, listener);
    }

    
    /**
     * Checks run in order: initialization, user id, then availability. Each failure after the
     * first reports through listener.onError instead of opening a dialog. Only a user whose
     * profile is complete and valid gets RewardReceiveDialog with the limit. Every other user gets
     * WithdrawFresherRewardDialog in mode 1, which receives no limit.
     */
    public void showCashRewardFull(@NonNull Activity activity, float showAmount, int limit, int type, @NonNull ActivityListener listener) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.debug("ToSdk", TAG, "showCashReward");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserId())) {
            Logger.info("ToSdk", "appId为空, 未初始化");
            if (listener != null) {
                listener.onError("初始化异常，appId为空");
            }
            return;
        }
        // Blocks once the cached money reaches 95; see isCashRewardAvailable.
        if (!isCashRewardAvailable()) {
            Logger.info("ToSdk", "cash reward is not available");
            if (listener != null) {
                listener.onError("cash reward is not available");
            }
            return;
        }
        // Stored before the dialog opens, replacing any earlier listener.
        cashRewardListener = listener;
        // The incomplete-profile branch and the invalid-user branch show the same fresher dialog.
        if (UserInfoManager.getInstance().isProfileComplete()) {
            if (UserInfoManager.getInstance().isValid()) {
                RewardReceiveDialog.show4(activity, showAmount, limit, type);
            } else {
                WithdrawFresherRewardDialog.show(activity, 1, showAmount, type);
            }
        } else {
            WithdrawFresherRewardDialog.show(activity, 1, showAmount, type);
        }
    }

    
    /**
     * Delegates with balanceType -1, so the stored config gets priority -1.
     */
    public void showCashBalance(@NonNull Activity activity, @NonNull AbstractListener listener) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        showCashBalanceWithType(activity, -1, listener);
    }

    
    /**
     * Passes type -1, which reaches the fresher dialog when that dialog is shown.
     */
    public void showCashBalanceWithType(Activity activity, int balanceType, AbstractListener listener) {
        showCashBalanceFull(activity, balanceType, -1, listener);
    }

    
    /**
     * A missing user id only shows a toast and never calls the listener. Otherwise the listener
     * and a config whose priority is balanceType are stored before either dialog opens, so
     * getConfigType then returns balanceType. A complete profile goes straight to the balance
     * dialog; any other profile goes to the fresher dialog in mode 2 with showAmount -1.
     */
    public void showCashBalanceFull(Activity activity, int balanceType, int type, AbstractListener listener) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.debug("ToSdk", TAG, "showCashBalance");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserId())) {
            ToastUtil.show("appId为空, 未初始化");
            return;
        }
        pageCallback = listener;
        pendingConfig = SdkConfig2.SdkConfigBuilder.newBuilder().priority(balanceType).build();
        if (UserInfoManager.getInstance().isProfileComplete()) {
            WithdrawCashBalanceDialog.show2(activity);
        } else {
            WithdrawFresherRewardDialog.show(activity, 2, -1f, type);
        }
    }

    
    /**
     * Compares only the cached money value, with no network call: 94.99 is available and 95 is
     * not.
     */
    public boolean isCashRewardAvailable() {
        return UserInfoManager.getInstance().getMoney() < 95;
    }

    
    /**
     * Fires two config-list requests through one combined request and, on success, merges every
     * parsed list into one tier list. A failure of the combined request is passed to onError with
     * its message.
     */
    public void loadWithdrawConfig(GenericCallback<WithdrawItem> callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // With no cached user info the token is empty. It is captured once and reused by both
        // requests.
        String token = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getToken() : "";
        UserApi.createCombinedRequest(new AsyncSource() {
            @Override
            public void request(RequestCallback requestCallback) {
                UserApi.getWithdrawConfigListWithDefaultType(UserInfoManager.getInstance().getUserId(), token, requestCallback);
            }
        }, new AsyncSource() {
            @Override
            public void request(RequestCallback requestCallback) {
                UserApi.listPayWithdrawConfigList(UserInfoManager.getInstance().getUserId(), token, requestCallback);
            }
        })
                .start(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(List<String> result) {
                        // Each string is one response body. Bodies that parse to null are skipped,
                        // so one bad response does not drop the tiers of the other.
                        if (callback != null) {
                            List<WithdrawConfigBean> wxWithdrawConfigs = new ArrayList<>();
                            for (String wxWdConfig : result) {
                                WithdrawConfigList config = WithdrawConfigList.parse(wxWdConfig);
                                if (config != null) {
                                    List<WithdrawConfigBean> withdrawConfigs = config.list;
                                    wxWithdrawConfigs.addAll(withdrawConfigs);
                                }
                            }
                            // Sorts ascending by gold parsed as int, so the scan below can stop at
                            // the first tier the user cannot afford.
                            Collections.sort(wxWithdrawConfigs, new Comparator<WithdrawConfigBean>() {
                                @Override
                                public int compare(WithdrawConfigBean o1, WithdrawConfigBean o2) {
                                    return ParseUtils.toInt(o1.getGold()) - ParseUtils.toInt(o2.getGold());
                                }
                            });
                            // An empty merged list, including the case where every body failed to
                            // parse, falls through to onError with "parse error".
                            if (wxWithdrawConfigs.size() > 0) {
                                int userAllCoins = UserInfoManager.getInstance().getPoints();
                                int tmpIndex = 0;
                                String currentWithdrawIncomeStr = null;
                                String nextWithdrawIncomeStr = null;
                                int nextWithdrawCoinsNeed = 0;
                                // Walks the tiers until the first one whose gold exceeds the
                                // user's points. Example: tiers of 1000, 5000 and 20000 gold with
                                // incomes 0.3, 1 and 5, and 6000 points. The first two tiers set
                                // the current income to 1, and the third stops the loop with next
                                // income 5, 14000 coins needed and index 2.
                                for (int i = 0; i < wxWithdrawConfigs.size(); i++) {
                                    WithdrawConfigBean configBean = wxWithdrawConfigs.get(i);
                                    int goldNeeds = ParseUtils.toInt(configBean.getGold());
                                    if (userAllCoins < goldNeeds) {
                                        nextWithdrawIncomeStr = configBean.getIncome();
                                        nextWithdrawCoinsNeed = goldNeeds - userAllCoins;
                                        tmpIndex = i;
                                        break;
                                    }
                                    currentWithdrawIncomeStr = configBean.getIncome();
                                }
                                // A user below the first tier keeps current cash 0 and index 0. A
                                // user at or above every tier never breaks, so next cash and coins
                                // needed stay 0 and the index also stays 0.
                                float currentWithdrawCash = 0;
                                if (currentWithdrawIncomeStr != null) {
                                    currentWithdrawCash = ParseUtils.toFloat(currentWithdrawIncomeStr);
                                }
                                float nextWithdrawCash = 0;
                                if (nextWithdrawIncomeStr != null) {
                                    nextWithdrawCash = ParseUtils.toFloat(nextWithdrawIncomeStr);
                                }
                                WithdrawItem t = new WithdrawItem();
                                t.curWithdrawCash = currentWithdrawCash;
                                t.nextWithdrawCash = nextWithdrawCash;
                                t.nextWithdrawNeedCoins = nextWithdrawCoinsNeed;
                                t.indexInWdList = tmpIndex;
                                // Returns here so that the error path below runs only when no
                                // result was produced.
                                callback.onSuccess(t);
                                return;
                            }
                        }
                        if (callback != null) {
                            callback.onError("parse error");
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorMsg);
                        }
                    }
                });
    }

    
    /**
     * Stores the listener and config in the shared statics and opens the main withdraw activity
     * with argument 0. An empty user id reports through onError and opens nothing.
     */
    public void showWithdrawPageWithConfig(Activity activity, SdkConfig2 config, AbstractListener listener) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.debug("ToSdk", TAG, "showWithdrawPage");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserId())) {
            if (listener != null) {
                listener.onError("appId为空, 未初始化");
            }
            return;
        }
        pageCallback = listener;
        pendingConfig = config;
        ToWithdrawMainActivity.startSelf(activity, 0);
    }

    
    /**
     * Order matters: initialized turns true only after WithdrawManager.init returns, and the
     * widget refresh runs last, after the coin settings are in place. A second call overwrites all
     * three settings.
     */
    public void initConfig(String text, @DrawableRes int resId, float ratio) {
        coinText = text;
        coinIconRes = resId;
        coinRatio = ratio;
        WithdrawManager.init();
        initialized = true;
        Logger.info("ToSdk", "requestLocation end");
        WithdrawWidgetManager.getInstance().refreshWidgetData();
    }

    /**
     * Only -1 selects the bundled icon; any other value is used as given. A resource that cannot
     * be found is caught and yields null, so callers must handle a null drawable.
     */
    public static Drawable getCoinIcon() {
        int finRes = coinIconRes;
        if (coinIconRes == -1) {
            finRes = R.drawable.to_ic_wd_coin;
        }
        Drawable drawable = null;
        try {
            drawable = ContextCompat.getDrawable(ActivityStackManager.getApplication(), finRes);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Adds the widget with the fixed argument "4", without the initialization check.
     */
    public void startTask(Context context) {
        WithdrawWidgetManager.getInstance().addWidget(context, "4");
    }

    
    /**
     * Fetches the user and stores it only when it parses, then reports the cached points in
     * display units. A body that fails to parse therefore still reports the earlier cached value.
     */
    public void refreshCashInfo(FloatCallback callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        UserApi.getSysUserInfo(new RequestCallback<String>() {
            @Override
            public void onSuccess(int type, String entity) {
                com.to.base.network2.UserInfo userInfo = com.to.base.network2.UserInfo.parse(entity);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (callback != null) {
                    // whole coins when the ratio equals the default scale, else two decimals
                    String format = DEFAULT_COIN_SCALE - coinRatio == 0 ? "%.0f" : "%.2f";
                    // Points are divided by 10000 / coinRatio, cut to two decimals rounding down,
                    // then formatted and parsed back. With coinRatio 100 and 12350 points the
                    // divisor is 100, the value is 123.5, the formatted text is 123.50 and the
                    // result is 123.5.
                    callback.onSuccess(ParseUtils.toFloat(String.format(format, BigDecimal.valueOf(UserInfoManager.getInstance().getPoints() / (DEFAULT_COIN_SCALE / coinRatio)).setScale(2, RoundingMode.DOWN).floatValue())));
                }
            }

            @Override
            public void onFailure(int type, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    
    /**
     * Same refresh as refreshCashInfo, but it reports the wrapper from getBalanceInfo. That
     * wrapper reflects the newly stored user when parsing succeeded.
     */
    public void refreshBalanceInfo(UserDataCallback callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        UserApi.getSysUserInfo(new RequestCallback<String>() {
            @Override
            public void onSuccess(int type, String entity) {
                com.to.base.network2.UserInfo userInfo = com.to.base.network2.UserInfo.parse(entity);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (callback != null) {
                    callback.onSuccess(getBalanceInfo());
                }
            }

            @Override
            public void onFailure(int type, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    
    /**
     * Same refresh again, reporting the cached money value instead of converted points.
     */
    public void refreshBalance(FloatStringCallback callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        UserApi.getSysUserInfo(new RequestCallback<String>() {
            @Override
            public void onSuccess(int type, String entity) {
                com.to.base.network2.UserInfo userInfo = com.to.base.network2.UserInfo.parse(entity);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (callback != null) {
                    callback.onSuccess(UserInfoManager.getInstance().getMoney());
                }
            }

            @Override
            public void onFailure(int type, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    
    /**
     * Requests a coin award with isCash false and the params as given.
     */
    public void getCoinsReward(Map<String, Object> params, @NonNull FloatCallback callback) {
        requestCoinsReward(false, params, callback);
    }

    
    /**
     * Adds configType TYPE_CASH_REWARD to the caller's own map, changing it in place, and requests
     * with isCash true. A null map is sent as null, without the flag.
     */
    public void getCoinsRewardWithParams(Map<String, Object> params, @NonNull FloatCallback callback) {
        if (params != null) {
            params.put("configType", TYPE_CASH_REWARD);
        }
        requestCoinsReward(true, params, callback);
    }

    /**
     * Shared by both award methods; a missing user id only shows a toast. On success the parsed
     * award updates the cached user when present, and the converted points are reported as in
     * refreshCashInfo. The widget is refreshed whether or not a callback was given, while failures
     * skip the refresh.
     */
    private void requestCoinsReward(boolean isCash, Map<String, Object> params, @NonNull FloatCallback callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.debug("ToSdk", TAG, "getCoinsReward");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserId())) {
            ToastUtil.show("appId为空, 未初始化");
            return;
        }
        String token = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getToken() : "";
        UserApi.doGoldAward(UserInfoManager.getInstance().getUserId(), token, isCash, params, new RequestCallback<String>() {
            @Override
            public void onSuccess(int type, String entity) {
                AwardResult userInfoEntity = AwardResult.parse(entity);
                if (userInfoEntity != null) {
                    UserInfoManager.getInstance().updateUserInfo(userInfoEntity);
                }
                if (callback != null) {
                    String format = DEFAULT_COIN_SCALE - coinRatio == 0 ? "%.0f" : "%.2f";
                    callback.onSuccess(ParseUtils.toFloat(String.format(format, BigDecimal.valueOf(UserInfoManager.getInstance().getPoints() / (DEFAULT_COIN_SCALE / coinRatio)).setScale(2, RoundingMode.DOWN).floatValue())));
                }
                WithdrawWidgetManager.getInstance().refreshWidgetData();
            }

            @Override
            public void onFailure(int type, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    
    /**
     * Reports the numeric field num from the reply; a missing field yields NaN through optDouble.
     * A body that is not JSON is only logged, so the callback is never called.
     */
    public void queryDoubleValue(String key, GenericCallback<Double> callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        UserApi.getCommonUserNum(key, new RequestCallback<String>() {
            @Override
            public void onSuccess(int type, String entity) {
                try {
                    JSONObject jsonObject = new JSONObject(entity);
                    double num = jsonObject.optDouble("num");
                    if (callback != null) {
                        callback.onSuccess(num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int type, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    
    /**
     * Sends newValue for the key through setCommonUserConfig and reports the config field from the
     * reply, an empty string when absent. A body that is not JSON is only logged.
     */
    public void queryConfigWithKey(String key, String newValue, GenericCallback<String> callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        UserApi.setCommonUserConfig(key, newValue, new RequestCallback<String>() {
            @Override
            public void onSuccess(int type, String entity) {
                try {
                    JSONObject jsonObject = new JSONObject(entity);
                    String config = jsonObject.optString("config");
                    if (callback != null) {
                        callback.onSuccess(config);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int type, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    
    /**
     * Read-only counterpart: fetches the config for the key and reports the config field, an empty
     * string when absent. A body that is not JSON is only logged.
     */
    public void queryConfig(String key, GenericCallback<String> callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        UserApi.getCommonUserConfig(key, new RequestCallback<String>() {
            @Override
            public void onSuccess(int type, String entity) {
                try {
                    JSONObject jsonObject = new JSONObject(entity);
                    String config = jsonObject.optString("config");
                    if (callback != null) {
                        callback.onSuccess(config);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int type, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    
    /**
     * Clears coins on the server, then sets the cached points to 0 before notifying the callback
     * and refreshing the widget. On failure the local points are left alone.
     */
    public void resetCoins(NoArgCallback callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        UserApi.clearCommonUserGoldCoin(new RequestCallback<String>() {
            @Override
            public void onSuccess(int type, String entity) {
                UserInfoManager.getInstance().setPoints(0);
                if (callback != null) {
                    callback.onSuccess();
                }
                WithdrawWidgetManager.getInstance().refreshWidgetData();
            }

            @Override
            public void onFailure(int type, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    
    /**
     * Changes only the cached points, with no server call and no widget refresh.
     */
    public void setCoinCount(int count) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        UserInfoManager.getInstance().setPoints(count);
    }

    
    /**
     * Passes the raw body and the failure type straight through, without the initialization check.
     */
    public void postWithParams(String path, Map<String, Object> params, NetworkCallback callback) {
        UserApi.postToPath(path, params, new RequestCallback<String>() {
            @Override
            public void onSuccess(int type, String entity) {
                if (callback != null) {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onFailure(int type, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(type, errorMsg);
                }
            }
        });
    }

    
    /**
     * Unlike the other gated methods, reports a failed initialization through the callback with
     * code RESULT_CODE_10006. The callback is called here without a null check, so it must not be
     * null.
     */
    public void loginWithWeChat(Context context, ErrorCallback callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            callback.onError(ResponseCodes.RESULT_CODE_10006, "初始化失败");
            return;
        }
        ToWXEntryManager.getInstance().login(context, callback);

    }

    
    /**
     * Keeps at most one receiver registered on the local broadcast manager, unregistering any
     * earlier one first. The new receiver answers a single action_wx_login broadcast with
     * getBalanceInfo, then unregisters itself and clears the field, so later broadcasts need
     * another call.
     */
    public void listenWxLogin(UserInfoCallback callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(ActivityStackManager.getApplication()).unregisterReceiver(loginReceiver);
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (callback != null) {
                    callback.onSuccess(getBalanceInfo());
                }
                LocalBroadcastManager.getInstance(ActivityStackManager.getApplication()).unregisterReceiver(loginReceiver);
                loginReceiver = null;
            }
        };
        LocalBroadcastManager.getInstance(ActivityStackManager.getApplication()).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
    }

    
    /**
     * Sends the cached nickname and reports active days and max active days as an IntPair. A reply
     * that does not parse calls neither callback method.
     */
    public void queryBalance(PairCallback callback) {
        UserApi.getUserActiveValue(UserInfoManager.getInstance().getNickname(), new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String entity) {
                UserActiveInfo data = UserActiveInfo.parse(entity);
                if (data != null) {
                    if (callback != null) {
                        IntPair intPair = new IntPair(data.getActiveDays(), data.getMaxActiveDays());
                        callback.onSuccess(intPair);
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    
    /**
     * Like queryBalance, but it sends the given type through reportUserActiveValue.
     */
    public void queryBalanceByType(int type, PairCallback callback) {
        UserApi.reportUserActiveValue(UserInfoManager.getInstance().getNickname(), type, new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String entity) {
                UserActiveInfo data = UserActiveInfo.parse(entity);
                if (data != null) {
                    if (callback != null) {
                        IntPair intPair = new IntPair(data.getActiveDays(), data.getMaxActiveDays());
                        callback.onSuccess(intPair);
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    
    /**
     * Sends the value for the key through handleCommonUserNum and reports num from the reply, NaN
     * when absent. An empty key reports onError before any request is made.
     */
    public void queryNumberWithValue(String key, double value, GenericCallback<Double> callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        UserApi.handleCommonUserNum(key, value, new RequestCallback<String>() {
            @Override
            public void onSuccess(int type, String entity) {
                try {
                    JSONObject jsonObject = new JSONObject(entity);
                    double num = jsonObject.optDouble("num");
                    if (callback != null) {
                        callback.onSuccess(num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int type, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    
    /**
     * Reads the gold count from the server without updating the cached points.
     */
    public void queryGold(@NonNull IntCallback callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // A request failure is passed to callback.onError. A body that is not JSON is only logged,
        // and a missing "gold" field yields 0.
        UserApi.getCommonUserGold(new RequestCallback<String>() {
            @Override
            public void onSuccess(int type, String entity) {
                try {
                    JSONObject jsonObject = new JSONObject(entity);
                    int gold = jsonObject.optInt("gold");
                    if (callback != null) {
                        callback.onSuccess(gold);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int type, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    
    /**
     * Like queryGold, but it goes through handleCommonUserGold with the type; the cached points
     * are again left unchanged.
     */
    public void queryGoldByType(int type, @NonNull IntCallback callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        UserApi.handleCommonUserGold(type, new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String entity) {
                try {
                    JSONObject jsonObject = new JSONObject(entity);
                    int gold = jsonObject.optInt("gold");
                    if (callback != null) {
                        callback.onSuccess(gold);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    
    /**
     * Runs without the initialization check and does nothing for a null callback. A cached
     * non-empty ad-chance string is returned at once. Otherwise the answer depends on whether the
     * config loader in app.config3 is still running.
     */
    public void getAdChance(StatusCallback callback) {
        if (callback == null) {
            return;
        }
        final SpHelper sp = SpHelper.getInstance("to_sdk_sp_name_ad_config");
        String adChanceStr = sp.getString("sp_key_ad_chance");
        if (!TextUtils.isEmpty(adChanceStr)) {
            callback.onResult(adChanceStr);
            return;
        }
        // config is still loading: deliver the result once it arrives
        if (app.config3.SdkConfig2.loading) {
            // Assigning replaces any callback already waiting there. Both outcomes deliver their
            // message through onResult.
            app.config3.SdkConfig2.pendingCallback = new app.config3.SdkConfig2.ConfigLoadCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    callback.onResult(msg);
                }

                @Override
                public void onSuccess(String msg) {
                    callback.onResult(msg);
                }
            };
        } else {
            // Nothing is cached and nothing is loading, so this is reported as error code 0.
            callback.onError(0, "no config");
        }
    }

    
    /**
     * Rejects zero and negative amounts. The amount is in display units and is converted to raw
     * points before it is sent.
     */
    public void consumeCoins(float goldAmount, @NonNull ProgressCallback callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (goldAmount <= 0) {
            if (callback != null) {
                callback.onError("消耗金币必须大于0");
            }
            return;
        }
        Logger.debug("ToSdk", TAG, "consumeCoins");
        String token = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getToken() : "";
        // Multiplies by 10000 / coinRatio and truncates toward zero. With coinRatio 100, an amount
        // of 1.5 becomes 150 points; with the default ratio the amount is sent as is, with any
        // fraction dropped.
        int actualGold = (int) (goldAmount * (DEFAULT_COIN_SCALE / coinRatio));
        UserApi.doGoldConsume(UserInfoManager.getInstance().getUserId(), token, String.valueOf(actualGold), new RequestCallback<String>() {
            @Override
            public void onSuccess(int type, String entity) {
                AwardResult userInfoEntity = AwardResult.parse(entity);
                if (userInfoEntity != null) {
                    UserInfoManager.getInstance().updateUserInfo(userInfoEntity);
                }
                // Reports the remaining balance, converted the same way as in the award methods.
                if (callback != null) {
                    String format = DEFAULT_COIN_SCALE - coinRatio == 0 ? "%.0f" : "%.2f";
                    callback.onSuccess(ParseUtils.toFloat(String.format(format, BigDecimal.valueOf(UserInfoManager.getInstance().getPoints() / (DEFAULT_COIN_SCALE / coinRatio)).setScale(2, RoundingMode.DOWN).floatValue())));
                }
                WithdrawWidgetManager.getInstance().refreshWidgetData();
            }

            @Override
            public void onFailure(int type, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    
    /**
     * Runs without the initialization check. The lottery activity opens only when the config
     * parses and the passed activity is not finishing, because the reply can arrive after that
     * activity closes. Failures show a toast.
     */
    public void startLottery(Activity activity) {
        UserApi.getDrawConfig(new RequestCallback<String>() {
            @Override
            public void onSuccess(int type, String entity) {
                LotteryActivityConfig activityConfig = LotteryActivityConfig.parse(entity);
                if (activityConfig == null || activity.isFinishing()) {
                    Logger.debug("ToSdk", TAG, "activityConfig为空");
                    return;
                }
                ToLotteryActivity.startSelf(activity, activityConfig);

            }

            @Override
            public void onFailure(int type, String errorMsg) {
                Logger.debug("ToSdk", TAG, "failMsg = " + errorMsg);
                ToastUtil.show(errorMsg);
            }
        });
    }

    
    /**
     * Zero is allowed, unlike in consumeCoins. The amount is converted to raw points the same way
     * before the award request.
     */
    public void checkIn(float goldAmount, ProgressValueCallback callback) {
        if (!initialized) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.debug("ToSdk", TAG, "doCheckIn");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserId())) {
            ToastUtil.show("appId为空, 未初始化");
            return;
        }
        if (goldAmount < 0) {
            if (callback != null) {
                callback.onError("签到金币必须大于等于0");
            }
            return;
        }
        String token = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getToken() : "";
        int actualGold = (int) (goldAmount * (DEFAULT_COIN_SCALE / coinRatio));
        UserApi.awardGold(UserInfoManager.getInstance().getUserId(), token, String.valueOf(actualGold), new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String entity) {
                AwardResult userInfoEntity = AwardResult.parse(entity);
                if (userInfoEntity != null) {
                    UserInfoManager.getInstance().updateUserInfo(userInfoEntity);
                    // onSuccess fires only when the response parses. Otherwise local user info
                    // is left unchanged and the caller gets onError.
                    if (callback != null) {
                        String format = DEFAULT_COIN_SCALE - coinRatio == 0 ? "%.0f" : "%.2f";
                        // Passes the parsed check-in info together with the converted balance.
                        callback.onSuccess(userInfoEntity.getCheckInInfo(), ParseUtils
                                .toFloat(String.format(format, BigDecimal.valueOf(UserInfoManager.getInstance()
                                        .getPoints() / (DEFAULT_COIN_SCALE / coinRatio)).setScale(2, RoundingMode.DOWN).floatValue()))
                        );
                    }
                } else if (callback != null) {
                    callback.onError("award response could not be parsed");
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    private static class InstanceHolder {
        private static final ToWithdrawManager INSTANCE = new ToWithdrawManager();
    }
}
