package com.aldenex.wifimaster.constant;

import android.content.Context;

import com.aldenex.wifimaster.R;

/**
 * The app's own policy pages, given to the consent statement as defaults; the server's app config
 * wins when it has them.
 */
public class PolicyUrlProvider {

    public static String getPrivacyPolicyUrl(Context context) {
        return context.getString(R.string.privacy_policy_url);
    }

    public static String getUserAgreementUrl(Context context) {
        return context.getString(R.string.user_agreement_url);
    }
}
