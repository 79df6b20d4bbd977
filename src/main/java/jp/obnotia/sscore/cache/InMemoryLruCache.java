/*
 * Keeps cache items in a HashMap keyed by string, each wrapped with the time it was last read or
 * written. The public read, write and remove calls each hold the one ReentrantLock while they run.
 * writeCache stores the item with the current time and then calls evict under that lock. evict
 * drops expired items, then removes alive items, least recently accessed first, while their total
 * size is at least sizeLimit. cache refreshes the access time on a hit and removes an item it
 * finds expired.
 */
package jp.obnotia.sscore.cache;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import jp.obnotia.sscore.logger.SSCoreLogger;
import jp.obnotia.sscore.type.Optional;

///
/// <h3>In-memory LRU(Least Recently Used) cache.</h3>
///
/// In-memory cache is evicted automatically when the number of fetched overall cache key bytes sizes with the metadata reaches its
/// limitation.
///
final class InMemoryLruCache extends SSCoreCacheIO
{
    ///
    /// Maximum storage size of cache. (unit: bytes)
    ///
    public final long sizeLimit;

    ///
    /// Cache items.
    ///
    public final HashMap<String, CacheItem> cacheItems = new HashMap<>();

    ///
    /// Lock for the cache.
    ///
    public final ReentrantLock lock = new ReentrantLock();

    // =================================================================================================================
    //
    //  Initialize
    //
    // =================================================================================================================

    ///
    /// <p>Constructor.</p>
    ///
    /// @param  sizeLimit The number of overall cache key bytes that fetched with the metadata.
    ///
    public InMemoryLruCache(final long sizeLimit)
    {
        this.sizeLimit = sizeLimit;
    }

    // =================================================================================================================
    //
    //  Helpers
    //
    // =================================================================================================================

    private boolean isExpired(final String cacheKey)
    {
        try {
            // A key missing from the map makes requireNonNull throw, and the catch turns that into
            // false, so an absent key counts as not expired.
            return Objects.requireNonNull(this.cacheItems.get(cacheKey)).item.isExpired();
        } catch (NullPointerException error) {
            return false;
        }
    }

    private boolean isAlive(final String cacheKey)
    {
        try {
            // An absent key counts as not alive. This is what keeps keys removed earlier in evict
            // out of the alive list.
            return Objects.requireNonNull(this.cacheItems.get(cacheKey)).item.isAlive();
        } catch (NullPointerException error) {
            return false;
        }
    }

    ///
    /// Get overall byte size of cache key that specified with {@code keys}.
    ///
    /// @param keys Target cache extracts bytes size.
    /// @return Overall byte size.
    ///
    public final long sizeInBytesOf(final List<String> keys)
    {
        // Keys not in the map add nothing. keys.contains scans the list for every entry, so the
        // cost grows with map size times list size.
        return this.cacheItems.entrySet().stream()
            .filter((entry) -> keys.contains(entry.getKey()))
            .mapToLong((entry) -> entry.getValue().item.sizeInBytes())
            .sum();
    }

    ///
    /// Removes caches (and its data) if the overall cache bytes size reaches {@link #sizeLimit}.
    ///
    public final void evict()
    {
        // Sorting by lastAccessed ascending puts the least recently used key first, which is the
        // order the removal loop relies on.
        final List<String> keys = this.cacheItems.entrySet().stream()
            .sorted(Comparator.comparing(o -> o.getValue().lastAccessed))
            .map(Map.Entry::getKey)
            .collect(Collectors.toList());

        // Expired items are removed before sizing, so they never count toward the limit.
        keys.stream()
            .filter(this::isExpired)
            .forEach(this.cacheItems::remove);

        List<String> aliveKeys = keys.stream()
            .filter(this::isAlive)
            .collect(Collectors.toList());

        // The sum is recomputed each pass. For example, with limit 100 and alive sizes 40
        // (oldest), 50 and 30, the total of 120 drops the 40, leaving 80, and the loop stops.
        // Because of >=, the total must end below the limit.
        while (this.sizeInBytesOf(aliveKeys) >= this.sizeLimit) {
            String target = aliveKeys.remove(0);
            this.cacheItems.remove(target);
        }
    }

    // =================================================================================================================
    //
    //  API
    //
    // =================================================================================================================

    @Override
    public Optional cache(final String cacheKey)
    {
        // The lock covers both the lookup and the time refresh, so a concurrent write or evict
        // cannot run between them.
        this.lock.lock();

        try {
            final CacheItem cacheItem = this.cacheItems.get(cacheKey);

            if (cacheItem == null) {
                return Optional.empty();
            } else {
                SSCoreLogger.DEFAULT.debug("Read the cache.");
                SSCoreLogger.DEVELOPMENT.debug("Read the cache: " + cacheItem.item);

                if (cacheItem.item.isExpired()) {
                    this.cacheItems.remove(cacheKey);
                    return Optional.empty();
                } else {
                    // CacheItem is immutable, so a new wrapper with the current time replaces the
                    // old one. This moves the key to the most recent end of evict's ordering.
                    this.cacheItems.put(cacheKey, new CacheItem(cacheItem.item, new Date()));
                }

                return Optional.of(cacheItem.item);
            }
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void removeAllCaches()
    {
        this.lock.lock();

        try {
            this.cacheItems.clear();

            SSCoreLogger.DEFAULT.debug("Removed all caches.");
            SSCoreLogger.DEVELOPMENT.debug("Removed all caches.");
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void removeCache(final String cacheKey)
    {
        this.lock.lock();

        try {
            this.cacheItems.remove(cacheKey);

            SSCoreLogger.DEFAULT.debug("Removed the cache.");
            SSCoreLogger.DEVELOPMENT.debug("Removed the cache with " + cacheKey + " key.");
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public void writeCache(final SSCoreCacheItem item, final String key)
    {
        this.lock.lock();

        try {
            // put replaces any entry with the same key. The new item has the newest time, so it is
            // evicted last, but one item whose own size is at least the limit is still removed.
            this.cacheItems.put(key, new CacheItem(item, new Date()));

            SSCoreLogger.DEFAULT.debug("Wrote the cache.");
            SSCoreLogger.DEVELOPMENT.debug("Wrote the cache: " + item);

            // Evicts if too many in-memory caches.
            this.evict();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Immutable pair of an item and its last read or write time, which is the sort key for
     * eviction.
     */
    public static final class CacheItem
    {
        public final SSCoreCacheItem item;
        public final Date lastAccessed;

        public CacheItem(final SSCoreCacheItem item, final Date lastAccessed)
        {
            this.item = item;
            this.lastAccessed = lastAccessed;
        }
    }
}
