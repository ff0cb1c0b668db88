/*
 * Fetches several kinds of tool data over HTTP, keeps the results in local caches, and serves
 * those caches back to callers: wallpapers, a database home page, database sub-pages, achievement,
 * building and NPC lists, toys and toy details. Each fetch method hands HttpUtils.doJsonHttpGet a
 * URL, request parameters, a result class and a callback object; HttpUtils calls that object's
 * putCache, getCache and clearCache methods. Flat results go to Reservoir under a fixed key, a
 * URL, or a key built from an id. List results go to PageCache instances held in static fields,
 * and the list kinds are keyed by URL in maps. init must run before any other method here, because
 * none of them checks those fields for null.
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
import com.brarofen.models.DBCategoryItemsResult;
import com.brarofen.models.DBSecondResult;
import com.brarofen.models.DataBaseResult;
import com.brarofen.models.StrongBuilding;
import com.brarofen.models.StrongNPC;
import com.brarofen.models.ToyDetailItem;
import com.brarofen.models.ToyItem;
import com.brarofen.models.WallPaperResult;
import com.brarofen.utils.HttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static, so every caller in the process shares the same caches.
 */
public class ToolsLogic {

	/**
	 * These strings name PageCache instances or serve as Reservoir keys;
	 * CACHE_TYPE_TOOL_TOY_DETAIL is only a prefix, and the toy id is appended to it.
	 */
	public static final String CACHE_TYPE_TOOL_WALL_PAPER = "TOOL_WALL_PAPER";
	public static final String CACHE_TYPE_TOOL_DATABASE = "TOOL_DATABASE";
	public static final String CACHE_TYPE_TOOL_TOY = "TOOL_TOY";
	public static final String CACHE_TYPE_TOOL_TOY_DETAIL = "TOOL_TOY_DETAIL";

	/**
	 * Each of these fields stays null until init runs; the maps then gain one PageCache for each
	 * URL the first time that URL is asked for.
	 */
	public static PageCache<WallPaperResult> mWallPaperCache;
	// Achievement的PagerCache
	public static Map<String, PageCache<DBCategoryItemsResult.DBCategoryItem>> mAchievementPagerCache;
	// 建筑的PagerCache
	public static Map<String, PageCache<StrongBuilding>> mBuildingPagerCache;
	// NPC的PagerCache
	public static Map<String, PageCache<StrongNPC>> mNPCPagerCache;
	// 玩具的PagerCache
	public static PageCache<ToyItem> mToyPagerCache;

	/**
	 * Safe to call repeatedly: each field is created only when it is still null, so later calls
	 * keep the caches that already exist and their contents.
	 */
	public static void init() {
		if (mWallPaperCache == null) {
			mWallPaperCache = new PageCache<>(CACHE_TYPE_TOOL_WALL_PAPER);
		}

		if (mAchievementPagerCache == null) {
			mAchievementPagerCache = new HashMap<>();
		}

		if (mBuildingPagerCache == null) {
			mBuildingPagerCache = new HashMap<>();
		}

		if (mNPCPagerCache == null) {
			mNPCPagerCache = new HashMap<>();
		}

		if (mToyPagerCache == null) {
			mToyPagerCache = new PageCache<>(CACHE_TYPE_TOOL_TOY);
		}
	}

	/**
	 * 获取工具壁纸列表缓存
	 * @return 壁纸列表
	 */
	public static List<WallPaperResult> getToolWallPaperCache() {
		// Returns whatever the last successful putCache in getToolWallPaper stored, read through
		// the same shared instance.
		return mWallPaperCache.getPageCache(WallPaperResult.class);
	}

	/**
	 * 获取工具壁纸列表
	 *
	 * @param bus EventBus
	 */
	public static void getToolWallPaper(EventBus bus) {
		RequestParams requestParams = new RequestParams();
		requestParams.add("class", "dbwallpaper");
		requestParams.add("ver", "1.5");

		// The callbacks close over the static mWallPaperCache, so this fetch and
		// getToolWallPaperCache read and write one store.
		HttpUtils.doJsonHttpGet(bus, HttpConstant.REQUEST_URL_APP, requestParams, WallPaperResult.class, new CacheOperation() {
			@Override
			public void putCache(Object result) {
				try {
					// The cache is emptied before the new list is stored, so a refresh replaces
					// the old wallpapers instead of adding to them; any exception is swallowed,
					// and the cache may then stay empty.
					mWallPaperCache.cleanCache();
					mWallPaperCache.putPageCache((List<WallPaperResult>) result, WallPaperResult.class);
				} catch (Exception e) {
				}
			}

			@Override
			public List<WallPaperResult> getCache() {
				return mWallPaperCache.getPageCache(WallPaperResult.class);
			}

			@Override
			public void clearCache() {
				mWallPaperCache.cleanCache();
			}
		});
	}

