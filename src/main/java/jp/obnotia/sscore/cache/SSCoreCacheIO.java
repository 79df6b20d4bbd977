package jp.obnotia.sscore.cache;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jp.obnotia.sscore.logger.SSCoreLogger;
import jp.obnotia.sscore.type.Optional;
import jp.obnotia.sscore.type.Result;

///
/// <h3>Cache In/Out for SSCore.</h3>
///
public abstract class SSCoreCacheIO implements Serializable
{
    ///
    /// In-memory LRU cache.
    ///
    /// @param sizeLimit Alive items are evicted, least recently used first, while their total size is at least this.
    ///
    public static SSCoreCacheIO inMemory(final long sizeLimit)
    {
        return new InMemoryLruCache(sizeLimit);
    }

    // =================================================================================================================
    //
    //  Helpers
    //
    // =================================================================================================================

    private Optional readCache(final String key)
    {
        return this.cache(key);
    }

    /**
     * This runs as the executor's only task, so shutting down in finally lets its thread exit once
     * the task returns. Only SSCoreCacheWritingException becomes a failure Result. Any other
     * exception reaches the Future and makes get() throw ExecutionException.
     */
    private Result removeCacheAndShutdown(
        final String key,
        final ExecutorService executor
    )
    {
        try {
            this.removeCache(key);
            return Result.success();
        } catch (SSCoreCacheWritingException error) {
            return Result.failure(error);
        } finally {
            executor.shutdown();
        }
    }

    private Result removeAllCachesAndShutdown(final ExecutorService executor)
    {
        try {
            this.removeAllCaches();
            return Result.success();
        } catch (SSCoreCacheWritingException error) {
            return Result.failure(error);
        } finally {
            executor.shutdown();
        }
    }

    private Result writeCacheAndShutdown(
        final SSCoreCacheItem item,
        final String key,
        final ExecutorService executor
    )
    {
        try {
            this.writeCache(item, key);
            return Result.success();
        } catch (SSCoreCacheWritingException error) {
            return Result.failure(error);
        } finally {
            executor.shutdown();
        }
    }

    // =================================================================================================================
    //
    //  APIs
    //
    // =================================================================================================================

    private Optional dropCacheOf(final String key)
    {
        return this.dropCache(key);
    }

    ///
    /// Get cache by async.
    ///
    /// @param   key    Cache key.
    ///
    /// @return  Future for result. (Optional<SSCoreCacheItem>)
    ///
    public final Future<Optional> asyncCache(final String key)
    {
        // Each call gets a new single-thread executor. Calling shutdown right after submit still
        // runs the task already submitted, refuses new ones, and lets the thread end afterwards.
        final ExecutorService executor = Executors.newSingleThreadExecutor();

        try {
            // The Future is returned before the read has run. get() blocks until the cache lookup
            // finishes.
            return executor.submit(() -> this.readCache(key));
        } finally {
            executor.shutdown();
        }
    }

    ///
    /// Get AND drop-cache by async.
    ///
    /// @param key Cache key.
    ///
    /// @return Future for result. (Optional<SSCoreCacheItem>)
    ///
    public final Future<Optional> asyncDropCache(final String key)
    {
        final ExecutorService executor = Executors.newSingleThreadExecutor();

        try {
            return executor.submit(() -> this.dropCacheOf(key));
        } finally {
            executor.shutdown();
        }
    }

    ///
    /// Remove all caches by async.
    ///
    /// @return  Future for result.
    ///
    public final Future<Result> asyncRemoveAllCaches()
    {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        // Unlike the read methods, the shutdown happens inside the task through
        // removeAllCachesAndShutdown.
        return executor.submit(() -> this.removeAllCachesAndShutdown(executor));
    }

    ///
    /// Remove cache by async.
    ///
    /// @param cacheKey The specific key of cache.
    ///
    /// @return Future for result.
    ///
    public final Future<Result> asyncRemoveCache(final String cacheKey)
    {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        return executor.submit(() -> this.removeCacheAndShutdown(cacheKey, executor));
    }

    ///
    /// Write cache by async.
    ///
    /// @param cacheItem SSCoreCacheItem object.
    /// @param cacheKey  The key that its item will store cache.
    ///
    /// @return Future for result.
    ///
    public final Future<Result> asyncWriteCache(
        final SSCoreCacheItem cacheItem,
        final String cacheKey
    )
    {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        // The executor is passed into the task so the task can shut down its own executor when the
        // write finishes.
        return executor.submit(() -> this.writeCacheAndShutdown(cacheItem, cacheKey, executor));
    }

    ///
    /// Get cache by sync.
    ///
    /// @param key Cache key.
    ///
    /// @return Cached-data has SSCoreCacheItem type.
    ///
    public abstract Optional cache(String key);

    ///
    /// Get and drop cache by sync.
    ///
    /// @param key Cache key.
    ///
    /// @return Cached-data has SSCoreCacheItem type.
    ///
    public final Optional dropCache(final String key)
    {
        // The read and the removal are two separate calls, and neither is locked here. A write to
        // the same key between them can therefore be removed.
        final Optional item = this.cache(key);

        if (item.isPresent()) {
            try {
                // If the removal fails, the error is logged and the item that was read is still
                // returned.
                this.removeCache(key);
            } catch (SSCoreCacheWritingException error) {
                SSCoreLogger.DEFAULT.error("Failed to remove cache.", error);
            }
        }

        return item;
    }

    ///
    /// Removes all caches by sync.
    ///
    public abstract void removeAllCaches() throws SSCoreCacheWritingException;

    ///
    /// Removes caches by sync.
    ///
    /// @param key Cache key.
    ///
    public abstract void removeCache(String key) throws SSCoreCacheWritingException;

    ///
    /// Write and stores cache by sync.
    ///
    /// @param data SSCoreCacheItem object.
    /// @param key  Cache key.
    ///
    public abstract void writeCache(SSCoreCacheItem data, String key) throws SSCoreCacheWritingException;
}
