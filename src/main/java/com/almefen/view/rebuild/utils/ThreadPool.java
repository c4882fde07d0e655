/*
 * Lets callers run or submit tasks and ask whether the pool is saturated.
 */
package com.almefen.view.rebuild.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface ThreadPool {
	public void execute(Runnable runner);
	public <T>  Future<T> submit(Callable<T> task);
	public abstract boolean isBusy();
}
