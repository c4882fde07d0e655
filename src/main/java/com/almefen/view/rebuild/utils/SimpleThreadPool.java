/*
 * Hands out one shared ThreadPoolExecutor for background work, built lazily through the Helper
 * holder on the first newInstance() call. execute and submit pass tasks straight to it. isBusy,
 * isQueueFull, poolSize and queueSize read its live state, which can change right after the read.
 * Tasks the executor cannot take go to RejectionHandler.
 */
package com.almefen.view.rebuild.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SimpleThreadPool implements ThreadPool{
	private static  int capacity = 50000;  //队列的容量
	//线程池初始化的线程数
	private static int corePoolSize = 30;
	//活动线程的最大数量
	private static int maximumPoolSize = 50;
	//当前活动的数量超过corePoolSize,并且如果线程的闲置时间超过时间keepAliveTime和本身不是核心线程的话线程会被终结
	private static long keepAliveTime = 30000;
	private static LinkedBlockingQueue<Runnable> workQueue;
	private ThreadPoolExecutor executor;
	
	public static SimpleThreadPool newInstance(){
		return Helper.INSTANCE;
	}
	
	@Override
	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
	
	@Override
	public boolean isBusy(){
		// True exactly when the next task would be rejected: all 50 threads exist and 50000 tasks
		// are queued.
		return this.poolSize()==this.maximumPoolSize && isQueueFull();
	}

	public boolean isQueueFull(){
		return workQueue.size() == capacity;
	}

	public int poolSize(){
		return executor.getPoolSize();
	}
	
	public int queueSize(){
		return workQueue.size();
	}
	
	
	@Override
	public <T> Future<T> submit(Callable<T> task) {
		return executor.submit(task);
	}

	private SimpleThreadPool(){
		workQueue =  new LinkedBlockingQueue<Runnable>(capacity);	
		// Because the queue is bounded, the executor keeps 30 threads and queues further work.
		// Only once 50000 tasks wait does it start threads 31 to 50, and only when those are busy
		// too is a task rejected.
		executor =  new ThreadPoolExecutor(corePoolSize, //核心线程数
	            maximumPoolSize, //最大线程数
	            keepAliveTime, //线程对象的活动时间
	            TimeUnit.MILLISECONDS, //线程对象的活动时间的单位
	            workQueue, new RejectionHandler());
	}
	
	private static class Helper {
        private static final SimpleThreadPool INSTANCE = new SimpleThreadPool();
    }
	
	public class RejectionHandler implements RejectedExecutionHandler {

		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			// Rejected tasks are printed and never run; a rejected submit() future is cancelled.
			System.out.println("task " + r + " execute fail");
			// submit() gives the executor a FutureTask, which is both Runnable and Future. A plain
			// Runnable from execute() fails this test and is only printed.
			if (r instanceof Future) {
				((Future<?>) r).cancel(false);
			}
		}

	}
	
}
