/*
 * Downloads one URL into a file with OkHttp and reports progress, the finished file or an error
 * message to a DownloadCallback. download enqueues the request and returns its Call for
 * cancelling; the response is streamed on OkHttp's background thread into targetDir, under the
 * name from fileNameFrom.
 */
package com.aldenex.wifimaster.network;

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

public class FileDownloader {

    /**
     * Created lazily without synchronization; callers share one OkHttpClient.
     */
    private static FileDownloader instance;

    private final OkHttpClient client = new OkHttpClient();

    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        if(instance == null) {
            instance = new FileDownloader();
        }

        return instance;
    }

    /**
     * Takes the text after the last slash, query included, plus "1": ".../testfile" gives
     * "testfile1", and ".../download?size=4194304" gives "download?size=41943041".
     */
    private String fileNameFrom(String url) {
        int index = url.lastIndexOf("/");
        return url.substring(index + 1) + "1";
    }

    public Call download(String url, String targetDir, DownloadCallback callback) {
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and cancellation of the returned Call end here.
                callback.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error page is no test file: its size would pass for a measured speed.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onFailed("HTTP " + response.code());
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    // The folder is created only while external storage is mounted; otherwise
                    // opening the file may fail, and the catch reports it.
                    ensureDir(targetDir);
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(targetDir, fileNameFrom(url));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // With total 4194304, after 2097152 bytes this is 50. An unknown length of
                        // -1 gives negative values and the break below never fires, so reading
                        // runs to end of stream.
                        int progress = (int) (sum * 1.0f / total * 100);
                        callback.onProgress(progress);

                        // Stops once the declared length is written, without waiting for end of
                        // stream.
                        if(sum == total) {
                            break;
                        }
                    }

                    fos.flush();
                    // This call is inside the try, so an exception from the receiver's onComplete
                    // also comes back as onFailed.
                    callback.onComplete(file);
                } catch (Exception e) {
                    callback.onFailed(e.getMessage());
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
        return call;
    }

    private void ensureDir(String targetDir) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(targetDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public interface DownloadCallback {

        void onProgress(int percent);

        void onComplete(File file);

        void onFailed(String msg);
    }
}
