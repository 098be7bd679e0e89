/*
 * Keeps the user's profile and account in one lazily created instance. The constructor reads,
 * decrypts and parses an entry from the withdraw preferences, then caches userId, money and points
 * in fields. Mutators update those fields and the UserInfo object, then serialize the whole
 * object, encrypt it with XorCryptUtils and store it under the same key. Getters read through
 * UserInfo and fall back to 0 or an empty string when no profile is loaded.
 */
package user.info;

import android.text.TextUtils;

import com.to.base.common.Logger;
import com.to.base.common.ParseUtils;
import com.to.base.common.SpHelper;
import com.to.base.common.XorCryptUtils;
import com.to.base.network2.AccountInfo;
import com.to.base.network2.UserApi;
import com.to.base.network2.UserInfo;

/**
 * 用户信息管理
 */

public class UserInfoManager {
    private static final String TAG = "UserInfoManager";

    /**
     * Cached copies beside userInfo. Only the constructor, setters, updateUserInfo and clear
     * refresh them.
     */
    private String userId;
    private float money;
    private int points;
    private UserInfo userInfo;

    // 单例：静态内部类
    public static UserInfoManager getInstance() {
        // The holder class is initialised on the first call, so preferences are read only then,
        // and class initialisation makes creation happen once across threads.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 私有构造
     */
    private UserInfoManager() {
        Logger.debug("ToSdk", "UserInfoManager init start");
        String userInfoStr = XorCryptUtils.decrypt(SpHelper.getInstance("sp_name_withdraw").getString("sp_key_user_info"));
        // 只记录长度，不输出解密后的用户信息
        Logger.debug("ToSdk", TAG, "userInfoStr length = " + (userInfoStr == null ? 0 : userInfoStr.length()));
        // An empty or missing entry leaves every field at its default (null, 0, 0).
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = UserInfo.parse(userInfoStr);
            if (userInfo != null) {
                userId = userInfo.getUserId();
                // A profile without an account still sets userId but leaves money and points at 0.
                if(userInfo.getAccount() != null) {
                    money = ParseUtils.toFloat(userInfo.getAccount().getMoney());
                    points = ParseUtils.toInt(userInfo.getAccount().getPoints());
                }
            }
        }
        Logger.debug("ToSdk", "UserInfoManager init end");
    }

    /**
     * 设置金额
     */
    public void setMoney(float money) {
        // The field changes even with no account loaded, but nothing is persisted then, so a newly
        // constructed instance will not see it.
        this.money = money;
        if (userInfo != null && userInfo.getAccount() != null) {
            // Stored as text, so 12.5f becomes "12.5", and the whole profile is rewritten, not
            // just this field.
            userInfo.getAccount().setMoney(String.valueOf(money));
            SpHelper.getInstance("sp_name_withdraw").putString("sp_key_user_info", XorCryptUtils.encrypt(userInfo.serialize()));
        }
    }

