/*
 * Stores one value through MemcacheDCache against a running memcached. On a miss, get runs the
 * supplier and returns its value, and getIfPresent then finds that value stored.
 */
package pt.efacec.smartlighting.common.tclouds;

import static org.junit.Assert.assertEquals;

import java.util.UUID;

import org.junit.Test;

/**
 * Needs a memcached on 127.0.0.1:11211.
 */
public class MemcacheDCacheTest {

    @Test
    public void storesAndReturnsAValue() {
        MemcacheDCache cache = new MemcacheDCache();
        cache.setServers("127.0.0.1:11211");
        cache.init();
        // A random key keeps a value left by an earlier run from being hit, so the supplier does
        // run.
        String key = "test." + UUID.randomUUID();

        assertEquals(Double.valueOf(24.8), cache.get(key, 1, () -> 24.8));
        assertEquals(Double.valueOf(24.8), cache.getIfPresent(key));
    }
}
