/*
 * Defines the fixed string keys used for local storage entries, including configuration, task
 * bookkeeping, SDK init state, several ad caches, device, user and app state, and launch state.
 * The values are opaque strings, not the readable constant names.
 */
package constant.keys;

/**
 * 本地存储Keys
 */
public class StorageKeys {

    public static final String KEY_CONFIG = "8051e5598a43";

    /**
     * Four keys for each task's state, progress, record and reward.
     */
    public static final String KEY_TASK_STATE = "d904be33234d";
    public static final String KEY_TASK_PROGRESS = "85f44ec852ab";
    public static final String KEY_TASK_RECORD = "72bc2114cfc3";
    public static final String KEY_TASK_REWARD = "a62d11eabc7f";


    /**
     * Keys for the task list, its date and its count.
     */
    public static final String KEY_TASK_LIST = "6adc94a835bb";
    public static final String KEY_TASK_DATE = "5847a0abbc05";
    public static final String KEY_TASK_COUNT = "75c14723f96c";

    public static final String KEY_SDK_INIT_STATE = "159395a31551";

    public static final String KEY_SPLASH_AD_CACHE = "5d538f9ad6d1";

    public static final String KEY_SIGN_IN_AD_CACHE = "49c8442579df";

    public static final String KEY_TREASURE_BOX_AD_CACHE = "2dfc2eda014f";


    public static final String KEY_REWARD_AD_CACHE = "a8517f0e25ea";

    public static final String KEY_FOLDABLE_SCREEN = "318f600c142d";



    public static final String KEY_DEVICE_INFO = "97aac1294f07";
    public static final String KEY_USER_STATE = "b05a96c62ad4";
    public static final String KEY_APP_STATE = "b0643b954602";



    public static final String KEY_LAUNCH_STATE = "93b481f321be";
}
