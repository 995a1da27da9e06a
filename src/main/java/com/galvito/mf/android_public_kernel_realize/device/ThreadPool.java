/*
 * Hands out one process-wide fixed thread pool, created lazily under a lock, or a fresh pool of a
 * given size.
 */
package com.galvito.mf.android_public_kernel_realize.device;

import com.galvito.mf.android_public_kernel_interface.device.I_ThreadPool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池：newThreadPool() 每次返回同一个共享线程池
 */
public class ThreadPool implements I_ThreadPool {

	private static ThreadPool threadPoolInstance = null;

	private ExecutorService sharedPool = null;

	private ThreadPool() {
	}

	public static synchronized ThreadPool getInInstance() {
		if (threadPoolInstance == null)
			threadPoolInstance = new ThreadPool();
		return threadPoolInstance;
	}

	@Override
	public synchronized ExecutorService newThreadPool() {
		if (sharedPool == null)
			sharedPool = Executors.newFixedThreadPool(new Cpu().countCpuKernelNumber() * 2 + 1);
		return sharedPool;
	}

	@Override
	public ExecutorService newThreadPool(int nThreads) {
		// Each call builds a new, separate pool that is not kept here.
		return Executors.newFixedThreadPool(nThreads);
	}
}
