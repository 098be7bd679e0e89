/*
 * Takes a snapshot of a file's path, name, size and modification time at construction, and carries
 * the type, selection and deleted flags that the managers change.
 */
package com.aldenex.wifimaster.clean.chat;

import java.io.File;

public class JunkFile {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;

    /**
     * The type decides which list JunkFileManager stores the file in; calling setType after the
     * file has been added does not move it.
     */
    private int type = TYPE_DEFAULT;
    private String path;
    private long size;
    private boolean selected;
    private boolean deleted;
    private long lastModified;
    private String name;

    public JunkFile(File file) {
        this(TYPE_DEFAULT, file);
    }

    public boolean isDeleted() {
        return deleted;
    }

    public int getType() {
        return type;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    /**
     * File.length and File.lastModified return 0 for a missing file, so such an entry records a
     * zero size and time.
     */
    public JunkFile(int type, File file) {
        this.type = type;
        path = file.getAbsolutePath();
        size = file.length();
        lastModified = file.lastModified();
        name = file.getName();
    }

    public String getName() {
        return name;
    }

    /**
     * JunkFileManager sets this only after a successful delete from disk.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
