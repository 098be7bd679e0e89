/*
 * Collects the junk files that a subclass's scan reports into one manager per group, then drives
 * selection, stats and deletion over those managers. startClean wraps the caller's callback so
 * each found file is stored under its group id before it is forwarded. Each manager further splits
 * its files by their own type, so methods taking two ints use the first to pick the manager and
 * the second to pick a type list inside it. After a scan finishes or files are deleted, postUpdate
 * posts the remaining total size on the EventBus under an entry key chosen by getType.
 */
package com.aldenex.wifimaster.clean.chat;

import android.content.Context;

import com.aldenex.wifimaster.cleaner.event.ShortVideoEvent;
import com.aldenex.wifimaster.cleaner.scan.ScanCallback;
import com.aldenex.wifimaster.cleaner.scan.ScanListener;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseChatCleaner {
    private static final String TAG = "ChatCleanModel";
    /**
     * Maps a group id to its manager and is filled lazily by addFile, so a group the scan never
     * reported has no entry and lookups return null.
     */
    private Map<Integer, JunkFileManager> groups = new HashMap();

    /**
     * Subclasses start their scan here and report through the given callback; startClean passes a
     * wrapper that records each file.
     */
    public abstract void doClean(ScanCallback scanCallback);

    public abstract String getName();

    public abstract int getType();

    public abstract String getTitle(Context context);

    /**
     * Files are stored before the caller hears of them, so sizes are already updated inside the
     * caller's onFileFound; a null callback is allowed.
     */
    public void startClean(final ScanCallback scanCallback) {
        doClean(new ScanCallback() {
            @Override
            public void onFileFound(final int i, JunkFile junkFile) {
                BaseChatCleaner.this.addFile(i, junkFile);
                ScanCallback callback = scanCallback;
                if (callback != null) {
                    callback.onFileFound(i, junkFile);
                }
            }

            @Override
            public void onGroupScanned(final int i) {
                ScanCallback callback = scanCallback;
                if (callback != null) {
                    callback.onGroupScanned(i);
                }
            }

            @Override
            public void onScanFinished() {
                ScanCallback callback = scanCallback;
                if (callback != null) {
                    callback.onScanFinished();
                }
                // Runs after the caller's onScanFinished and posts the scanned total with false,
                // whereas the delete paths pass true.
                BaseChatCleaner.this.postUpdate(false);
            }
        });
    }

    /**
     * Sums each manager's running total, which already excludes deleted files; for example, groups
     * of 300 and 200 bytes give 500.
     */
    public long getTotalSize() {
        long total = 0;
        for (Integer next : groups.keySet()) {
            total += getGroupSize(next.intValue());
        }
        return total;
    }

    public JunkFileManager getGroupManager(int i) {
        return groups.get(i);
    }

    public long getGroupSize(int i) {
        JunkFileManager groupManager = getGroupManager(i);
        if (groupManager != null) {
            return groupManager.getTotalSize();
        }
        return 0;
    }

    /**
     * Only unselects the group's files; nothing is removed from disk or from the lists.
     */
    public void clearGroup(int i) {
        JunkFileManager groupManager = getGroupManager(i);
        if (groupManager != null) {
            groupManager.clearSelection();
        }
    }

    /**
     * Creates the manager on the first file of a group id.
     */
    private void addFile(int i, JunkFile junkFile) {
        JunkFileManager groupManager = getGroupManager(i);
        if (groupManager == null) {
            groupManager = new JunkFileManager();
            groups.put(i, groupManager);
        }
        groupManager.addFile(junkFile);
    }

    /**
     * A missing manager counts as empty, and so does a missing or empty type list.
     */
    public boolean isGroupEmpty(int i, int i2) {
        JunkFileManager groupManager = getGroupManager(i);
        if (groupManager != null) {
            return groupManager.isGroupEmpty(i2);
        }
        return true;
    }

    /**
     * Deletes every file in the listed groups, selected or not, skipping ids that have no manager,
     * then reports the freed bytes once.
     */
    public void cleanSelected(List<Integer> list, final ScanListener scanListener) {
        // A local holder lets the anonymous callbacks add to the total, since they cannot assign
        // to a captured local variable.
        class SizeCounter {
            long size;

            public void add(long j) {
                this.size += j;
            }

            public long getSize() {
                return this.size;
            }
        }
        final SizeCounter sizeCounter = new SizeCounter();
        for (Integer intValue : list) {
            JunkFileManager groupManager = getGroupManager(intValue.intValue());
            if (groupManager != null) {
                // deleteAll calls onDeleted once per type list, and each call adds that list's
                // freed bytes; for example, lists freeing 100 and 50 bytes give 150.
                groupManager.deleteAll(new JunkFileManager.DeleteCallback() {
                    @Override
                    public void onFileDeleted(JunkFile junkFile) {
                        ScanListener listener = scanListener;
                        if (listener != null) {
                            // Each removed file is passed to the listener's onFileFound.
                            listener.onFileFound(junkFile);
                        }
                    }

                    @Override
                    public void onDeleted(long j) {
                        sizeCounter.add(j);
                    }
                });
            }
        }
        if (scanListener != null) {
            scanListener.onSize(sizeCounter.getSize());
        }
        // Posts the remaining total even when nothing was deleted.
        postUpdate(true);
    }

    /**
     * Type 1 maps to the WeChat entry key and type 2 to the QQ key; any other type posts nothing.
     */
    private void postUpdate(boolean z) {
        String str = null;
        int type = getType();
        if (type != 1) {
            if (type == 2) {
                str = "key_main_entry_qq";
            }
        } else {
            str = "key_main_entry_we_chat";
        }
        if (str != null) {
            EventBus.getDefault().post(new ShortVideoEvent(str, getTotalSize(), z));
        }
    }

    /**
     * Removes only the selected files of one type list, and posts an update even when the group id
     * has no manager.
     */
    public void deleteGroup(int i, int i2, JunkFileManager.DeleteCallback deleteCallback) {
        JunkFileManager groupManager = getGroupManager(i);
        if (groupManager != null) {
            groupManager.deleteGroup(i2, deleteCallback);
        }
        postUpdate(true);
    }

    /**
     * With no manager the callback is never called, whereas JunkFileManager always calls a
     * non-null callback.
     */
    public void queryGroupStats(int i, int i2, JunkFileManager.GroupStatsCallback groupStatsCallback) {
        JunkFileManager groupManager = getGroupManager(i);
        if (groupManager != null) {
            groupManager.queryGroupStats(i2, groupStatsCallback);
        }
    }

    public void setFilesSelected(int i, int i2, boolean z) {
        JunkFileManager groupManager = getGroupManager(i);
        if (groupManager != null) {
            groupManager.setGroupSelected(i2, z);
        }
    }

    /**
     * Returns the same list the manager holds, so changes the caller makes to it change the
     * manager's list; returns null when either id is unknown.
     */
    public List<JunkFile> getFiles(int i, int i2) {
        JunkFileManager groupManager = getGroupManager(i);
        if (groupManager != null) {
            return groupManager.getGroup(i2);
        }
        return null;
    }
}
