/*
 * Reports ad lifecycle events, keyed by event id strings, to several sinks and checks their fields
 * locally. reportAdEvent is the single public entry point. It drops request and load-failure
 * events when MachineUtils.isDotEnabled is false, and counts each trace id's first exposure and
 * first click in AdStatCounter. It then resolves the matching scene config id from
 * SceneConfigManager and sends the dot to AdDotApi, SensorsTracker and EventTracker, in that
 * order. The validation log is written once before the server call and again from its failure
 * callback, and the two static trace-id sets keep deduplication for the life of the process.
 */
package com.to.adsdk;

import android.text.TextUtils;

import com.lib.sensors.SaAdDotBuilder;
import com.lib.sensors.SensorsTracker;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.RandomStringUtil;
import com.to.base.network2.AdConfigItem;
import com.to.base.network2.AdDotApi;
import com.to.base.network2.AdDotRequest;
import com.to.base.network2.RequestCallback;
import com.to.tosdk.AdDot;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdk.core.config.SdkConfig;
import sdk.core.config.scene.SceneConfigManager;
import sdk.core.stat.ad.AdStatCounter;
import sdk.core.track.EventTracker;

/**
 * Describe:广告埋点上报及本地参数校验
 */
public class AdDotHelper {

    private static final String TAG = "ToSdkDotHelper";

    /**
     * Tag for the field-by-field validation report from logValidationResult, written at info level
     * when the report passes and at error level otherwise.
     */
    private static final String DOT_LOG_TAG = "AdDot";

    /**
     * 已经曝光的adTraceId集合
     */
    private static Set<String> exposedTraceIds = new HashSet<>();
    /**
     * 已经点击的adTraceId集合
     */
    private static Set<String> clickedTraceIds = new HashSet<>();

    /**
     * Event ids that belong to a concrete ad source: load success, exposure, click, and
     * 9000000043, which getAdActionName labels as a close. For these ids the source fields are
     * checked even when an aggregate platform is set. The null guard keeps the string switch from
     * throwing a NullPointerException.
     */
    private static boolean isTrackedEventCode(String eventCode){
        if (eventCode == null){
            return false;
        }
        switch (eventCode){
            case "9000000039":
            case "9000000041":
            case "9000000042":
            case "9000000043":
                return true;
                default:{
                    return false;
                }
        }
    }

