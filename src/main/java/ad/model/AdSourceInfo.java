/*
 * Wraps the name, ad unit id and fallback id from a NetworkResponse, and getDisplayId chooses
 * which of the two ids to use.
 */
package ad.model;

import android.text.TextUtils;

import app.config4.FirstInitHelper;
import com.to.base.network2.NetworkResponse;

public class AdSourceInfo {

    public static final String SOURCE_TYPE_4 = "4";

    public static final String SOURCE_TYPE_2 = "2";

    public static final String SOURCE_TYPE_1 = "1";
    public static final String SOURCE_TYPE_7 = "7";
    public static final String SOURCE_TYPE_5 = "5";
    public static final String SOURCE_TYPE_3 = "3";
    private String name;
    private String adUnitId;
    private String fallbackId;

    /**
     * A null response leaves all three fields null, so getDisplayId then returns null.
     */
    public AdSourceInfo(NetworkResponse response) {
        if(response==null){
            return;
        }
        this.name= response.getName();
        this.adUnitId = response.getAdUnitId();
        this.fallbackId = response.getFallbackId();
    }

    /**
     * If one id is empty the other is returned. When both are set, adUnitId is returned while
     * FirstInitHelper reports the first day and fallbackId afterwards; for example "a" and "b"
     * give "a" on the first day and "b" later.
     */
    public String getDisplayId() {
        if (TextUtils.isEmpty(adUnitId)) {
            return fallbackId;
        }
        if (TextUtils.isEmpty(fallbackId)) {
            return adUnitId;
        }
        return FirstInitHelper.isWithinFirstDay()?adUnitId:fallbackId;
    }

    public String getName() {
        return name;
    }
}
