/*
 * Keeps found junk files in lists keyed by each file's type, with a running byte total that
 * addFile raises and the delete paths lower. Selection lives on the files themselves:
 * setGroupSelected and clearSelection change it, queryGroupStats reads it, deleteGroup removes
 * only selected files and deleteAll removes every file. A file leaves its list and the total only
 * when FileUtils reports a successful delete.
 */
package com.aldenex.wifimaster.clean.chat;

import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JunkFileManager {
    /**
     * Sizes recorded when files were added, minus freed bytes; it is never recomputed from the
     * lists.
     */
    private long totalSize;
    private Map<Integer, List<JunkFile>> groupsByType;

    public JunkFileManager() {
        this.groupsByType = new HashMap();
    }

    /**
     * Null files are ignored and each type's list is created on its first file; adding the same
     * object twice stores it and counts its size twice.
     */
    public void addFile(JunkFile file) {
        if (file == null) {
            return;
        }
        int type = file.getType();
        List<JunkFile> list = this.groupsByType.get(type);
        if (list == null) {
            list = new ArrayList();
            this.groupsByType.put(type, list);
        }
        list.add(file);
        this.totalSize += file.getSize();
    }

    /**
     * Changes only selection; the lists and the total stay the same.
     */
    public void clearSelection() {
        Iterator it = this.groupsByType.keySet().iterator();
        while (it.hasNext()) {
            List<JunkFile> group = getGroup(((Integer) it.next()).intValue());
            if (group != null) {
                for (JunkFile next : group) {
                    next.setSelected(false);
                }
            }
        }
    }

    public boolean isGroupEmpty(int i) {
        List<JunkFile> group = getGroup(i);
        return group == null || group.isEmpty();
    }

    /**
     * Runs once per type list, so the callback's onDeleted fires once per list rather than once
     * overall.
     */
    public void deleteAll(DeleteCallback deleteCallback) {
        for (Integer intValue : this.groupsByType.keySet()) {
            deleteGroupFiles(intValue.intValue(), deleteCallback, true);
        }
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public List<JunkFile> getGroup(int i) {
        return this.groupsByType.get(i);
    }

    public void setGroupSelected(int i, boolean z) {
        List<JunkFile> group = getGroup(i);
        if (group != null) {
            for (JunkFile next : group) {
                next.setSelected(z);
            }
        }
    }

    public void deleteGroup(int i, DeleteCallback deleteCallback) {
        deleteGroupFiles(i, deleteCallback, false);
    }

    /**
     * With z true every file goes, otherwise only selected ones. onFileDeleted runs for each file
     * that left the disk; one that could not be deleted stays in the group. onDeleted always
     * fires, with 0 for a missing group.
     */
    public void deleteGroupFiles(int i, DeleteCallback deleteCallback, boolean z) {
        List<JunkFile> group = getGroup(i);
        long j = 0;
        if (group != null) {
            Iterator<JunkFile> it = group.iterator();
            while (it.hasNext()) {
                JunkFile next = it.next();
                if (z || next.isSelected()) {
                    // A failed delete skips the callback and leaves the file listed and still
                    // selected.
                    if (!FileUtils.deleteFile(next.getPath())) {
                        continue;
                    }
                    if (deleteCallback != null) {
                        deleteCallback.onFileDeleted(next);
                    }
                    next.setDeleted(true);
                    // Removing through the iterator keeps the ongoing loop over the same list
                    // valid.
                    it.remove();
                    // Uses the size recorded at scan time rather than reading it again from disk;
                    // for example, deleting files of 40 and 60 bytes lowers totalSize by 100.
                    j += next.getSize();
                }
            }
            this.totalSize -= j;
        }
        if (deleteCallback != null) {
            deleteCallback.onDeleted(j);
        }
    }

    /**
     * Counts the selected files and their bytes. The all-selected flag needs at least one file and
     * every file selected, so an empty or missing list gives 0, 0, false, and 3 of 3 files
     * selected at 10 bytes each gives 3, 30, true.
     */
    public void queryGroupStats(int i, GroupStatsCallback groupStatsCallback) {
        boolean z = false;
        List<JunkFile> group = getGroup(i);
        long j = 0;
        int i2 = 0;
        if (group != null) {
            Iterator<JunkFile> it = group.iterator();
            while (it.hasNext()) {
                JunkFile next = it.next();
                if (next.isSelected()) {
                    i2++;
                    j += next.getSize();
                }
            }
            if (i2 > 0 && i2 == group.size()) {
                z = true;
            }
        }
        if (groupStatsCallback != null) {
            groupStatsCallback.onGroupStats(i2, j, z);
        }
    }

    /**
     * onFileDeleted fires for each removed file before it is marked deleted; onDeleted fires once
     * per call with the bytes freed.
     */
    public interface DeleteCallback {
        void onDeleted(long j);

        void onFileDeleted(JunkFile junkFile);
    }

    public interface GroupStatsCallback {
        void onGroupStats(int i, long j, boolean z);
    }
}