    /**
     * Request and load-failure ids, for which logValidationResult requires adSource and
     * adSourceAdId to be empty when an aggregate platform is set. The null guard keeps the string
     * switch from throwing.
     */
    private static boolean isAggregateEventCode(String eventCode) {
        if (eventCode == null){
            return false;
        }

        switch (eventCode) {
            case "9000000038":
            case "9000000040": {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Builds the SensorsTracker payload, where the event id chooses the event name. Load failure
     * (9000000040) goes out as a failed adResponse whose error detail joins the platform and
     * source error codes with '#', for example "E1#E2". Ids not listed, such as 9000000043 or
     * 9000000075, never set a name, and reportAdEvent only tracks payloads whose name is
     * non-empty.
     */
    private static SaAdDotBuilder.SaAdDot toSaAdDot(AdDot dot) {
        SaAdDotBuilder builder = new SaAdDotBuilder();

        switch (String.valueOf(dot.getEventId())) {
            case "9000000038": {
                builder.eventName("adRequest");
                break;
            }
            case "9000000039": {
                builder.eventName("adResponse");
                break;
            }
            case "9000000040": {
                builder.eventName("adResponse");
                builder.isSucceed(false);
                builder.errorDetail(dot.getAdPlatformErrorCode() + "#" + dot.getAdSourceErrorCode());
                break;
            }
            case "9000000041": {
                builder.eventName("adExposure");
                break;
            }
            case "9000000042": {
                builder.eventName("adClick");
                break;
            }
        }

        // These fields are copied for every event. adPosPlan reads the config id that
        // reportAdEvent sets just before this call, so this must run after setAdConfigId.
        builder.adPlatform(dot.getAdSource())
                .adId(dot.getAdSourceAdId())
                .adTraceId(dot.getAdTraceId())
                .adIdThird(dot.getAdPlatformAdId())
                .adPrice(dot.getAdEcpm())
                .adIndex(dot.getAdEcpmLevel())
                .adPosPlan(dot.getAdConfigId())
                .adPosSceneName(dot.getAdSceneId())
                .adPosType(dot.getAdType())
                .posId(dot.getAdScene());

        return builder.build();
    }

    /**
     * Returns the config id of the first ad config in the dot's scene that matches the dot, or
     * null when the dot, its scene id or the config list is missing, or when nothing matches. Type
     * "1" configs match only dots with adPlatform "2" whose platform ad id equals the config's
     * adId or adIdThird. Other types match only dots with no adPlatform, compared through the
     * source ad id. Example: given configs [type "1", adId "A"] and [type "0", adId "B"], a dot
     * with platform "2" and platform ad id "A" gets the first id.
     */
    private static String findSourceConfigId(AdDot adInfo){
        if (adInfo == null){
            return null;
        }
        String sceneId = adInfo.getAdSceneId();
        if (TextUtils.isEmpty(sceneId)){
            return null;
        }

        List<AdConfigItem> adConfigs = SceneConfigManager.getInstance().getAdConfigs(sceneId);
        if (adConfigs != null){
            // Null entries are skipped, and the order of the list decides which config wins when
            // several match.
            for (AdConfigItem adConfig : adConfigs){
                if (adConfig == null){
                    continue;
                }
                String configId = adConfig.getConfigId();

                String configType  = adConfig.getConfigType();
                String adId = adConfig.getAdId();
                String adIdThird = adConfig.getAdIdThird();
                if ("1".equals(configType)){  // 聚合平台配置
                    if (!"2".equals(adInfo.getAdPlatform())){
                        continue;
                    }
                    String adIdThirdDot = adInfo.getAdPlatformAdId();
                    // An empty platform ad id on the dot never matches, whatever ids the config
                    // holds.
                    if (TextUtils.isEmpty(adIdThirdDot) || (!adIdThirdDot.equals(adId) && !adIdThirdDot.equals(adIdThird))){
                        continue;
                    }
                }else{  // 广告源配置
                    if (!TextUtils.isEmpty(adInfo.getAdPlatform())){
                        continue;
                    }
                    String adIdDot = adInfo.getAdSourceAdId();
                    // The same matching rule as above, applied to the source ad id for dots sent
                    // without an aggregate platform.
                    if (TextUtils.isEmpty(adIdDot) || (!adIdDot.equals(adId) && !adIdDot.equals(adIdThird))){
                        continue;
                    }
                }
                // Reached only after the type-specific checks pass, so the first match is returned
                // and later entries are not examined.
                return configId;
            }
        }
        return null;
    }

    /**
     * Sends a named event to EventTracker for request, load success, load failure, show, click and
     * the 9000000075 no-match-config id. Any other id leaves eventName null, so nothing is sent.
     */
    private static void logAdEvent(AdDot adDot){

        String eventName = null;

        switch (String.valueOf(adDot.getEventId())) {
            case "9000000038": {
                eventName = "AD_REQUEST";
                break;
            }
            case "9000000039": {
                eventName = "AD_LOAD_SUCCEED";
                break;
            }
            case "9000000040": {
                eventName = "AD_LOAD_FAILED";
                break;
            }
            case "9000000041": {
                eventName = "AD_SHOW";
                break;
            }
            case "9000000042": {
                eventName = "AD_CLICK";
                break;
            }
            case "9000000075": {
                eventName = "AD_NO_MATCH_CONFIG";
                break;
            }
        }

        if (!TextUtils.isEmpty(eventName)){
            EventTracker.event(eventName)
                    .put("adType", adDot.getAdType())
                    .put("adSceneId", adDot.getAdSceneId())
                    .put("adUseScene", adDot.getAdScene())
                    .put("adPlatform", adDot.getAdPlatform())
                    .put("adPlatformAdId", adDot.getAdPlatformAdId())
                    .put("adSource", adDot.getAdSource())
                    .put("adSourceAdId", adDot.getAdSourceAdId())
                    .put("adPlatformErrorCode", adDot.getAdPlatformErrorCode())
                    .put("adSourceErrorCode", adDot.getAdSourceErrorCode())
                    .send();
        }
    }

    /**
     * Creates a 16-character random trace id. The exposure and click deduplication in
     * reportAdEvent keys on this value, so one ad's events are counted once only when they share
     * the same id.
     */
    public static String generateTraceId() {
        return RandomStringUtil.randomString(16);
    }

    /**
     * Handles every ad event, and a null dot is ignored. The Sensors and EventTracker reports
     * follow the server call without depending on its result. The callback only adds a second
     * validation log marked as a server failure.
     */
    public static void reportAdEvent(final AdDot adDot) {

        if (adDot == null) {
            return;
        }

        // Request (9000000038) and load-failure (9000000040) events are dropped when dotting is
        // disabled for the context. A dropped event gets no counting, no server report and no
        // logs. Other event ids always pass this point.
        if (("9000000038".equals(adDot.getEventId()) || "9000000040".equals(adDot.getEventId())) && !MachineUtils.isDotEnabled(SdkConfig.getContext())) {
            return;
        }

        String adTraceId = adDot.getAdTraceId();
        // Each trace id raises the show counter at most once, so repeated exposures of one ad are
        // still reported but not counted again. A null trace id is a valid set key, so only the
        // first exposure without an id is counted.
        if ("9000000041".equals(adDot.getEventId()) && !exposedTraceIds.contains(adTraceId)) {
            exposedTraceIds.add(adTraceId);

            AdStatCounter.getInstance().onAdShow();
        }
        // Clicks follow the same once-per-trace-id rule. They use a separate set, so an ad that
        // was already shown still counts its first click.
        if ("9000000042".equals(adDot.getEventId()) && !clickedTraceIds.contains(adTraceId)) {
            clickedTraceIds.add(adTraceId);

            AdStatCounter.getInstance().onAdClick();
        }

        // Overwrites any config id already on the dot, possibly with null, before the server
        // request and the Sensors payload both read it.
        adDot.setAdConfigId(findSourceConfigId(adDot));

        AdDotRequest request = new AdDotRequest.Builder()
                .eventId(adDot.getEventId())
                .adSource(adDot.getAdSource())
                .adType(adDot.getAdType())
                .adContentType(adDot.getAdContentType())
                .adScene(adDot.getAdScene())
                .adPlatform(adDot.getAdPlatform())
                .adPlatformAdId(adDot.getAdPlatformAdId())
                .adSourceAdId(adDot.getAdSourceAdId())
                .adTraceId(adDot.getAdTraceId())
                .adSceneId(adDot.getAdSceneId())
                .adConfigId(adDot.getAdConfigId())
                .adExtra(adDot.getAdExtra())
                .adPlatformErrorCode(adDot.getAdPlatformErrorCode())
                .adSourceErrorCode(adDot.getAdSourceErrorCode())
                .adLoadingTime(adDot.getAdLoadingTime())
                .adEcpm(adDot.getAdEcpm())
                .adEcpmLevel(adDot.getAdEcpmLevel())
                .build();

        // Local validation is logged first with serverFail false. If the report fails, the
        // callback logs the same dot again with the server failure added, so one failed event
        // produces two reports.
        logValidationResult(false, adDot);

        AdDotApi.report("", request, new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {

            }

            @Override
            public void onFailure(int code, String message) {
                // The dot's fields are read at callback time, so any later change to the dot shows
                // up in this log.
                logValidationResult(true, adDot);
            }
        });


        SaAdDotBuilder.SaAdDot saAdDot = toSaAdDot(adDot);
        // Events with no Sensors name, such as 9000000043 or 9000000075, are not sent to
        // SensorsTracker.
        if (!TextUtils.isEmpty(saAdDot.getEventName())) {
            SensorsTracker.getInstance().trackAdEvent(saAdDot);
        }

        logAdEvent(adDot);
    }

    /**
     * Maps the adType code to a readable format name for the validation log. A null or unknown
     * code yields an empty name, which logValidationResult reports as an unmatched adType.
     */
    private static String getAdFormatName(String adType) {
        if (adType == null) {
            return "";
        }

        switch (adType) {
            case "10": {
                return "闪屏";
            }
            case "11": {
                return "原生信息流";
            }
            case "12": {
                return "Banner";
            }
            case "13": {
                return "插屏";
            }
            case "14": {
                return "激励视频";
            }
            case "15": {
                return "Draw视频";
            }
            default: {
                return "";
            }
        }
    }

    /**
     * Maps the adSource code to a platform name for the log. Codes missing from the switch, such
     * as "18" or "20", yield an empty name, which marks the source as unknown.
     */
    private static String getPlatformName(String adSource) {
        if (adSource == null) {
            return "";
        }
        switch (adSource) {
            case "1": {
                return "FACEBOOK";
            }
            case "2": {
                return "ADMOB";
            }
            case "3": {
                return "INMOBI";
            }
            case "4": {
                return "FLURRY";
            }
            case "5": {
                return "APPLOVIN";
            }
            case "6": {
                return "MINTEGRAL";
            }
            case "7": {
                return "MOPUB";
            }
            case "8": {
                return "GDT";
            }
            case "9": {
                return "CHARTBOOST";
            }
            case "10": {
                return "TAPJOY";
            }
            case "11": {
                return "IRONSOURCE";
            }
            case "12": {
                return "UNITYADS";
            }
            case "13": {
                return "VUNGLE";
            }
            case "14": {
                return "ADCOLONY";
            }
            case "15": {
                return "TT";
            }
            case "16": {
                return "UNIPLAY";
            }
            case "17": {
                return "ONEWAY";
            }
            case "19": {
                return "JSY";
            }
            case "21": {
                return "APPNEXT";
            }
            case "22": {
                return "BAIDU";
            }
            case "23": {
                return "NEND";
            }
            case "24": {
                return "MAIO";
            }
            case "25": {
                return "STARTAPP";
            }
            case "26": {
                return "SUPERAWESOME";
            }
            case "28": {
                return "KS";
            }
            case "29": {
                return "SIGMOB";
            }
            case "35": {
                return "TOPON_PUSH";
            }
            case "36": {
                return "OGURY";
            }
            default:
                return "";
        }
    }

    /**
     * Only aggregate platform "2" has a name, so any other non-empty adPlatform fails validation
     * as unmatched.
     */
    private static String getAggregatePlatformName(String adPlatform) {
        if (adPlatform == null) {
            return "";
        }

        switch (adPlatform) {
            case "2": {
                return "TOPON";
            }
            default: {
                return "";
            }
        }
    }

    /**
     * Builds a multi-line report of the dot's fields and local rule checks, and does nothing when
     * logging is off, so the checks never change what is reported. msgBuilder collects the field
     * lines and errorBuilder the failure reasons. The reasons are appended only when a check fails
     * or serverFail is true.
     */
    private static void logValidationResult(boolean serverFail, AdDot dot) {
        if (!Logger.isEnabled()) {
            return;
        }

        StringBuilder errorBuilder = new StringBuilder();
        StringBuilder msgBuilder = new StringBuilder();
        // Starts true, and each failed rule clears it. The rules are independent, so every failure
        // is listed rather than stopping at the first.
        boolean isValidate = true;

        msgBuilder.append("\n-------------------------------------------------------------------------------------\n");

        // A missing adType and an unknown adType are separate errors, and the type line is printed
        // only when a type is present.
        String adFormatName = getAdFormatName(dot.getAdType());
        if (TextUtils.isEmpty(dot.getAdType())) {
            isValidate = false;
            errorBuilder.append("\n");
            errorBuilder.append("adType不能为空");
        } else if (TextUtils.isEmpty(adFormatName)) {
            isValidate = false;
            errorBuilder.append("\n");
            errorBuilder.append("无法匹配adType");
        }

        if (!TextUtils.isEmpty(dot.getAdType())) {
            msgBuilder.append("adType(广告类型#b2)：");
            msgBuilder.append(dot.getAdType());
            msgBuilder.append("(");
            msgBuilder.append(adFormatName);
            msgBuilder.append(")");
        }

        // The trace id line is printed even when the id is missing, where StringBuilder writes
        // null.
        if (TextUtils.isEmpty(dot.getAdTraceId())) {
            isValidate = false;
            errorBuilder.append("\n");
            errorBuilder.append("广告追踪Id不能为空");
        }

        msgBuilder.append("\n");
        msgBuilder.append("adTraceId(广告追踪Id#b11)：");
        msgBuilder.append(dot.getAdTraceId());

        if (!TextUtils.isEmpty(dot.getAdSceneId())) {
            msgBuilder.append("\n");
            msgBuilder.append("adSceneId(广告场景Id#b12)：");
            msgBuilder.append(dot.getAdSceneId());
        }

        if (!TextUtils.isEmpty(dot.getAdScene())) {
            msgBuilder.append("\n");
            msgBuilder.append("adScene(广告使用场景#b4)：");
            msgBuilder.append(dot.getAdScene());
        }

        // Event ids follow the adType pattern: missing and unmatched are separate errors. The
        // action line is always printed, with an empty name when the id is unknown.
        String actionName = getAdActionName(dot.getEventId());
        if (TextUtils.isEmpty(dot.getEventId())) {
            isValidate = false;
            errorBuilder.append("\n");
            errorBuilder.append("adAction不能为空");
        } else if (TextUtils.isEmpty(actionName)) {
            isValidate = false;
            errorBuilder.append("\n");
            errorBuilder.append("无法匹配adAction");
        }

        msgBuilder.append("\n");
        msgBuilder.append("adAction(广告行为#eventId)：");
        msgBuilder.append(dot.getEventId());
        msgBuilder.append("(");
        msgBuilder.append(actionName);
        msgBuilder.append(")");

        // An aggregate platform requires a platform ad id. Together with the event id, it decides
        // below whether adSource must be empty or must be set.
        boolean hasAggregatePlatform = false;
        if (!TextUtils.isEmpty(dot.getAdPlatform())) {
            hasAggregatePlatform = true;

            String aggPlatformName = getAggregatePlatformName(dot.getAdPlatform());
            if (TextUtils.isEmpty(aggPlatformName)) {
                isValidate = false;
                errorBuilder.append("\n");
                errorBuilder.append("无法匹配adPlatform");
            }

            msgBuilder.append("\n");
            msgBuilder.append("adPlatform(聚合平台#b6)：");
            msgBuilder.append(dot.getAdPlatform());
            msgBuilder.append("(");
            msgBuilder.append(aggPlatformName);
            msgBuilder.append(")");

            if (TextUtils.isEmpty(dot.getAdPlatformAdId())) {
                isValidate = false;
                errorBuilder.append("\n");
                errorBuilder.append("adPlatformAdId不能为空");
            }

            msgBuilder.append("\n");
            msgBuilder.append("adPlatformAdId(聚合平台广告位Id#b7)：");
            msgBuilder.append(dot.getAdPlatformAdId());
        }

        // Request and load failure through an aggregate platform happen before a source is known,
        // so a filled adSource or adSourceAdId is an error. Example: adPlatform "2", event
        // 9000000038 and adSource "15" fails.
        if (hasAggregatePlatform && isAggregateEventCode(dot.getEventId())) {
            if (!TextUtils.isEmpty(dot.getAdSource())) {
                isValidate = false;
                errorBuilder.append("\n");
                errorBuilder.append("通过聚合广告平台请求广告时无法获取广告源，adSource应为空");
            }
            if (!TextUtils.isEmpty(dot.getAdSourceAdId())) {
                isValidate = false;
                errorBuilder.append("\n");
                errorBuilder.append("通过聚合广告平台请求广告时无法获取广告源广告Id，adSourceAdId应为空");
            }
        }

        // Source fields are required when no aggregate platform is set, and also for load success,
        // exposure, click and 9000000043 when one is set. Example: adPlatform "2", event
        // 9000000041 and adSource "15" passes, while adSource "18" fails as unknown. With a
        // platform set, events such as 9000000044 skip both source checks.
        if (!hasAggregatePlatform || isTrackedEventCode(dot.getEventId())) {
            String platformName = getPlatformName(dot.getAdSource());
            if (TextUtils.isEmpty(dot.getAdSource())) {
                isValidate = false;
                errorBuilder.append("\n");
                errorBuilder.append("adSource不能为空");
            } else if (TextUtils.isEmpty(platformName)) {
                isValidate = false;
                errorBuilder.append("\n");
                errorBuilder.append("adSource为未知广告源");
            }

            msgBuilder.append("\n");
            msgBuilder.append("adSource(广告源#b1)：");
            msgBuilder.append(dot.getAdSource());
            msgBuilder.append("(");
            msgBuilder.append(getPlatformName(dot.getAdSource()));
            msgBuilder.append(")");

            // This checks the dot's own set flag rather than testing the id's value.
            if (!dot.isAdSourceAdIdSet()) {
                isValidate = false;
                errorBuilder.append("\n");
                errorBuilder.append("adSourceAdId未设置");
            }

            msgBuilder.append("\n");
            msgBuilder.append("adSourceAdId(广告源广告Id#b8)：");
            msgBuilder.append(dot.getAdSourceAdId());
        }

        if (!TextUtils.isEmpty(dot.getAdLoadingTime())) {
            msgBuilder.append("\n");
            msgBuilder.append("adLoadingTime(广告加载耗时#b17)：");
            msgBuilder.append(dot.getAdLoadingTime());
            msgBuilder.append("(毫秒)");
        }

        // The ECPM level is printed only for aggregate dots with source-level events.
        if (hasAggregatePlatform && isTrackedEventCode(dot.getEventId())) {

            msgBuilder.append("\n");
            msgBuilder.append("adEcpmLevel(广告瀑布流排序#b18)：");
            msgBuilder.append(dot.getAdEcpmLevel());
        }

        // An ECPM of 0 is treated as absent and left out of the report.
        if (dot.getAdEcpm() != 0) {
            msgBuilder.append("\n");
            msgBuilder.append("adEcpm(广告ECPM#b19)：");
            msgBuilder.append(dot.getAdEcpm());
        }

        if (!TextUtils.isEmpty(dot.getAdContentType())) {
            msgBuilder.append("\n");
            msgBuilder.append("adContentType(广告内容类型#b3)：");
            msgBuilder.append(dot.getAdContentType());
        }

        if (!TextUtils.isEmpty(dot.getAdPlatformErrorCode())) {
            msgBuilder.append("\n");
            msgBuilder.append("adPlatformErrorCode(聚合平台错误码#b15)：");
            msgBuilder.append(dot.getAdPlatformErrorCode());
        }

        if (!TextUtils.isEmpty(dot.getAdSourceErrorCode())) {
            msgBuilder.append("\n");
            msgBuilder.append("adSourceErrorCode(广告源错误码#b16)：");
            msgBuilder.append(dot.getAdSourceErrorCode());
        }

        if (!TextUtils.isEmpty(dot.getAdConfigId())) {
            msgBuilder.append("\n");
            msgBuilder.append("adConfigId(广告配置id#b13)：");
            msgBuilder.append(dot.getAdConfigId());
        }

        // The no-match-config event always passes local validation, whatever errors were found
        // above. A server failure still sends it to the error log.
        if ("9000000075".equals(dot.getEventId())) {
            isValidate = true;
        }

        msgBuilder.append("\n");
        msgBuilder.append("参数本地校验：");
        msgBuilder.append(isValidate ? "通过" : "不通过");

        // The server failure reason is appended after any local reasons, and it alone is enough to
        // print the reason section.
        if (serverFail) {
            errorBuilder.append("服务器接收失败");
        }

        if (!isValidate || serverFail) {
            msgBuilder.append("\n");
            msgBuilder.append("失败原因如下：");
            msgBuilder.append(errorBuilder);
        }

        msgBuilder.append("\n-------------------------------------------------------------------------------------\n");

        // Any local error or server failure logs at error level, and a fully passing report logs
        // at info.
        if (isValidate && !serverFail) {
            Logger.info(DOT_LOG_TAG, msgBuilder);
        } else {
            Logger.error(DOT_LOG_TAG, msgBuilder);
        }
    }

    /**
     * Gives readable names for event ids in the validation log. An id missing here, such as
     * 9000000047, counts as an unmatched adAction, so only the ids listed can pass the action
     * check.
     */
    private static String getAdActionName(String adAction) {
        if (adAction == null) {
            return "";
        }
        switch (adAction) {
            case "9000000075": {
                return "广告配置错误";
            }
            case "9000000038": {
                return "广告请求";
            }
            case "9000000039": {
                return "广告请求成功";
            }
            case "9000000040": {
                return "广告请求失败";
            }
            case "9000000041": {
                return "广告展示";
            }
            case "9000000042": {
                return "广告点击";
            }
            case "9000000044": {
                return "广告下载开始";
            }
            case "9000000045": {
                return "广告下载完成";
            }
            case "9000000046": {
                return "广告安装完成";
            }
            case "9000000043": {
                return "广告关闭";
            }
            default: {
                return "";
            }
        }
    }
}
