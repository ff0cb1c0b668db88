/*
 * Drives the forum screens: the board's thread list, a user's own threads, a thread's posts, and
 * posting, replying, liking, reporting and image upload, all as requests handed to HttpUtils with
 * the caller's EventBus. Thread lists live in PageCache objects held in static fields. init must
 * create these before any list method runs, while per-user lists are made on demand in a map keyed
 * by user id. Each list request carries a CacheOperation or PageCacheOperation whose callbacks
 * replace the cached pages on a first load and append on a load-more, with the next page number
 * derived from the cached count. Thread details are kept directly in Reservoir under a per-thread
 * key, where load-more merges stored and new posts.
 */
package com.brarofen.logic;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.anupcowkur.reservoir.Reservoir;
import com.loopj.android.http.RequestParams;
import com.brarofen.caches.CacheOperation;
import com.brarofen.caches.PageCache;
import com.brarofen.caches.PageCacheOperation;
import com.brarofen.global.Constant;
import com.brarofen.global.Setting;
import com.brarofen.models.BraroFenHttpError;
import com.brarofen.models.CircleBbsResult;
import com.brarofen.models.CircleBbsResult.ForumThreadItem;
import com.brarofen.models.CircleDetailResult;
import com.brarofen.models.FavoriteResult;
import com.brarofen.models.PostItem;
import com.brarofen.models.SendPostResult;
import com.brarofen.models.UploadResult;
import com.brarofen.models.UploadResult.UploadItem;
import com.brarofen.utils.HttpUtils;
import com.brarofen.utils.MD5Utils;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleLogic {
	/**
	 * Set only by the first-page board list response; null until then.
	 */
	public static String sAvatar;
	/**
	 * Board id sent as fid by the board list, user-thread and new-thread requests.
	 */
	public static final String FID = String.valueOf(72);
	public static final String CACHE_TYPE_FORUM_THREAD_PAPER = "FORUM_THREAD_PAPER";
	public static final String CACHE_DETAIL_CONTENT = "USER_FORUM_THREAD_CONTENT";
	/**
	 * Prefix for per-user list caches. The user id is appended to form both the map key and the
	 * PageCache name, for example user 15 gives USER_FORUM_THREAD_PAPER15.
	 */
	public static final String CACHE_TYPE_USER_FORUM_THREAD_PAPER = "USER_FORUM_THREAD_PAPER";
	/**
	 * Prefix of the Reservoir key holding a thread's detail; the thread id is appended.
	 */
	public static final String CACHE_DETAIL_POST_PAPER = "USER_FORUM_THREAD_POST_PAPER";
	/**
	 * Shared board thread list, null until init runs.
	 */
	public static PageCache<ForumThreadItem> mForumThreadPaperCache;
	/**
	 * Per-user list caches filled lazily by the user-thread methods; a plain HashMap with no
	 * locking.
	 */
	public static Map<String, PageCache<ForumThreadItem>> mUserForumThreadPaperCache;

	/**
	 * Totals copied from the latest list response of any kind (board or user, first page or more);
	 * both read "0" before any reply.
	 */
	public static String sThreads = "0";
	public static String sPosts = "0";
	/**
	 * Updated only by the first-page board list response.
	 */
	public static int sMsgNum = 0;
	
	public static final String TOKEN_GEN = "TOKEN_GEN_PLACEHOLDER";

	/**
	 * Only creates what is still null, so repeated calls keep existing caches and their contents.
	 */
	public static void init() {
		if (mForumThreadPaperCache == null) {
			mForumThreadPaperCache = new PageCache<ForumThreadItem>(
					CACHE_TYPE_FORUM_THREAD_PAPER);
		}
		if (mUserForumThreadPaperCache == null) {
			mUserForumThreadPaperCache = new HashMap<String, PageCache<ForumThreadItem>>();
		}
	}

	/**
	 * Any exception, including a NullPointerException before init, is swallowed.
	 */
	public static void clear() {
		try {
			mForumThreadPaperCache.cleanCache();
		} catch (Exception e) {
		}
	}

	/**
	 * Throws if init has not run.
	 */
	public static List<CircleBbsResult.ForumThreadItem> getForumThreadItemsCache() {
		return mForumThreadPaperCache.getPageCache(ForumThreadItem.class);
	}

	/**
	 * Loads page one of the board list. On reply, putCache refreshes the totals, message count and
	 * avatar, then cleans the cache before storing, so this page replaces any earlier pages.
	 */
	public static void getForumThreadItemsResult(EventBus bus) {
		RequestParams params = new RequestParams();
		params.add("id", "api:index");
		params.add("module", "bbs");
		params.add("class", "forumlist");
		params.add("fid", FID);

		HttpUtils.doJsonHttpGet(bus, "http://bbs.gamesite.example/plugin.php", params,
				CircleBbsResult.class, new CacheOperation() {

					@Override
					public void putCache(Object obj) {
						CircleBbsResult result = (CircleBbsResult) obj;
						sThreads = result.mResult.mThreads;
						sPosts = result.mResult.mPosts;
						sMsgNum = result.mResult.mMessages;
						sAvatar = result.mResult.mAvatar;
						// A null thread array in the reply throws here, before the cache is
						// touched.
						List<ForumThreadItem> cache = new ArrayList<ForumThreadItem>(
								result.mResult.mForumThreadlist.length);
						for (ForumThreadItem item : result.mResult.mForumThreadlist) {
							cache.add(item);
						}

						// Clean and put share one try, so a put that fails after a successful
						// clean leaves the cache empty.
						try {
							mForumThreadPaperCache.cleanCache();
							mForumThreadPaperCache.putPageCache(cache,
									ForumThreadItem.class);
						} catch (Exception e) {
						}
					}

					@Override
					public Object getCache() {
						return mForumThreadPaperCache
								.getPageCache(ForumThreadItem.class);
					}

					// Deletes the Reservoir entry under the name the shared PageCache was built
					// with, instead of calling cleanCache on it.
					@Override
					public void clearCache() {
						try {
							Reservoir.delete(CACHE_TYPE_FORUM_THREAD_PAPER);
						} catch (Exception e) {
						}
					}

				});
	}

	/**
	 * Does nothing when the cache reports no more pages, so no request is made in that case.
	 */
	public static void getMoreForumThreadItemsResult(EventBus bus) {
		if (mForumThreadPaperCache.hasMore()) {
			RequestParams params = new RequestParams();
			params.add("id", "api:index");
			params.add("module", "bbs");
			params.add("class", "forumlist");
			params.add("fid", FID);
			// pages hold 10 items each
			params.add(
					"page",
					String.valueOf(mForumThreadPaperCache.getCount() / 10 + 1));

			// The page number is the cached count / 10 + 1: 20 cached items give page 3, while 25
			// give 3 too, so a short last page is requested again. BUNDLE_GET_MORE true rides
			// along in the bundle.
			Bundle bundle = new Bundle();
			bundle.putBoolean(Constant.BUNDLE_GET_MORE, true);
			HttpUtils.doJsonHttpGet(bus, "http://bbs.gamesite.example/plugin.php", params,
					CircleBbsResult.class, new CacheOperation() {

						@Override
						public void putCache(Object obj) {
							// Appends without cleaning, and updates only the totals, leaving
							// sMsgNum and sAvatar as the first page set them.
							CircleBbsResult result = (CircleBbsResult) obj;
							sThreads = result.mResult.mThreads;
							sPosts = result.mResult.mPosts;
							List<ForumThreadItem> cache = new ArrayList<ForumThreadItem>(
									result.mResult.mForumThreadlist.length);
							for (ForumThreadItem item : result.mResult.mForumThreadlist) {
								cache.add(item);
							}

							try {
								mForumThreadPaperCache.putPageCache(cache,
										ForumThreadItem.class);
							} catch (Exception e) {
							}
						}

						@Override
						public Object getCache() {
							return mForumThreadPaperCache
									.getPageCache(ForumThreadItem.class);
						}

						@Override
						public void clearCache() {
							try {
								Reservoir.delete(CACHE_TYPE_FORUM_THREAD_PAPER);
							} catch (Exception e) {
							}
						}

					}, bundle);
		}
	}

	/**
	 * Creates and registers an empty PageCache for an unseen user, so the map never yields null
	 * here; requires init.
	 */
	public static List<CircleBbsResult.ForumThreadItem> getUserForumThreadItemsCache(
			String userID) {
		String cacheType = CACHE_TYPE_USER_FORUM_THREAD_PAPER + userID;
		PageCache<ForumThreadItem> cache = mUserForumThreadPaperCache
				.get(cacheType);
		if (cache == null) {
			cache = new PageCache<ForumThreadItem>(cacheType);
			mUserForumThreadPaperCache.put(cacheType, cache);
		}
		return cache.getPageCache(ForumThreadItem.class);
	}

	/**
	 * The cache found or created here is passed to doJsonHttpGet and arrives as the argument of
	 * each PageCacheOperation callback. The token comes from HttpUtils.getToken of the given id
	 * and name, not from the signed-in user.
	 */
	public static void getUserForumThreadItemsResult(EventBus bus,
			String userID, final String userName) {
		String cacheType = CACHE_TYPE_USER_FORUM_THREAD_PAPER + userID;
		PageCache<ForumThreadItem> cache = mUserForumThreadPaperCache
				.get(cacheType);
		if (cache == null) {
			cache = new PageCache<ForumThreadItem>(cacheType);
			mUserForumThreadPaperCache.put(cacheType, cache);
		}
		RequestParams params = new RequestParams();
		params.add("id", "api:index");
		params.add("module", "bbs");
		params.add("class", "mythread");
		params.add("fid", FID);
		params.add("token", HttpUtils.getToken(userID, userName));
		params.add("uid", userID);

		HttpUtils.doJsonHttpGet(bus, "http://bbs.gamesite.example/plugin.php", params,
				CircleBbsResult.class,
				new PageCacheOperation<ForumThreadItem>() {

					@Override
					public void putCache(PageCache<ForumThreadItem> cache,
							Object obj) {
						CircleBbsResult result = (CircleBbsResult) obj;
						sThreads = result.mResult.mThreads;
						sPosts = result.mResult.mPosts;
						List<ForumThreadItem> cacheTemp = new ArrayList<ForumThreadItem>(
								result.mResult.mForumThreadlist.length);
						for (ForumThreadItem item : result.mResult.mForumThreadlist) {
							cacheTemp.add(item);
						}

						// Replaces this user's pages with the first page, as the board list does.
						try {
							cache.cleanCache();
							cache.putPageCache(cacheTemp, ForumThreadItem.class);
						} catch (Exception e) {
						}
					}

					@Override
					public Object getCache(PageCache<ForumThreadItem> cache) {
						return cache.getPageCache(ForumThreadItem.class);
					}

					// Unlike the board list, clearing goes through cleanCache on the passed cache.
					@Override
					public void clearCache(PageCache<ForumThreadItem> cache) {
						cache.cleanCache();
					}

				}, cache);
	}

	/**
	 * Asking about an unseen user also adds an empty cache for that user to the map.
	 */
	public static boolean hasMoreUserForumThreadItems(String userID) {
		String cacheType = CACHE_TYPE_USER_FORUM_THREAD_PAPER + userID;
		PageCache<ForumThreadItem> cache = mUserForumThreadPaperCache
				.get(cacheType);
		if (cache == null) {
			cache = new PageCache<ForumThreadItem>(cacheType);
			mUserForumThreadPaperCache.put(cacheType, cache);
		}
		return cache.hasMore();
	}

	public static void getMoreUserForumThreadItemsResult(EventBus bus,
			String userID, final String userName) {
		String cacheType = CACHE_TYPE_USER_FORUM_THREAD_PAPER + userID;
		PageCache<ForumThreadItem> cache = mUserForumThreadPaperCache
				.get(cacheType);
		if (cache == null) {
			cache = new PageCache<ForumThreadItem>(cacheType);
			mUserForumThreadPaperCache.put(cacheType, cache);
		}
		// Skipped when no more pages remain. The page number follows the same count / 10 + 1 rule.
		if (cache.hasMore()) {
			RequestParams params = new RequestParams();
			params.add("id", "api:index");
			params.add("module", "bbs");
			params.add("class", "mythread");
			params.add("fid", FID);
			params.add("page", String.valueOf(cache.getCount() / 10 + 1));
			params.add("token", HttpUtils.getToken(userID, userName));
			params.add("uid", userID);

			Bundle bundle = new Bundle();
			bundle.putBoolean(Constant.BUNDLE_GET_MORE, true);
			HttpUtils.doJsonHttpGet(bus, "http://bbs.gamesite.example/plugin.php", params,
					CircleBbsResult.class,
					new PageCacheOperation<ForumThreadItem>() {

						@Override
						public void putCache(PageCache<ForumThreadItem> cache,
								Object obj) {
							CircleBbsResult result = (CircleBbsResult) obj;
							sThreads = result.mResult.mThreads;
							sPosts = result.mResult.mPosts;
							List<ForumThreadItem> cacheTemp = new ArrayList<ForumThreadItem>(
									result.mResult.mForumThreadlist.length);
							for (ForumThreadItem item : result.mResult.mForumThreadlist) {
								cacheTemp.add(item);
							}

							// Appends the new page to this user's cache without cleaning it.
							try {
								cache.putPageCache(cacheTemp,
										ForumThreadItem.class);
							} catch (Exception e) {
							}
						}

						@Override
						public Object getCache(PageCache<ForumThreadItem> cache) {
							return cache.getPageCache(ForumThreadItem.class);
						}

						@Override
						public void clearCache(PageCache<ForumThreadItem> cache) {
							cache.cleanCache();
						}

					}, cache);
		}
	}

	/**
	 * Returns null when nothing is stored for the thread or Reservoir throws.
	 */
	public static CircleDetailResult getForumThreadDetailCache(String id) {
		CircleDetailResult detail = null;
		String cacheName = CACHE_DETAIL_POST_PAPER + id;
		try {
			detail = Reservoir.get(cacheName, CircleDetailResult.class);
		} catch (Exception e) {
		}
		return detail;
	}

	/**
	 * Fetches a thread's first page of posts. putCache stores the whole response under the thread
	 * key, overwriting any pages merged earlier.
	 */
	public static void getForumThreadDetailResult(EventBus bus, String id) {
		final String cacheName = CACHE_DETAIL_POST_PAPER + id;
		RequestParams params = new RequestParams();
		params.add("id", "api:index");
		params.add("module", "bbs");
		params.add("class", "thread");
		params.add("tid", id);

		HttpUtils.doJsonHttpGet(bus, "http://bbs.gamesite.example/plugin.php", params,
				CircleDetailResult.class, new CacheOperation() {

					@Override
					public void putCache(Object obj) {
						try {
							Reservoir.put(cacheName, obj);
						} catch (Exception e) {
						}
					}

					@Override
					public Object getCache() {
						Object obj = null;
						try {
							obj = Reservoir.get(cacheName,
									CircleDetailResult.class);
						} catch (Exception e) {
						}
						return obj;
					}

					@Override
					public void clearCache() {
						try {
							Reservoir.delete(cacheName);
						} catch (Exception e) {
						}
					}

				});
	}

	public static void getMoreForumThreadDetailResult(EventBus bus, String id) {
		final String cacheName = CACHE_DETAIL_POST_PAPER + id;
		RequestParams params = new RequestParams();
		params.add("id", "api:index");
		params.add("module", "bbs");
		params.add("class", "thread");
		params.add("tid", id);

		// The next page comes from the stored post count, so 10 stored posts give page 2. With
		// nothing stored the page field is left out, so the first page is fetched, while pagesize
		// stays 10.
		CircleDetailResult detail = null;
		try {
			detail = Reservoir.get(cacheName, CircleDetailResult.class);
		} catch (Exception e) {
		}
		if (detail != null) {
			params.add("page", String.valueOf(detail.mResult.mPostlist.length
					/ 10 + 1));
		}
		params.add("pagesize", "10");

		HttpUtils.doJsonHttpGet(bus, "http://bbs.gamesite.example/plugin.php", params,
				CircleDetailResult.class, new CacheOperation() {

					@Override
					public void putCache(Object obj) {
						// obj, named old, is the freshly received response. Its posts go after the
						// stored ones, and it then replaces the stored entry holding the merged
						// array, so 10 stored plus 10 new are saved as 20 and the next call asks
						// page 3.
						CircleDetailResult old = (CircleDetailResult) obj;
						try {
							CircleDetailResult result = Reservoir.get(
									cacheName, CircleDetailResult.class);
							List<PostItem> cacheTemp = new ArrayList<PostItem>();

							// With no stored entry the merged list holds just the new posts. An
							// exception before the final put leaves the stored entry as it was.
							if (result != null) {
								for (PostItem item : result.mResult.mPostlist) {
									cacheTemp.add(item);
								}
							}

							for (PostItem item : old.mResult.mPostlist) {
								cacheTemp.add(item);
							}
							
							old.mResult.mPostlist = new PostItem[cacheTemp.size()];
							cacheTemp.toArray(old.mResult.mPostlist);
							
							Reservoir.put(cacheName, old);
						} catch (Exception e) {
						}
					}

					@Override
					public Object getCache() {
						Object obj = null;
						try {
							obj = Reservoir.get(cacheName,
									CircleDetailResult.class);
						} catch (Exception e) {
						}
						return obj;
					}

					@Override
					public void clearCache() {
						try {
							Reservoir.delete(cacheName);
						} catch (Exception e) {
						}
					}

				});
	}

	/**
	 * Recommends one post named by pid. The token is Setting.sAccessToken rather than a generated
	 * one, and the reply type is CircleBbsResult.
	 */
	public static void likeForumThreadItem(EventBus bus, String id, String bid) {

		RequestParams params = new RequestParams();
		params.add("id", "api:index");
		params.add("module", "bbs");
		params.add("class", "recommend");
		params.add("tid", id);
		params.add("token", Setting.sAccessToken);
		params.add("uid", Setting.sUserInfo.mUserId);
		params.add("pid", bid);

		HttpUtils.doJsonHttpGet(bus, "http://bbs.gamesite.example/plugin.php", params,
				CircleBbsResult.class, null);
	}

	/**
	 * Thread-level recommend without pid. The token comes from HttpUtils.getToken for the
	 * signed-in user, and FavoriteResult is the reply type.
	 */
	public static void likeForumThreadItem(EventBus bus, String id) {
		RequestParams params = new RequestParams();
		params.add("id", "api:index");
		params.add("module", "bbs");
		params.add("class", "recommend");
		params.add("tid", id);
		params.add(
				"token",
				HttpUtils.getToken(Setting.sUserInfo.mUserId,
						Setting.sUserInfo.mUserName));
		params.add("uid", Setting.sUserInfo.mUserId);

		HttpUtils.doJsonHttpGet(bus, "http://bbs.gamesite.example/plugin.php", params,
				FavoriteResult.class, null);

	}

	/**
	 * Goes to its own path with only module, type and cid; no uid or token is sent.
	 */
	public static void reportForumThreadItem(EventBus bus, String id) {
		RequestParams params = new RequestParams();
		params.add("module", "bbs");
		params.add("type", "json");
		params.add("cid", id);

		HttpUtils.doJsonHttpGet(bus, "http://bbs.gamesite.example/jvbao", params,
				FavoriteResult.class, null);
	}

	/**
	 * Passing pid targets a post inside the thread. The message travels as a GET query parameter.
	 */
	public static void replyForumThreadItem(EventBus bus, String id,
			String bid, String message) {

		RequestParams params = new RequestParams();
		params.add("id", "api:index");
		params.add("module", "bbs");
		params.add("type", "json");
		params.add("class", "reply2");
		params.add(
				"token",
				HttpUtils.getToken(Setting.sUserInfo.mUserId,
						Setting.sUserInfo.mUserName));
		params.add("uid", Setting.sUserInfo.mUserId);
		params.add("tid", id);
		params.add("pid", bid);
		params.add("message", message);

		HttpUtils.doJsonHttpGet(bus, "http://bbs.gamesite.example/plugin.php", params,
				CircleBbsResult.class, null);
	}

	/**
	 * Without pid the reply goes to the thread itself.
	 */
	public static void replyForumThreadItem(EventBus bus, String id,
			String message) {
		RequestParams params = new RequestParams();
		params.add("id", "api:index");
		params.add("module", "bbs");
		params.add("class", "reply2");
		params.add("type", "json");
		params.add(
				"token",
				HttpUtils.getToken(Setting.sUserInfo.mUserId,
						Setting.sUserInfo.mUserName));
		params.add("uid", Setting.sUserInfo.mUserId);
		params.add("tid", id);
		params.add("message", message);

		HttpUtils.doJsonHttpGet(bus, "http://bbs.gamesite.example/plugin.php", params,
				CircleBbsResult.class, null);
	}

	/**
	 * A missing file shows a toast only, with no bus event. The name sent is the MD5 of the local
	 * file name plus .jpg, and the type is always jpg whatever the file holds.
	 */
	public static void uploadImage(Context context, EventBus bus, String path,
			int pos) {
		File file = new File(path);
		if (!file.exists()) {
			Toast.makeText(context, "PATH error", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.add("id", "api:index");
			params.add("module", "bbs");
			params.add("class", "attachment");
			params.add("file_name", MD5Utils.md5(file.getName()) + ".jpg");
			params.add("file_type", "jpg");
			params.add(
					"token",
					HttpUtils.getToken(Setting.sUserInfo.mUserId,
							Setting.sUserInfo.mUserName));
			params.add("uid", Setting.sUserInfo.mUserId);
			byte[] data = getBytes(file.getAbsolutePath());
			if (data == null) {
				// An unreadable file fails like an upload that did not go through.
				bus.post(new BraroFenHttpError());
				return;
			}
			InputStream is = new ByteArrayInputStream(data);
			params.put("file_data", is, file.getName());

			// pos is stored under BUNDLE_POSTION in the bundle passed along with the UploadResult
			// reply type.
			Bundle bundle = new Bundle();
			bundle.putInt(Constant.BUNDLE_POSTION, pos);
			HttpUtils.doHttpPost(bus, "http://bbs.gamesite.example/plugin.php",
					params, UploadResult.class, bundle);
		}
	}

	/**
	 * Same in-memory read as AccountLogic's getBytes: 1000-byte chunks, null on any I/O failure,
	 * and the stream closed in finally.
	 */
	private static byte[] getBytes(String filePath) {
		byte[] buffer = null;
		FileInputStream fis = null;
		try {
			File file = new File(filePath);
			fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return buffer;
	}
	
	/**
	 * Creates a new thread in board FID with typeid 0, signed with the current user's token and
	 * uid.
	 */
	public static void sendPost(EventBus bus, String content, List<UploadItem> items) {
		RequestParams params = new RequestParams();
		params.add("id", "api:index");
		params.add("module", "bbs");
		params.add("class", "newthread");
		params.add("typeid", "0");
		params.add("fid", FID);
		params.add(
				"token",
				HttpUtils.getToken(Setting.sUserInfo.mUserId,
						Setting.sUserInfo.mUserName));
		params.add("uid", Setting.sUserInfo.mUserId);
		params.add("message", content);
		// A null items list leaves attachnew out, while an empty list sends it as an empty string.
		// For example, aids 5, 8 and 9 become 5,8,9 with no trailing comma.
		if (items != null) {
			// comma-separated attachment ids
			StringBuilder builder = new StringBuilder();
			for(int i = 0; i < items.size(); i++) {
				builder.append(items.get(i).mAid);
				if (i != items.size() - 1) {
					builder.append(",");
				}
			}
			params.add("attachnew", builder.toString());
		}
		HttpUtils.doJsonHttpGet(bus, "http://bbs.gamesite.example/plugin.php", params,
				SendPostResult.class, null);
	}
}
