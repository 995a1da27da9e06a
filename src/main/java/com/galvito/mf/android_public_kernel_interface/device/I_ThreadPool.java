package com.galvito.mf.android_public_kernel_interface.device;

import java.util.concurrent.ExecutorService;

/**
 * <p>
 * Title:
 * I_ThreadPool
 * </p>
 * <p>
 * Description: 多线程操作类
 * </p>
 */
public interface I_ThreadPool {
	/**
	 * Pool size is chosen by the implementation.
	 */
	public ExecutorService newThreadPool();

	/**
	 * nThreads sets the number of threads in the pool.
	 */
	public ExecutorService newThreadPool(int nThreads);
}
