package com.galvito.mf.android_public_kernel_realize.net_work;

import com.galvito.mf.android_public_kernel_interface.net_work.I_NetWork;

/**
 * 网络操作实现，判断方法与 space.ralvovo.network_library.NetWork 共用
 */
public class NetWork extends space.ralvovo.network_library.NetWork implements I_NetWork {
}
