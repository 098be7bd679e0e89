/*
 * Downloads a file over HTTP with OkHttp and writes it into a given directory, reporting progress,
 * completion or failure through a listener. download enqueues the request and returns the Call at
 * once. The body is streamed to disk in 2 KB chunks on OkHttp's callback thread, so the listener
 * methods run off the caller's thread.
 */
package com.aldenex.wifimaster.feature.network;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件
 */
public class ApkDownloader {

    public interface  DownloadListener{
        void onProgress(int percent);
        void onComplete(File apkFile);
        void onError(String msg);
    }

    private final OkHttpClient client = new OkHttpClient();
    private static ApkDownloader instance;

    public static ApkDownloader getInstance() {
        if(instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }

    private ApkDownloader(){

    }

    /**
     * Takes the text after the last slash and appends "1": for example a/b/app.apk gives app.apk1.
     * A URL with no slash keeps the whole string.
     */
    private String fileNameOf(String url){
        String name = url.substring(url.lastIndexOf("/")+1);
        return name + "1";
    }

    /**
     * 下载文件
     * @param url 文件URL
     * @param saveDir 存储目录
     * @param listener 回调监听
     * @return 下载请求
     */
    public Call download(String url, String saveDir, DownloadListener listener){
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures before any response arrive here, and the exception message may be null.
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // The directory is created only when external storage is mounted. Otherwise a
                    // missing directory makes the FileOutputStream below throw, and the catch
                    // reports that through onError.
                    ensureDirectory(saveDir);
                    is = response.body().byteStream();
                    if (!response.isSuccessful()) {
                        listener.onError("HTTP " + response.code());
                        return;
                    }
                    long total = response.body().contentLength();

                    File apk  = new File(saveDir, fileNameOf(url));
                    fos = new FileOutputStream(apk);
                    long sum = 0;
                    // 读到声明的长度或流结束为止
                    while (sum != total && (len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is a whole percent of the declared length: for example 512 of
                        // 2048 bytes gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        listener.onProgress(progress);
                    }
                    fos.flush();
                    // onComplete runs only after the loop ends and the stream is flushed. Any
                    // exception before this point goes to onError instead.
                    listener.onComplete(apk);
                } catch (Exception e) {
                    listener.onError(e.getMessage());
                } finally {
                    try {
                        if (is != null) is.close();
                        // Close failures are swallowed, so they never turn a reported completion
                        // into an error.
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });

        return call;
    }

    private void ensureDirectory(String saveDir){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }


}
