package app.cache;

/**
 * One cached entry as the entry tables store it: its id, its value and the time it was saved.
 */
public class CacheEntry {

    public String id;
    public String value;
    public long time;
}
