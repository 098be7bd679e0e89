/*
 * Stand-in for the AnyThink (TopOn) mediation SDK, which no Maven registry serves: its Kuaishou adapter's
 * init, which inits the Kuaishou SDK with the "app_id" of the given settings.
 */
package com.anythink.network.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.util.Map;

public class KSATInitManager {
    private static final KSATInitManager INSTANCE = new KSATInitManager();

    private KSATInitManager() {
    }

    public static KSATInitManager getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, Map<String, Object> serviceExtras) {
        Object appId = serviceExtras.get("app_id");
        KsAdSDK.init(context, new SdkConfig.Builder().appId(appId != null ? appId.toString() : null).build());
    }
}
