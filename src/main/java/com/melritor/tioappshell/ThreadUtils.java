/*
 * Lazily creates one process-wide cached thread pool using double-checked locking; the volatile
 * field makes the fully constructed pool visible to other threads.
 */
package com.melritor.tioappshell;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

	static volatile ExecutorService cachedExecutorService;

	public static ExecutorService getCachedExecutorService() {
		if (cachedExecutorService == null) {
			synchronized (ExecutorService.class) {
				if (cachedExecutorService == null) {
					cachedExecutorService = Executors.newCachedThreadPool();
				}
			}
		}
		return cachedExecutorService;
	}
}
