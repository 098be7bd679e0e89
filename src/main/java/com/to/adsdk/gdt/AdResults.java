/*
 * Builds a minimal AdInfoReport that holds only a callback trace id and a scene; the ad source and
 * source ad id are empty strings.
 */
package com.to.adsdk.gdt;

import ad.model.AdInfoReport;
import ad.model.AdInfoReport.AdInfoReportBuilder;

public class AdResults {
    public static AdInfoReport buildResult(String callbackAdTraceId, String adScene) {
        AdInfoReportBuilder builder = new AdInfoReportBuilder();
        return builder.setAdSource("")
                .setAdTraceId(callbackAdTraceId)
                .setAdSourceAdId("")
                .setAdScene(adScene)
                .build();
    }
}
