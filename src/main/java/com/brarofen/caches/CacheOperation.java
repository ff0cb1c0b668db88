/*
 * Contract for a cache that can be read, cleared and stored into.
 */
package com.brarofen.caches;

public interface CacheOperation {

    public Object getCache();
    public void clearCache();
    public void putCache(Object res);

}
