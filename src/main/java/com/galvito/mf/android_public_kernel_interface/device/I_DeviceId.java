package com.galvito.mf.android_public_kernel_interface.device;

/**
 * <p>
 * Title:
 * I_DeviceId
 * </p>
 * <p>
 * Description: 获取设备唯一标识
 * </p>
 */
public interface I_DeviceId {
}
