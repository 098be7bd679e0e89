/*
 * Installs itself as the process-wide uncaught-exception handler. It writes the failing
 * throwable's stack traces to a timestamped text file in a folder on external storage. It then
 * passes the exception to whichever default handler was installed when the object was constructed.
 * Construct it before calling register, because the constructor captures the earlier handler that
 * uncaughtException later delegates to.
 */
package com.aldenex.wifimaster;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();
    /**
     * Resolved once when the class loads: a folder named AllWifiMaster under the root of primary
     * external storage.
     */
    private static final String crashDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AllWifiMaster";
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    /**
     * The formatted local time becomes part of the file name, so the spaces and colons this
     * pattern produces appear in it too.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    CrashHandler(Context context) {
        this.context = context;
        // Captured here rather than in register, so it holds the handler that was default when
        // this object was built.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * 注册
     */
    public void register() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        //阻止再次收到未捕获异常
        Thread.setDefaultUncaughtExceptionHandler(null);

        saveCrashLog(e);

        // The crash is logged first, then handed on so the earlier handler still sees it.
        defaultHandler.uncaughtException(t, e);
    }

    private void saveCrashLog(Throwable ex) {
        StringBuffer sb =new StringBuffer();

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);

        // After the top-level trace, each nested cause is printed again as its own full trace,
        // innermost last.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String result = sw.toString();
        sb.append(result);

        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name looks like crash_<formatted time>_<epoch millis>.txt; the millisecond
            // suffix separates two crashes within the same second.
            String fileName = "crash_" + time + "_" + timestamp + ".txt";
            // Nothing is written when external storage is not mounted, and any I/O exception lands
            // in the empty catch, so the delegation to the earlier handler still happens.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = new File(crashDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(crashDir + File.separator +fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
        } catch (Exception e) {

        }
    }
}
