/*
 * Runs doInBackground on one of three daemon threads from a static pool shared by every subclass,
 * then posts the result to the main looper, where onPostExecute gets it. Tasks waiting for a free
 * thread sit in a deque that hands out the most recently queued one first.
 */
package com.brarofen.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An AsyncTask whose waiting tasks run newest first: doInBackground on a small shared pool, then
 * onPostExecute on the main thread.
 */
public abstract class LifoAsyncTask<Params, Progress, Result> {

	private static final int POOL_SIZE = 3;

	/**
	 * A deque that queues new work at its head, so the pool takes the latest task first.
	 */
	private static class LifoDeque extends LinkedBlockingDeque<Runnable> {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean offer(Runnable r) {
			// ThreadPoolExecutor queues work through offer, so offerFirst puts new work at the
			// head, where take and poll also read.
			return offerFirst(r);
		}

		@Override
		public boolean add(Runnable r) {
			addFirst(r);
			return true;
		}

		@Override
		public void put(Runnable r) throws InterruptedException {
			putFirst(r);
		}
	}

	private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "LifoAsyncTask #" + mCount.getAndIncrement());
			// Daemon threads do not keep the process's JVM alive.
			thread.setDaemon(true);
			return thread;
		}
	};

	/**
	 * Core and max sizes are both 3 and the deque is unbounded, so at most three run at once; if
	 * the fourth and fifth tasks queue while all three are busy, the fifth runs first.
	 */
	private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(POOL_SIZE,
			POOL_SIZE, 1, TimeUnit.SECONDS, new LifoDeque(), THREAD_FACTORY);

	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	public final LifoAsyncTask<Params, Progress, Result> execute(final Params... params) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// An exception thrown here leaves run, so onPostExecute is never posted for that
				// task.
				final Result result = doInBackground(params);
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		// Returns this for chaining; each execute call queues another run.
		return this;
	}
}
