/*
 * Measures latency with the system ping tool, and download speed by timing a whole download
 * through FileDownloader, passing each result or error message to a ResultCallback via RxJava. The
 * download URL is picked at measurement time: first the static downloadUrl that fetchDownloadUrl
 * may have filled, then SdkConfig2's URL, then defaultUrl. The active download Call is kept so
 * cancel can stop it.
 */
package com.aldenex.wifimaster.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.lib.common.base.BaseApplication;
import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.Logger;
import com.to.base.common.XorCryptUtils;

import app.config3.SdkConfig2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class SpeedTester implements SpeedTestListener {
    private static final String LOG_TAG = "SpeedTester";

    /**
     * Set by measureDownload when its download starts and read by cancel; each new measurement
     * replaces it.
     */
    private Call call;

    /**
     * Static, so a URL found by fetchDownloadUrl serves every instance; it stays null until that
     * fetch succeeds.
     */
    private static String downloadUrl;

    private static final String DEFAULT_URL =
            "http://download.example/speedtest/testfile";

    private static final String DEFAULT_PING_HOST = "203.0.113.10";

    /**
     * The setting for runs and tests on a computer: the Java system property "speedtest.server",
     * the base URL of a test server such as "http://127.0.0.1:8080/". When it is set, the ping
     * goes to that server's host and the fallback download to its "download?size=4194304",
     * instead of the fixed addresses above. Read only here.
     */
    private static String testServer() {
        return System.getProperty("speedtest.server");
    }

    private static String pingHost() {
        String server = testServer();
        return TextUtils.isEmpty(server) ? DEFAULT_PING_HOST : Uri.parse(server).getHost();
    }

    private static String defaultUrl() {
        String server = testServer();
        if (TextUtils.isEmpty(server)) {
            return DEFAULT_URL;
        }
        return (server.endsWith("/") ? server : server + "/") + "download?size=4194304";
    }

    @SuppressLint("CheckResult")
    public static void fetchDownloadUrl() {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                URL url;
                InputStream is;
                InputStreamReader isr;
                BufferedReader br;

                url = new URL(XorCryptUtils.decrypt(""));
                is = url.openStream();
                isr = new InputStreamReader(is, "utf-8");
                br = new BufferedReader(isr);

                StringBuilder webContent = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    webContent.append(line).append("\n");
                }

                br.close();
                is.close();
                isr.close();

                String pattern = XorCryptUtils.decrypt("");

                Pattern r = Pattern.compile(pattern);
                Matcher m = r.matcher(webContent.toString());

                String downloadUrl = null;
                while (m.find()) {
                    downloadUrl = m.group();
                    if(!(TextUtils.isEmpty(downloadUrl))) {
                        break;
                    }
                }

                // With no match this is null, which RxJava 2 turns into an error rather than an
                // item, so downloadUrl is not overwritten.
                emitter.onNext(downloadUrl);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(url -> {
                    downloadUrl = url;
                    Logger.debug(LOG_TAG, "found download url = " + downloadUrl);
                }, error -> {
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void measurePing(ResultCallback callback) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                try {
                    String delay = "";

                    Process process = Runtime.getRuntime().exec("/system/bin/ping -c 4 " + pingHost());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            process.getInputStream()));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // For "rtt min/avg/max/mdev = 10.123/20.456/30.789/5.1 ms", searching from
                        // index 20 skips the label's slashes and finds the one after the minimum.
                        // The text up to the next "." is then "20", the average truncated to whole
                        // milliseconds.
                        if(line.contains("avg")) {
                            int start = line.indexOf("/", 20);
                            int end = line.indexOf(".", start);
                            delay = line.substring(start + 1, end);
                        }
                    }

                    Logger.debug(LOG_TAG, "delay = " + delay);

                    // Without an "avg" line, delay is still "" and parseLong throws, which the
                    // catch sends to the callback as an error.
                    emitter.onNext(Long.parseLong(delay));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).compose(new SchedulerTransformer()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long result) throws Exception {
                if(callback != null) {
                    callback.onSuccess(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(callback != null) {
                    callback.onError(throwable.getMessage());
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void measureDownload(ResultCallback callback) {
        Observable.create(new ObservableOnSubscribe<Long>() {

            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                Context context = BaseApplication.getInstance();

                // The test file goes to the app's OBB folder when the context reports one, else to
                // the storage root.
                String sDownloadDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                if(context.getObbDir() != null) {
                    sDownloadDir = context.getObbDir().getAbsolutePath();
                }

                Logger.debug(LOG_TAG, "sDownloadTestUrl = " + downloadUrl,
                        "getDownloadSpeedTestUrl = " + SdkConfig2.getSpeedTestUrl());
                String sDownloadTestUrl = defaultUrl();
                if (!TextUtils.isEmpty(downloadUrl)) {
                    sDownloadTestUrl = downloadUrl;
                } else if (!TextUtils.isEmpty(SdkConfig2.getSpeedTestUrl())) {
                    sDownloadTestUrl = SdkConfig2.getSpeedTestUrl();
                }

                // Taken before the request is enqueued, so the time includes connection setup, not
                // only the body transfer.
                long startTime = System.currentTimeMillis();
                Logger.debug(LOG_TAG, "download url = " + sDownloadTestUrl);
                call = FileDownloader.getInstance().download(sDownloadTestUrl, sDownloadDir, new FileDownloader.DownloadCallback() {
                    @Override
                    public void onComplete(File file) {
                        long endTime = System.currentTimeMillis();
                        long useTime = endTime - startTime;
                        // 4194304 bytes in 2000 ms give 2097152 B/s. A zero elapsed time makes the
                        // division throw; FileDownloader calls onComplete inside its try, so this
                        // becomes onFailed, an error for the observer, and the file is not
                        // deleted.
                        long fileLength = file.length();
                        // 时间的单位是ms,转S需要乘以1000
                        long speed = (1000 * fileLength) / useTime;

                        FileUtils.deleteFile(file);
                        emitter.onNext(speed);
                        emitter.onComplete();
                        Logger.debug(LOG_TAG, startTime, endTime, useTime, fileLength, speed + "B/S");
                    }

                    @Override
                    public void onProgress(int percent) {
                        Logger.debug(LOG_TAG, "onDownloading", percent);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // HTTP errors, I/O failures and cancellation all arrive here, so the
                        // callback gets only the message text.
                        emitter.onError(new Throwable(msg));
                        Logger.debug(LOG_TAG, "onDownloadFailed", msg);
                    }
                });
            }
        }).compose(new SchedulerTransformer()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long length) throws Exception {
                if(callback != null) {
                    callback.onSuccess(length);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(callback != null) {
                    callback.onError(throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void measureUpload(ResultCallback callback) {

    }

    @Override
    public void cancel() {
        // OkHttp reports a cancelled call as a failure, which reaches the observer as an error
        // through onFailed; before the first download there is nothing to cancel.
        if(call != null) {
            call.cancel();
        }
    }
}
