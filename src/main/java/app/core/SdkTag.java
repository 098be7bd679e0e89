/*
 * Holds the SDK name tag as one shared string constant.
 */
package app.core;

public class SdkTag {

    /**
     * SDK 名称标签
     */
    public static final String TAG = "ToSdk";
}
