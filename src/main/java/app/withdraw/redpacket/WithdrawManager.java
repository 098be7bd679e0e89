/*
 * Holds the red packet config from the server and answers two questions: whether a withdraw
 * trigger should fire, and whether enough time has passed since the last red packet. init starts
 * the red packet config fetch and the lottery image preload. Because config is filled in
 * asynchronously, canTriggerWithdraw returns true and starts another fetch while config is still
 * null. Until then checkRedPacketInterval uses an interval of 0.
 */
package app.withdraw.redpacket;

import android.content.Context;

import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.base.common.SpHelper;
import com.lib.common.utils.ToastUtil;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.RedPacketConfig;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.tosdk.R;

import java.util.Random;

public class WithdrawManager {

    /**
     * Null until a fetch succeeds. Each successful response replaces it with whatever
     * RedPacketConfig.parse returns.
     */
    public static RedPacketConfig config;

    /**
     * The next trigger number is triggerCount + 1. Triggers 1 to 5 each have their own switch,
     * where 1 means fire; when such a switch is off, the method returns false with no probability
     * roll. From the sixth trigger on, a roll decides: with triggerCount 6 the switch value is 7,
     * which falls to the default branch.
     */
    public static boolean canTriggerWithdraw() {
        if (config == null) {
            fetchConfig();
            return true;
        }
        switch (config.getTriggerCount() + 1) {
            case 1:
                if (config.getFirstTriggerSwitch() == 1) {
                    return true;
                }
                break;
            case 2:
                if (config.getSecondTriggerSwitch() == 1) {
                    return true;
                }
                break;
            case 3:
                if (config.getThirdTriggerSwitch() == 1) {
                    return true;
                }
                break;
            case 4:
                if (config.getFourthTriggerSwitch() == 1) {
                    return true;
                }
                break;
            case 5:
                if (config.getFifthTriggerSwitch() == 1) {
                    return true;
                }
                break;
            default:
                // 按配置的概率触发
                int random = new Random().nextInt(100) + 1;
                Logger.debug("ToSdk", "ToWithdrawManager", "random = " + random,
                        "interval = " + config.getTriggerProbability());
                if (random <= config.getTriggerProbability()) {
                    return true;
                }
        }
        return false;
    }

    public static void init() {
        fetchConfig();
        fetchLotteryConfig();
    }

    private static void fetchLotteryConfig() {
        UserApi.getDrawConfig(new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String body) {
                LotteryActivityConfig config = LotteryActivityConfig.parse(body);
                if (config != null) {
                    // Only the image is preloaded; the lottery config itself is not kept.
                    new ImageLoader().preloadBitmap(config.getImageUrl(), 0, 0);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private static void fetchConfig() {
        UserApi.getAdsRedpacketConfig(new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String body) {
                // A failed request leaves the previous config in place.
                config = RedPacketConfig.parse(body);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * The code treats -1 as no recorded time. With an interval of 60 and a last red packet 45 s
     * ago, remaining is 15, the toast shows it and the method returns false. Dividing by 1000
     * drops the fraction, so 59.9 s counts as 59.
     */
    public static boolean checkRedPacketInterval(Context context) {
        long lastTime = SpHelper.getInstance("sp_name_withdraw")
                .getLong("sp_key_last_red_packet_time");
        long seconds = 0;
        if (lastTime != -1) {
            // 上次获取时间差,单位是秒
            seconds = (System.currentTimeMillis() - lastTime) / 1000;
        }
        // 红包的间隔
        long interval = config == null ? 0 : config.getIntervalSeconds();
        if (lastTime != -1 && seconds < interval) {
            long remaining = interval - seconds;
            // Copying the static config once means the null check and the format call see the same
            // object even if a fetch replaces config in between.
            RedPacketConfig currentConfig = config;
            ToastUtil.show(currentConfig != null
                    ? String.format(currentConfig.getIntervalToast(), String.valueOf(remaining))
                    : context.getString(R.string.to_wd_red_packet_interval_toast, String.valueOf(remaining)));
            return false;
        }
        return true;
    }
}
