/*
 * Stand-in for the Reservoir library (com.anupcowkur.reservoir), which no registry serves:
 * written from this app's calls (init, put, get, delete, putAsync, and the getPage/putPage pair
 * that this app's build of it has for PageCache).
 *
 * A small on-disk key-value cache in the app's cache folder (<cacheDir>/reservoir). Each key is
 * one file (named by the MD5 of the key) holding the value as JSON (fastjson, so the models'
 * @JSONField names are used both ways). When the files together pass the size given to init,
 * the least recently used ones are removed. get of a key that is not stored throws an
 * IOException, as the callers expect. getPage returns the stored list as a fastjson JSONArray
 * view of the typed items, so the list's toString() is its JSON. putAsync writes on a worker
 * thread and reports to its callback on the main thread.
 */
package com.anupcowkur.reservoir;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Reservoir {

	private static final String DIR_NAME = "reservoir";
	private static final Object LOCK = new Object();

	private static File sDir;
	private static long sMaxSize;
	private static ExecutorService sExecutor;

	private Reservoir() {
	}

	/** Opens (or creates) the cache in the app's cache folder, holding at most maxSize bytes. */
	public static void init(Context context, long maxSize) throws IOException {
		File dir = new File(context.getCacheDir(), DIR_NAME);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Reservoir: cannot create " + dir);
		}
		synchronized (LOCK) {
			sDir = dir;
			sMaxSize = maxSize;
			if (sExecutor == null) {
				sExecutor = Executors.newSingleThreadExecutor();
			}
			trim();
		}
	}

	public static void put(String key, Object object) throws IOException {
		write(key, JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect));
	}

	public static <T> T get(String key, Class<T> classOfT) throws IOException {
		return JSON.parseObject(read(key), classOfT);
	}

	/** Removes the entry; a key that is not stored is already removed. */
	public static void delete(String key) throws IOException {
		synchronized (LOCK) {
			File file = fileFor(key);
			if (file.exists() && !file.delete()) {
				throw new IOException("Reservoir: cannot delete " + key);
			}
		}
	}

	/** put on a worker thread; the callback (may be null) is told on the main thread. */
	public static void putAsync(final String key, final Object object,
			final ReservoirPutCallback callback) {
		final ExecutorService executor;
		synchronized (LOCK) {
			executor = sExecutor;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		if (executor == null) {
			if (callback != null) {
				callback.onFailure(new IllegalStateException("Reservoir: init was not called"));
			}
			return;
		}
		// Serialized now, so later changes to the object don't leak into the write.
		final String json;
		try {
			json = JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect);
		} catch (RuntimeException e) {
			if (callback != null) {
				callback.onFailure(e);
			}
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Exception error = null;
				try {
					write(key, json);
				} catch (Exception e) {
					error = e;
				}
				if (callback != null) {
					final Exception result = error;
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (result == null) {
								callback.onSuccess();
							} else {
								callback.onFailure(result);
							}
						}
					});
				}
			}
		});
	}

	/** The list stored under key, items of the given class; throws when none is stored. */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getPage(String key, Class<T> classOfT) throws IOException {
		List<T> items = JSON.parseArray(read(key), classOfT);
		if (items == null) {
			throw new IOException("Reservoir: " + key + " holds no list");
		}
		return (List<T>) (List<?>) new JSONArray((List<Object>) (List<?>) items);
	}

	public static <T> void putPage(String key, List<T> list) throws IOException {
		put(key, list);
	}

	// ---- files ----

	private static File fileFor(String key) throws IOException {
		if (sDir == null) {
			throw new IOException("Reservoir: init was not called");
		}
		if (key == null) {
			throw new IOException("Reservoir: null key");
		}
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(key.getBytes(StandardCharsets.UTF_8));
			StringBuilder name = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				name.append(Character.forDigit((b >> 4) & 0xf, 16));
				name.append(Character.forDigit(b & 0xf, 16));
			}
			return new File(sDir, name.toString());
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	private static String read(String key) throws IOException {
		synchronized (LOCK) {
			File file = fileFor(key);
			if (!file.isFile()) {
				throw new IOException("Reservoir: no entry for " + key);
			}
			byte[] data = new byte[(int) file.length()];
			InputStream in = new FileInputStream(file);
			try {
				int off = 0;
				while (off < data.length) {
					int n = in.read(data, off, data.length - off);
					if (n < 0) {
						break;
					}
					off += n;
				}
			} finally {
				in.close();
			}
			// Marks the entry as recently used.
			file.setLastModified(System.currentTimeMillis());
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	private static void write(String key, String json) throws IOException {
		synchronized (LOCK) {
			File file = fileFor(key);
			File tmp = new File(file.getPath() + ".tmp");
			OutputStream out = new FileOutputStream(tmp);
			try {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
				throw new IOException("Reservoir: cannot store " + key);
			}
			file.setLastModified(System.currentTimeMillis());
			trim();
		}
	}

	/** Removes the least recently used entries until the cache fits its size. */
	private static void trim() {
		File[] files = sDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		if (total <= sMaxSize) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (File f : files) {
			if (total <= sMaxSize) {
				break;
			}
			long length = f.length();
			if (f.delete()) {
				total -= length;
			}
		}
	}
}
