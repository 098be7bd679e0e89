package app.config4;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.to.base.common.Logger;

import java.io.File;

public class ApkInstaller {

    /**
     * Must match the authority suffix the app declares for its FileProvider; getFileUri appends it
     * to the package name.
     */
    private static String fileProviderSuffix = ".fileprovider";

    public static void setFileProviderSuffix(String suffix) {
        ApkInstaller.fileProviderSuffix = suffix;
    }

    /**
     * For a missing package getPackageInfo throws; the exception is caught and logged, and the
     * method returns false.
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Throwable t) {
            Logger.error("ToSdk", "IsPkgInstalled (Throwable)", t);
        }
        return pkgInfo != null;
    }


    /**
     * Returns true once the intent starts without throwing, not when installation succeeds;
     * setResult asks the installer to return a result.
     */
    public static boolean installApk(Context context, Uri uri, boolean setResult) {
        boolean ret = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Without this grant, the installer on N and later cannot read a content Uri owned
                // by this app.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, setResult);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, setResult);
            }
            context.startActivity(intent);
            ret = true;
        } catch (Throwable t) {
            Logger.error("ToSdk", "installApkByPath (Throwable)", t);
        }
        return ret;
    }

    /**
     * @param ctx      上下文
     * @param apkPath  安装包的路径
     */
    public static boolean installApkByPath(Context ctx, String apkPath, boolean isUpdate) {
        boolean ret = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File apkFile = new File(apkPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = getFileUri(ctx, apkFile);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // Updates do not request a result; fresh installs do.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, !isUpdate);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, !isUpdate);
            }
            ctx.startActivity(intent);
            ret = true;
        } catch (Throwable t) {
            Logger.error("ToSdk", "installApkByPath (Throwable)", t);
        }
        return ret;
    }

    public static boolean installApkByPath(Context ctx, String apkPath) {
        return installApkByPath(ctx, apkPath, false);
    }

    public static Uri getFileUri(Context ctx, File file) {
        Uri ret = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws if the file lies outside the provider's configured paths or the
            // authority is not declared; installApkByPath catches this and returns false.
            ret = FileProvider.getUriForFile(ctx, ctx.getPackageName() + fileProviderSuffix, file);
        } else {
            ret = Uri.fromFile(file);
        }
        return ret;
    }

}
