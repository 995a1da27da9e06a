/*
 * Activity base that opens a Umeng social share panel for a link, title, text and image, and
 * routes SSO login results back to the share SDK. share builds the image, registers WeChat, WeChat
 * Moments, SMS, QQ and QZone handlers, and sets platform-specific content on one UMSocialService.
 * That service's reference is kept so onActivityResult can find the SSO handler for a request
 * code. Subclasses call share; until it has run once, onActivityResult does nothing beyond the
 * superclass call.
 */
package com.galvito.mf.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.config.Configuration;

public abstract class ShareBaseActivity extends BaseActivity {

	private UMSocialService mController;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 尚未分享过时没有控制器
		if (mController == null) {
			return;
		}
		// The handler registered under this request code finishes the authorization; codes with no
		// handler are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 
	 * @param url
	 *            地址
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param imageUrl
	 *            图片地址
	 */
	protected void share(final String url, final String title,
			final String content, final String imageUrl) {
		// The launcher icon is the fallback image. When an image URL is given, the copy in
		// ImageLoader's disk cache for the URL built by Configuration.generateHouseUrl is decoded
		// instead; any exception during that lookup keeps the icon and is reported.
		Bitmap share_drawable = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		try {
			if (!TextUtils.isEmpty(imageUrl)) {
				share_drawable = BitmapFactory.decodeFile(ImageLoader
						.getInstance()
						.getDiskCache()
						.get(Configuration.generateHouseUrl(imageUrl))
						.getAbsolutePath());
			}

		} catch (Exception e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
			e.printStackTrace();
		}
		// A service reference is fetched on every call and kept for onActivityResult.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		// 添加微信应用
		String appId = "YOUR_WEIXIN_APP_ID";
		UMWXHandler wxHandler = new UMWXHandler(this, appId,
				"YOUR_WEIXIN_APP_SECRET");
		// The same UMImage, titled and pointing at the link, is reused as the image for every
		// platform's content below.
		UMImage mUMImgBitmap = new UMImage(this, share_drawable);
		mUMImgBitmap.setTitle(title);
		mUMImgBitmap.setTargetUrl(url);
		mController.setShareMedia(mUMImgBitmap);
		mController.setShareContent(content);
		wxHandler.addToSocialSDK();
		// 微信
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareImage(mUMImgBitmap);
		mController.setShareMedia(weixinContent);
		// 朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId,
				"YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTitle(title);
		wxCircleHandler.addToSocialSDK();
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle(title);
		circleMedia.setShareImage(mUMImgBitmap);
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);
		// 腾讯微博
		TencentWbShareContent tencentContent = new TencentWbShareContent(mUMImgBitmap);
		// Tencent Weibo, Sina Weibo and SMS get only the title followed by ",查看地址：" and the link;
		// for example, title "A" and url "u" give "A,查看地址：u".
		tencentContent.setShareContent(title + ",查看地址：" + url);
		mController.setShareMedia(tencentContent);
		// 新浪微博
		SinaShareContent sinaContent = new SinaShareContent(mUMImgBitmap);
		sinaContent.setShareContent(title + ",查看地址：" + url);
		mController.setShareMedia(sinaContent);
		// 短信
		SmsShareContent smsShareContent = new SmsShareContent();
		smsShareContent.setShareContent(title + ",查看地址：" + url);
		mController.setShareMedia(smsShareContent);
		new SmsHandler().addToSocialSDK();
		// QQ
		appId = "YOUR_QQ_APP_ID";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				appId, "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		// qq空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId,
				"YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(mUMImgBitmap);
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);
		// 添加不使用的渠道
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS,
				SHARE_MEDIA.TENCENT);
		// Opens the panel after RENREN, DOUBAN, SINA, SMS and TENCENT have been removed from the
		// platform configuration, using the content set above.
		mController.openShare(this, false);
	}
}
