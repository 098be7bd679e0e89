/*
 * Turns a JSON response into a tree of reflection descriptions: a top-level switch, one marker
 * object and four ClassInfoGroup fields, each group holding splash, video and native lists of
 * SdkReflectInfo entries, and each entry holding lists of ReflectTarget class, method and field
 * names. Parsing runs top-down through the static parse methods, and a missing key or array leaves
 * the matching field null rather than empty. Lookups run the other way: findClassByType picks a
 * list by a type code, the find methods pick the entry whose sdkVersion equals the given string,
 * and findReflectEx picks a target by class name.
 */
package app.config3;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPlatformConfig {

    /**
     * True only when "is_switch_on" is exactly 1; a missing key or any other number reads as
     * false.
     */
    public boolean switchOn;

    public BaiduConfig baidu;
    public ClassInfoGroup jrtt;
    public ClassInfoGroup gdt;
    public ClassInfoGroup ks;
    public ClassInfoGroup at;

    /**
     * Returns null for an empty string or text that is not a JSON object; only the JSONObject
     * constructor can throw here, so a returned object always has every nested field set or null.
     */
    public static AdPlatformConfig parse(String respStr) {
        if (TextUtils.isEmpty(respStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(respStr);
            AdPlatformConfig result = new AdPlatformConfig();
            result.switchOn = jsonObject.optInt("is_switch_on") == 1;
            // Each nested parse returns null when its key is absent or not an object, so callers
            // must null-check every group.
            result.baidu = BaiduConfig.parse(jsonObject.optJSONObject("baidu"));
            result.jrtt = ClassInfoGroup.parse(jsonObject.optJSONObject("jrtt"));
            result.gdt = ClassInfoGroup.parse(jsonObject.optJSONObject("gdt"));
            result.ks = ClassInfoGroup.parse(jsonObject.optJSONObject("ks"));
            result.at = ClassInfoGroup.parse(jsonObject.optJSONObject("at"));
            return result;
        } catch (JSONException e) {
        }
        return null;
    }

    public static class BaiduConfig {

        /**
         * Only records that the key was present: a non-null result carries no data, it just marks
         * the object as supplied.
         */
        private static BaiduConfig parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            return new BaiduConfig();
        }
    }

    public static class ClassInfoGroup {

        public List<SdkReflectInfo> splashClassInfos;
        public List<SdkReflectInfo> videoClassInfos;
        public List<SdkReflectInfo> nativeClassInfos;

        /**
         * The three lists are filled the same way; each stays null when its array key is missing
         * and becomes an empty list for an empty array, so null and empty mean different things to
         * the find methods only in that both return null.
         */
        public static ClassInfoGroup parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            ClassInfoGroup group = new ClassInfoGroup();
            JSONArray videoClassInfoList = jsonObject.optJSONArray("video_class_info_list");
            if (videoClassInfoList != null) {
                group.videoClassInfos = new ArrayList<>();
                for (int i = 0; i < videoClassInfoList.length(); i++) {
                    // optJSONObject yields null for an element that is not an object, and
                    // SdkReflectInfo.parse requires a non-null object.
                    group.videoClassInfos.add(SdkReflectInfo.parse(videoClassInfoList.optJSONObject(i)));
                }
            }
            JSONArray splashClassInfoList = jsonObject.optJSONArray("splash_class_info_list");
            if (splashClassInfoList != null) {
                group.splashClassInfos = new ArrayList<>();
                for (int i = 0; i < splashClassInfoList.length(); i++) {
                    group.splashClassInfos.add(SdkReflectInfo.parse(splashClassInfoList.optJSONObject(i)));
                }
            }
            JSONArray nativeClassInfoList = jsonObject.optJSONArray("native_class_info_list");
            if (nativeClassInfoList != null) {
                group.nativeClassInfos = new ArrayList<>();
                for (int i = 0; i < nativeClassInfoList.length(); i++) {
                    group.nativeClassInfos.add(SdkReflectInfo.parse(nativeClassInfoList.optJSONObject(i)));
                }
            }
            return group;
        }

        /**
         * Scans the splash list in order and returns the first entry whose sdkVersion equals the
         * argument; null or empty input, or a null or empty list, gives null.
         */
        public SdkReflectInfo findSplashClass(String className) {
            if (!TextUtils.isEmpty(className) && splashClassInfos != null && !splashClassInfos.isEmpty()) {
                for (SdkReflectInfo classInfo : splashClassInfos) {
                    if (className.equals(classInfo.sdkVersion)) {
                        return classInfo;
                    }
                }
            }
            return null;
        }

        public SdkReflectInfo findVideoClass(String className) {
            if (!TextUtils.isEmpty(className) && videoClassInfos != null && !videoClassInfos.isEmpty()) {
                for (SdkReflectInfo classInfo : videoClassInfos) {
                    if (className.equals(classInfo.sdkVersion)) {
                        return classInfo;
                    }
                }
            }
            return null;
        }

        public SdkReflectInfo findNativeClass(String className) {
            if (!TextUtils.isEmpty(className) && nativeClassInfos != null && !nativeClassInfos.isEmpty()) {
                for (SdkReflectInfo classInfo : nativeClassInfos) {
                    if (className.equals(classInfo.sdkVersion)) {
                        return classInfo;
                    }
                }
            }
            return null;
        }

        /**
         * Routes by type code: "13" and "14" search the video list, "10" the splash list and "11"
         * the native list; any other code, including null, returns null without searching.
         */
        public SdkReflectInfo findClassByType(String className, String type) {
            if ("14".equals(type) || "13".equals(type)) { // 视频广告
                return findVideoClass(className);
            }
            if ("10".equals(type)) { // 开屏广告
                return findSplashClass(className);
            }
            if ("11".equals(type)) { // 原生广告
                return findNativeClass(className);
            }
            return null;
        }
    }

    public static class SdkReflectInfo {

        public String sdkVersion;
        /**
         * The three lists come from "reflect_list", "reflect_ex_list" and "reflect_exx_list"; they
         * can hold null entries, because ReflectTarget.parse returns null for an array element
         * that is not an object.
         */
        public List<ReflectTarget> reflectList;
        public List<ReflectTarget> reflectExList;
        public List<ReflectTarget> reflectExxList;

        /**
         * Requires a non-null object, as it dereferences its argument without a null check;
         * sdkVersion becomes an empty string when "sdk_version" is missing.
         */
        public static SdkReflectInfo parse(JSONObject jsonObject) {
            SdkReflectInfo classInfo = new SdkReflectInfo();

            classInfo.sdkVersion = jsonObject.optString("sdk_version");
            JSONArray reflectList = jsonObject.optJSONArray("reflect_list");
            if (reflectList != null) {
                classInfo.reflectList = new ArrayList<>();
                for (int i = 0; i < reflectList.length(); i++) {
                    classInfo.reflectList.add(ReflectTarget.parse(reflectList.optJSONObject(i)));
                }
            }
            JSONArray reflectExList = jsonObject.optJSONArray("reflect_ex_list");
            if (reflectExList != null) {
                classInfo.reflectExList = new ArrayList<>();
                for (int i = 0; i < reflectExList.length(); i++) {
                    classInfo.reflectExList.add(ReflectTarget.parse(reflectExList.optJSONObject(i)));
                }
            }
            JSONArray reflectExxList = jsonObject.optJSONArray("reflect_exx_list");
            if (reflectExxList != null) {
                classInfo.reflectExxList = new ArrayList<>();
                for (int i = 0; i < reflectExxList.length(); i++) {
                    classInfo.reflectExxList.add(ReflectTarget.parse(reflectExxList.optJSONObject(i)));
                }
            }

            return classInfo;
        }

        /**
         * Only reflectExList is searched; the first target whose className equals the argument
         * wins, and an empty name or missing list gives null.
         */
        public ReflectTarget findReflectEx(String className) {
            if (reflectExList == null || reflectExList.isEmpty() || TextUtils.isEmpty(className)) {
                return null;
            }
            for (ReflectTarget target : reflectExList) {
                if (className.equals(target.className)) {
                    return target;
                }
            }
            return null;
        }
    }

    public static class ReflectTarget {

        public String className;
        public String methodName;
        public String fieldName;

        /**
         * Missing "c_name", "m_name" or "f_name" keys leave empty strings, not null, so a target
         * never has null names.
         */
        public static ReflectTarget parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            ReflectTarget target = new ReflectTarget();
            target.className = jsonObject.optString("c_name");
            target.methodName = jsonObject.optString("m_name");
            target.fieldName = jsonObject.optString("f_name");
            return target;
        }
    }
}
