/*
 * Walks folders on shared storage and hands each file, with its byte length, to a FileVisitor,
 * then builds two results from such walks: the newest files, and groups of files with identical
 * content. walkDepth is the depth-limited core behind walk and both result methods, and it drops
 * ignored and empty files; walkFiles, behind scanExternal, reports empty files too. Duplicate
 * search buckets files by size first and hashes only buckets holding two or more files.
 */
package com.aldenex.wifimaster.cleaner.scan;

import android.os.Environment;

import com.lib.common.utils.FileUtils;
import com.aldenex.wifimaster.clean.chat.JunkFile;
import com.aldenex.wifimaster.clean.chat.JunkFileGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileScanner {

    /**
     * Reports every non-ignored file at any depth under path, resolved against the storage root,
     * with empty ones given size 0; a missing folder reports nothing.
     */
    public static void scanExternal(String path, FileVisitor fileVisitor) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        if (dir.exists()) {
            walkFiles(dir, fileVisitor);
        }
    }

    public static void scanBySuffix(String path, FileVisitor fileVisitor) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        File pathFile = dir.getParentFile();
        String suffix = dir.getName().substring(1);

        // A folder whose listing is denied gives null and is skipped.
        File[] files = pathFile.listFiles();
        if (pathFile.exists() && pathFile.isDirectory() && files != null) {
            for (File file : files) {
                if (file.getAbsolutePath().toLowerCase().endsWith(suffix.toLowerCase())) {
                    long size = file.exists() && file.isFile() ? file.length() : 0;
                    if (fileVisitor != null) {
                        fileVisitor.onFile(file, size);
                    }
                }
            }
        }
    }

    /**
     * A negative maxDepth means no limit. With depth 1 and maxDepth 1, each subfolder call arrives
     * with depth 2 and returns at once, so only the start folder's own files are seen. The visitor
     * is called without a null check.
     */
    public static void walkDepth(File fileOrDir, int depth, int maxDepth, FileVisitor fileVisitor) {
        if (fileOrDir == null) return;
        if (maxDepth >= 0 && depth > maxDepth) return;

        File[] children = fileOrDir.listFiles();
        if (children != null) {
            for (File file : children) {
                if (file.isDirectory()) {
                    walkDepth(file, depth + 1, maxDepth, fileVisitor);
                } else if (!FileUtils.isIgnored(file)) {
                    long size = file.exists() && file.isFile() ? file.length() : 0;
                    if (size != 0) {
                        fileVisitor.onFile(file, size);
                    }
                }
            }
        }
    }

    /**
     * Unlike walkDepth, reports zero-length files and accepts a null visitor.
     */
    private static void walkFiles(File fileOrDir, FileVisitor fileVisitor) {
        File[] children = fileOrDir.listFiles();
        if (children != null && children.length > 0) {
            for (File file : children) {
                if (file.isDirectory()) {
                    walkFiles(file, fileVisitor);
                } else if (!FileUtils.isIgnored(file)) {
                    long size = file.exists() && file.isFile() ? file.length() : 0;
                    if (fileVisitor != null) {
                        fileVisitor.onFile(file, size);
                    }
                }
            }
        }
    }

    public static void walk(File fileOrDir, FileVisitor fileVisitor) {
        walkDepth(fileOrDir, 1, -1, fileVisitor);
    }


    

    /**
     * The count most recently modified non-empty files on shared storage, newest first.
     */
    public static List<JunkFile> scanRecentFiles(int count) {
        final List<JunkFile> files = new ArrayList<>();
        // Collects every non-empty file on storage before sorting, so the cost follows storage
        // size, not count.
        walk(Environment.getExternalStorageDirectory(), (file, size) -> files.add(new JunkFile(file)));
        Collections.sort(files, (a, b) -> Long.compare(b.getLastModified(), a.getLastModified()));
        // For 500 files and count 20, the 20 newest are copied into a new list; otherwise the full
        // sorted list is returned.
        return files.size() > count ? new ArrayList<>(files.subList(0, count)) : files;
    }

    /**
     * Files on shared storage with the same content, one group per content, named after the first
     * file. Only files of equal size are read and compared.
     */
    public static List<JunkFileGroup> scanSimilarGroups() {
        // Insertion order keeps groups in the order the walk first met each size.
        final Map<Long, List<File>> bySize = new LinkedHashMap<>();
        walk(Environment.getExternalStorageDirectory(), (file, size) -> {
            List<File> list = bySize.get(size);
            if (list == null) {
                list = new ArrayList<>();
                bySize.put(size, list);
            }
            list.add(file);
        });
        List<JunkFileGroup> groups = new ArrayList<>();
        for (List<File> sameSize : bySize.values()) {
            // A size seen once cannot have a duplicate, so that file is never read.
            if (sameSize.size() < 2) {
                continue;
            }
            Map<String, List<JunkFile>> byDigest = new LinkedHashMap<>();
            for (File file : sameSize) {
                // Unreadable files are left out of every group.
                String digest = digestOf(file);
                if (digest == null) {
                    continue;
                }
                List<JunkFile> list = byDigest.get(digest);
                if (list == null) {
                    list = new ArrayList<>();
                    byDigest.put(digest, list);
                }
                list.add(new JunkFile(file));
            }
            for (List<JunkFile> same : byDigest.values()) {
                // Three 1024-byte files, two of them sharing a digest, give one group of those
                // two; the third is dropped.
                if (same.size() > 1) {
                    JunkFileGroup group = new JunkFileGroup(same.get(0).getName(), same);
                    group.setExpanded(true);
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    /**
     * MD5 of the file's content as hex, or null when it cannot be read.
     */
    private static String digestOf(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            // Two lower-case hex digits per byte make a 32-character MD5 string.
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public interface FileVisitor {
        void onFile(File file, long size);
    }
}
