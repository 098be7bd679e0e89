/*
 * Captures a file's absolute path, name, length and modification time once at construction, and
 * adds a folder or file kind plus two independent mutable flags, checked and selected, that
 * callers toggle.
 */
package com.aldenex.wifimaster.menu.file;

import java.io.File;

public class FileEntry {
    public static final int KIND_FOLDER = 0x0;
    public static final int KIND_FILE = 0x1;

    private String path;
    private String name;
    private long size;
    private long lastModified;

    private int type = KIND_FOLDER;

    private boolean checked;

    private boolean selected;

    /**
     * Defaults the kind to KIND_FOLDER whatever the file really is, so callers listing plain files
     * must pass KIND_FILE.
     */
    public FileEntry(File file) {
        this(KIND_FOLDER, file);
    }

    public FileEntry(int type, File file) {
        this.type = type;
        this.path = file.getAbsolutePath();
        // Read once and never refreshed; File.length and lastModified return 0 for a missing file.
        this.size = file.length();
        this.lastModified = file.lastModified();
        this.name = file.getName();
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
