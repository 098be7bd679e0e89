/*
 * Holds one ad error in a single shape, whether it came from an AnyThink AdError, a TAAdError, or
 * a type, code and message passed in by the caller. Both SDK constructors set the type to
 * ERROR_TYPE_2 and copy the codes and messages from the SDK object. The three-argument constructor
 * leaves the platform fields null. Getters only read the fields, and toString joins the four text
 * fields into one line.
 */
package ad.model;

import androidx.annotation.NonNull;

import com.anythink.core.api.AdError;
import com.tasdk.api.TAAdError;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 服务商错误信息
 */
public class AdErrorInfo  {
    /**
     * Kept in source only, and it lists no values, so it marks the int parameter below without
     * limiting what may be passed at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {

    }


    public static final int ERROR_TYPE_3 = 3;
    public static final int ERROR_TYPE_2 = 2;
    public static final int ERROR_TYPE_1 = 1;
    /**
     * 错误类型
     */
    private int errorType;
    /**
     * 错误码
     */
    private String errorCode;

    /**
     * 错误描述信息
     */
    private String errorDesc;

    /**
     * 平台的错误码
     */
    private String  platformCode;

    /**
     * 平台的错误信息
     */
    private String  platformMsg;

    public int getErrorType() {
        return errorType;
    }

    public AdErrorInfo(AdError adError) {
        this.errorType=ERROR_TYPE_2;
        this.errorCode = adError.getCode();
        this.errorDesc = adError.getDesc();
        this.platformCode = adError.getPlatformCode();
        platformMsg = adError.getPlatformMSG();
    }

    /**
     * Both errorDesc and platformMsg come from getAdSourceErrorMsg, so the two fields hold the
     * same text, while errorCode takes the placement-level code and platformCode the source-level
     * code.
     */
    public AdErrorInfo(TAAdError adError) {
        this.errorType=ERROR_TYPE_2;
        this.errorCode = adError.getAdPlacementErrorCode();
        this.errorDesc = adError.getAdSourceErrorMsg();
        this.platformCode = adError.getAdSourceErrorCode();
        platformMsg = adError.getAdSourceErrorMsg();
    }

    /**
     * platformCode and platformMsg stay null here, so toString prints "null" for both.
     */
    public AdErrorInfo(@ErrorType int errorType, String errorCode, String errorMsg) {
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorDesc = errorMsg;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMsg() {
        return platformMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    @NonNull
    public String toString() {
        // No space is added before the last two labels, so the output reads, for example,
        // "errorCode: 1 errorMsg: failplatformCode: nullplatformMsg: null".
        return "errorCode: " + errorCode +
                " errorMsg: " + errorDesc +
                "platformCode: " + platformCode +
                "platformMsg: " + platformMsg;
    }
}
