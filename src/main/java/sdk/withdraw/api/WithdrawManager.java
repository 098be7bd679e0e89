/*
 * Entry point through which the host app opens the withdraw page, starts the card reward flow and
 * queries balances and rewards from the withdraw service. The page and card launches put their
 * callback and position into public static fields before starting the next screen, and a later
 * launch replaces whatever is stored there. The queries run asynchronously through WithdrawApi and
 * write any parsed result into the shared WalletStore first. The two balance queries then answer
 * the caller from that store, so an unparsable response still reports the last stored balance.
 */
package sdk.withdraw.api;

import android.app.Activity;

import com.to.base.common.Logger;
import com.to.base.common.ParseUtils;
import com.to.base.network2.BalanceInfo;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.RewardInfo;
import com.to.base.network2.WithdrawApi;
import com.to.withdraw2.activity.main.ToWithdraw2MainActivity;

import sdk.withdraw.callback.UserInfo;
import sdk.withdraw.callback.UserInfoManager;
import sdk.core.data.wallet.WalletStore;
import sdk.core.withdraw.card.CardRewardLauncher;

public class WithdrawManager {

    private static final String managerTag = "ToWithdraw2Manager";
    /**
     * Shared hand-off state: showWithdrawPage fills this and rewardPosition, and showCardReward
     * fills cardCallback; each call overwrites the previous value and this class never resets
     * them.
     */
    public static BaseActivityRender pendingCallback = null;
    public static CardRewardCallback cardCallback = null;
    public static int rewardPosition;


    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, and class
     * initialisation makes that creation thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final WithdrawManager INSTANCE = new WithdrawManager();
    }

    public static WithdrawManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private WithdrawManager() {
    }


    public void showWithdrawPage(Activity activity, int ecpmCode, BaseActivityRender baseActivityRender) {
        Logger.debug("ToSdk", managerTag, "showWithdrawPage");
        // Both values are stored before startSelf, so they are already set when the launched page
        // starts.
        rewardPosition = ecpmCode;
        pendingCallback = baseActivityRender;
        ToWithdraw2MainActivity.startSelf(activity);
    }

    // 获取红包余额
    public void getRedPacketBalance(final BalanceCallback callback){
        Logger.debug("ToSdk", managerTag, "getRedPacketBalance");
        // The callback fires later on the request's response, not before this method returns; a
        // null callback still lets the store be refreshed.
        WithdrawApi.getBalance(new RequestCallback<String>() {
            @Override
            public void onSuccess(int resultCode, String result) {
                BalanceInfo balance = BalanceInfo.parse(result);
                if(balance != null){
                    WalletStore.get().update(balance);
                }
                if(callback != null){
                    // Reads back from WalletStore rather than from the parsed object, so a null
                    // parse still reports the previously stored value.
                    callback.onBalance((float) WalletStore.get().getRedPacketBalance());
                }
            }

            @Override
            public void onFailure(int resultCode, String errorMsg) {
                if(callback != null){
                    callback.onFailure(errorMsg);
                }
            }
        });
    }

    /**
     * 会不会展示卡片奖励
     */
    public boolean isCardRewardAvailable() {
        // Example: a stored card balance of 94.9 gives true, while 95 or more gives false.
        if (WalletStore.get().getCardBalance() < 95) {
            return true;
        }
        return false;
    }


    public void showCardReward(Activity activity, CardRewardCallback callback) {
        Logger.debug("ToSdk", managerTag, "showCardReward");
        // Checked first, so an unavailable reward fails at once through the callback and the
        // previously stored cardCallback is left unchanged.
        if (!isCardRewardAvailable()) {
            Logger.debug("ToSdk", "card reward is not available");
            if (callback != null) {
                callback.onFailure("card reward is not available");
            }
            return;
        }
        cardCallback = callback;
        CardRewardLauncher.start(activity);
    }

    public void getCardBalance(final BalanceCallback callback) {
        Logger.debug("ToSdk", managerTag, "getCardBalance");
        // Same request and flow as getRedPacketBalance; only the field read back from WalletStore
        // differs.
        WithdrawApi.getBalance(new RequestCallback<String>() {
            @Override
            public void onSuccess(int resultCode, String result) {
                BalanceInfo balance = BalanceInfo.parse(result);
                if (balance != null) {
                    WalletStore.get().update(balance);
                }
                if (callback != null) {
                    callback.onBalance((float) WalletStore.get().getCardBalance());
                }
            }

            @Override
            public void onFailure(int resultCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }
        });
    }

    public void getRedPacketReward(final BaseFullscreenRender callback){
        Logger.debug("ToSdk", managerTag, "getRedPacketReward");
        // Sends the reward token currently held in WalletStore, and on success reports the amount
        // converted by ParseUtils.toFloat together with the red packet balance after the store
        // update. A response that does not parse is reported through onFailure.
        WithdrawApi.getRedPacketReward(WalletStore.get().getRewardToken(),new RequestCallback<String>() {
            @Override
            public void onSuccess(int resultCode, String result) {
                RewardInfo data = RewardInfo.parse(result);
                if(data != null){
                    WalletStore.get().update(data);
                    if(callback != null){
                        callback.onReward(ParseUtils.toFloat(data.getRewardAmount()),(float)WalletStore.get().getRedPacketBalance());
                    }
                } else if(callback != null){
                    callback.onFailure("reward data parse failed");
                }
            }

            @Override
            public void onFailure(int resultCode, String errorMsg) {
                if(callback != null){
                    callback.onFailure(errorMsg);
                }
            }
        });
    }

    public void getToUserInfo(UserInfo userInfo) {
        Logger.debug("ToSdk", managerTag, "getToUserInfo");
        // Hands the given user info to the UserInfoManager singleton; nothing is sent to the
        // network here.
        UserInfoManager.getInstance().update(userInfo);
    }

}
