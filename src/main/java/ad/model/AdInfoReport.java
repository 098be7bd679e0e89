/*
 * Describes one ad display for reporting, and is filled through AdInfoReportBuilder, whose chained
 * setters collect the values and whose build copies them into a new report. The report has getters
 * only, so its values are fixed once build returns. getEffectiveTraceId picks which trace id to
 * report, and toString turns the non-empty fields into a JSON string.
 */
package ad.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoReport  {
    private String adSource;
    private String adSourceAdId;
    private String adPlatform;
    private String adPlatformAdId;
    private String adScene;
    /**
     * AnyThink ad info object, kept as given and written out only through its own toString.
     */
    private ATAdInfo atAdInfo;
    private String adTraceId;
    /**
     * Has a getter but is never written by toString.
     */
    private String adSourceName;
    /**
     * Stays 0.0 when the builder never sets it, and toString leaves it out unless it is above
     * zero.
     */
    private double ecpm;
    private String callbackAdTraceId;
    private String adPosId;
    private String adEntrance;

    /**
     * Returns callbackAdTraceId when it is non-empty, and otherwise adTraceId, which may itself be
     * null or empty; for example callback "" and adTraceId "t1" give "t1".
     */
    public String getEffectiveTraceId() {
        if(!TextUtils.isEmpty(callbackAdTraceId)){
            return callbackAdTraceId;
        }
        return adTraceId;
    }

    public double getEcpm() {
        return ecpm;
    }

    @NonNull
    @Override
    public String toString() {
        // Each key is added only when its value is non-null and non-empty, so a report with
        // nothing set gives "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(adTraceId)) {
                jsonObject.put("adTraceId", adTraceId);
            }
            if (!TextUtils.isEmpty(adSource)) {
                jsonObject.put("adSource", adSource);
            }
            if (!TextUtils.isEmpty(adSourceAdId)) {
                jsonObject.put("adSourceAdId", adSourceAdId);
            }
            if (!TextUtils.isEmpty(adPlatform)) {
                jsonObject.put("adPlatform", adPlatform);
            }
            if (!TextUtils.isEmpty(adPlatformAdId)) {
                jsonObject.put("adPlatformAdId", adPlatformAdId);
            }
            if (!TextUtils.isEmpty(adScene)) {
                jsonObject.put("adScene", adScene);
            }
            if (!TextUtils.isEmpty(adPosId)) {
                jsonObject.put("adPosId", adPosId);
            }
            if (!TextUtils.isEmpty(adEntrance)) {
                jsonObject.put("adEntrance", adEntrance);
            }
            if (!TextUtils.isEmpty(callbackAdTraceId)) {
                jsonObject.put("callbackAdTraceId", callbackAdTraceId);
            }
            // Zero, negative and NaN values fail this test and are left out, while 1.5 is written
            // as the number 1.5.
            if (ecpm > 0) {
                jsonObject.put("ecpm", ecpm);
            }
            if (atAdInfo != null) {
                // Stored as its string form, so in the JSON it is a string value and not a nested
                // object.
                jsonObject.put("atAdInfo", atAdInfo.toString());
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public String getAdPlatformAdId() {
        return adPlatformAdId;
    }

    public String getAdTraceId() {
        return adTraceId;
    }

    public String getAdSourceAdId() {
        return adSourceAdId;
    }

    public String getAdScene() {
        return adScene;
    }

    public String getAdEntrance() {
        return adEntrance;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public ATAdInfo getAtAdInfo() {
        return atAdInfo;
    }
    /**
     * Setters store the value and return this same builder so calls can be chained; strings left
     * unset stay null and ecpm stays 0.0.
     */
    public static class AdInfoReportBuilder {
        private String adSource;
        private String adSourceAdId;
        private String adPlatform;
        private String adPlatformAdId;
        private String adScene;
        private ATAdInfo atAdInfo;
        private String adTraceId;
        private String adSourceName;
        private double ecpm;
        private String callbackAdTraceId;
        private String adPosId;
        private String adEntrance;

        public AdInfoReportBuilder setAdSourceAdId(String adSourceAdId) {
            this.adSourceAdId = adSourceAdId;
            return this;
        }

        public AdInfoReportBuilder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public AdInfoReportBuilder setAdScene(String adScene) {
            this.adScene = adScene;
            return this;
        }

        public AdInfoReportBuilder setAdPlatformAdId(String adPlatformAdId) {
            this.adPlatformAdId = adPlatformAdId;
            return this;
        }

        public AdInfoReportBuilder setAdPosId(String adPosId) {
            this.adPosId = adPosId;
            return this;
        }

        public AdInfoReportBuilder setCallbackAdTraceId(String callbackAdTraceId) {
            this.callbackAdTraceId = callbackAdTraceId;
            return this;
        }

        public AdInfoReportBuilder setAtAdInfo(ATAdInfo atAdInfo) {
            this.atAdInfo = atAdInfo;
            return this;
        }

        public AdInfoReportBuilder setAdTraceId(String adTraceId) {
            this.adTraceId = adTraceId;
            return this;
        }

        public AdInfoReportBuilder setAdSourceName(String adSourceName) {
            this.adSourceName = adSourceName;
            return this;
        }

        public AdInfoReportBuilder setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
            return this;
        }

        public AdInfoReportBuilder setEcpm(double ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        public AdInfoReportBuilder setAdEntrance(String adEntrance) {
            this.adEntrance = adEntrance;
            return this;
        }
        /**
         * Builds a new report on each call from the builder's current values, so later setter
         * calls do not change reports that were already built.
         */
        public AdInfoReport build(){
            AdInfoReport adInfoReport = new AdInfoReport();
            adInfoReport.adSource =adSource;
            adInfoReport.adSourceAdId =adSourceAdId;
            adInfoReport.adPlatform =adPlatform;
            adInfoReport.adPlatformAdId =adPlatformAdId;
            adInfoReport.adScene =adScene;
            adInfoReport.atAdInfo =atAdInfo;
            adInfoReport.adTraceId =adTraceId;
            adInfoReport.adSourceName =adSourceName;
            adInfoReport.ecpm =ecpm;
            adInfoReport.adPosId =adPosId;
            adInfoReport.adEntrance =adEntrance;
            adInfoReport.callbackAdTraceId =callbackAdTraceId;
            return adInfoReport;
        }
    }
}
