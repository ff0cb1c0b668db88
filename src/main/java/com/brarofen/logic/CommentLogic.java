/*
 * Builds and sends the comment requests for an article through HttpUtils: the count, the first
 * page, further pages, posting a comment and liking one, with the EventBus handed on for the
 * results. Loaded comment pages are kept in one PageCache per article id in a shared static map.
 * Whichever of hasMoreComments, getCommentsCache, getComments or getMoreComments first touches an
 * id creates that cache, so all four then see the same one. init must run before those four,
 * because they read the map without a null check. A first-page load clears the cached list, while
 * a next-page load stores without clearing.
 */
package com.brarofen.logic;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.loopj.android.http.RequestParams;
import com.brarofen.android.R;
import com.brarofen.caches.PageCache;
import com.brarofen.caches.PageCacheOperation;
import com.brarofen.global.Constant;
import com.brarofen.global.HttpConstant;
import com.brarofen.models.AccountResult;
import com.brarofen.models.CommentCount;
import com.brarofen.models.CommentItems;
import com.brarofen.models.CommentItems.CommentItem;
import com.brarofen.models.CommentLikeResult;
import com.brarofen.models.HomeIndexItem;
import com.brarofen.models.SendCommentResult;
import com.brarofen.support.AccountKeeper;
import com.brarofen.utils.HttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论相关逻辑类
 *
 */
public class CommentLogic {

    /**
     * Page caches keyed by article id. SparseArray takes the int keys without boxing. The map is
     * static, so cached pages stay after the caller that loaded them is gone.
     */
    public static SparseArray<PageCache<CommentItem>> mCommentPageCache;

    /**
     * The map is only created while null, so repeated calls keep the existing map and its cached
     * pages.
     */
    public static void init() {

        if (mCommentPageCache == null) {

            mCommentPageCache = new SparseArray<PageCache<CommentItem>>();
        }
    }

    /**
     * 获取指定文章的评论数量
     *
     * @param aid : 文章id
     */
    public static void getCommentCount(EventBus bus, int aid) {

        // Only the article id is sent, and null is passed as the cache operation, so no PageCache
        // is involved in counting.
        RequestParams params = new RequestParams();
        params.add("aid", String.valueOf(aid));
        HttpUtils.doJsonHttpGet(bus, HttpConstant.REQUEST_URL_COMMENT_COUNT, params, CommentCount.class, null);
    }

    /**
     * 是否有更多评论
     */
    public static boolean hasMoreComments(int aid) {

        // The key string only names a newly created PageCache; the map itself is looked up by the
        // int id, e.g. aid 7 gives REQUEST_URL_GET_COMMENT + "7".
        String commentCacheKey = HttpConstant.REQUEST_URL_GET_COMMENT + aid;
        PageCache<CommentItem> commentPageCache = mCommentPageCache.get(aid);
        if (commentPageCache == null) {

            commentPageCache = new PageCache<CommentItem>(commentCacheKey);
            mCommentPageCache.put(aid, commentPageCache);
        }
        // Because the cache is created on demand, callers can ask before any page has loaded, and
        // the answer then comes from a fresh PageCache.
        return commentPageCache.hasMore();
    }

    /**
     * 获取评论记录缓存
     */
    public static List<CommentItem> getCommentsCache(int aid) {

        String commentCacheKey = HttpConstant.REQUEST_URL_GET_COMMENT + aid;
        PageCache<CommentItem> commentPageCache = mCommentPageCache.get(aid);
        if (commentPageCache == null) {

            commentPageCache = new PageCache<CommentItem>(commentCacheKey);
            mCommentPageCache.put(aid, commentPageCache);
        }

        // Stays null when reading the cache throws, because the exception is ignored, so callers
        // must handle a null result.
        List<CommentItem> comments = null;
        try {

            comments = commentPageCache.getPageCache(CommentItem.class);
        } catch (Exception e) {
        }
        return comments;
    }

    /**
     * 获取指定文章的评论内容
     *
     * @param aid : 文章id
     */
    public static void getComments(final EventBus bus, final int aid) {

        final String commentCacheKey = HttpConstant.REQUEST_URL_GET_COMMENT + aid;
        PageCache<CommentItem> commentPageCache = mCommentPageCache.get(aid);
        if (commentPageCache == null) {

            commentPageCache = new PageCache<CommentItem>(commentCacheKey);
            mCommentPageCache.put(aid, commentPageCache);
        }
        RequestParams params = new RequestParams();
        params.add("format", "json");
        params.add("param2", String.valueOf(aid));

        // The anonymous PageCacheOperation gives HttpUtils the way to store, read and clear
        // commentPageCache for this request; when each method runs is decided inside HttpUtils.
        HttpUtils.doJsonHttpGet(bus, HttpConstant.REQUEST_URL_GET_COMMENT, params, CommentItems.class, new PageCacheOperation<CommentItem>() {

            @Override
            public void putCache(PageCache<CommentItem> pageCache, Object data) {

                CommentItems commentItems = (CommentItems) data;
                List<CommentItem> listCache = new ArrayList<CommentItem>(commentItems.mItems.length);
                for (CommentItem commentItem : commentItems.mItems) {

                    listCache.add(commentItem);
                }
                try {

                    // Clearing before storing makes a first-page load replace everything cached
                    // for the article. Any exception while clearing or storing is ignored.
                    pageCache.cleanCache();
                    pageCache.putPageCache(listCache, CommentItem.class);
                } catch (Exception e) {
                }
            }

            @Override
            public Object getCache(PageCache<CommentItem> pageCache) {

                return pageCache.getPageCache(CommentItem.class);
            }

            @Override
            public void clearCache(PageCache<CommentItem> pageCache) {

                pageCache.cleanCache();
            }
        }, commentPageCache);
    }

