/*
 * Builds a plain-text diagnostic block for the SDK: a tagged header, the app key given at
 * construction, a server label chosen from UserApi.sdkType, whether logging is on, and the HumeSDK
 * version.
 */
package com.to.tosdk.baseinfo;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.Logger;
import com.to.base.network2.UserApi;

import wechat.check.CheckReport;

public class SdkInfo extends CheckReport {
    private String appKey;

    public SdkInfo(String appKey) {
        tag = "BASE_INFO";
        this.appKey = appKey;
    }

    @Override
    public String buildReport() {
        StringBuilder info = new StringBuilder();

        String server;
        // Types 1, 2 and 3 each get their own label; any other value, including 0, falls to the
        // unknown label.
        switch (UserApi.sdkType) {
            case 1:
                server = "测试服";
                break;
            case 2:
                server = "灰度服";
                break;
            case 3:
                server = "正式服";
                break;
            default:
                server = "未知";
                break;
        }

        // The block has five lines and each one except the last ends in a newline; the header
        // comes out as 【BASE_INFO】, the tag set in the constructor.
        return info
                .append("【").append(tag).append("】").append("\n")
                .append("appKey：").append(appKey).append("\n")
                .append("server：").append(server).append("\n")
                .append("log：").append(Logger.isEnabled() ? "开" : "关").append("\n")
                .append("HumeSDK：").append(HumeSDK.getVersion())
                .toString();
    }
}
