/*
 * Sends GET and POST requests through one shared AsyncHttpClient and turns each reply into an
 * EventBus event. The short overloads fill in a type of -1, a null bus (which means the default
 * bus), or null params, cache and bundle, and then call one of a few full methods. On success the
 * body text goes to a ParseTask or PageParseTask, which parses it with fastjson in doInBackground,
 * optionally writes it to a cache and reads it back, and then posts the result. On failure a
 * BraroFenHttpError is posted, but the cached GET paths first try to post cached data instead.
 * Call init before sending requests, or those requests go out without the APPID header.
 */
package com.brarofen.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.brarofen.caches.CacheOperation;
import com.brarofen.caches.PageCache;
import com.brarofen.caches.PageCacheOperation;
import com.brarofen.global.Constant;
import com.brarofen.models.BraroFenHttpError;
import com.brarofen.task.LifoAsyncTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class HttpUtils {
	
	private static final int TIMEOUT = 30;
	/**
	 * This single client is used by every static method, so the header and timeout set in init
	 * apply to all requests.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();
	
	/**
	 * Used as the third pipe-separated field of the string that getToken hashes.
	 */
	public static final String TOKEN_GEN = "TOKEN_SALT_PLACEHOLDER";
	
	public static void init() {
		// Every later request from the shared client carries this header with the value "1".
		client.addHeader("APPID", String.valueOf(1));
		client.setTimeout(TIMEOUT);
	}
	
	/**
	 * Hashes uid, hashCode and TOKEN_GEN joined by '|' and lowercases the hex. For uid "7" and
	 * hashCode "ab", the hashed input is "7|ab|" followed by TOKEN_GEN.
	 */
	public static String getToken(String uid, String hashCode) {
		return MD5Utils.md5(uid + "|" + hashCode + "|" + TOKEN_GEN).toLowerCase(Locale.getDefault());
	}

	public static RequestHandle doHttpGet(String url, AsyncHttpResponseHandler handler) {
		return doHttpGet(url, null, handler);
	}
	
	/**
	 * Returns the client's handle so the caller can cancel the request; the reply itself arrives
	 * only through the handler.
	 */
	public static RequestHandle doHttpGet(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		return client != null ? client.get(url, params, handler) : null;
	}
	
	public static RequestHandle doHttpPost(String url, AsyncHttpResponseHandler handler) {
		return doHttpPost(url, null, handler);
	}
	
	public static RequestHandle doHttpPost(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		return client != null ? client.post(url, params, handler) : null;
	}
	
	/**
	 * The bytes become the request body, so params are not form-encoded into it. Instead they are
	 * appended to the URL as a query string, and the true flag asks for URL encoding.
	 */
	public static RequestHandle doHttpPost(Context context, String url, RequestParams params, byte[] data, String contentType, AsyncHttpResponseHandler handler) {
		return client != null ? client.post(context, 
				AsyncHttpClient.getUrlWithQueryString(true, url, params), 
				new ByteArrayEntity(data), contentType, handler) : null;
	}
	
	/**
	 * Sends a raw-body POST and posts the reply, parsed into clazz, on bus, or on the default bus
	 * when bus is null. No cache is used, and the error event's mType is left unset.
	 */
	public static <T> RequestHandle doHttpPost(final EventBus bus, Context context, String url, RequestParams params, byte[] data, String contentType, final Class<T> clazz, final Bundle bundle) {
		return client != null ? client.post(context, 
				AsyncHttpClient.getUrlWithQueryString(true, url, params), 
				new ByteArrayEntity(data), contentType, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						ParseTask<T> task = bus == null ? 
								new ParseTask<T>(EventBus.getDefault(), clazz, null, bundle) : 
									new ParseTask<T>(bus, clazz, null, bundle);
						// new String decodes the body with the platform default charset before it
						// is parsed.
						task.execute(new String(responseBody));
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// Marks the caller's bundle so that subscribers receiving it can tell the
						// request failed.
						if(bundle != null)
							bundle.putBoolean(Constant.BUNDLE_ERROR, true);
						BraroFenHttpError result = new BraroFenHttpError();
						result.mErrorCode = statusCode;
						result.mThrow = error;
						result.mBundle = bundle;
						if(bus == null)
							EventBus.getDefault().post(result);
						else
							bus.post(result);
					}
		}) : null;
	}
	
	public static <T> void doHttpPost(final EventBus bus, String url, RequestParams params, final Class<T> clazz, final Bundle bundle) {
		doHttpPost(bus, -1, url, params, clazz, bundle);
	}
	
	/**
	 * Sends a form POST with no cache. Success goes through ParseTask, and failure posts an error
	 * tagged with type so subscribers can tell which request failed.
	 */
	public static <T> void doHttpPost(final EventBus bus, final int type, String url, RequestParams params, final Class<T> clazz, final Bundle bundle) {
		doHttpPost(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				ParseTask<T> task = bus == null ? 
						new ParseTask<T>(EventBus.getDefault(), clazz, null, bundle) : 
						new ParseTask<T>(bus, clazz, null, bundle);
				task.execute(new String(responseBody));
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if(bundle != null)
					bundle.putBoolean(Constant.BUNDLE_ERROR, true);
				BraroFenHttpError result = new BraroFenHttpError();
				result.mErrorCode = statusCode;
				result.mThrow = error;
				result.mType = type;
				result.mBundle = bundle;
				if(bus == null)
					EventBus.getDefault().post(result);
				else
					bus.post(result);
			}
		});
	} 
	
	/**
	 * Full cached GET that the simpler CacheOperation overloads delegate to. A fresh reply
	 * replaces the cache, and a failed request falls back to whatever the cache holds.
	 */
	public static <T> void doJsonHttpGet(final EventBus bus, final int type, String url, RequestParams params, final Class<T> clazz, final CacheOperation cacheOperation, final Bundle bundle) {
		doHttpGet(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The cache is cleared only on a first-page load. A bundle with BUNDLE_GET_MORE
				// set means the reply extends earlier data, so the cache is kept. With a null
				// bundle nothing is cleared here.
				if(cacheOperation != null && bundle != null && !bundle.getBoolean(Constant.BUNDLE_GET_MORE))
					cacheOperation.clearCache();
				ParseTask<T> task = bus == null ? 
						new ParseTask<T>(EventBus.getDefault(), clazz, cacheOperation, bundle) : 
							new ParseTask<T>(bus, clazz, cacheOperation, bundle);
				task.execute(new String(responseBody));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if(bundle != null)
					bundle.putBoolean(Constant.BUNDLE_ERROR, true);
				
				// fall back to cached data when the request fails
				if(cacheOperation != null) {
					Object obj = cacheOperation.getCache();
					if(obj != null) {
						// A cached collection is turned back into text with toString and parsed
						// again, which works only if that string is JSON. The task gets no cache
						// operation, so the cached data is not written back.
						if(obj instanceof Collection) {
							String json = obj.toString();
							ParseTask<T> task = bus == null ? 
									new ParseTask<T>(EventBus.getDefault(), clazz, null, bundle) : 
									new ParseTask<T>(bus, clazz, null, bundle);
							task.execute(json);
						}
						else {
							// A cached value that is not a collection is posted as it is, with no
							// container or bundle.
							if(bus == null)
								EventBus.getDefault().post(obj);
							else
								bus.post(obj);
						}
						// Serving cached data stands in for the error event, so subscribers get
						// either cached data or a BraroFenHttpError, never both.
						return;
					}
				}
				
				// This point is reached only when there is no cache operation or the cache returns
				// null.
				BraroFenHttpError result = new BraroFenHttpError();
				result.mErrorCode = statusCode;
				result.mThrow = error;
				result.mType = type;
				result.mBundle = bundle;
				if(bus == null)
					EventBus.getDefault().post(result);
				else
					bus.post(result);
			}
			
		});
	}
	
	public static <T> void doJsonHttpGet(EventBus bus, String url, RequestParams params, final Class<T> clazz, final CacheOperation cacheOperation, Bundle bundle) {
		doJsonHttpGet(bus, -1, url, params, clazz, cacheOperation, bundle);
	}
	
	public static <T> void doJsonHttpGet(EventBus bus, String url, RequestParams params, final Class<T> clazz, final CacheOperation cacheOperation) {
		doJsonHttpGet(bus, -1, url, params, clazz, cacheOperation, null);
	}
	
	public static <T> void doJsonHttpGet(int type, String url, RequestParams params, final Class<T> clazz, final CacheOperation cacheOperation, Bundle bundle) {
		doJsonHttpGet(null, type, url, params, clazz, cacheOperation, bundle);
	}
	
	public static <T> void doJsonHttpGet(int type, String url, final Class<T> clazz, final CacheOperation cacheOperation, Bundle bundle) {
		doJsonHttpGet(null, type, url, null, clazz, cacheOperation, bundle);
	}
	
	public static <T> void doJsonHttpGet(int type, String url, RequestParams params, final Class<T> clazz, final CacheOperation cacheOperation) {
		doJsonHttpGet(null, type, url, params, clazz, cacheOperation, null);
	}
	
	public static <T> void doJsonHttpGet(int type, String url, final Class<T> clazz, final CacheOperation cacheOperation) {
		doJsonHttpGet(null, type, url, null, clazz, cacheOperation, null);
	}
	
	/**
	 * Paged variant in which every cache call works on the given PageCache and the reply is parsed
	 * by PageParseTask.
	 */
	public static <T, K> void doJsonHttpGet(final EventBus bus, final int type, final String url, final RequestParams params, 
			final Class<T> clazz, final PageCacheOperation<K> cacheOperation, final PageCache<K> cache, final Bundle bundle) {
		doHttpGet(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Unlike the plain cached GET, this also requires params to be null, so a request
				// with query params never clears the page cache here.
				if(params == null && cacheOperation != null && bundle != null && !bundle.getBoolean(Constant.BUNDLE_GET_MORE)) {
					cacheOperation.clearCache(cache);
				}
					
				PageParseTask<T, K> task = bus == null ? 
						new PageParseTask<T, K>(EventBus.getDefault(), clazz, cacheOperation, cache, bundle) : 
							new PageParseTask<T, K>(bus, clazz, cacheOperation, cache, bundle);
				task.execute(new String(responseBody));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if(bundle != null)
					bundle.putBoolean(Constant.BUNDLE_ERROR, true);
				
				// fall back to cached data when the request fails
				if(cacheOperation != null) {
					Object obj = cacheOperation.getCache(cache);
					if(obj != null) {
						if(obj instanceof Collection) {
							String json = obj.toString();
							// The fallback parses with the plain ParseTask and passes no cache, so
							// the cached data is only posted and not stored again.
							ParseTask<T> task = bus == null ?
									new ParseTask<T>(EventBus.getDefault(), clazz, null, bundle) :
									new ParseTask<T>(bus, clazz, null, bundle);
							task.execute(json);
						}
						else {
							if(bus == null)
								EventBus.getDefault().post(obj);
							else
								bus.post(obj);
						}
						return;
					}
				}
				
				BraroFenHttpError result = new BraroFenHttpError();
				result.mErrorCode = statusCode;
				result.mThrow = error;
				result.mType = type;
				result.mBundle = bundle;
				if(bus == null)
					EventBus.getDefault().post(result);
				else
					bus.post(result);
			}
			
		});
	}
	
	public static <T, K> void doJsonHttpGet(EventBus bus, String url, RequestParams params, 
			final Class<T> clazz, final PageCacheOperation<K> cacheOperation, final PageCache<K> cache, Bundle bundle) {
		doJsonHttpGet(bus, -1, url, params, clazz, cacheOperation, cache, bundle);
	}
	
	public static <T, K> void doJsonHttpGet(EventBus bus, String url, final Class<T> clazz, final PageCacheOperation<K> cacheOperation, final PageCache<K> cache, Bundle bundle) {
		doJsonHttpGet(bus, -1, url, null, clazz, cacheOperation, cache, bundle);
	}
	
	public static <T, K> void doJsonHttpGet(EventBus bus, String url, final Class<T> clazz, final PageCacheOperation<K> cacheOperation, final PageCache<K> cache) {
		doJsonHttpGet(bus, -1, url, null, clazz, cacheOperation, cache, null);
	}
	
	public static <T, K> void doJsonHttpGet(EventBus bus, String url, RequestParams params, 
			final Class<T> clazz, final PageCacheOperation<K> cacheOperation, final PageCache<K> cache) {
		doJsonHttpGet(bus, -1, url, params, clazz, cacheOperation, cache, null);
	}
	
	public static <T, K> void doJsonHttpGet(int type, String url, RequestParams params, final Class<T> clazz, final PageCacheOperation<K> cacheOperation, final PageCache<K> cache, Bundle bundle) {
		doJsonHttpGet(null, type, url, params, clazz, cacheOperation, cache, bundle);
	}
	
	public static <T, K> void doJsonHttpGet(int type, String url, final Class<T> clazz, final PageCacheOperation<K> cacheOperation, final PageCache<K> cache, Bundle bundle) {
		doJsonHttpGet(null, type, url, null, clazz, cacheOperation, cache, bundle);
	}
	
	public static <T, K> void doJsonHttpGet(int type, String url, RequestParams params, final Class<T> clazz, final PageCacheOperation<K> cacheOperation, final PageCache<K> cache) {
		doJsonHttpGet(null, type, url, params, clazz, cacheOperation, cache, null);
	}
	
	public static <T, K> void doJsonHttpGet(int type, String url, final Class<T> clazz, final PageCacheOperation<K> cacheOperation, final PageCache<K> cache) {
		doJsonHttpGet(null, type, url, null, clazz, cacheOperation, cache, null);
	}
	
	/**
	 * Uncached GET with a null cache operation and bundle. Success posts the parsed data bare or
	 * as a list, and failure posts an error tagged with type.
	 */
	public static <T> void doJsonHttpGet(int type, String url, RequestParams params, final Class<T> clazz) {
		doJsonHttpGet(null, type, url, params, clazz, null, null);
	}
	
	public static <T> void doJsonHttpGet(int type, String url, final Class<T> clazz) {
		doJsonHttpGet(type, url, null, clazz);
	}
	
	public static <T> void doJsonHttpGet(String url, RequestParams params, final Class<T> clazz) {
		doJsonHttpGet(null, -1, url, params, clazz, null, null);
	}
	
	public static <T> void doJsonHttpGet(String url, RequestParams params, final Class<T> clazz, final CacheOperation operation) {
		doJsonHttpGet(null, -1, url, params, clazz, operation, null);
	} 
	
	public static <T> void doJsonHttpGet(String url, RequestParams params, final Class<T> clazz, final CacheOperation operation, Bundle bundle) {
		doJsonHttpGet(null, -1, url, params, clazz, operation, bundle);
	}
	
	/**
	 * Always posts to the default bus and never uses a bundle or cache, so the parsed reply is
	 * posted bare or as a list.
	 */
	public static <T> void doJsonHttpPost(final int type, final String url, RequestParams params, final Class<T> clazz) {
		doHttpPost(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				BraroFenHttpError result = new BraroFenHttpError();
				result.mErrorCode = statusCode;
				result.mThrow = error;
				result.mType = type;
				EventBus.getDefault().post(result);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				ParseTask<T> task = new ParseTask<T>(EventBus.getDefault(), clazz, null, null);
				task.execute(new String(responseBody));
			}
		});
	}
	
	public static <T> void doJsonHttpPost(String url, RequestParams params, final Class<T> clazz) {
		doJsonHttpPost(-1, url, params, clazz);
	}
	
	/**
	 * Parses one reply into an EventBusListContainer in doInBackground, passes it through the page
	 * cache, and posts the outcome from onPostExecute.
	 */
	private static class PageParseTask<T, K> extends LifoAsyncTask<String, Void, EventBusListContainer<T>> {
		
		private EventBus eventBus = null;
		private Class<T> clazz = null;
		private PageCacheOperation<K> mCacheOperation;
		private PageCache<K> mCache;
		private Bundle mBundle;
		/** True when the reply was a JSON array: it stays a list for the cache and the bus, whatever its length. */
		private boolean mArray;
		
		public PageParseTask(EventBus bus, Class<T> clazz, PageCacheOperation<K> cacheOperation, 
				PageCache<K> cache, Bundle bundle) {
			this.mCacheOperation =  cacheOperation;
			this.mCache = cache;
			this.eventBus = bus;
			this.clazz = clazz;
			this.mBundle = bundle;
		}

		@Override
		protected EventBusListContainer<T> doInBackground(String... params) {
			// Only the first argument is read; every execute call shown passes exactly one string.
			String json = params[0];
			EventBusListContainer<T> result = new EventBusListContainer<T>();
			
			try {
				// A leading '[' selects array parsing. Anything else, including whitespace before
				// a '[', is parsed as one object and wrapped in a one-element list.
				if(json.startsWith("[")) {
					result.mData = JSON.parseArray(json, clazz);
					mArray = true;
				}
				else {
					List<T> data = new ArrayList<T>();
					T item = JSON.parseObject(json, clazz);
					data.add(item);
					result.mData = data;
				}
			}
			catch(Exception e) {
				// On a parse error mData stays null. That skips the cache step and makes
				// onPostExecute post an error.
				Log.e("e", String.valueOf(e.getMessage()));
			}

			
			result.mBundle = mBundle;
			if(mCacheOperation != null && result.mData != null) {
				// A lone object is cached as the object itself. An array is cached as a list even
				// with one element, so "[{...}]" is stored as a one-item list.
				if(result.mData.size() == 1 && !mArray)
					mCacheOperation.putCache(mCache, result.mData.get(0));
				else
					mCacheOperation.putCache(mCache, result.mData);
				
				// After the write, whatever the cache returns replaces the freshly parsed data, so
				// subscribers see the cache's view rather than just this reply.
				Object cache = mCacheOperation.getCache(mCache);
				// A list from the cache replaces mData entirely; any other value overwrites slot 0
				// of the wrapped single object.
				if(cache instanceof List<?>)
					result.mData = (List<T>) cache;
				else
					result.mData.set(0, (T) cache);
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(EventBusListContainer<T> result) {
			super.onPostExecute(result);
			
			// Dispatch rule: a failed parse posts an error that carries the bundle. If a bundle is
			// present, the whole container is posted so receivers can read its flags. Otherwise
			// a reply that was one JSON object is posted bare and an array, of any length, is posted
			// as a List.
			if(result.mData == null) {
				BraroFenHttpError error = new BraroFenHttpError();
				error.mBundle = result.mBundle;
				eventBus.post(error);
			}
			else
			if(result.mBundle != null)
				eventBus.post(result);
			else
			if(result.mData.size() == 1 && !mArray)
				eventBus.post(result.mData.get(0));
			else
				eventBus.post(result.mData);
		}
		
	}
	
	/**
	 * Same parse, cache write-and-read and dispatch as PageParseTask, but it uses a CacheOperation
	 * that takes no PageCache argument.
	 */
	private static class ParseTask<T> extends LifoAsyncTask<String, Void, EventBusListContainer<T>> {
		
		private EventBus eventBus = null;
		private Class<T> clazz = null;
		private CacheOperation mCacheOperation;
		private Bundle mBundle;
		/** True when the reply was a JSON array: it stays a list for the cache and the bus, whatever its length. */
		private boolean mArray;
		
		public ParseTask(EventBus bus, Class<T> clazz, CacheOperation operation, Bundle bundle) {
			this.mCacheOperation =  operation;
			this.eventBus = bus;
			this.clazz = clazz;
			this.mBundle = bundle;
		}

		@Override
		protected EventBusListContainer<T> doInBackground(String... params) {
			String json = params[0];
			EventBusListContainer<T> result = new EventBusListContainer<T>();
			
			try {
				// Parse failures are swallowed; a null mData later turns into a BraroFenHttpError
				// event.
				if(json.startsWith("[")) {
					result.mData = JSON.parseArray(json, clazz);
					mArray = true;
				}
				else {
					List<T> data = new ArrayList<T>();
					T item = JSON.parseObject(json, clazz);
					data.add(item);
					result.mData = data;
				}
			}
			catch(Exception e) {}

			
			result.mBundle = mBundle;
			// The write-then-read step runs only when a cache was given and parsing produced data.
			if(mCacheOperation != null && result.mData != null) {
				if(result.mData.size() == 1 && !mArray)
					mCacheOperation.putCache(result.mData.get(0));
				else
					mCacheOperation.putCache(result.mData);
				
				// As in PageParseTask, the value read back here becomes the data that is posted.
				Object cache = mCacheOperation.getCache();
				if(cache instanceof List<?>)
					result.mData = (List<T>) cache;
				else
					result.mData.set(0, (T) cache);
			}
			
			return result;
		}
		
		/**
		 * Same dispatch as PageParseTask: null data becomes an error, a bundle means the container
		 * is posted, a single JSON object is posted bare, and an array goes out as a list.
		 */
		@Override
		protected void onPostExecute(EventBusListContainer<T> result) {
			super.onPostExecute(result);
			
			if(result.mData == null) {
				BraroFenHttpError error = new BraroFenHttpError();
				error.mBundle = result.mBundle;
				eventBus.post(error);
			}
			else
			if(result.mBundle != null)
				eventBus.post(result);
			else
			if(result.mData.size() == 1 && !mArray)
				eventBus.post(result.mData.get(0));
			else
				eventBus.post(result.mData);
		}
		
	}
}
