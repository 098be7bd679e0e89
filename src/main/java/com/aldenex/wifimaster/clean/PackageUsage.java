/*
 * Records a package's last-used time and whether it is enabled.
 */
package com.aldenex.wifimaster.clean;

public class PackageUsage {
    public String packageName;
    public long lastUsedTime;
    public boolean enabled;

    public PackageUsage(String packageName, long lastUsedTime, boolean enabled) {
        this.packageName = packageName;
        this.lastUsedTime = lastUsedTime;
        this.enabled = enabled;
    }

    /**
     * Equality depends only on packageName, so records that differ only in time or enabled state
     * compare equal; a null packageName on the other record throws.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PackageUsage) {
            PackageUsage usage = (PackageUsage) obj;
            return usage.packageName.equals(packageName);
        }
        return false;
    }
}
