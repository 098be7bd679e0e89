/*
 * Shared string constants naming app actions; two of them carry comments for refreshing user info
 * and for a withdrawal application sent successfully.
 */
package app.constants;

public interface ActionConstants {
    /**
     * 刷新用户信息
     */
    String ACTION_REFRESH_USER = "action_refresh_user_ino";
    String ACTION_WX_LOGIN = "action_wx_login";
    String ACTION_WD_EXIT = "action_wd_exit";
    /**
     * 提交提现申请成功
     */
    String ACTION_WD_APPLY_SUCCESS = "action_wd_apply_success";
}
