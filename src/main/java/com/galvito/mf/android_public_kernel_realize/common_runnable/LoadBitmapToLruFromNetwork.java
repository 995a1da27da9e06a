/*
 * Downloads an image over HTTP inside a Runnable, stores the bitmap in the in-memory LRU cache
 * under a caller-chosen key, then posts an event to the default EventBus so listeners know the
 * image is ready. Both helpers come from the shared UtilsIndex, and any failure goes to its logger
 * instead of escaping run.
 */
package com.galvito.mf.android_public_kernel_realize.common_runnable;

import android.content.Context;

import com.welvolor.config.BaseEvent;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;

import de.greenrobot.event.EventBus;

/**
 * 从网络加载一个图片并且存入LruCache
 * <p/>
 * 完成后通过EventBus发送GET_IMAGE_FROM_NETWORK_TO_LRU_OK事件
 */
public class LoadBitmapToLruFromNetwork implements Runnable {
    /**
     * 图片URL地址
     */
    private String address;
    /**
     Context*/
    private Context context;
    /**
     * 具体Key值
     */
    private String imageKey;
    /**
     请求参数*/
    private String parameter;

    /**
     * 初始化需要下载的Image对象
     *
     * @param address    图片地址
     * @param context    Context
     * @param imageKey   Key
     * @param parameter 请求参数
     */
    public LoadBitmapToLruFromNetwork(final String address,
                                      final Context context, final String imageKey,
                                      final String parameter) {
        this.address = address;
        this.context = context;
        this.imageKey = imageKey;
        this.parameter = parameter;
    }

    @Override
    public final void run() {
        try {
            // The HTTP fetch runs first as an argument, so the cache write happens only after the
            // download returns; an exception from the fetch skips both the cache write and the
            // event.
            UtilsIndex.getUtilsIndexExample().getI_ImageExample(context).putBitmapToLruCache(
                    imageKey,
                    UtilsIndex.getUtilsIndexExample().getI_HttpExample().getRequestBitMap(
                            address, parameter));

            // Posts the event code as a boxed Integer rather than an event object, so subscribers
            // must accept Integer and compare the value.
            EventBus.getDefault().post(BaseEvent.GET_IMAGE_FROM_NETWORK_TO_LRU_OK.intValue());
        } catch (Exception e) {
            // The exception is reported through the Context-aware logger and swallowed, so the
            // thread ends normally and no success event is sent.
            UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
        }
    }

}
