package com.galvito.mf.android_public_kernel_interface.device;

/**
 * <p>
 * Title:
 * I_Cpu
 * </p>
 * <p>
 * Description:
 * 操作和获取cpu信息的工具类
 * </p>
 */
public interface I_Cpu {
	/**
	 * <p>
	 * 判断cpu的kernel数
	 * @return kernel数
	 */
	public int countCpuKernelNumber();
}
