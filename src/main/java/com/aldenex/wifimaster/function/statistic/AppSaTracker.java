/*
 * Builds a JSON property object for each kind of analytics event and sends it under a fixed event
 * name through the SensorsTracker singleton. Page events use the page's title for both page_id and
 * page_title.
 */
package com.aldenex.wifimaster.function.statistic;

import com.lib.sensors.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSaTracker {

    public static void trackPageExposure(AppSaPage appSaPage) {
        // Same as trackPageExposureFrom with no previous page, so aheadpage_title is left out.
        trackPageExposureFrom(appSaPage, null);
    }

    public static void trackPageExposureFrom(AppSaPage appSaPage, AppSaPage aheadPage) {

        JSONObject props = new JSONObject();
        try {

            props.put("page_id", appSaPage.getPageTitle());
            props.put("page_title", appSaPage.getPageTitle());
            if (aheadPage != null) {
                props.put("aheadpage_title", aheadPage.getPageTitle());
            }

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        SensorsTracker.getInstance().trackEvent("pageExposure", props);
    }

    public static void trackInstallSucceed(AppSaPage appSaPage, String pkgName) {
        JSONObject props = new JSONObject();
        try {

            props.put("page_id", appSaPage.getPageTitle());
            props.put("page_title", appSaPage.getPageTitle());
            // With org.json, putting a null value removes the key, so a null pkgName sends the
            // event without pkg_name.
            props.put("pkg_name", pkgName);

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        SensorsTracker.getInstance().trackEvent("installSucceed", props);
    }

    public static void trackElementClick(AppSaPage appSaPage, String elementTitle) {
        JSONObject props = new JSONObject();
        try {
            // Element clicks put the page title under element_position rather than page_id or
            // page_title.
            props.put("element_position", appSaPage.getPageTitle());
            props.put("element_title", elementTitle);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        SensorsTracker.getInstance().trackEvent("elementClick", props);
    }

    public static void trackDownloadSucceed(AppSaPage appSaPage, String pkgName) {
        JSONObject props = new JSONObject();
        try {

            props.put("page_id", appSaPage.getPageTitle());
            props.put("page_title", appSaPage.getPageTitle());
            props.put("pkg_name", pkgName);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        SensorsTracker.getInstance().trackEvent("downloadSucceed", props);
    }
}
