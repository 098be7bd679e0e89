/*
 * Snapshot of the current user, built from the network layer's user record, with check-in state
 * copied once at construction. When no record is given, only the id is filled, from
 * UserApi.getAppUserId(), and the check-in fields stay false or zero. A numeric id is derived
 * lazily from the user id and cached. The newbie-reward and new-user flags are read live from
 * UserInfoManager and HttpPostClient on each call.
 */
package app.sdk.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.to.base.common.Logger;
import com.to.base.network2.HttpPostClient;
import com.to.base.network2.UserApi;
import user.info.UserInfoManager;

public class UserInfo {
    private String userId;
    private String userDigitId;  //由userId末8位派生的8位数字Id
    private boolean bindWechat;
    private String nickname = "";
    private String avatarUrl = "";
    private boolean signedToday;
    private int signDays;
    private boolean newbieWithdrawDone;
    private int loginDays;

    public UserInfo(boolean bindWechat, com.to.base.network2.UserInfo info) {
        this.bindWechat = bindWechat;

        if (info != null) {
            setUserId(info.getUserId());
            nickname = info.getNickname();
            avatarUrl = info.getAvatarUrl();
            if (info.getCheckInInfo() != null) {
                // Status codes count as true only when equal to 1; any other value gives false.
                this.signedToday = info.getCheckInInfo().getTodayStatus() == 1;
                this.signDays = info.getCheckInInfo().getCheckInDays();
                this.newbieWithdrawDone = info.getCheckInInfo().getNewbieWithdrawn() == 1;
                this.loginDays = info.getCheckInInfo().getLoginDays();
            }
        } else {
            setUserId(UserApi.getAppUserId());
        }
    }

    /**
     * Takes the last 8 characters of the id and parses them as hex. It forces the decimal text to
     * 7 digits by left-padding with '8' or keeping the rightmost 7, then inserts at index 3 one of
     * five digits chosen by value % 5. Example: an id ending "000000ff" gives 255, padded to
     * "8888255"; 255 % 5 = 0 picks "1", giving "88818255". Text that is not hex parses as 0 and
     * yields "88818880".
     */
    private void generateDigitId() {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String subUserId = userId.substring(userId.length() - 8);
        Logger.debug("tutu", "subUserId", subUserId);
        long subUserDigit = 0;
        try {
            subUserDigit = Long.parseLong(subUserId, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String subUserIdStr = String.valueOf(subUserDigit);
        int length = subUserIdStr.length();
        if (length < 7) {
            for (int i = 0; i < 7 - length; i++) {
                subUserIdStr = 8 + subUserIdStr;
            }
        } else if (length > 7) {
            // For example, "ffffffff" is 4294967295, ten digits, cut to "4967295".
            subUserIdStr = subUserIdStr.substring(length - 7);
        }
        String[] chars = new String[]{"1", "3", "4", "7", "8"};
        int randomNum = (int) (subUserDigit % 5);
        StringBuilder subUserBuilder = new StringBuilder(subUserIdStr);
        subUserBuilder.insert(3, chars[randomNum]);
        userDigitId = subUserBuilder.toString();
    }

    private void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSignedToday() {
        return signedToday;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public boolean isNewbieRewardReceived() {
        return UserInfoManager.getInstance().isValid();
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isNewbieWithdrawDone() {
        return newbieWithdrawDone;
    }

    public boolean isNewUser() {
        return HttpPostClient.newUser;
    }

    /**
     * Generated on first request and then cached, since a non-empty value skips regeneration;
     * toString also triggers it.
     */
    public String getUserDigitId() {
        if (TextUtils.isEmpty(userDigitId)) {
            generateDigitId();
        }
        return userDigitId;
    }

    public int getLoginDays() {
        return loginDays;
    }

    public String getUserId() {
        return userId;
    }

    @NonNull
    @Override
    public String toString() {
        return "用户Id:" + userId + "\n" +
                "用户数字Id:" + getUserDigitId() + "\n" +
                "是否新用户:" + isNewUser() + "\n" +
                "是否绑定微信:" + bindWechat + "\n" +
                "是否领取新人现金红包:" + isNewbieRewardReceived() + "\n" +
                "用户名:" + nickname + "\n" +
                "用户头像:" + avatarUrl + "\n" +
                "今天是否已签到:"+signedToday+"\n" +
                "签到天数:"+signDays+"\n" +
                "是否完成新手提现:"+newbieWithdrawDone+"\n" +
                "登录天数:"+loginDays;
    }

    public int getSignDays() {
        return signDays;
    }
}
