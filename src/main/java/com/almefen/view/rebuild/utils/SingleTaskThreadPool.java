/*
 * Runs tasks one at a time on a single shared thread, with room for one waiting task, and silently
 * drops anything beyond that. get() returns the instance that Helper builds on first use, and
 * execute() checks isBusy() before passing a task on.
 */
package com.almefen.view.rebuild.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SingleTaskThreadPool {
	private static int mCapacity = 1; // 队列的容量
	// 线程池初始化的线程数
	private static int mCorePoolSize = 1;
	private LinkedBlockingQueue<Runnable> mWorkQueue;
	private ThreadPoolExecutor mExecutor;

	private static class RejectionHandler implements RejectedExecutionHandler {
		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			// Reached if the queue slot fills between the isBusy() check and the executor call.
			// The task is printed, not run.
			System.out.println(r.toString());
		}
	}

	private static class Helper {
		private static final SingleTaskThreadPool INSTANCE = new SingleTaskThreadPool();
	}

	public static SingleTaskThreadPool get() {
		return Helper.INSTANCE;
	}

	private boolean isQueueFull() {
		return mWorkQueue.size() == mCapacity;
	}

	public void execute(Runnable r) {
		if (isBusy()) {
			return;
		}
		mExecutor.execute(r);
	}

	public boolean isBusy() {
		// No thread exists before the first execute(), so this is false until then. After that, a
		// task that arrives while one runs and one waits is dropped.
		return mExecutor.getPoolSize() == mCorePoolSize && isQueueFull();
	}

	private SingleTaskThreadPool() {
		mWorkQueue = new LinkedBlockingQueue<Runnable>(mCapacity);
		mExecutor = new ThreadPoolExecutor(mCorePoolSize, mCorePoolSize, 0,
				TimeUnit.MILLISECONDS, mWorkQueue, new RejectionHandler());
	}
}
