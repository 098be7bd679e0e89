/*
 * Reports app events to the server through UserApi.reportCallbackEvent, using the event name as
 * the path. Only activate reads the reply, storing the returned channel details through
 * ChannelManager. The other events pass no callback. init runs once per instance; when the device
 * needs an OAID, it polls for one for up to five seconds and then reports the outcome through
 * reportResult.
 */
package app.sdk.action;

import android.os.CountDownTimer;
import android.text.TextUtils;

import app.core.ActivityStackManager;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.tosdk.ChannelManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiAction extends BaseAction {
    private final static String TAG = "ACTION_API";

    public ApiAction(ActionConfig config) {
        super(config);
    }

    @Override
    public void activate() {
        Logger.debug("ToSdk", "TO_ACTION", TAG, "onEventActive");
        sendRequest("activate", new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String body) {
                try {
                    // optBoolean and optString give false and an empty string for missing keys, so
                    // a partial body still saves channel info with those defaults. Only a body
                    // that is not a JSON object reaches the catch.
                    JSONObject jsonObject = new JSONObject(body);
                    boolean isMatched = jsonObject.optBoolean("isMatched");
                    String channel = jsonObject.optString("channel");
                    String adChannel = jsonObject.optString("adChannel");
                    String adPlatform = jsonObject.optString("adPlatform");
                    String unionSite = jsonObject.optString("unionSite");
                    ChannelManager.saveChannelInfo(isMatched, channel, adChannel, adPlatform, unionSite);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are dropped: nothing is retried or saved.
            @Override
            public void onFailure(int failureCode, String errorMessage) {
            }
        });
    }

    @Override
    public void init(boolean needCheck2) {
        if (initialized) {
            Logger.debug("ToSdk", "TO_ACTION", TAG, "已经初始化!");
            return;
        }
        Logger.debug("ToSdk", "TO_ACTION", TAG, "init");
        // Set before the OAID check starts, so a repeat call returns at once even while the timer
        // is still polling.
        initialized = true;
        // When no OAID is required, init reports no result at all.
        if (MachineUtils.isOaidRequired(ActivityStackManager.getApplication())) {
            // Ticks every 200 ms for up to 5000 ms, about 25 checks, waiting for UserApi.oaid to
            // be filled in.
            new CountDownTimer(5000, 200) {

                @Override
                public void onTick(long l) {
                    if (!TextUtils.isEmpty(UserApi.oaid)) {
                        Logger.debug("ToSdk", "TO_ACTION", TAG, "API归因集成成功", "OAID = " + UserApi.oaid);
                        reportResult(true, "");
                        // Cancelling stops further ticks, so onFinish does not also report a
                        // failure.
                        this.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    Logger.error("ToSdk", "TO_ACTION", TAG, "API归因集成 OAID为空");
                    reportResult(false, "OAID为空");
                }
            }.start();
        }
    }

    @Override
    public void startApp() {
        Logger.debug("ToSdk", "TO_ACTION", TAG, "onEventStartApp");
        sendRequest("startApp", null);
    }

    @Override
    public void purchase() {
        Logger.debug("ToSdk", "TO_ACTION", TAG, "onEventPurchase");
        sendRequest("purchase", null);
    }

    @Override
    public void register() {
        Logger.debug("ToSdk", "TO_ACTION", TAG, "onEventRegister");
        sendRequest("register", null);
    }

    private void sendRequest(String path, RequestCallback<String> callback) {
        UserApi.reportCallbackEvent(path, callback);
    }
}
