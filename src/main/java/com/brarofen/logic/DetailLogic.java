/*
 * Loads article details and an author's article lists through HttpUtils, posting results on the
 * given EventBus. Video and picture details are cached on disk with Reservoir under
 * REQUEST_URL_APP plus the article id. A cached video is posted and no request follows, while a
 * cached picture detail is posted and then fetched again. An author's lists are held in PageCaches
 * keyed by REQUEST_URL_WRITER, author id and order name; the first batch clears the cached list,
 * and later batches are requested by item offset and stored without clearing. Every author
 * response also updates mAuthorInfoCache and posts the author info. init must run first, since
 * both maps are used without null checks.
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
import com.brarofen.models.CommentLikeResult;
import com.brarofen.models.PicDetailInfo;
import com.brarofen.models.SpecialAuthorInfo;
import com.brarofen.models.SpecialDetailResult;
import com.brarofen.models.SpecialDetailResult.ArticleItem;
import com.brarofen.models.VideoDetailInfo;
import com.brarofen.utils.HttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  文章详情页的逻辑类（包括Video和Image的加载）
 *
 */
public class DetailLogic {

    /**
     * Used as indexes into ORDER: 0 selects "senddate" and 1 selects "click". Any other value
     * throws ArrayIndexOutOfBoundsException wherever ORDER is indexed.
     */
    public static final int ORDER_TYPE_LASTEST = 0;
    public static final int ORDER_TYPE_HOTTEST = 1;
    public static final String AUTHOR_CACHE_KEY = "author_cache_key";

    /**
     * Sent as the order parameter and appended to the cache keys, so each order gets its own
     * PageCache.
     */
    public static final String[] ORDER = {"senddate", "click"};

    // 缓存作者的专题列表
    public static Map<String, PageCache<ArticleItem>> mAuthorArticlesPaperCache;

    // 缓存作者最近一次返回的信息（头部）
    public static Map<Integer, SpecialAuthorInfo> mAuthorInfoCache;

    /**
     * Only maps that are still null are created, so repeated calls keep cached data.
     */
    public static void init() {

        if (mAuthorArticlesPaperCache == null) {

            mAuthorArticlesPaperCache = new HashMap<String, PageCache<ArticleItem>>();
        }
        if (mAuthorInfoCache == null) {

            mAuthorInfoCache = new HashMap<Integer, SpecialAuthorInfo>();
        }
    }

    /**
     * 获取作者信息缓存，没有时为null
     */
    public static SpecialAuthorInfo getAuthorInfoCache(int authorId) {

        // Filled only by the putCache callbacks of the two author list requests, so it holds the
        // info from the last response stored for that author.
        return mAuthorInfoCache.get(authorId);
    }

