/*
 * Hooks a bidding flow calls: device setup from a Context, copying JSON request parameters into a
 * RequestData, and handling an offer click with a follow-up Runnable.
 */
package bidding.api;

import android.content.Context;

import com.anythink.core.common.d.h;
import com.anythink.core.common.d.i;

import org.json.JSONObject;

import sdk.ads.bidding.model.RequestData;

public interface AdRequestHandler {

    void initDeviceInfo(Context context);

    void fillRequestData(JSONObject requestParams, RequestData requestData);

    void handleOfferClick(Context context, i offer, h unitSetting, String placementId, String sceneId, Runnable action);

}