    /**
     * 设置积分
     */
    public void setPoints(int points) {
        this.points = points;
        if (userInfo != null && userInfo.getAccount() != null) {
            userInfo.getAccount().setPoints(String.valueOf(points));
            SpHelper.getInstance("sp_name_withdraw").putString("sp_key_user_info", XorCryptUtils.encrypt(userInfo.serialize()));
        }
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(UserInfo userInfo) {
        // The argument must be non-null because its account is read at once. Unlike the
        // constructor, this does not update userId.
        this.userInfo = userInfo;
        // Without an account, the previous money and points values stay.
        if (userInfo.getAccount() != null) {
            money = ParseUtils.toFloat(userInfo.getAccount().getMoney());
            points = ParseUtils.toInt(userInfo.getAccount().getPoints());
        }
        SpHelper.getInstance("sp_name_withdraw").putString("sp_key_user_info", XorCryptUtils.encrypt(this.userInfo.serialize()));
    }

    /**
     * 更新账户信息
     */
    public void updateUserInfo(AccountInfo accountInfo) {
        // Ignored until a profile is loaded or set, so an account cannot be stored on its own.
        if (userInfo != null && accountInfo != null) {
            userInfo.setAccount(accountInfo);
            money = ParseUtils.toFloat(accountInfo.getMoney());
            points = ParseUtils.toInt(accountInfo.getPoints());
            SpHelper.getInstance("sp_name_withdraw").putString("sp_key_user_info", XorCryptUtils.encrypt(this.userInfo.serialize()));
        }
    }

    /**
     * 设置用户ID
     */
    public void setUserId(String userId) {
        // Only the in-memory id changes. It is neither stored nor copied into userInfo.
        this.userId = userId;
    }

    /**
     * 清空用户信息
     */
    public void clear() {
        // userId is not reset, so getUserId can still return the old id after clear.
        this.userInfo = null;
        this.points = 0;
        this.money = 0;

        // 清除缓存
        SpHelper spHelper = SpHelper.getInstance("sp_name_withdraw");
        spHelper.remove(new String[]{"sp_key_user_info"});
    }

    /**
     * 标记已提现
     */
    public void markWithdrawn() {
        if (userInfo != null && userInfo.getAccount() != null) {
            // With no account loaded, the call does nothing and nothing is persisted.
            userInfo.getAccount().setStatus(1);
            SpHelper.getInstance("sp_name_withdraw").putString("sp_key_user_info", XorCryptUtils.encrypt(userInfo.serialize()));
        }
    }

    public int getPoints() {
        // Returns the cached field, which does not follow later direct changes to the account
        // object returned by getUserInfo.
        return points;
    }

    public float getMoney() {
        return money;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserId() {
        return userId;
    }

    public int getLevel() {
        if (userInfo != null && userInfo.getAccount() != null) {
            return userInfo.getAccount().getLevel();
        }
        return 0;
    }

    public int getStatus() {
        if (userInfo != null && userInfo.getAccount() != null) {
            return userInfo.getAccount().getStatus();
        }
        return 0;
    }

    public double getScore() {
        if (userInfo != null && userInfo.getAccount() != null) {
            return userInfo.getAccount().getScore();
        }
        return 0.00;
    }

    /**
     * 获取昵称
     */
    public String getNickname() {
        return userInfo != null ? userInfo.getNickname() : "";
    }

    /**
     * 获取余额
     */
    public double getBalance() {
        if (userInfo != null && userInfo.getAccount() != null) {
            // Parsed from the account string on every call instead of being cached like money.
            return ParseUtils.toDouble(userInfo.getAccount().getBalance());
        }
        return 0.0;
    }

    /**
     * 获取手机号
     */
    public String getPhone() {
        return userInfo != null ? userInfo.getPhone() : "";
    }

    /**
     * 获取 token
     */
    public String getToken() {
        return userInfo != null ? userInfo.getToken() : "";
    }

    /**
     * 获取渠道
     */
    public String getChannel() {
        // Read from a static field on UserApi, independent of whether a profile is loaded.
        return UserApi.channel;
    }

    /**
     * 获取签到天数，没有签到信息时为 0
     */
    public int getCheckInDays() {
        if (userInfo != null && userInfo.getCheckInInfo() != null) {
            return userInfo.getCheckInInfo().getCheckInDays();
        }
        return 0;
    }

    /**
     * 是否已通过微信登录（用户信息带有 openId）
     */
    public boolean isLoggedIn() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getOpenId());
    }

    /**
     * 是否已领取新人奖励：领取后 markWithdrawn 把账户状态置为 1
     */
    public boolean hasReceivedNewUserReward() {
        return getStatus() == 1;
    }

    /**
     * 验证用户信息是否有效
     */
    public boolean isValid() {
        // A missing account, or any validState other than 1, counts as invalid.
        return userInfo != null && userInfo.getAccount() != null && userInfo.getAccount().getValidState() == 1;
    }

    /**
     * 验证用户信息是否已经完善
     */
    public boolean isProfileComplete() {
        // Both nickname and avatar URL must be non-empty. Phone is not checked.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getNickname()) && !TextUtils.isEmpty(userInfo.getAvatarUrl());
    }

    private static class SingletonHolder {
        private static final UserInfoManager INSTANCE = new UserInfoManager();
    }
}
