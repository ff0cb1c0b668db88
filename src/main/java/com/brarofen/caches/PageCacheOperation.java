/*
 * Contract like CacheOperation, where each call is given the PageCache to act on.
 */
package com.brarofen.caches;

public interface PageCacheOperation<T> {

    public Object getCache(PageCache<T> cache);
    public void clearCache(PageCache<T> cache);
    public void putCache(PageCache<T> cache, Object res);

}
