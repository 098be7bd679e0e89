package com.aldenex.wifimaster.cleaner.scan;

import android.os.Environment;

import com.lib.common.utils.FileUtils;

import java.io.File;

public class FileScanner {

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

        if (pathFile.exists() && pathFile.isDirectory()) {
            for (File file : pathFile.listFiles()) {
                if (file.getAbsolutePath().toLowerCase().endsWith(suffix.toLowerCase())) {
                    long size = file.exists() && file.isFile() ? file.length() : 0;
                    if (fileVisitor != null) {
                        fileVisitor.onFile(file, size);
                    }
                }
            }
        }
    }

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


    public interface FileVisitor {
        void onFile(File file, long size);
    }
}
