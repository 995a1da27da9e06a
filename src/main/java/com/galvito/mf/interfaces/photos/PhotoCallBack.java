package com.galvito.mf.interfaces.photos;

import android.graphics.Bitmap;

/**
 * Results of a photo crop: the cropped bitmap, the saved file path, or a failure message.
 */
public interface PhotoCallBack {
    /**
     * 剪裁成功回调
     *
     * @param picturePath 本地文件路径
     */
    void Success(String picturePath);

    /**
     * 剪裁图片
     *
     * @param bmp 图片
     */
    void Crop(Bitmap bmp);

    /**
     * 剪裁失败回调
     *
     * @param msg 异常信息
     */
    void Failed(String msg);
}
