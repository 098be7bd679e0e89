/*
 * Lists WeChat's folders for seven groups (junk, cache, received files, images, videos, voice,
 * emoji) and, on scan, walks each group's folders in its own background task, reporting every file
 * through a ScanCallback. The table is filled once by the private constructor of a lazily built
 * singleton and is only read afterwards. Paths holding the placeholder expand to one path per
 * account folder found on the device. The last group to finish also reports the end of the scan.
 */
package com.aldenex.wifimaster.cleaner.scan;

import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.clean.chat.JunkFile;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Scans WeChat's folders on shared storage, one background task per group: 1 junk files, 2 cache,
 * 3 received files, 4 images, 5 videos, 6 voice, 7 emoji. "********" in a path stands for every
 * account folder (32 hex digits) under MicroMsg.
 */
public class WeChatCacheCleaner {

    /**
     * Placeholder for an account folder name in a path.
     */
    private static final String ACCOUNT = "********";
    /**
     * Maps each group type to its folder paths under the shared storage root; a linked map keeps
     * the order in which put adds groups, which is also the order scan starts them.
     */
    private Map<Integer, List<String>> cacheDirs = new LinkedHashMap<>();
    private static class InstanceHolder {
        static WeChatCacheCleaner INSTANCE = new WeChatCacheCleaner();
    }

    public static WeChatCacheCleaner getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private WeChatCacheCleaner() {
        put(1, "/tencent/MicroMsg/xlog", "/tencent/MicroMsg/crash", "/tencent/MicroMsg/locallog",
                "/Android/data/com.tencent.mm/MicroMsg/xlog", "/Android/data/com.tencent.mm/MicroMsg/crash");
        put(2, "/tencent/MicroMsg/CheckResUpdate", "/tencent/MicroMsg/wxacache", "/tencent/MicroMsg/wxafiles",
                "/tencent/MicroMsg/" + ACCOUNT + "/sns", "/Android/data/com.tencent.mm/cache");
        put(3, "/tencent/MicroMsg/Download", "/Android/data/com.tencent.mm/MicroMsg/Download");
        put(4, "/tencent/MicroMsg/" + ACCOUNT + "/image2", "/tencent/MicroMsg/WeiXin",
                "/Android/data/com.tencent.mm/MicroMsg/" + ACCOUNT + "/image2");
        put(5, "/tencent/MicroMsg/" + ACCOUNT + "/video", "/Android/data/com.tencent.mm/MicroMsg/" + ACCOUNT + "/video");
        put(6, "/tencent/MicroMsg/" + ACCOUNT + "/voice2", "/Android/data/com.tencent.mm/MicroMsg/" + ACCOUNT + "/voice2");
        put(7, "/tencent/MicroMsg/" + ACCOUNT + "/emoji", "/Android/data/com.tencent.mm/MicroMsg/" + ACCOUNT + "/emoji");
    }

    /**
     * A later put for the same type replaces the earlier list.
     */
    private void put(int type, String... paths) {
        List<String> list = new ArrayList<>();
        for (String path : paths) {
            list.add(path);
        }
        cacheDirs.put(type, list);
    }

    public void scan(ScanCallback callback) {
        // Each group's task increments this once, so the task that brings it to cacheDirs.size()
        // reports onScanFinished, e.g. the seventh of seven.
        AtomicInteger finished = new AtomicInteger();
        for (Map.Entry<Integer, List<String>> entry : cacheDirs.entrySet()) {
            // Subscribed on Schedulers.io(), so groups run in parallel, callbacks arrive on io
            // threads and scan returns at once.
            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                int type = entry.getKey();
                for (String path : entry.getValue()) {
                    if (path.contains(ACCOUNT)) {
                        for (String account : listAccountDirs(path.substring(0, path.indexOf(ACCOUNT)))) {
                            matchFile(type, path.replace(ACCOUNT, account), callback);
                        }
                    } else {
                        matchFile(type, path, callback);
                    }
                }
                if (callback != null) {
                    callback.onGroupScanned(type);
                }
                if (finished.incrementAndGet() == cacheDirs.size() && callback != null) {
                    callback.onScanFinished();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    private void matchFile(int type, String path, ScanCallback callback) {
        // The walk starts at the shared storage root plus the relative path.
        FileScanner.walkDepth(new File(FileUtils.getSdcardPath() + path), 1, -1, (file, size) -> {
            if (callback != null) {
                // Saved pictures are the images' second tab, as QQ's saved files are.
                callback.onFileFound(type, path.equals("/tencent/MicroMsg/WeiXin") ? new JunkFile(1, file) : new JunkFile(file));
            }
        });
    }

    /**
     * Names of the account folders (32 hex digits) under the given folder.
     */
    private List<String> listAccountDirs(String parent) {
        List<String> accounts = new ArrayList<>();
        // Lower-case hex only; other names are not treated as accounts.
        Pattern pattern = Pattern.compile("^[0-9a-f]{32}$");
        File[] children = new File(FileUtils.getSdcardPath() + parent).listFiles();
        // Null when the folder is missing or not a readable directory, which gives no accounts.
        if (children == null) {
            return accounts;
        }
        for (File child : children) {
            if (child.isDirectory() && pattern.matcher(child.getName()).matches()) {
                accounts.add(child.getName());
            }
        }
        return accounts;
    }
}