	/**
	 * 获取数据库首页缓存
	 */
	public static DataBaseResult getDataBaseResultCache() {
		DataBaseResult result = null;

		try {
			// Gives null when no entry exists under the key or the read throws, so callers must
			// handle a null result.
			result = Reservoir.get(CACHE_TYPE_TOOL_DATABASE, DataBaseResult.class);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 获取数据库首页数据
	 */
	public static void getDataBaseResult(){
		RequestParams requestParams = new RequestParams();
		requestParams.add("source", "db");

		// This is the only call here that passes no EventBus.
		HttpUtils.doJsonHttpGet(HttpConstant.REQUEST_URL_APP,
				requestParams,
				DataBaseResult.class,
				new CacheOperation() {
					@Override
					public void putCache(Object object) {
						try {
							// The whole result object is stored under one fixed key, so each
							// successful fetch overwrites the previous home page.
							Reservoir.put(CACHE_TYPE_TOOL_DATABASE, object);
						} catch (Exception e) {
						}
					}

					@Override
					public DataBaseResult getCache() {
						DataBaseResult result = null;
						try {
							result = Reservoir.get(CACHE_TYPE_TOOL_DATABASE, DataBaseResult.class);
						} catch (Exception e) {
						}
						return result;
					}

					@Override
					public void clearCache() {
						try {
							Reservoir.delete(CACHE_TYPE_TOOL_DATABASE);
						} catch (Exception e) {
						}
					}
				});
	}


	/**
	 * 根据二级页面链接获取缓存数据
	 * @param url 二级页面链接
	 * @return 结果
	 */
	public static DBSecondResult getDBSecondResultCache(String url) {
		DBSecondResult result = null;

		try {
			// The sub-page URL itself is the Reservoir key, so each distinct URL has its own
			// entry; a URL that has never been fetched gives null.
			result = Reservoir.get(url, DBSecondResult.class);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 根据二级页面链接获取数据
	 * @param bus EventBus
	 * @param url 二级页面链接
	 */
	public static void getDBSecondResult(EventBus bus, final String url) {
		// No request parameters are sent; the URL alone identifies the sub-page, and putCache and
		// clearCache below use that URL as their key.
		HttpUtils.doJsonHttpGet(bus,
				url,
				null,
				DBSecondResult.class,
				new CacheOperation() {
					@Override
					public void putCache(Object object) {
						try {
							Reservoir.put(url, object);
						} catch (Exception e) {
						}
					}

					@Override
					public DBSecondResult getCache() {
						DBSecondResult result = null;
						try {
							result = Reservoir.get(url, DBSecondResult.class);
						} catch (Exception e) {
						}
						return result;
					}

					@Override
					public void clearCache() {
						try {
							Reservoir.delete(url);
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * 根据数据库链接获取成就列表缓存
	 * @param url 成就列表链接
	 * @return 成就列表
	 */
	public static List<DBCategoryItemsResult.DBCategoryItem> getAchievementResultCache(String url){
		// A PageCache is created and stored on the first lookup, so this method and the fetch
		// methods for the same URL share one instance afterwards.
		PageCache<DBCategoryItemsResult.DBCategoryItem> pageCache = mAchievementPagerCache.get(url);
		if (pageCache == null) {
			pageCache = new PageCache<>(url);
			mAchievementPagerCache.put(url, pageCache);
		}

		return pageCache.getPageCache(DBCategoryItemsResult.DBCategoryItem.class);
	}

	/**
	 * 获取成就列表数据
	 * @param bus EventBus
	 * @param url 成就列表链接
	 */
	public static void getAchievementResult(EventBus bus, final String url){
		// This is the same lookup as in getAchievementResultCache. The instance goes to
		// doJsonHttpGet together with callbacks that work on a PageCache.
		PageCache<DBCategoryItemsResult.DBCategoryItem> pageCache = mAchievementPagerCache.get(url);
		// The created instance is put into the map before the request starts, so a cache read made
		// while the request is in flight finds the same object.
		if (pageCache == null) {
			pageCache = new PageCache<>(url);
			mAchievementPagerCache.put(url, pageCache);
		}

		HttpUtils.doJsonHttpGet(bus,
				url,
				DBCategoryItemsResult.class,
				new PageCacheOperation<DBCategoryItemsResult.DBCategoryItem>() {
					@Override
					public void putCache(PageCache<DBCategoryItemsResult.DBCategoryItem> pageCache, Object object) {
						// The response arrives as a wrapper whose items are in an array; they are
						// copied into a list sized to that array, because putPageCache takes a
						// list.
						DBCategoryItemsResult result = (DBCategoryItemsResult) object;
						List<DBCategoryItemsResult.DBCategoryItem> resultList = new ArrayList<>(result.mCategoryItems.length);
						for (DBCategoryItemsResult.DBCategoryItem item : result.mCategoryItems) {
							resultList.add(item);
						}

						try {
							// Clearing first makes this first-page fetch a full reload: pages
							// gathered earlier through getMoreAchievementResult are dropped.
							pageCache.cleanCache();
							pageCache.putPageCache(resultList, DBCategoryItemsResult.DBCategoryItem.class);
						} catch (Exception e) {
						}
					}

					@Override
					public Object getCache(PageCache<DBCategoryItemsResult.DBCategoryItem> pageCache) {
						return pageCache.getPageCache(DBCategoryItemsResult.DBCategoryItem.class);
					}

					@Override
					public void clearCache(PageCache<DBCategoryItemsResult.DBCategoryItem> pageCache) {
						pageCache.cleanCache();
					}
				},
				pageCache);
	}

	/**
	 * 获取成就列表的下一页数据
	 * @param bus EventBus
	 * @param url 成就列表链接
	 */
	public static void getMoreAchievementResult(EventBus bus, final String url){
		PageCache<DBCategoryItemsResult.DBCategoryItem> pageCache = mAchievementPagerCache.get(url);
		if (pageCache == null) {
			pageCache = new PageCache<>(url);
			mAchievementPagerCache.put(url, pageCache);
		}

		// Once the cache reports no more pages, the method returns without sending a request, so
		// no event is posted for this call.
		if (!pageCache.hasMore()) {
			return;
		}

		RequestParams requestParams = new RequestParams();
		// The offset is the number of items already cached: with 40 cached items the request
		// carries start=40, and the server is asked for items from the 41st onward.
		requestParams.add("start", String.valueOf(pageCache.getCount()));
		Bundle bundle = new Bundle();
		// The BUNDLE_GET_MORE flag travels with the request in this bundle; the first-page fetch
		// sends no bundle.
		bundle.putBoolean(Constant.BUNDLE_GET_MORE, true);

		HttpUtils.doJsonHttpGet(bus,
				url,
				requestParams,
				DBCategoryItemsResult.class,
				new PageCacheOperation<DBCategoryItemsResult.DBCategoryItem>() {

					@Override
					public void putCache(PageCache<DBCategoryItemsResult.DBCategoryItem> pageCache, Object object) {
						DBCategoryItemsResult result = (DBCategoryItemsResult) object;
						List<DBCategoryItemsResult.DBCategoryItem> resultList = new ArrayList<>(result.mCategoryItems.length);
						for (DBCategoryItemsResult.DBCategoryItem item : result.mCategoryItems) {
							resultList.add(item);
						}

						try {
							// Unlike the first-page version, this one does not call cleanCache, so
							// the pages stored earlier are not removed before the new page is
							// stored.
							pageCache.putPageCache(resultList, DBCategoryItemsResult.DBCategoryItem.class);
						} catch (Exception e) {
						}
					}

					@Override
					public Object getCache(PageCache<DBCategoryItemsResult.DBCategoryItem> pageCache) {
						return pageCache.getPageCache(DBCategoryItemsResult.DBCategoryItem.class);
					}

					@Override
					public void clearCache(PageCache<DBCategoryItemsResult.DBCategoryItem> pageCache) {
						pageCache.cleanCache();
					}
				},
				pageCache,
				bundle);
	}

	/**
	 * 根据数据库链接获取建筑列表缓存
	 * @return 建筑列表
	 */
	public static List<StrongBuilding> getBuildingResultCache(String url){
		PageCache<StrongBuilding> pageCache = mBuildingPagerCache.get(url);
		if (pageCache == null) {
			pageCache = new PageCache<>(url);
			mBuildingPagerCache.put(url, pageCache);
		}

		return pageCache.getPageCache(StrongBuilding.class);
	}

	/**
	 * 获取建筑列表数据
	 * @param bus EventBus
	 * @param url 建筑列表链接
	 */
	public static void getBuildingResult(EventBus bus, final String url){
		PageCache<StrongBuilding> pageCache = mBuildingPagerCache.get(url);
		if (pageCache == null) {
			pageCache = new PageCache<>(url);
			mBuildingPagerCache.put(url, pageCache);
		}

		// The result class here is StrongBuilding, and putCache casts the result straight to a
		// list; there is no wrapper array to unpack, unlike the achievement lists.
		HttpUtils.doJsonHttpGet(bus,
				url,
				StrongBuilding.class,
				new PageCacheOperation<StrongBuilding>() {
					@Override
					public void putCache(PageCache<StrongBuilding> pageCache, Object object) {
						try {
							pageCache.cleanCache();
							pageCache.putPageCache((List<StrongBuilding>) object, StrongBuilding.class);
						} catch (Exception e) {
						}
					}

					@Override
					public Object getCache(PageCache<StrongBuilding> pageCache) {
						return pageCache.getPageCache(StrongBuilding.class);
					}

					@Override
					public void clearCache(PageCache<StrongBuilding> pageCache) {
						pageCache.cleanCache();
					}
				},
				pageCache);
	}

	/**
	 * 获取建筑列表的下一页数据
	 * @param bus EventBus
	 * @param url 建筑列表链接
	 */
	public static void getMoreBuildingResult(EventBus bus, final String url){
		// The paging rules follow getMoreAchievementResult: no request without more pages, and the
		// offset is the current cached count.
		PageCache<StrongBuilding> pageCache = mBuildingPagerCache.get(url);
		if (pageCache == null) {
			pageCache = new PageCache<>(url);
			mBuildingPagerCache.put(url, pageCache);
		}

		// Returns with no request once the cache has no more pages; otherwise the offset below
		// equals the cached count.
		if (!pageCache.hasMore()) {
			return;
		}

		RequestParams requestParams = new RequestParams();
		requestParams.add("start", String.valueOf(pageCache.getCount()));
		Bundle bundle = new Bundle();
		bundle.putBoolean(Constant.BUNDLE_GET_MORE, true);

		HttpUtils.doJsonHttpGet(bus,
				url,
				requestParams,
				StrongBuilding.class,
				new PageCacheOperation<StrongBuilding>() {
					@Override
					public void putCache(PageCache<StrongBuilding> pageCache, Object object) {
						try {
							// No cleanCache here, so earlier building pages are not removed before
							// the new page is stored.
							pageCache.putPageCache((List<StrongBuilding>) object, StrongBuilding.class);
						} catch (Exception e) {
						}
					}

					@Override
					public Object getCache(PageCache<StrongBuilding> pageCache) {
						return pageCache.getPageCache(StrongBuilding.class);
					}

					@Override
					public void clearCache(PageCache<StrongBuilding> pageCache) {
						pageCache.cleanCache();
					}
				},
				pageCache,
				bundle);
	}

	/**
	 * 根据数据库链接获取NPC列表缓存
	 * @return NPC列表
	 */
	public static List<StrongNPC> getNPCResultCache(String url){
		PageCache<StrongNPC> pageCache = mNPCPagerCache.get(url);
		if (pageCache == null) {
			pageCache = new PageCache<>(url);
			mNPCPagerCache.put(url, pageCache);
		}

		return pageCache.getPageCache(StrongNPC.class);
	}

	/**
	 * 获取NPC列表数据
	 * @param bus EventBus
	 * @param url NPC列表链接
	 */
	public static void getNPCResult(EventBus bus, final String url){
		PageCache<StrongNPC> pageCache = mNPCPagerCache.get(url);
		if (pageCache == null) {
			pageCache = new PageCache<>(url);
			mNPCPagerCache.put(url, pageCache);
		}

		// Unlike getBuildingResult, this call passes the parameters argument explicitly as null.
		HttpUtils.doJsonHttpGet(bus,
				url,
				null,
				StrongNPC.class,
				new PageCacheOperation<StrongNPC>() {
					@Override
					public void putCache(PageCache<StrongNPC> pageCache, Object object) {
						try {
							pageCache.cleanCache();
							pageCache.putPageCache((List<StrongNPC>) object, StrongNPC.class);
						} catch (Exception e) {
						}
					}

					@Override
					public Object getCache(PageCache<StrongNPC> pageCache) {
						return pageCache.getPageCache(StrongNPC.class);
					}

					@Override
					public void clearCache(PageCache<StrongNPC> pageCache) {
						pageCache.cleanCache();
					}
				},
				pageCache);
	}

	/**
	 * 获取NPC列表的下一页数据
	 * @param bus EventBus
	 * @param url NPC列表链接
	 */
	public static void getMoreNPCResult(EventBus bus, final String url){
		// The paging rules follow getMoreAchievementResult: no request without more pages, and the
		// offset is the current cached count.
		PageCache<StrongNPC> pageCache = mNPCPagerCache.get(url);
		if (pageCache == null) {
			pageCache = new PageCache<>(url);
			mNPCPagerCache.put(url, pageCache);
		}

		// A URL whose cache has no more pages sends no request, so the event bus gets nothing for
		// this call.
		if (!pageCache.hasMore()) {
			return;
		}

		RequestParams requestParams = new RequestParams();
		requestParams.add("start", String.valueOf(pageCache.getCount()));
		Bundle bundle = new Bundle();
		bundle.putBoolean(Constant.BUNDLE_GET_MORE, true);

		HttpUtils.doJsonHttpGet(bus,
				url,
				requestParams,
				StrongNPC.class,
				new PageCacheOperation<StrongNPC>() {
					@Override
					public void putCache(PageCache<StrongNPC> pageCache, Object object) {
						try {
							// Earlier NPC pages are not cleared here, so the new page is stored
							// alongside them.
							pageCache.putPageCache((List<StrongNPC>) object, StrongNPC.class);
						} catch (Exception e) {
						}
					}

					@Override
					public Object getCache(PageCache<StrongNPC> pageCache) {
						return pageCache.getPageCache(StrongNPC.class);
					}

					@Override
					public void clearCache(PageCache<StrongNPC> pageCache) {
						pageCache.cleanCache();
					}
				},
				pageCache,
				bundle);
	}

	/**
	 * 获取玩具列表缓存
	 * @return 玩具列表
	 */
	public static List<ToyItem> getToyItemCache() {
		// There is only one toy cache, not one per URL, so all callers read the same list.
		return mToyPagerCache.getPageCache(ToyItem.class);
	}

	/**
	 * 获取玩具列表数据
	 * @param bus EventBus
	 */
	public static void getToolToyItems(EventBus bus) {
		RequestParams requestParams = new RequestParams();
		requestParams.add("type", "toy");

		// The toy list comes from a fixed endpoint with type=toy, and there is no paging method
		// for it; each fetch clears the cache and stores the new list.
		HttpUtils.doJsonHttpGet(bus, "http://db.portal.example/api/data.ashx", requestParams, ToyItem.class, new CacheOperation() {
			@Override
			public void putCache(Object result) {
				try {
					mToyPagerCache.cleanCache();
					mToyPagerCache.putPageCache((List<ToyItem>) result, ToyItem.class);
				} catch (Exception e) {
				}
			}

			@Override
			public List<ToyItem> getCache() {
				return mToyPagerCache.getPageCache(ToyItem.class);
			}

			@Override
			public void clearCache() {
				mToyPagerCache.cleanCache();
			}
		});
	}

	/**
	 * 获取玩具详细缓存
	 * @param id 玩具id
	 * @return 玩具详细信息
	 */
	public static ToyDetailItem getToyDetailResultCache(int id){
		ToyDetailItem result = null;
		// The key joins the prefix and the id: for id 42 the key is TOOL_TOY_DETAIL42, which is
		// the same key getToyDetailResult writes under.
		String key = CACHE_TYPE_TOOL_TOY_DETAIL+id;
		try {
			result = Reservoir.get(key, ToyDetailItem.class);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 获取玩具详细信息
	 * @param bus EventBus
	 * @param id 玩具id
	 */
	public static void getToyDetailResult(EventBus bus, int id){
		final String key = CACHE_TYPE_TOOL_TOY_DETAIL + id;

		RequestParams requestParams = new RequestParams();
		requestParams.add("type", "toy");
		// The id goes both into the query and into the cache key, so a response is stored under
		// the id that was requested.
		requestParams.add("id", String.valueOf(id));

		HttpUtils.doJsonHttpGet(bus,
				"http://db.portal.example/api/getitem.ashx",
				requestParams,
				ToyDetailItem.class,
				new CacheOperation() {
					@Override
					public void putCache(Object object) {
						try {
							// Each toy gets its own entry, so fetching one toy never overwrites
							// another toy's cached details; a failed write is ignored.
							Reservoir.put(key, object);
						} catch (Exception e) {
						}
					}

					@Override
					public ToyDetailItem getCache() {
						ToyDetailItem result = null;
						try {
							result = Reservoir.get(key, ToyDetailItem.class);
						} catch (Exception e) {
						}
						return result;
					}

					@Override
					public void clearCache() {
						try {
							// Only this toy's entry is removed; other toy details and the toy list
							// are left untouched.
							Reservoir.delete(key);
						} catch (Exception e) {
						}
					}
				});
	}
}
