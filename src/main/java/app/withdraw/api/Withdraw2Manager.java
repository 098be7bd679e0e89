/*
 * Single shared entry point for the withdraw and reward features; every public method takes its
 * data from the shared UserInfoManager. Both balance queries fetch the system user info. When the
 * reply parses, they store it in UserInfoManager. Then they report either the red-packet balance
 * or the card score from that cache. showCardReward opens CardRewardDialog only while the score is
 * below 95, and it leaves the caller's adapter in the static cardRewardCallback field. The dialog
 * reads that field for every reward and ad event and sets it back to null when it is dismissed.
 */
package app.withdraw.api;

import android.app.Activity;

import com.to.base.common.ParseUtils;
import com.to.base.common.Logger;
import com.to.base.network2.UserInfo;
import com.to.base.network2.AwardResult;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.withdraw2.activity.main.ToWithdraw2MainActivity;

import app.sdk.data.ToWithdrawManager;
import app.sdk.data.UserDataCallback;
import app.withdraw.reward.CardRewardDialog;
import user.info.UserInfoManager;

/**
 * Withdraw2Manager 是一个单例类，用于管理与提现相关的操作。
 */
public class Withdraw2Manager {

    private static final String TAG = "ToWithdraw2Manager";

    /**
     * The constructor is private, so SingletonHolder creates the only instance.
     */
    private Withdraw2Manager() {
    }

    /**
     * 获取 Withdraw2Manager 的单例实例。
     *
     * @return Withdraw2Manager 实例
     */
    public static Withdraw2Manager getInstance() {
        // The JVM initialises SingletonHolder on the first call here, so the instance is created
        // lazily and only once.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 用于提现类型。
     */
    public static int withdrawType;
    /**
     * 用于提现回调。
     */
    public static CardRewardListener callback;
    /**
     * 卡片奖励回调。
     */
    public static RewardCallbackAdapter cardRewardCallback;

    /**
     * 展示提现页面
     *
     * @param activity 当前的 Activity
     * @param type     提现类型
     * @param listener 卡片奖励监听器
     */
    public void showWithdrawPage(Activity activity, int type, CardRewardListener listener) {
        Logger.debug("ToSdk", TAG, "showWithdrawPage");
        // These are static fields, so each call replaces the type and listener of any earlier
        // call. They are set before the activity starts.
        withdrawType = type;
        callback = listener;
        ToWithdraw2MainActivity.startSelf(activity);
    }

    /**
     * 获取红包余额
     *
     * @param balanceCallback 余额回调接口
     */
    public void getRedPacketBalance(final BalanceCallback balanceCallback) {
        Logger.debug("ToSdk", TAG, "getRedPacketBalance");
        // If the reply does not parse, the cached user info is left as it was, and the callback
        // still gets the balance already stored.
        UserApi.getSysUserInfo(new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                UserInfo userInfo = UserInfo.parse(data);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (balanceCallback != null) {
                    // The balance is read after the cache update, so a parsed reply is reflected
                    // at once.
                    balanceCallback.onSuccess((float) UserInfoManager.getInstance().getBalance());
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (balanceCallback != null) {
                    // Only the error text is passed on; the response code is dropped.
                    balanceCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 判断卡片奖励是否可用。
     *
     * @return 如果卡片奖励可用则返回 true，否则返回 false。
     */
    public boolean isCardRewardAvailable() {
        // A score of 94 returns true and a score of 95 returns false. showCardReward calls this
        // before it opens anything.
        return UserInfoManager.getInstance().getScore() < 95; // 当前积分低于 95，卡片奖励开放
    }

    /**
     * 展示卡片奖励。
     *
     * @param activity 当前的 Activity
     * @param callback 奖励回调接口
     */
    public void showCardReward(Activity activity, final RewardCallbackAdapter callback) {
        Logger.debug("ToSdk", TAG, "showCardReward");
        // The check runs before cardRewardCallback is assigned, so a refused call reports through
        // its own adapter and leaves any stored adapter in place.
        if (!this.isCardRewardAvailable()) {
            Logger.debug("ToSdk", "card reward is not available");
            if (callback != null) {
                callback.onError("card reward is not available");
            }
            return;
        }
        // The adapter is stored statically because CardRewardDialog reads it from its listeners.
        // The dialog sets it to null on back-press and on close clicks.
        cardRewardCallback = callback;
        CardRewardDialog.showDialog(activity);
    }

    /**
     * 获取卡片余额
     *
     * @param balanceCallback 余额回调接口
     */
    public void getCardBalance(final BalanceCallback balanceCallback) {
        Logger.debug("ToSdk", TAG, "getCardBalance");
        // This follows the same fetch-and-cache path as getRedPacketBalance, but it reports the
        // score instead of the balance.
        UserApi.getSysUserInfo(new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                UserInfo userInfo = UserInfo.parse(data);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (balanceCallback != null) {
                    balanceCallback.onSuccess((float) UserInfoManager.getInstance().getScore());
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (balanceCallback != null) {
                    balanceCallback.onFailure(error);
                }
            }
        });
    }
    /**
     * 获取红包奖励。
     *
     * @param callback 奖励回调接口
     */
    public void getRedPacketReward(final RewardCallback callback) {
        Logger.debug("ToSdk", TAG, "getRedPacketReward");
        // The award request sends the cached nickname from UserInfoManager.
        UserApi.doRedPacketAwardByThere(UserInfoManager.getInstance().getNickname(), new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                AwardResult rewardResult = AwardResult.parse(data);
                // If the award response does not parse, onError is called instead of onReward.
                if (rewardResult != null) {
                    // The user info is updated from the award first, so getBalance below returns
                    // the balance after the award.
                    UserInfoManager.getInstance().updateUserInfo(rewardResult);
                    if (callback != null) {
                        // The award amount string goes through ParseUtils.toFloat. The second
                        // argument is the balance after the update, not the award.
                        callback.onReward(ParseUtils.toFloat(rewardResult.getAmount()),
                                (float) UserInfoManager.getInstance().getBalance());
                    }
                } else if (callback != null) {
                    callback.onError("award response could not be parsed");
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (callback != null) {
                    // A network or server failure reports only the error text, just as an unparsed
                    // reply does.
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * 获取用户信息。
     *
     * @param userDataCallback 用户数据回调接口
     */
    public void getToUserInfo(final UserDataCallback userDataCallback) {
        Logger.debug("ToSdk", TAG, "getToUserInfo");
        // This delegates entirely to ToWithdrawManager, which reports through the given
        // UserDataCallback.
        ToWithdrawManager.getInstance().refreshBalanceInfo(userDataCallback);
    }

    /**
     * 单例持有者，使用静态内部类实现懒加载
     */
    private static class SingletonHolder {
        /**
         * This instance is created when SingletonHolder is first loaded, which happens only from
         * getInstance.
         */
        private static final Withdraw2Manager INSTANCE = new Withdraw2Manager();
    }
}
