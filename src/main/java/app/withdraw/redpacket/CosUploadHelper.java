/*
 * Uploads one local file to Tencent Cloud COS and reports the outcome through UploadCallback.
 * upload2 checks the context, callback, path, file and network first, and reports each failed
 * check with one of the negative error codes. It then starts a transfer on the shared
 * TransferManager that getTransferManager builds on first use. That manager's CosXmlService gets
 * temporary session credentials from CosCredentialProvider, which asks the server through
 * UserApi.getCosSign. The object key comes from buildObjectKey; a finished upload delivers
 * result.accessUrl to onSuccess3, and any SDK failure becomes ERROR_UPLOAD.
 */
package app.withdraw.redpacket;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.to.base.common.ClickUtil;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.RandomStringUtil;
import com.to.base.network2.CosSignResponse;
import com.to.base.network2.HttpResult;
import com.to.base.network2.UserApi;

import app.core.ActivityStackManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * cos上传图片工具类
 */
public class CosUploadHelper {

    /**
     * Passed as the second argument of every Logger.debug call in this class.
     */
    private static final String TAG = "TcCosHelper";
    // 自己配置bucket
    private static final String BUCKET = "YOUR_BUCKET_NAME";
    // cos 所在地域
    private static final String REGION = "ap-guangzhou";
    // 成功
    public static final int RESULT_OK = 0;
    // 错误，路径为空
    public static final int ERROR_PATH = -1;
    // 文件异常
    public static final int ERROR_FILE = -2;
    // 上传失败
    public static final int ERROR_UPLOAD = -3;
    // 网络异常
    public static final int ERROR_NETWORK = -4;

    /**
     * Shared by every upload; it stays null until the first call to getTransferManager and is
     * reused after that.
     */
    private static TransferManager transferManager;

    /**
     * Builds the COS stack once: a service config for REGION with debugging off, a CosXmlService
     * with CosCredentialProvider, and a TransferManager with default transfer settings.
     */
    private static TransferManager getTransferManager() {
        if (transferManager == null) {
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion(REGION)
                    .setDebuggable(false)
                    .builder();
            CosCredentialProvider cosCredentialProvider = new CosCredentialProvider();
            // Takes the application from ActivityStackManager rather than the caller's context, so
            // the cached service is not tied to whichever Activity made the first upload.
            CosXmlService cosXmlService = new CosXmlService(ActivityStackManager.getApplication(), serviceConfig, cosCredentialProvider);
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            transferManager = new TransferManager(cosXmlService, transferConfig);
        }
        return transferManager;
    }

    /**
     * 上传单个文件
     *
     * @param context  上下文
     * @param filePath 上传文件的绝对路径
     * @param callback 上传回调
     */
    public static void upload2(final Context context, final String filePath, final UploadCallback callback) {
        // With no callback there is nowhere to report the problem, so these cases are only logged.
        if (context == null || callback == null) {
            Logger.debug("ToSdk", TAG, "context || callback is null!");
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            callback.onError(ERROR_PATH, "path is null");
            return;
        }
        File file = new File(filePath);
        // A missing file and a directory both give ERROR_FILE, so the caller cannot tell them
        // apart.
        if (file.isDirectory() || !file.exists()) {
            callback.onError(ERROR_FILE, "file is directory or no exists");
            return;
        }
        // The network is checked before any task is created, so an offline upload never reaches
        // the transfer manager.
        if (!MachineUtils.isNetworkConnected(context)) {
            callback.onError(ERROR_NETWORK, "network error");
            return;
        }
        Logger.debug("ToSdk", TAG, "file path = " + filePath);

        // 使用设备ID、包名、日期与时间戳组成COS Key
        String buildObjectKey = buildObjectKey(context);
        // 上传文件
        COSXMLTask task = getTransferManager().upload(BUCKET, buildObjectKey, filePath, null);
        // 监听状态
        task.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                Logger.debug("ToSdk", TAG, "onStateChanged : state = " + state);
            }
        });
        task.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(final long complete, final long target) {
                Logger.debug("ToSdk", TAG, "onProgress : key = " + complete + " ||| target = " + target);
            }
        });
        task.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Logger.debug("ToSdk", TAG, "onSuccess", "accessUrl = " + result.accessUrl);
                callback.onSuccess3(result.accessUrl);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                Logger.debug("ToSdk", TAG, "onFail : ",
                        "CosXmlClientException = " + (clientException != null ? clientException.errorCode : -1) + "||" + (clientException != null ? clientException.getMessage() : "unknown error"));
                Logger.debug("ToSdk", TAG, "onFail : ",
                        "CosXmlServiceException = " + (serviceException != null ? serviceException.toString() : "unknown error"));
                callback.onError(ERROR_UPLOAD, clientException != null ? clientException.getMessage() : "unknown error");
            }
        });
    }

    /**
     * 使用设备ID、包名、日期、时间戳，来构造COS的ObjectKey
     *
     * @param context 上下文
     * @return ObjectKey
     */
    private static String buildObjectKey(Context context) {
        // Builds image/feedback/<package>/<yyyyMMdd>/<device id>/<millis><8 random chars>. The
        // millisecond time and the random string are joined with no separator. Locale.US keeps the
        // date digits in ASCII on any device locale, and File.separator is "/" on Android, which
        // is also the COS path delimiter.
        return "image" + File.separator
                + "feedback" + File.separator
                + context.getPackageName() + File.separator
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + File.separator
                // 设备ID
                + ClickUtil.getEid(context) + File.separator
                // 时间戳 + 随机符
                + (System.currentTimeMillis() + RandomStringUtil.randomString(8));
    }

    /**
     * Credential source for the COS service. It returns session credentials only when the sign
     * request succeeded with status 200 and the parsed response holds a sign object; otherwise it
     * returns null.
     */
    static class CosCredentialProvider extends BasicLifecycleCredentialProvider {
        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            String tempSecretId = null;
            String tempSecretKey = null;
            String tempToken = null;
            long expiredTime = 0;
            long startTime = 0;
            // The HttpResult is used as soon as this call returns, so the request finishes inside
            // fetchNewCredentials.
            HttpResult httpResult = UserApi.getCosSign();
            if (httpResult != null && httpResult.isSuccess() && httpResult.status == 200) {
                CosSignResponse signResponse = CosSignResponse.parse(httpResult.data);
                if (signResponse != null && signResponse.getCosSignBo() != null) {
                    tempSecretId = signResponse.getCosSignBo().getSecretId();
                    tempSecretKey = signResponse.getCosSignBo().getSecretKey();
                    tempToken = signResponse.getCosSignBo().getSessionToken();
                    expiredTime = signResponse.getExpiredTime();
                    startTime = signResponse.getStartTime();
                    // The start and expiry times come from the server response and set how long
                    // the base provider treats these credentials as valid.
                    return new SessionQCloudCredentials(tempSecretId, tempSecretKey, tempToken, startTime, expiredTime);
                }
            }
            return null;
        }
    }

    /**
     * 上传回调
     */
    public interface UploadCallback {

        /**
         * 上传成功
         *
         * @param loadUrl 上传url
         */
        void onSuccess3(String loadUrl);

        /**
         * 上传失败
         *
         * @param code 失败code
         * @param msg  错误信息
         */
        void onError(int code, String msg);
    }
}