    /**
     * 获取视频文章的详情
     *
     * @param aid : 文章id
     */
    public static void getVideoDetailInfo(EventBus bus, final int aid) {

        // Video and picture details use the same key pattern, so for one aid both types read and
        // write the same Reservoir entry.
        final String cacheKey = HttpConstant.REQUEST_URL_APP + aid;
        VideoDetailInfo cacheData = null;
        try {

            // Any exception while reading is ignored and treated as a cache miss.
            cacheData = Reservoir.get(cacheKey, VideoDetailInfo.class);
        } catch (Exception e) {
        }

        // On a hit the cached object is posted directly and no request is sent, so a cached video
        // detail is not refreshed here.
        if (cacheData != null) {

            bus.post(cacheData);
        } else {

            RequestParams params = new RequestParams();
            params.add("aid", String.valueOf(aid));
            // This CacheOperation lets HttpUtils put, get and delete the Reservoir entry for
            // cacheKey; each of the three ignores its own exceptions.
            HttpUtils.doJsonHttpGet(bus, HttpConstant.REQUEST_URL_APP, params, VideoDetailInfo.class, new CacheOperation() {

                @Override
                public void putCache(Object data) {
                    try {

                        Reservoir.put(cacheKey, data);
                    } catch (Exception e) {
                    }
                }

                @Override
                public Object getCache() {
                    VideoDetailInfo cacheObject = null;
                    try {

                        cacheObject = Reservoir.get(cacheKey, VideoDetailInfo.class);
                    } catch (Exception e) {
                    }
                    return cacheObject;
                }

                @Override
                public void clearCache() {

                    try {

                        Reservoir.delete(cacheKey);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * 获取图片文章的详情
     *
     * @param aid : 文章id
     */
    public static void getPicDetailInfo(EventBus bus, final int aid) {

        final String cacheKey = HttpConstant.REQUEST_URL_APP + aid;
        PicDetailInfo cacheData = null;
        try {

            cacheData = Reservoir.get(cacheKey, PicDetailInfo.class);
        } catch (Exception e) {
        }

        // Unlike the video path, a hit is posted and the request below still runs, so subscribers
        // can get the cached copy before the network result.
        if (cacheData != null) {

            bus.post(cacheData);
        }
        RequestParams params = new RequestParams();
        params.add("aid", String.valueOf(aid));
        HttpUtils.doJsonHttpGet(bus, HttpConstant.REQUEST_URL_APP, params, PicDetailInfo.class, new CacheOperation() {

            @Override
            public void putCache(Object data) {
                try {

                    Reservoir.put(cacheKey, data);
                } catch (Exception e) {
                }
            }

            @Override
            public Object getCache() {
                PicDetailInfo cacheObject = null;
                try {

                    cacheObject = Reservoir.get(cacheKey, PicDetailInfo.class);
                } catch (Exception e) {
                }
                return cacheObject;
            }

            @Override
            public void clearCache() {

                try {

                    Reservoir.delete(cacheKey);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 获取文章缓存
     *
     * @param type : 0代表最新文章、1代表热门文章
     */
    public static List<ArticleItem> getAuthorSpecialItemsCache(int authorId, int type) {

        // The key joins author id and order name, e.g. REQUEST_URL_WRITER + 42 + "click" for the
        // hottest list. The same string keys the map and names the PageCache.
        String authorCacheKey = HttpConstant.REQUEST_URL_WRITER + authorId + ORDER[type];
        PageCache<ArticleItem> authorArticlesCache = mAuthorArticlesPaperCache.get(authorCacheKey);
        if (authorArticlesCache == null) {

            authorArticlesCache = new PageCache<ArticleItem>(authorCacheKey);
            mAuthorArticlesPaperCache.put(authorCacheKey, authorArticlesCache);
        }
        // A missing cache is created just above, so this reads from a fresh PageCache instead of
        // failing on a null map entry.
        return authorArticlesCache.getPageCache(ArticleItem.class);
    }

    /**
     * 获取文章列表
     *
     * @param type : 0代表最新文章、1代表热门文章
     */
    public static void getAuthorSpecialItemsResult(final EventBus bus, final int authorId, int type) {

        final String authorCacheKey = HttpConstant.REQUEST_URL_WRITER + authorId + ORDER[type];
        PageCache<ArticleItem> authorArticlesCache = mAuthorArticlesPaperCache.get(authorCacheKey);
        if (authorArticlesCache == null) {

            authorArticlesCache = new PageCache<ArticleItem>(authorCacheKey);
            mAuthorArticlesPaperCache.put(authorCacheKey, authorArticlesCache);
        }

        // BUNDLE_TYPE goes with the request so its result can be matched to the latest or the
        // hottest list.
        final Bundle bundle = new Bundle();
        bundle.putInt(Constant.BUNDLE_TYPE, type);

        RequestParams params = new RequestParams();
        params.add("gamepath", "wow");
        params.add("id", String.valueOf(authorId));
        // No start parameter is sent, so this asks for the first batch.
        params.add("order", ORDER[type]);

        HttpUtils.doJsonHttpGet(bus, HttpConstant.REQUEST_URL_WRITER, params, SpecialDetailResult.class, new PageCacheOperation<ArticleItem>() {

            @Override
            public void putCache(PageCache<ArticleItem> pageCache, Object data) {

                // Each response carries author info. It is stored for getAuthorInfoCache and
                // posted on the bus separately from the article list.
                SpecialDetailResult specialDetailResult = (SpecialDetailResult) data;
                SpecialAuthorInfo authorInfo = specialDetailResult.getAuthorInfo();
                mAuthorInfoCache.put(authorId, authorInfo);
                bus.post(authorInfo);
                List<ArticleItem> listCache = new ArrayList<ArticleItem>(specialDetailResult.mArticles.length);
                for (ArticleItem articleItem : specialDetailResult.mArticles) {

                    listCache.add(articleItem);
                }

                try {

                    // Clearing before storing makes a refresh replace the cached list. Exceptions
                    // while clearing or storing are ignored.
                    pageCache.cleanCache();
                    pageCache.putPageCache(listCache, ArticleItem.class);
                } catch (Exception e) {
                }
            }

            @Override
            public Object getCache(PageCache<ArticleItem> pageCache) {

                return pageCache.getPageCache(ArticleItem.class);
            }

            @Override
            public void clearCache(PageCache<ArticleItem> pageCache) {

                pageCache.cleanCache();
            }
        }, authorArticlesCache, bundle);

    }

    /**
     * 是否有更多文章
     *
     * @param type     :{@link #ORDER_TYPE_HOTTEST}、{@link #ORDER_TYPE_LASTEST}
     */
    public static boolean hasMoreAuthorSpecialItems(int authorId, int type) {

        String authorCacheKey = HttpConstant.REQUEST_URL_WRITER + authorId + ORDER[type];
        PageCache<ArticleItem> authorArticlesCache = mAuthorArticlesPaperCache.get(authorCacheKey);
        if (authorArticlesCache == null) {

            authorArticlesCache = new PageCache<ArticleItem>(authorCacheKey);
            mAuthorArticlesPaperCache.put(authorCacheKey, authorArticlesCache);
        }
        return authorArticlesCache.hasMore();
    }

    /**
     * 获取文章列表的下一页
     *
     * @param type     :{@link #ORDER_TYPE_HOTTEST}、{@link #ORDER_TYPE_LASTEST}
     */
    public static void getMoreAuthorSpecialItemsResult(final EventBus bus, final int authorId, int type) {

        final String authorCacheKey = HttpConstant.REQUEST_URL_WRITER + authorId + ORDER[type];
        PageCache<ArticleItem> authorArticlesCache = mAuthorArticlesPaperCache.get(authorCacheKey);
        if (authorArticlesCache == null) {

            authorArticlesCache = new PageCache<ArticleItem>(authorCacheKey);
            mAuthorArticlesPaperCache.put(authorCacheKey, authorArticlesCache);
        }
        // Stops with no request or event once the cache reports no more items.
        if (!authorArticlesCache.hasMore()) {

            return;
        }
        RequestParams params = new RequestParams();
        params.add("gamepath", "wow");
        params.add("id", String.valueOf(authorId));
        // start is an item offset, not a page number: with 30 articles cached, the next batch is
        // asked for from offset 30.
        params.add("start", String.valueOf(authorArticlesCache.getCount()));
        params.add("order", ORDER[type]);

        // BUNDLE_GET_MORE marks this as a next-batch load, and BUNDLE_TYPE keeps the order it
        // belongs to.
        final Bundle bundle = new Bundle();
        bundle.putBoolean(Constant.BUNDLE_GET_MORE, true);
        bundle.putInt(Constant.BUNDLE_TYPE, type);
        HttpUtils.doJsonHttpGet(bus, HttpConstant.REQUEST_URL_WRITER, params, SpecialDetailResult.class, new PageCacheOperation<ArticleItem>() {

            @Override
            public void putCache(PageCache<ArticleItem> pageCache, Object data) {

                SpecialDetailResult specialDetailResult = (SpecialDetailResult) data;
                SpecialAuthorInfo authorInfo = specialDetailResult.getAuthorInfo();
                mAuthorInfoCache.put(authorId, authorInfo);
                bus.post(authorInfo);

                // A null article array marks the end of the list. hasMore is set false, so later
                // calls stop at the hasMore check without a request.
                if (specialDetailResult.mArticles == null) {

                    pageCache.setHasMore(false);
                } else {

                    List<ArticleItem> listCache = new ArrayList<ArticleItem>(specialDetailResult.mArticles.length);
                    for (ArticleItem articleItem : specialDetailResult.mArticles) {

                        listCache.add(articleItem);
                    }

                    try {

                        // No cleanCache is called here, so items already cached are not cleared
                        // before this batch is stored.
                        pageCache.putPageCache(listCache, ArticleItem.class);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public Object getCache(PageCache<ArticleItem> pageCache) {

                return pageCache.getPageCache(ArticleItem.class);
            }

            @Override
            public void clearCache(PageCache<ArticleItem> pageCache) {

                pageCache.cleanCache();
            }
        }, authorArticlesCache, bundle);
    }

    /**
     * 给文章作者点赞
     *
     * @param url : 专题点赞URL
     */
    public static void likeSpecialAuthor(EventBus bus, String url) {

        // The caller's URL is used as given, with no parameters and no cache operation.
        HttpUtils.doJsonHttpGet(bus, url, null, CommentLikeResult.class, null);
    }
}
