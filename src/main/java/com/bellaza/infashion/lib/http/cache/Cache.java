package com.bellaza.infashion.lib.http.cache;

/**
 * A store of api responses by cache key.
 */
public interface Cache {

    /** Prepares the store (reads what is on disk); may be slow, call off the main thread if big. */
    void initialize();

    /** The entry for the key, or null. */
    Entry get(String key);

    void put(String key, Entry entry);

    /**
     * Marks the entry stale; with fullExpire it also counts as expired, otherwise only as due for
     * a refresh.
     */
    void invalidate(String key, boolean fullExpire);

    void remove(String key);

    void clear();

    /** A cached response: its bytes and when it expires (ms since the epoch). */
    class Entry {
        public byte[] data;
        /** absolute expiry time */
        public long ttl;
        /** absolute time after which a refresh is due */
        public long softTtl;

        public boolean isExpired() {
            return this.ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            return this.softTtl < System.currentTimeMillis();
        }
    }
}
