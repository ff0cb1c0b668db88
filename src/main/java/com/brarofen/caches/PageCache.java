/*
 * Tracks one paged list kept in Reservoir under a fixed key, adding each new page to the end of
 * the stored list. mCurCount counts the stored items, and hasMore turns false once a null page or
 * a page shorter than CACHE_PAGE_COUNT is put. cleanCache resets both and deletes the stored list.
 */
package com.brarofen.caches;

import com.anupcowkur.reservoir.Reservoir;

import java.util.List;

public class PageCache<T> {

    /**
     * A page with fewer items than this is taken as the last one.
     */
    public static final int CACHE_PAGE_COUNT = 10;

    private String mKey;
    private int mCurCount;
    private boolean hasMore;

    public PageCache(String key) {
        mKey = key;
        mCurCount = 0;
        hasMore = true;
    }

    /**
     * Reads the whole stored list and sets mCurCount to its size; any exception gives null and
     * leaves mCurCount as it was.
     */
    public List<T> getPageCache(Class<T> clazz) {
        List<T> result = null;
        try {
            result = Reservoir.getPage(mKey, clazz);
            mCurCount = result.size();
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public int getCount() {
        return mCurCount;
    }

    public void cleanCache(){
        mCurCount=0;
        hasMore=true;
        try {
            Reservoir.delete(mKey);
        } catch (Exception e) {
            //Ignor
        }
    }

    /**
     * Appends the page and updates the count: putting 7 items onto a stored 10 writes 17, raises
     * mCurCount by 7 and sets hasMore false, since 7 < 10. If reading the old list fails, the new
     * page alone is written, and write failures are swallowed.
     */
    public void putPageCache(List<T> cache, Class<T> clazz) {
        if (cache == null) {
            hasMore = false;
            return;        
        }
        if (cache == null || cache.size() < CACHE_PAGE_COUNT)
            hasMore = false;
        mCurCount += cache.size();
        List<T> forCache = null;
        try {
            forCache = Reservoir.getPage(mKey, clazz);
        } catch (Exception e) {
            //ignor
        }
        if (forCache != null)
            forCache.addAll(cache);
        else
            forCache = cache;
        try {
            Reservoir.putPage(mKey, forCache);
        } catch (Exception e) {
            //ignor
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

}
