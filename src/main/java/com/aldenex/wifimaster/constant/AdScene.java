package com.aldenex.wifimaster.constant;

/**
 * The app's ad scenes. The id is the key of the scene's ad plan in the config that the server
 * sends (AdConfigManager stores each plan under it) and goes into AdRequest.setSourceId; the
 * description goes into AdRequest.setTitle and is reported as the scene.
 */
public enum AdScene {
    INTERACTION_PICTURE_INTERNAL("interaction_picture_internal", "应用内插屏图片"),
    INTERACTION_VIDEO_INTERNAL("interaction_video_internal", "应用内插屏视频"),
    INTERACTION_VIDEO_OUTSIDE("interaction_video_outside", "应用外插屏视频"),
    NATIVE_EXIT_APP("native_exit_app", "退出应用原生"),
    NATIVE_EXTERNAL_FEEDS("native_external_feeds", "资讯信息流原生"),
    NATIVE_INTERNAL("native_internal", "应用内原生"),
    NATIVE_INTERNAL_FEEDS("native_internal_feeds", "应用内信息流原生"),
    NATIVE_NON_STANDARD("native_non_standard", "非标原生"),
    NATIVE_OUTSIDE("native_outside", "应用外原生"),
    NATIVE_RESULT_BACK("native_result_back", "结果页返回原生");

    private final String adSceneId;
    private final String adSceneDesc;

    AdScene(String adSceneId, String adSceneDesc) {
        this.adSceneId = adSceneId;
        this.adSceneDesc = adSceneDesc;
    }

    public String getAdSceneId() {
        return adSceneId;
    }

    public String getAdSceneDesc() {
        return adSceneDesc;
    }

    /**
     * Rebuilds a scene from its description, as stored by getAdSceneDesc; null when none matches.
     */
    public static AdScene createAdScene(String adSceneDesc) {
        for (AdScene scene : values()) {
            if (scene.adSceneDesc.equals(adSceneDesc)) {
                return scene;
            }
        }
        return null;
    }
}
