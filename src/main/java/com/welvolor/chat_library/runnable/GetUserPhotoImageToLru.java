/*
 * Background task that fetches a user's profile by EaseMob user name, then downloads that user's
 * photo at the given width into the shared LRU bitmap cache and posts
 * GET_IMAGE_FROM_NETWORK_TO_LRU_OK on EventBus. run calls getUserInfo first and calls loadPhoto
 * only when the response parses and has status 200; otherwise nothing is posted.
 */
package com.welvolor.chat_library.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.welvolor.config.BaseEvent;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;

import de.greenrobot.event.EventBus;

/**
 * 通过环信编号获取用户头像
 */
public class GetUserPhotoImageToLru implements Runnable{
	private Context context ;
	private String EmUserName ;
	private float width ;
	
	public GetUserPhotoImageToLru(Context context,String EmUserName,float width){
		this.context = context ;
		this.EmUserName = EmUserName ;
		this.width = width ;
	}
	
	@Override
	public void run() {
		JSONObject emUserInfoObjcet = this.getUserInfo();
		//根据emUserName获取到的用户信息
		if(emUserInfoObjcet != null && emUserInfoObjcet.getIntValue("status") == 200){//服务器端已经存在这个用户的信息
			this.loadPhoto(emUserInfoObjcet);
		}
	}
	
	/**
	 * Returns the parsed JSON response; a failed request is reported and leaves the response
	 * string null.
	 */
	private JSONObject getUserInfo(){
		//根据emUserName值进行用户信息的获取
        String emUserInfoProtocol = null;
        try {
            emUserInfoProtocol = UtilsIndex.getUtilsIndexExample().getI_HttpExample().getRequest(ServerAddress.getHuanxinUserInfo() + this.EmUserName, null);
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this.context).report(e);
        }
        JSONObject emUserInfoObjcet = JSONObject.parseObject(emUserInfoProtocol);
		return emUserInfoObjcet;
	}

	private void loadPhoto(JSONObject emUserInfoObjcet){
		try{
			if(!TextUtils.isEmpty(this.EmUserName)){
                // The cache key joins the name and the width, so "u1" with width 60f becomes
                // "u160.0", and a cache hit skips the download.
                if (UtilsIndex.getUtilsIndexExample().getI_ImageExample(this.context).getBitmapForLruCache(this.EmUserName + this.width) == null){
                    try {
                        // The photo URL appends the first result's pf_photo, then the width and
                        // "_3", for example "p1_60.0_3".
                        UtilsIndex.getUtilsIndexExample().getI_ImageExample(this.context).
                                putBitmapToLruCache(
                                        this.EmUserName + this.width,
                                        UtilsIndex.getUtilsIndexExample().getI_HttpExample().
                                                getRequestBitMap(
                                                        ServerAddress.getImage() +
                                                                emUserInfoObjcet.getJSONArray("result").getJSONObject(0).getString("pf_photo") +
                                                                "_" + this.width + "_3", null));
                    } catch (Exception e) {
                        UtilsIndex.getUtilsIndexExample().getI_LogExample(this.context).report(e);
                    }
                }
			}
			// This is posted even when the name is empty, the bitmap was already cached or the
			// download failed, because the inner catch swallows fetch errors.
			EventBus.getDefault().post(BaseEvent.GET_IMAGE_FROM_NETWORK_TO_LRU_OK);
		}catch(Exception e){
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this.context).report(e);
		}
	}
}
