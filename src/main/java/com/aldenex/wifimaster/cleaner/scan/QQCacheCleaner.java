/*
 * Finds files in a fixed set of shared-storage folders and reports them to a ScanCallback under
 * numbered types. The constructor fills cacheDirs, mapping each type to absolute paths built on a
 * lazily cached storage root; scan then runs one background task per type. Each task may first
 * check one extra top-level folder. It then walks every listed path through FileScanner.walkDepth,
 * filters by the type's suffix, and reports the files and then its group's end. The last task to
 * finish also reports the end of the whole scan.
 */
package com.aldenex.wifimaster.cleaner.scan;

import android.text.TextUtils;

import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.clean.chat.JunkFile;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class QQCacheCleaner {

    private static final String TAG = "QQCleanManager";
    /**
     * Read from FileUtils by getRootPath on first use and reused for every path built afterwards.
     */
    private String rootPath;
    // type     paths
    private Map<Integer, List<String>> cacheDirs = new HashMap<>();
    /**
     * INSTANCE is created when getInstance first touches this holder; the public constructor still
     * allows separate instances.
     */
    private static class InstanceHolder {
        static QQCacheCleaner INSTANCE = new QQCacheCleaner();
    }

    public QQCacheCleaner() {
        initCacheDirs();
    }

    /**
     * Keys are the type numbers passed to the callback, 2, 4, 5, 3 and 6; scan waits for one
     * finished group per key, five here.
     */
    private void initCacheDirs() {
        List<String> singleCachePaths = new ArrayList<>();
        singleCachePaths.add(buildPath("/.qmt"));
        singleCachePaths.add(buildPath("/tencent/blob/mqq"));
        singleCachePaths.add(buildPath("/Tencent/Midas/log"));
        singleCachePaths.add(buildPath("/Qmap/RasterMap/Grid"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/iar"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/kata"));
        singleCachePaths.add(buildPath("/tencent/MobileQQ/card"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/emoji"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/thumb"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/early"));
        singleCachePaths.add(buildPath("/.AppCenterWebBuffer_QQ"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/.gift"));
        singleCachePaths.add(buildPath("/Tencent/tassistant/pic"));
        singleCachePaths.add(buildPath("/Tencent/tassistant/log"));
        singleCachePaths.add(buildPath("/Tencent/tassistant/cache"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/.apollo"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/appicon"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/ar_model"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/portrait"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/.pendant"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/DoutuRes"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/photoplus"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/status_ic"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/RedPacket"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/qqconnect"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/voicechange"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/profilecard"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/WebViewCheck"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/babyQIconRes"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/msgpushnotify"));
        singleCachePaths.add(buildPath("/QQSecureDownload/.CacheADImage"));
        singleCachePaths.add(buildPath("/Tencent/qzone/.AppCenterImgCache"));
        singleCachePaths.add(buildPath("/Tencent/tbs/com.tencent.mobileqq"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/signaturetemplate"));
        singleCachePaths.add(buildPath("/Tencent/wtlogin/com.tencent.mobileqq"));
        singleCachePaths.add(buildPath("/Android/data/com.tencent.mobileqq/cache/file"));
        singleCachePaths.add(buildPath("/Android/data/com.tencent.mobileqq/files/.info"));
        singleCachePaths.add(buildPath("/Android/data/com.tencent.mobileqq/files/tbslog"));
        singleCachePaths.add(buildPath("/Android/data/com.tencent.mobileqq/qzone/video_cache"));
        singleCachePaths.add(buildPath("/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq"));
        singleCachePaths.add(buildPath("/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq"));
        singleCachePaths.add(buildPath("/Tencent/MobileQQ/diskcache"));
        singleCachePaths.add(buildPath("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/diskcache"));
        singleCachePaths.add(buildPath("/Android/data/com.qzone"));
        singleCachePaths.add(buildPath("/Android/data/com.tencent.mobileqq/qzone"));
        cacheDirs.put(2, singleCachePaths);

        List<String> imagePaths = new ArrayList<>();
        imagePaths.add(buildPath("/tencent/MobileQQ/chatpic"));
        imagePaths.add(buildPath("/tencent/MobileQQ/shortvideo/thumbs"));
        imagePaths.add(buildPath("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo/thumbs"));
        imagePaths.add(buildPath("/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/chatpic"));
        cacheDirs.put(4, imagePaths);

        List<String> videoPaths = new ArrayList<>();
        videoPaths.add(buildPath("/tencent/MobileQQ/shortvideo"));
        videoPaths.add(buildPath("/Android/data/com.tencent.mobileqq/tencent/MobileQQ/shortvideo"));
        videoPaths.add(buildPath("/Android/data/com.tencent.mobileqq/cache/superplayer"));
        cacheDirs.put(5, videoPaths);

        List<String> filePaths = new ArrayList<>();
        filePaths.add(buildPath("/tencent/QQfile_recv"));
        filePaths.add(buildPath("/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"));
        cacheDirs.put(3, filePaths);

        List<String> voiceAndAudioPaths = new ArrayList<>();
        // The asterisk run is replaced in scan by each numeric folder name from listQQNumberDirs.
        voiceAndAudioPaths.add(buildPath("/tencent/MobileQQ/********/ptt"));
        cacheDirs.put(6, voiceAndAudioPaths);
    }

    /**
     * Uses FileUtils.getSdcardPath directly, not the cached root, with a lower-case first segment.
     */
    private File getQQDir() {
        return new File(FileUtils.getSdcardPath() + "/tencent/MobileQQ");
    }


    private String buildPath(String path) {
        return getRootPath() + path;
    }

    /**
     * While getSdcardPath returns null, nothing is cached and the next call asks again.
     */
    private String getRootPath() {
        if (rootPath == null) {
            rootPath = FileUtils.getSdcardPath();
        }
        return rootPath;
    }

    public static QQCacheCleaner getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns at once; each type is scanned on RxJava's io scheduler, so groups run in parallel
     * and the callback may be called from several background threads at the same time.
     */
    public void scan(ScanCallback callback) {
        // Each task increments this once after reporting its group. Only the increment that
        // reaches cacheDirs.size() fires onScanFinished, so the finish is reported once, after
        // every onGroupScanned call has returned.
        AtomicInteger finished = new AtomicInteger();

        Set<Map.Entry<Integer, List<String>>> entrySet = cacheDirs.entrySet();
        for (Map.Entry<Integer, List<String>> entry : entrySet) {
            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                int type = entry.getKey();
                List<String> cachePaths = entry.getValue();

                File dir = null;
                // Only types 5 and 4 have an extra folder, and it is checked for direct files
                // only.
                if (5 == type) {
                    dir = new File(getRootPath(), "/Movies");
                } else if (4 == type) {
                    dir = new File(getRootPath(), "/Tencent/QQ_Images");
                }

                if (dir != null) {
                    scanDirectory(type, dir, callback);
                }

                String suffix = suffixFor(type);
                for (String path : cachePaths) {
                    // With folders 12345 and 678901, this entry is walked twice, once under each;
                    // with none, it is skipped.
                    if (path.contains("********")) {
                        List<String> qqNumberList = listQQNumberDirs();
                        for (String qqNumber : qqNumberList) {
                            matchFile(type, path.replace("********", qqNumber), suffix, callback);
                        }
                    } else {
                        matchFile(type, path, suffix, callback);
                    }
                }

                // Comes after every file of this type, so a receiver can treat the group as
                // complete.
                if (callback != null) {
                    callback.onGroupScanned(type);
                }

                int finalCount = finished.incrementAndGet();
                if (finalCount == cacheDirs.size()) {
                    if (callback != null) {
                        callback.onScanFinished();
                    }
                }

            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * Walks at any depth; zero-length and ignored files never reach the filter. An empty suffix
     * accepts all files; otherwise the path must end in the suffix, case sensitive, so "clip.MP4"
     * is not reported for type 5. A missing folder yields nothing.
     */
    private void matchFile(int type, String path, String suffix, ScanCallback callback) {
        FileScanner.walkDepth(new File(path), 1, -1, (file, size) -> {
            if (TextUtils.isEmpty(suffix) || file.getAbsolutePath().endsWith(suffix)) {
                if (callback != null) {
                    callback.onFileFound(type, new JunkFile(file));
                }
            }
        });
    }

    /**
     * Direct files only. For type 5, a file must start with the fixed name prefix and end in
     * ".mp4"; for type 4 the suffix is empty, so every non-empty direct file is reported. Files
     * here use the two-argument JunkFile constructor.
     */
    private void scanDirectory(int type, File dir, ScanCallback callback) {
        String suffix = suffixFor(type);
        FileScanner.walkDepth(dir, 1, 1, new FileScanner.FileVisitor() {
            @Override
            public void onFile(File file, long size) {
                String path = file.getAbsolutePath();
                String name = file.getName();
                if (5 == type && !name.startsWith("QQ视频")) {
                    return;
                }
                if (path.endsWith(suffix)) {
                    if (callback != null) {
                        JunkFile junkFile = new JunkFile(1, file);
                        callback.onFileFound(type, junkFile);
                    }
                }
            }
        });
    }

    /**
     * Keeps child names made only of digits, at least five of them: "123456" passes, while "1234"
     * and "abc123" do not. Names alone decide, so a plain file with such a name is included. A
     * missing folder gives an empty list.
     */
    private List<String> listQQNumberDirs() {
        List<String> qqNumberList = new ArrayList<>();
        Pattern pattern = Pattern.compile("^\\d{5,}$");

        File qqDir = getQQDir();
        if (qqDir == null || !qqDir.exists() || !qqDir.isDirectory()) {
            return qqNumberList;
        }
        File[] children = qqDir.listFiles();
        if (children == null || children.length <= 0) {
            return qqNumberList;
        }
        for (File child : children) {
            if (pattern.matcher(child.getName()).matches()) {
                qqNumberList.add(child.getName());
            }
        }
        return qqNumberList;
    }

    /**
     * Only type 5 filters, by ".mp4"; the empty suffix for every other type matches every path.
     */
    private String suffixFor(int type) {
        switch (type) {
            case 5:
                return ".mp4";
            default:
                return "";
        }
    }
}
