/*
 * Tests the in-memory SSCoreCacheIO through its sync and async calls: reading back written items,
 * least-recently-used eviction at the byte limit, dropping expired items, and removals and
 * one-time drops. Items are zero-filled arrays whose size sets their byte count and whose lifetime
 * runs from the moment they are made.
 */
package jp.obnotia.sscore.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import jp.obnotia.sscore.type.Optional;
import org.junit.Test;

public class SSCoreCacheIOTest {

    private static SSCoreCacheItem item(final int size, final long lifeInMilliseconds) {
        return new SSCoreCacheItem(new byte[size], new Date(System.currentTimeMillis() + lifeInMilliseconds));
    }

    private static byte[] read(final Optional cached) throws Exception {
        return ((SSCoreCacheItem) cached.unwrap()).data;
    }

    @Test
    public void itemsWrittenSyncAndAsyncAreReadBack() throws Exception {
        final SSCoreCacheIO cache = SSCoreCacheIO.inMemory(1000);
        final SSCoreCacheItem a = new SSCoreCacheItem("alpha".getBytes(), new Date(System.currentTimeMillis() + 60_000));
        cache.writeCache(a, "a");
        assertTrue(cache.asyncWriteCache(item(7, 60_000), "b").get().isSuccess());

        assertArrayEquals("alpha".getBytes(), read(cache.asyncCache("a").get()));
        assertArrayEquals(new byte[7], read(cache.cache("b")));
        assertFalse(cache.cache("missing").isPresent());
    }

    @Test
    public void leastRecentlyUsedAliveItemsAreEvictedWhileTheirTotalIsAtLeastTheLimit() throws Exception {
        // Worked through with a limit of 100: a (60) and b (30) total 90, and reading a leaves b
        // least recent. Then c (20) makes 110, so b goes and 80 remain. After a is read again, d
        // (20) brings the total to exactly 100, which also evicts, and the least recent item, c,
        // goes.
        final SSCoreCacheIO cache = SSCoreCacheIO.inMemory(100);
        cache.writeCache(item(60, 60_000), "a");
        // The 5 ms sleeps keep the accesses at distinct times, so the least recent item is never a
        // tie.
        Thread.sleep(5);
        cache.writeCache(item(30, 60_000), "b");
        Thread.sleep(5);
        cache.cache("a");
        Thread.sleep(5);
        cache.writeCache(item(20, 60_000), "c");
        Thread.sleep(5);
        assertFalse("b was used least recently", cache.cache("b").isPresent());
        assertTrue(cache.cache("a").isPresent());
        Thread.sleep(5);

        cache.writeCache(item(20, 60_000), "d");
        assertFalse("a total of exactly the limit evicts", cache.cache("c").isPresent());
        assertTrue(cache.cache("a").isPresent());
        assertTrue(cache.cache("d").isPresent());
    }

    @Test
    public void expiredItemsAreDropped() throws Exception {
        final SSCoreCacheIO cache = SSCoreCacheIO.inMemory(100);
        cache.writeCache(item(10, 30), "soon");
        // A 30 ms life followed by a 50 ms sleep leaves the item expired when it is read.
        Thread.sleep(50);
        assertFalse(cache.cache("soon").isPresent());

        // With big (60), an expired soon (30) and small (20), a live soon would make 110 and evict
        // big as the least recent. big staying shows the expired 30 bytes were left out, leaving a
        // total of 80.
        cache.writeCache(item(60, 60_000), "big");
        cache.writeCache(item(30, 30), "soon");
        Thread.sleep(50);
        cache.writeCache(item(20, 60_000), "small");
        assertTrue("the expired item no longer counts toward the limit", cache.cache("big").isPresent());
    }

    @Test
    public void removedItemsAreGoneAndADroppedItemIsReturnedOnce() throws Exception {
        final SSCoreCacheIO cache = SSCoreCacheIO.inMemory(1000);
        for (String key : new String[] {"a", "b", "c", "d"}) {
            cache.writeCache(item(1, 60_000), key);
        }
        cache.removeCache("a");
        assertTrue(cache.asyncRemoveCache("b").get().isSuccess());
        assertFalse(cache.cache("a").isPresent());
        assertFalse(cache.cache("b").isPresent());

        assertTrue(cache.dropCache("c").isPresent());
        assertFalse(cache.dropCache("c").isPresent());
        assertTrue(cache.asyncDropCache("d").get().isPresent());
        assertFalse(cache.asyncDropCache("d").get().isPresent());

        cache.writeCache(item(1, 60_000), "e");
        cache.removeAllCaches();
        assertFalse(cache.cache("e").isPresent());
        cache.writeCache(item(1, 60_000), "f");
        assertTrue(cache.asyncRemoveAllCaches().get().isSuccess());
        assertFalse(cache.cache("f").isPresent());
    }
}