    /**
     * 获取下一页评论内容
     *
     * @param aid : 文章id
     */
    public static void getMoreComments(final EventBus bus, final int aid) {

        final String commentCacheKey = HttpConstant.REQUEST_URL_GET_COMMENT + aid;
        PageCache<CommentItem> commentPageCache = mCommentPageCache.get(aid);
        if (commentPageCache == null) {

            commentPageCache = new PageCache<CommentItem>(commentCacheKey);
            mCommentPageCache.put(aid, commentPageCache);
        }
        // Returns with no request when the cache reports nothing more, so no result arrives for
        // this call.
        if (!commentPageCache.hasMore()) {

            return;
        }
        // The page number below comes from how many comments are cached, at 10 per page. With 20
        // cached the request is for page 20/10+1 = 3. With 25 cached, integer division also gives
        // page 3.
        RequestParams params = new RequestParams();
        params.add("format", "json");
        params.add("param2", String.valueOf(aid));
        // 每页 10 条评论
        params.add("page", String.valueOf(commentPageCache.getCount() / 10 + 1));

        // BUNDLE_GET_MORE goes with the request so its result can be told apart from a first-page
        // load.
        final Bundle args = new Bundle();
        args.putBoolean(Constant.BUNDLE_GET_MORE, true);

        HttpUtils.doJsonHttpGet(bus, HttpConstant.REQUEST_URL_GET_COMMENT, params, CommentItems.class, new PageCacheOperation<CommentItem>() {

            @Override
            public void putCache(PageCache<CommentItem> pageCache, Object data) {

                CommentItems commentItems = (CommentItems) data;
                List<CommentItem> listCache = new ArrayList<CommentItem>(commentItems.mItems.length);
                for (CommentItem commentItem : commentItems.mItems) {

                    listCache.add(commentItem);
                }
                try {

                    // There is no cleanCache before putPageCache here, so pages already cached are
                    // not cleared first.
                    pageCache.putPageCache(listCache, CommentItem.class);
                } catch (Exception e) {
                }
            }

            @Override
            public Object getCache(PageCache<CommentItem> pageCache) {

                return pageCache.getPageCache(CommentItem.class);
            }

            @Override
            public void clearCache(PageCache<CommentItem> pageCache) {

                pageCache.cleanCache();
            }
        }, commentPageCache, args);
    }

    /**
     * 发表一条文章评论
     *
     * @param articleInfo : 给评论添加一些文章信息：文章id、标题、url
     * @param commentID   : 未使用
     * @param commentContent : 评论内容
     */
    public static void sendComment(Context context, EventBus bus, HomeIndexItem articleInfo, int commentID, String commentContent) {

        // Besides the content, the request carries the article's id, url and title to tie the
        // comment to that article; the other fields are fixed values.
        RequestParams params = new RequestParams();
        params.add("channel", "1");
        params.add("commenttype", "0");
        params.add("content", commentContent);
        params.add("domain", "wow.portal.example");
        params.add("format", "txt");
        params.add("newsid", articleInfo.mAid + "");
        params.add("newsurl", articleInfo.mUrl);
        params.add("qtype", "" + 0);
        params.add("title", articleInfo.mTitle);

        // A logged-in user posts under the stored name and id. Otherwise the default username from
        // resources is sent with user id "0".
        if (AccountKeeper.isLogin(context)) {

            AccountResult.UserInfo userInfo = AccountKeeper.readUserInfo(context);
            params.add("user", userInfo.mUserName);
            params.add("userid", userInfo.mUserId);
        } else {

            params.add("user", context.getString(R.string.username_default));
            params.add("userid", "0");
        }
        // Posting goes through doHttpPost with format txt, and no cache operation is given.
        HttpUtils.doHttpPost(bus, HttpConstant.REQUEST_URL_SEND_COMMENT, params, SendCommentResult.class, null);
    }

    /**
     * 给评论点赞
     *
     * @param commentID : 评论ID
     */
    public static void likeCommentItem(EventBus bus, int commentID) {

        RequestParams params = new RequestParams();
        // Only the comment id varies; type and vid are fixed, and nothing is cached.
        params.add("cid", commentID + "");
        params.add("type", "json");
        params.add("vid", "1");
        HttpUtils.doJsonHttpGet(bus, HttpConstant.REQUEST_URL_COMMENT_LIKE, params, CommentLikeResult.class, null);
    }
}
