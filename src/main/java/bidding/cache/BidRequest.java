/*
 * Builds one network's bid request from the placement's server data. The constructor parses the
 * app id, slot id and, for ad type "2", a WxH size, and fetches a buyer token from the
 * NetworkAdapter. buildJson then adds these values to the base request JSON.
 */
package bidding.cache;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import bidding.api.NetworkAdapter;
import sdk.ads.bidding.model.request.RequestParams;

import org.json.JSONObject;

public final class BidRequest extends BaseRequest {
    String appId;
    String unitId;
    int networkFirmId;
    NetworkAdapter adapter;

    String buyerUid;

    int width = 0;
    int height = 0;

    public BidRequest(Context context, String adType, RequestParams requestParams, NetworkAdapter adapter) {
        super(adType, requestParams);

        // Looper.prepare throws if the thread already has a Looper; discarding that lets the
        // constructor run on either kind of thread.
        try {
            Looper.prepare();
        } catch (Throwable e) {
        }

        // A failure skips the rest of the block: bad serverData JSON leaves appId, unitId, adapter
        // and buyerUid null and networkFirmId 0, and a non-numeric size keeps width and height at
        // 0.
        try {
            JSONObject serverDataObj = new JSONObject(requestParams.serverData);
            String appId = serverDataObj.optString("app_id");
            String unitId = serverDataObj.optString("slot_id");
            String size = serverDataObj.optString("size");

            this.appId = appId;
            this.unitId = unitId;
            this.networkFirmId = requestParams.networkFirmId;
            this.adapter = adapter;

            this.buyerUid = adapter.getBiddingToken(context);


            if (adType.equals("2")) {
                if (!TextUtils.isEmpty(size)) {
                    // For example "320x50" gives width 320 and height 50; a string without exactly
                    // two parts keeps both at 0.
                    String[] whStrs = size.split("x");
                    if (whStrs.length == 2) {
                        this.width = Integer.parseInt(whStrs[0]);
                        this.height = Integer.parseInt(whStrs[1]);
                    }
                }
            }
        } catch (Exception e) {
        }


    }

    @Override
    public final String getUnitId() {
        return this.unitId;
    }

    @Override
    public final String getSdkVersion() {
        return adapter.getNetworkSDKVersion();
    }

    @Override
    public final JSONObject buildJson() {
        // If super.buildJson throws, null is returned; a failure on a later put returns the JSON
        // filled up to that point.
        JSONObject json = null;
        try {
            json = super.buildJson();

            json.put("app_id", appId);
            json.put("unit_id", unitId);
            json.put("nw_firm_id", networkFirmId);

            json.put("buyeruid", buyerUid);

            if (TextUtils.equals(adType, "2")) {
                json.put("ad_width", width);
                json.put("ad_height", height);
            }
        } catch (Throwable e) {
        }

        return json;
    }
}
