/*
 * Loads the user's message list from the bbs endpoint in pages of 10 and keeps it in one shared
 * PageCache. getMessages refreshes by clearing the cache before storing the result.
 * getMoreMessages adds the caller's aid and appends the result. Both read the uid through
 * AccountKeeper with the given Context and pass the caller's EventBus to HttpUtils. init must run
 * first so mMessagePageCache exists.
 */
package com.brarofen.logic;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.brarofen.caches.PageCache;
import com.brarofen.caches.PageCacheOperation;
import com.brarofen.global.HttpConstant;
import com.brarofen.models.MessageResult;
import com.brarofen.support.AccountKeeper;
import com.brarofen.utils.HttpUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MessageLogic {

    public static final String MESSAGE_PAGE_KEY = "MESSAGE_PAGE_CAHCE";

    /**
     * Shared by refresh and get-more, so appended pages follow the refreshed ones. hasMoreMessages
     * also reads from it.
     */
    public static PageCache<MessageResult> mMessagePageCache;

    public static void init() {
        if (mMessagePageCache == null) {
            mMessagePageCache = new PageCache<MessageResult>(MESSAGE_PAGE_KEY);
        }
    }

    /**
     * 还有更多消息
     */
    public static boolean hasMoreMessages() {
        // Throws NullPointerException if init has not run yet.
        return mMessagePageCache.hasMore();
    }

    /**
     * 获取消息列表 刷新
     */
    public static void getMessages(Context context, EventBus eventBus) {
        RequestParams params = new RequestParams();
        params.add("id", "api:index");
        params.add("module", "bbs");
        params.add("class", "message");
        // page is 1 in both methods. getMoreMessages tells its request apart only by adding aid.
        params.add("page", "1");
        params.add("type", "old");
        params.add("pagesize", "10");
        params.add("format", "json");
        params.add("uid", AccountKeeper.readUid(context));
        HttpUtils.doJsonHttpGet(eventBus, HttpConstant.REQUEST_URL_CIRCLE_BBS, params, MessageResult.class,
                new PageCacheOperation<MessageResult>() {
                    @Override
                    public void putCache(PageCache<MessageResult> pageCache, Object object) {
                        List<MessageResult> messageResults = (List<MessageResult>) object;
                        try {
                            // Clearing first makes a refresh replace the list. Any exception from
                            // the cache is swallowed, leaving whatever state it reached.
                            pageCache.cleanCache();
                            pageCache.putPageCache(messageResults, MessageResult.class);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public Object getCache(PageCache<MessageResult> pageCache) {
                        return pageCache.getPageCache(MessageResult.class);
                    }

                    @Override
                    public void clearCache(PageCache<MessageResult> pageCache) {
                        pageCache.cleanCache();
                    }
                }, mMessagePageCache);
    }

    /**
     * 获取消息列表 更多
     */
    public static void getMoreMessages(Context context, EventBus eventBus, String aid) {
        RequestParams params = new RequestParams();
        params.add("id", "api:index");
        params.add("module", "bbs");
        params.add("class", "message");
        params.add("page", "1");
        params.add("type", "old");
        params.add("pagesize", "10");
        params.add("format", "json");
        // aid is passed through as given. It is the only parameter that differs from the refresh
        // request.
        params.add("aid", aid);
        params.add("uid", AccountKeeper.readUid(context));
        HttpUtils.doJsonHttpGet(eventBus, HttpConstant.REQUEST_URL_CIRCLE_BBS, params, MessageResult.class,
                new PageCacheOperation<MessageResult>() {
                    @Override
                    public void putCache(PageCache<MessageResult> pageCache, Object object) {
                        List<MessageResult> messageResults = (List<MessageResult>) object;
                        try {
                            // Appends without clearing, so the loaded page follows the messages
                            // already cached.
                            pageCache.putPageCache(messageResults, MessageResult.class);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public Object getCache(PageCache<MessageResult> pageCache) {
                        return pageCache.getPageCache(MessageResult.class);
                    }

                    @Override
                    public void clearCache(PageCache<MessageResult> pageCache) {
                        pageCache.cleanCache();
                    }
                }, mMessagePageCache);
    }
}
