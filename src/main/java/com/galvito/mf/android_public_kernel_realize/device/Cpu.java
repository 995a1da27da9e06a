/*
 * Gives the processor count the Java runtime reports as available; ThreadPool sizes its shared
 * pool from it.
 */
package com.galvito.mf.android_public_kernel_realize.device;

import com.galvito.mf.android_public_kernel_interface.device.I_Cpu;

/**
 * cpu信息
 */
public class Cpu implements I_Cpu {

	@Override
	public int countCpuKernelNumber() {
		return Runtime.getRuntime().availableProcessors();
	}
}
