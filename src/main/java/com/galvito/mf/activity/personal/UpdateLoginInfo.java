/*
 * Keeps the logged-in user's session in the static NetConfig fields and a disk cache, and keeps
 * the push alias in step with it. getIntent binds a context; setLoginInfo fills NetConfig, then
 * registers the alias and broadcasts the sidebar action before caching. clearLoginInfo resets the
 * fields, clears the alias and the cached login, and broadcasts the same action. getLoginInfo
 * reads the cached object back, and updateLoginInfo rewrites only the cache.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.welvolor.config.ServerAddress;
import com.galvito.mf.activity.personal.dao.LoginDao;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.util.ASimpleCache;

import java.util.Set;

/**
 *登录后保存用户信息
 *
 */
public class UpdateLoginInfo {

    private Context context;

    /**
     * Returns a new helper bound to the given context, which every method uses for the cache, push
     * calls and broadcasts.
     */
    public static UpdateLoginInfo getIntent(Context context) {
        UpdateLoginInfo updateLoginInfo = new UpdateLoginInfo();
        updateLoginInfo.context = context;
        return updateLoginInfo;
    }

    /**
     * 清空用户信息
     */
    public void clearLoginInfo() {
        // Counters are reset to zero as well, while PHONENUMBER keeps its value.
        NetConfig.USER_ID = "";
        NetConfig.TOKEN = "";
        NetConfig.USER_PHONE = "";
        NetConfig.USER_NAME = "";
        NetConfig.USER_PHOTO = "";
        NetConfig.SYS_MSG_COUNT = 0;
        NetConfig.ZX_MSG_COUNT = 0;
        NetConfig.USABLE_COUPON = 0;
        NetConfig.PASSWORD = "";
        NetConfig.UR_GUID = "";

        JPushInterface.setAliasAndTags(context, "", null, mAliasCallback);

        ASimpleCache.getCachesDir(context).put("login", "");
        Intent intent = new Intent();
        intent.setAction("com.galvito.mf.home_page.fragment.Sidebar");
        context.sendBroadcast(intent);
    }

    /**
     * 获取用户登录信息
     */
    public LoginDao.LoinInfo getLoginInfo() {
        ASimpleCache cache = ASimpleCache.getCachesDir(context);
        // Returns whatever object the cache yields, cast to LoinInfo.
        return (LoginDao.LoinInfo) cache.getAsObject();
    }

    /**
     * 保存用户登录信息
     *
     * @param loginDao
     */
    public void setLoginInfo(LoginDao.LoinInfo loginDao) {
        NetConfig.TOKEN = loginDao.getToken();
        NetConfig.USER_ID = loginDao.getUser_id();
        NetConfig.USER_PHONE = loginDao.getUser_phone();
        NetConfig.USER_NAME = loginDao.getPf_fname();
        NetConfig.USER_PHOTO = loginDao.getPf_photo();
        NetConfig.PHONENUMBER = loginDao.getPhoneNumber();
        NetConfig.PASSWORD = loginDao.getPassWord();
        NetConfig.UR_GUID = loginDao.getUr_guid();

        // Must run after USER_ID is assigned above, because the alias is built from the server
        // prefix plus NetConfig.USER_ID.
        setJPushAndHuanxin();

        ASimpleCache cache = ASimpleCache.getCachesDir(context);
        cache.put(loginDao);
    }

    /**
     * 登录成功后通知侧边栏刷新并设置极光推送别名
     */
    public void setJPushAndHuanxin() {
        Intent intent = new Intent();
        intent.setAction("com.galvito.mf.home_page.fragment.Sidebar");
        context.sendBroadcast(intent);
        JPushInterface.setAliasAndTags(context, ServerAddress.getHuanxinAndJpushUserPrefix()  + NetConfig.USER_ID, null, mAliasCallback);
    }

    /**
     * 更新用户登录信息
     *
     * @param loinInfo
     */
    public void updateLoginInfo(LoginDao.LoinInfo loinInfo) {
        // Writes only the cache; NetConfig keeps its current values until the next setLoginInfo.
        ASimpleCache cache = ASimpleCache.getCachesDir(context);
        cache.put(loinInfo);
    }

    // 极光别名设置
    public final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int responseCode, String responseString, Set<String> set) {
        }
    };
}
