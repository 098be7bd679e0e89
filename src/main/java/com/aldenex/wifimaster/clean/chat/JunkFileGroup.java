/*
 * Holds a named list of junk files with expanded and selected flags, and sums either all file
 * sizes or only the selected ones.
 */
package com.aldenex.wifimaster.clean.chat;

import java.util.Iterator;
import java.util.List;

public class JunkFileGroup {
    private boolean expanded;
    private List<JunkFile> files;
    private String name;
    /**
     * This flag is separate from the files' own selection flags; setting it does not change them.
     */
    private boolean selected;

    public JunkFileGroup(String str, List<JunkFile> list) {
        this.name = str;
        this.files = list;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public String getName() {
        return this.name;
    }

    public void setFiles(List<JunkFile> list) {
        this.files = list;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public List<JunkFile> getFiles() {
        return this.files;
    }

    /**
     * Adds only the sizes of selected files; for example, files of 10 and 20 bytes with only the
     * first selected give 10. Unlike getTotalSize, it throws when files is null.
     */
    public long getSelectedSize() {
        long size = 0L;
        Iterator<JunkFile> it = this.files.iterator();
        while (true) {
            long size2 = size;
            if (!it.hasNext()) {
                return size2;
            }
            JunkFile next = it.next();
            size = next.isSelected() ? next.getSize() + size2 : size2;
        }
    }

    public void setExpanded(boolean z) {
        this.expanded = z;
    }

    public void setSelected(boolean z) {
        this.selected = z;
    }

    /**
     * A null list gives 0.
     */
    public long getTotalSize() {
        if (this.files == null) {
            return 0;
        }
        long j = 0;
        for (JunkFile size : this.files) {
            j += size.getSize();
        }
        return j;
    }
}
