/*
 * A file path with its size and selection flag; JunkGroup sums size over all its files and over
 * the selected ones.
 */
package com.aldenex.wifimaster.junk.model;

/**
 * 文件项
 *
 */
public class JunkFile {
    public long size;
    public String path;
    public boolean selected;

    public JunkFile(String path, long size, boolean selected) {
        this.path = path;
        this.size = size;
        this.selected = selected;
    }
}
