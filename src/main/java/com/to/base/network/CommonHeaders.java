/*
 * Builds the phead JSON object that HttpClient.postInternal attaches to every POST. It combines
 * app, device, locale and network details with settings read from ApiConfig. The two static fields
 * hold state that spans calls. ticket is assigned from outside and is sent only when non-empty.
 * traceId is created once per process and then reused for every request.
 */
package com.to.base.network;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.ActivityStackManager;
import com.to.base.common.ClickUtil;
import com.to.base.common.NetworkUtil;
import app.device.info.DeviceInfo;

public class CommonHeaders {
    /**
     * Public and writable from anywhere; its current value is read each time a header is built.
     */
    public static String ticket;
    /**
     * Created lazily by buildPhoneHead, so all requests in one process share the same traceId.
     */
    private static String traceId;

    /**
     * 构建通用的phead JSON对象
     *
     * @return 准备好的phead
     * @throws JSONException JSON异常
     */
    public static JSONObject buildPhoneHead() throws JSONException {
        // The device and package lookups below need the Application context from
        // ActivityStackManager.
        Application context = ActivityStackManager.getApplication();
        JSONObject phoneHead = new JSONObject();

        phoneHead.put("pvs", 1);
        phoneHead.put("plf", "and");
        phoneHead.put("aid", DeviceInfo.getAndroidId(context));
        phoneHead.put("syc", ClickUtil.getSystemCode());
        phoneHead.put("lan", ClickUtil.getLanguage());
        // Uppercased with the default locale; a null country makes this line throw.
        phoneHead.put("cuo", ClickUtil.getCountry(context).toUpperCase());
        phoneHead.put("tiz", ClickUtil.getTimeZone());
        phoneHead.put("clt", ClickUtil.getClientTime());
        phoneHead.put("cpn", DeviceInfo.getPackageName(context));
        phoneHead.put("cvc", DeviceInfo.getVersionCode(context));
        phoneHead.put("cvn", DeviceInfo.getVersionName(context));
        // Fixed version code and name of this network layer, sent unchanged with every request.
        phoneHead.put("svc", 512);
        phoneHead.put("svn", "selftool_5.1.2_7264");
        // 有ticket时才带上
        if (!TextUtils.isEmpty(ticket)) {
            phoneHead.put("t_ticket", ticket);
        }
        // Only the first call with an empty traceId creates a random UUID; later calls reuse it.
        if (TextUtils.isEmpty(traceId)) {
            traceId = UUID.randomUUID().toString();
        }
        phoneHead.put("traceId", traceId);
        // Read at call time, so ApiConfig.init must have run; a null key removes productId.
        phoneHead.put("productId", ApiConfig.secretKey);
        phoneHead.put("eid", ClickUtil.getEid(context));
        phoneHead.put("phoneBrand", Build.BRAND);
        phoneHead.put("phoneModel", Build.MODEL);
        phoneHead.put("internetType", NetworkUtil.getNetworkType(context));
        if (!TextUtils.isEmpty(ApiConfig.channel)) {
            phoneHead.put("channel", ApiConfig.channel);
        }

        // A JSONException from any put propagates; postInternal catches it as a general failure
        // and may retry.
        return phoneHead;
    }
}
