/*
 * Holds one feed item from the remote config: an id, title, subtitle and url, plus a position that
 * starts at CODE_UNKNOWN. Equality looks only at itemId, so two entries with the same id but
 * different text compare equal.
 */
package app.config.parse;

public class ConfigEntry {

    public static final int CODE_UNKNOWN = -1;
    public static final int CODE_ERROR = -99;
    public static final int CODE_PARTIAL = 101;
    public static final int CODE_SUCCESS = 100;

    public int itemId;
    public String title;
    public String subtitle;
    public String url;

    public int position = CODE_UNKNOWN;

    public ConfigEntry(int itemId, String title, String subtitle, String url) {
        this.itemId = itemId;
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
    }

    public ConfigEntry() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Requires the exact class rather than using instanceof, so an instance of a subclass
        // never equals a ConfigEntry.
        if (null == obj || ConfigEntry.class != obj.getClass()) {
            return false;
        }

        ConfigEntry other = (ConfigEntry) obj;
        return itemId == other.itemId;
    }
}
