/*
 * Fetches the home screen's data (welcome page, index titles, index pictures, per-tab item lists
 * and special-topic lists) and keeps each result in a local cache. Each fetch builds RequestParams
 * and passes HttpUtils.doJsonHttpGet a callback whose putCache, getCache and clearCache use either
 * Reservoir under a fixed key or one of the static PageCache fields. Paged lists come in pairs. A
 * refresh method sets BUNDLE_RESET and empties the cache before storing. A get-more method sets
 * BUNDLE_GET_MORE, sends the cached count as start, and appends. init must create the shared
 * caches before they are used.
 */
package com.brarofen.logic;

import android.os.Bundle;

import com.anupcowkur.reservoir.Reservoir;
import com.loopj.android.http.RequestParams;
import com.brarofen.caches.CacheOperation;
import com.brarofen.caches.PageCache;
import com.brarofen.caches.PageCacheOperation;
import com.brarofen.global.Constant;
import com.brarofen.global.HttpConstant;
import com.brarofen.models.HomeIndexItem;
import com.brarofen.models.HomeIndexTitles;
import com.brarofen.models.HomeSpecialItem;
import com.brarofen.models.WelcomePageResult;
import com.brarofen.utils.HttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeLogic {

    /**
     * Request type ids passed to HttpUtils. TYPE_GET_HOME_INDEX_ITEMS and TYPE_GET_HOME_SPECIAL
     * are each used by both a refresh and a get-more request, which differ only in their params
     * and Bundle flags.
     */
    public static final int TYPE_GET_HOME_INDEX_TITLE = 0;

    public static final int TYPE_GET_HOME_INDEX_PIC = 1;

    public static final int TYPE_GET_HOME_INDEX_ITEMS = 2;

    public static final int TYPE_GET_HOME_SPECIAL = 3;

    /**
     * Reservoir keys for results stored as single objects. CACHE_TYPE_HOME_INDEX_PIC is also the
     * name given to mHomeIndexPicCache in init.
     */
    public static final String CACHE_TYPE_WELCOME = "WELCOME";

    public static final String CACHE_TYPE_HOME_INDEX_TITLE = "HOME_INDEX_TITLE";

    public static final String CACHE_TYPE_HOME_INDEX_PIC = "HOME_INDEX_PIC";

    /**
     * Names given to PageCache instances. Each tab's item cache is instead named by its url.
     */
    public static final String PAGE_CACHE_TYPE_HOME_INDEX = "HOME_INDEX";

    public static final String PAGE_CACHE_TYPE_SPECIAL = "SPECIAL";

    /**
     * Shared by getHomeSpecialItems, which replaces its contents, and getMoreHomeSpecialItems,
     * which appends and reads its count and hasMore.
     */
    public static PageCache<HomeSpecialItem> mSpecialCache;

    /**
     * One PageCache per tab url, created lazily by whichever of the three item methods sees that
     * url first. Refresh, get-more and cached reads for a url therefore all work on the same
     * cache.
     */
    public static Map<String, PageCache<HomeIndexItem>> mHomeIndexCache;

    public static PageCache<HomeIndexItem> mHomeIndexPicCache;

    /**
     * Each field is created only while still null, so repeated calls keep the existing caches and
     * their contents. It must run before any method that uses these fields, since none of them
     * checks for null.
     */
    public static void init() {
        if (mSpecialCache == null) {
            mSpecialCache = new PageCache<HomeSpecialItem>(PAGE_CACHE_TYPE_SPECIAL);
        }
        if (mHomeIndexCache == null) {
            mHomeIndexCache = new HashMap<>();
        }
        if (mHomeIndexPicCache == null) {
            mHomeIndexPicCache = new PageCache<HomeIndexItem>(CACHE_TYPE_HOME_INDEX_PIC);
        }
    }

    /**
     * 获取欢迎页数据
     */
    public static void getWelcomePage() {
        RequestParams params = new RequestParams();
        params.add("class", "wallpaper");
        // Unlike the other fetches, no type id or Bundle is passed. The whole WelcomePageResult is
        // stored as one object under CACHE_TYPE_WELCOME.
        HttpUtils.doJsonHttpGet(HttpConstant.REQUEST_URL_APP, params, WelcomePageResult.class, new CacheOperation() {
            @Override
            public void putCache(Object object) {
                // Failures are swallowed without printing, unlike the title cache callbacks, which
                // print the stack trace.
                try {
                    Reservoir.put(CACHE_TYPE_WELCOME, object);
                } catch (Exception e) {
                }
            }

            @Override
            public Object getCache() {
                // Stays null when nothing is stored or the read throws, so whoever calls getCache
                // must handle null.
                WelcomePageResult result = null;
                try {
                    result = Reservoir.get(CACHE_TYPE_WELCOME, WelcomePageResult.class);
                } catch (Exception e) {

                }
                return result;
            }

            @Override
            public void clearCache() {
                try {
                    Reservoir.delete(CACHE_TYPE_WELCOME);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 获取首页标题 缓存 可能返回空
     */
    public static HomeIndexTitles getHomeIndexTitleCache() {
        // Null when no title was stored yet or the read throws. The exception is printed, not
        // rethrown.
        HomeIndexTitles result = null;
        try {
            result = Reservoir.get(CACHE_TYPE_HOME_INDEX_TITLE, HomeIndexTitles.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取首页标题
     */
    public static void getHomeIndexTitle() {
        RequestParams params = new RequestParams();
        params.add("class", "indextitle");
        HttpUtils.doJsonHttpGet(TYPE_GET_HOME_INDEX_TITLE, HttpConstant.REQUEST_URL_APP, params, HomeIndexTitles.class,
                new CacheOperation() {

                    @Override
                    public void putCache(Object object) {
                        try {
                            // Writes the same key that getHomeIndexTitleCache reads, so that
                            // synchronous read returns whatever was last stored here.
                            Reservoir.put(CACHE_TYPE_HOME_INDEX_TITLE, object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public Object getCache() {
                        HomeIndexTitles result = null;
                        try {
                            result = Reservoir.get(CACHE_TYPE_HOME_INDEX_TITLE,
                                    HomeIndexTitles.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    public void clearCache() {
                        try {
                            Reservoir.delete(CACHE_TYPE_HOME_INDEX_TITLE);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 获取缓存的首页条目 同步 可能返回空列表
     */
    public static List<HomeIndexItem> getHomeIndexItemsCache(String url) {
        // An unseen url gets a new PageCache registered in the map even on this read-only call.
        PageCache<HomeIndexItem> pageCache = mHomeIndexCache.get(url);
        if (pageCache == null) {
            pageCache = new PageCache<HomeIndexItem>(url);
            mHomeIndexCache.put(url, pageCache);
        }
        return pageCache.getPageCache(HomeIndexItem.class);
    }

    /**
     * 获取首页条目
     *
     * @param position tab的position 用于分配数据
     */
    public static void getHomeIndexItems(String url, int position) {
        PageCache<HomeIndexItem> pageCache = mHomeIndexCache.get(url);
        if (pageCache == null) {
            pageCache = new PageCache<HomeIndexItem>(url);
            mHomeIndexCache.put(url, pageCache);
        }
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.BUNDLE_POSTION, position);
        // BUNDLE_RESET marks a refresh, as opposed to BUNDLE_GET_MORE in getMoreHomeIndexItems,
        // while the position goes along with it.
        bundle.putBoolean(Constant.BUNDLE_RESET, true);
        // No RequestParams are sent, so there is no start offset, unlike getMoreHomeIndexItems on
        // the same url.
        HttpUtils.doJsonHttpGet(TYPE_GET_HOME_INDEX_ITEMS, url, HomeIndexItem.class,
                new PageCacheOperation<HomeIndexItem>() {
                    @Override
                    public void putCache(PageCache<HomeIndexItem> pageCache, Object object) {
                        // Clearing first makes a refresh replace the tab's items instead of
                        // appending to them.
                        pageCache.cleanCache();
                        pageCache.putPageCache((List<HomeIndexItem>) object, HomeIndexItem.class);
                    }

                    @Override
                    public Object getCache(PageCache<HomeIndexItem> pageCache) {
                        return pageCache.getPageCache(HomeIndexItem.class);
                    }

                    @Override
                    public void clearCache(PageCache<HomeIndexItem> pageCache) {
                        pageCache.cleanCache();
                    }
                }, pageCache, bundle);
    }

    /**
     * 获取更多首页条目
     */
    public static void getMoreHomeIndexItems(String url, int position) {
        PageCache<HomeIndexItem> pageCache = mHomeIndexCache.get(url);
        if (pageCache == null) {
            pageCache = new PageCache<HomeIndexItem>(url);
            mHomeIndexCache.put(url, pageCache);
        }
        // No request is made at all when the cache reports no more pages.
        if (pageCache.hasMore()) {
            RequestParams params = new RequestParams();
            // The offset is the cache's count. With getCount() at 20, the request carries
            // start=20.
            params.add("start", String.valueOf(pageCache.getCount()));
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.BUNDLE_POSTION, position);
            bundle.putBoolean(Constant.BUNDLE_GET_MORE, true);
            HttpUtils.doJsonHttpGet(TYPE_GET_HOME_INDEX_ITEMS, url, params, HomeIndexItem.class,
                    new PageCacheOperation<HomeIndexItem>() {
                        @Override
                        public void putCache(PageCache<HomeIndexItem> pageCache, Object object) {
                            // Appends without cleanCache, so the new page follows the items
                            // already held.
                            pageCache.putPageCache((List<HomeIndexItem>) object,
                                    HomeIndexItem.class);
                        }

                        @Override
                        public Object getCache(PageCache<HomeIndexItem> pageCache) {
                            return pageCache.getPageCache(HomeIndexItem.class);
                        }

                        @Override
                        public void clearCache(PageCache<HomeIndexItem> pageCache) {
                            pageCache.cleanCache();
                        }
                    }, pageCache, bundle);
        }
    }

    /**
     * 获取首页大图缓存
     */
    public static List<HomeIndexItem> getHomeIndexPicCache() {
        // Reads the shared picture cache directly. init must have run, or this throws
        // NullPointerException.
        return mHomeIndexPicCache.getPageCache(HomeIndexItem.class);
    }

    /**
     * 获取首页大图
     */
    public static void getHomeIndexPic() {
        RequestParams params = new RequestParams();
        params.add("class", "indexpic");
        HttpUtils.doJsonHttpGet(TYPE_GET_HOME_INDEX_PIC, HttpConstant.REQUEST_URL_APP, params,
                HomeIndexItem.class, new CacheOperation() {

                    @Override
                    public void putCache(Object object) {
                        try {
                            // Same replace-not-append rule as the item refresh. Any exception is
                            // printed and the cache keeps whatever state it reached.
                            mHomeIndexPicCache.cleanCache();
                            mHomeIndexPicCache.putPageCache((List<HomeIndexItem>) object,
                                    HomeIndexItem.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public Object getCache() {
                        List<HomeIndexItem> result = null;
                        try {
                            result = mHomeIndexPicCache.getPageCache(HomeIndexItem.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    public void clearCache() {
                        try {
                            Reservoir.delete(CACHE_TYPE_HOME_INDEX_PIC);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 获取缓存的专题列表 同步 可能会返回空列表
     */
    public static List<HomeSpecialItem> getHomeSpecialItemsCache() {
        // Synchronous read of the shared special cache, filled only by the two special-list
        // fetches below.
        return mSpecialCache.getPageCache(HomeSpecialItem.class);
    }

    /**
     * 获取专题列表
     */
    public static void getHomeSpecialItems(EventBus eventBus) {
        Bundle bundle = new Bundle();
        // The caller's EventBus is passed to HttpUtils here, unlike the home index methods, which
        // pass none.
        bundle.putBoolean(Constant.BUNDLE_RESET, true);
        RequestParams params = new RequestParams();
        params.add("gamepath", "wow");
        HttpUtils.doJsonHttpGet(eventBus, TYPE_GET_HOME_SPECIAL, HttpConstant.REQUEST_URL_WRITER,
                params, HomeSpecialItem.class, new CacheOperation() {

                    @Override
                    public void putCache(Object object) {
                        // The refresh clears before storing, so the list is replaced by the first
                        // page.
                        mSpecialCache.cleanCache();
                        mSpecialCache.putPageCache((List<HomeSpecialItem>) object, HomeSpecialItem.class);
                    }

                    @Override
                    public Object getCache() {
                        return mSpecialCache.getPageCache(HomeSpecialItem.class);
                    }

                    @Override
                    public void clearCache() {
                        try {
                            Reservoir.delete(PAGE_CACHE_TYPE_SPECIAL);
                        } catch (Exception e) {
                        }
                    }
                }, bundle);
    }

    /**
     * 获取更多专题列表
     */
    public static void getMoreHomeSpecialItems(EventBus eventBus) {
        // Guarded by hasMore, so no request is sent once the cache reports the end.
        if (mSpecialCache.hasMore()) {
            RequestParams params = new RequestParams();
            params.add("gamepath", "wow");
            // Same offset rule as the tab items. If the special cache holds 10 entries, start=10
            // is sent.
            params.add("start", String.valueOf(mSpecialCache.getCount()));
            Bundle bundle = new Bundle();
            bundle.putBoolean(Constant.BUNDLE_GET_MORE, true);
            HttpUtils.doJsonHttpGet(eventBus, TYPE_GET_HOME_SPECIAL, HttpConstant.REQUEST_URL_WRITER,
                    params, HomeSpecialItem.class, new CacheOperation() {

                        @Override
                        public void putCache(Object object) {
                            // Appends the new page after the cached entries, without clearing.
                            mSpecialCache.putPageCache((List<HomeSpecialItem>) object, HomeSpecialItem.class);
                        }

                        @Override
                        public Object getCache() {
                            return mSpecialCache.getPageCache(HomeSpecialItem.class);
                        }

                        @Override
                        public void clearCache() {
                            try {
                                Reservoir.delete(PAGE_CACHE_TYPE_SPECIAL);
                            } catch (Exception e) {
                            }
                        }
                    }, bundle);
        }
    }
}
