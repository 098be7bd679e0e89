/*
 * Records this process's logcat output to a per-day text file from a background thread.
 * getInstance builds one shared recorder whose init picks the log directory and reads the list of
 * recorded dates from shared preferences. init may also clear old logs. startWriter launches a
 * LogcatWriter, which adds today's date to that list, persists it, opens the day's file and copies
 * matching lines into it until stopWriter clears its running flag.
 */
package com.to.base.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于使用线程后台录制android手机app的日志，并生成文本文件保存在手机上。
 * <p>
 * 1. 使用ADB命令logcat获取指定pid的日志； <br />
 * 2. 通过正则表达式过滤logcat输出，只处理有用信息；<br />
 * 3. 以线程方式读取logcat输出流；<br />
 * 4. 使用FileOutputStream来写文件；<br />
 */
public class LogcatRecorder {

    private static String logDir;
    private LogcatWriter writer = null;
    private int pid;
    /**
     * Comma-separated yyyy-MM-dd dates on which a writer was started, mirrored in shared
     * preferences under sp_key_logcat_dates.
     */
    private String savedDates;
    private Context context;
    private static LogcatRecorder instance;

    private LogcatRecorder(Context context) {
        init(context);
        this.pid = android.os.Process.myPid();
    }

    public static LogcatRecorder getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance without
        // running init again.
        if (instance == null) {
            instance = new LogcatRecorder(context);
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        String defPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (this.context.getObbDir() != null) {
            defPath = this.context.getObbDir().getAbsolutePath();
        }
        logDir = defPath + "/ToSdk_Log";
        Logger.debug("ToSdk", "logcat local path = " + logDir);
        savedDates = context.getSharedPreferences("sp_name_common", Context.MODE_PRIVATE).getString("sp_key_logcat_dates", "");
        File file = new File(logDir);
        if (!file.exists()) {
            file.mkdirs();
        } else {
            if (!TextUtils.isEmpty(savedDates)) {
                if (savedDates.contains(",")) {
                    String[] list = savedDates.split(",");
                    // Cleanup runs only when at least seven dates are recorded and today is not
                    // one of them; for example, seven earlier dates cause the whole directory to
                    // be deleted and recreated.
                    if (list.length >= 7 && !savedDates.contains(getTodayDate())) {
                        LogFileCleaner.deleteDir(logDir);
                        file.mkdirs();
                        // The emptied list reaches preferences only when the next writer stores
                        // today's date.
                        savedDates = "";
                    }
                }
            }
        }
    }

    public void startWriter() {
        // An existing writer is kept, so repeated calls start at most one thread per recorder
        // until stopWriter runs.
        if (writer == null) {
            writer = new LogcatWriter(String.valueOf(pid), logDir);
            writer.start();
        }
    }

    public void stopWriter() {
        if (writer != null) {
            // Stopping only sets a flag; the thread leaves its loop after the next line arrives
            // from logcat, then ends the process and closes the reader and file.
            writer.stopRunning();
            writer = null;
        }
    }

    public String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    private class LogcatWriter extends Thread {
        /**
         * 通过logcat过滤-设置正则表达式。
         * <p>
         * 1. *:d 表示只过滤debug及以上级别信息； <br />
         * 2. grep() 表示通过正则表达式获取制定pid信息
         */
        String command;

        private Process process;

        private BufferedReader reader = null;
        private FileOutputStream output = null;

        private volatile boolean running = true;
        private String filterTag;

        public LogcatWriter(String filterTag, String localPath) {
            this.filterTag = filterTag;
            try {
                String date = getTodayDate();
                if (TextUtils.isEmpty(savedDates)) {
                    savedDates = date;
                } else {
                    if (!savedDates.contains(date)) {
                        savedDates = savedDates + "," + date;
                    }
                }
                SharedPreferences sp = context.getSharedPreferences("sp_name_common", Context.MODE_PRIVATE);
                sp.edit().putString("sp_key_logcat_dates", savedDates).apply();
                // The stream is opened without append mode, so starting a writer again on the same
                // day replaces that day's file. If opening fails, output stays null and lines are
                // read but not written.
                output = new FileOutputStream(new File(localPath, "log-" + date + ".txt"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            command = "logcat *:d | grep " + "\"(" + this.filterTag + ")\"";
        }

        public void stopRunning() {
            this.running = false;
        }

        public void run() {

            try {
                process = Runtime.getRuntime().exec(command);
                reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()), 1024);

                String line = null;
                // readLine blocks until logcat emits a line, so the flag is checked again after
                // the read to avoid writing a line that arrives after stopRunning.
                while (running && (line = reader.readLine()) != null) {
                    if (!running) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // Only lines containing the process id string are kept; each gets a CRLF
                    // ending and is written with the platform default charset.
                    if (output != null && line.contains(filterTag)) {
                        line += "\r\n";
                        output.write(line.getBytes());
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                // This cleanup runs on both normal exit and IOException.
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    output = null;
                }
            }
        } // end run
    } // end inner class LogcatWriter
}
