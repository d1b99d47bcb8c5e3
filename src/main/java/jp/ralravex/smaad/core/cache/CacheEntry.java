/*
 * Per-key cache slot: the parsed ads, when they were stored, and whether a fetch is running.
 */
package jp.ralravex.smaad.core.cache;

import java.util.List;

public class CacheEntry {

    public List ads;

    public long timestamp;

    public boolean loading;
}
