/*
 * Plain mutable record pairing a name with a long time value and a hidden flag.
 */
package com.aldenex.wifimaster.menu.record;

public class FileRecord {
    public String name;
    public long time;
    public boolean hidden;

    public FileRecord(String name, long time, boolean hidden) {
        this.name = name;
        this.time = time;
        this.hidden = hidden;
    }
}
