package space.ralvovo.network_library;

import android.content.Context;

/**
 * 网络相关方法接口
 */
public interface I_NetWork {
    /**
     * 判断网络是否连接
     */
    public boolean networkIsConnection(Context context);
}
