/*
 * Full-screen image pager. The names passed under INTENT_KEY_PHOTOS feed a ViewPager adapter, and
 * a page listener reports page changes through currentPageNumberchange to update the page counter.
 * On each start the activity subscribes to EventBus and queues a network load for every name
 * missing from the LRU bitmap cache. A matching integer message later makes the adapter rebind so
 * the loaded images appear, and the subscription is dropped on stop.
 */
package com.galvito.mf.photo_full_screen.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.android_public_kernel_realize.common_runnable.LoadBitmapToLruFromNetwork;
import com.galvito.mf.android_public_kernel_realize.system_module.BaseActivity;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.photo_full_screen.adapter.PhotoFullScreenAdapter;
import com.galvito.mf.photo_full_screen.listener.PhonePageChangeListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 动态加载图片并全屏显示的类
 * 
 */
public class PhotoFullScreen extends BaseActivity implements I_PhotoFullScreen {

	/**
	 * 外部调用创建该Activity时，传递过来的数据的键值
	 * 
	 */
	public static final String INTENT_KEY_PHOTOS = "photos";
	// 图片的名称
	private List<String> photoNames;

	// 当前显示图片的页码,第一页为1
	private TextView currentPage;
	// 显示图片的适配器
	private PhotoFullScreenAdapter photoFullScreenAdapter;

	@Override
	public void initPageLayout() {
		super.initPageLayout();
		// 设置界面
		this.setContentView(R.layout.photo_full_screen_activity);

	}

	@Override
	public void initPageView() {
		// The intent must carry extras with a string list under INTENT_KEY_PHOTOS; otherwise this
		// method fails on a null reference.
		super.initPageView();
		// 获取参数中的图片集合对象
		this.photoNames = this.getIntent().getExtras().getStringArrayList(INTENT_KEY_PHOTOS);

		// 图片展示的界面
		ViewPager photoPage = (ViewPager) this.findViewById(R.id.photoPage);
		// 当前页码的文本控件
		this.currentPage = (TextView) this.findViewById(R.id.currentPage);
		// 图片的总数量
		TextView photoCountNumber = (TextView) this.findViewById(R.id.photoCountNumber);
		// Shows only the total as "/N", for example "/5"; the current page number goes into a
		// separate TextView.
		photoCountNumber.setText("/" + photoNames.size());

		// 给ViewPager传入适配器
		this.photoFullScreenAdapter = new PhotoFullScreenAdapter(this, photoNames);
		photoPage.setAdapter(this.photoFullScreenAdapter);
		photoPage.setOnPageChangeListener(new PhonePageChangeListener(this));

	}

	/**
	 * 检测图片缓存
	 * 
	 */
	public final void checkPhotoCache() {

		// 判断是否下载图片
		int len = this.photoNames.size();

		// Each name is checked on its own and any exception is logged for that name only, so one
		// bad entry does not stop the loads for the rest.
		for (int i = 0; i < len; i++) {
			try {

				if (null == UtilsIndex.getUtilsIndexExample().getI_ImageExample(this).getBitmapForLruCache(this.photoNames.get(i))) {
					MyApplication.getMyApplication().getExecutorService()
							.submit(new LoadBitmapToLruFromNetwork(this.photoNames.get(i), this, this.photoNames.get(i), null));
				}

			} catch (Exception e) {
				UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
			}
		}
	}

	@Override
	public final void currentPageNumberchange(int currentPageNumber) {

		// Adds 1 so that index 0 shows as 1, which matches the rule on currentPage that the first
		// page is 1.
		this.currentPage.setText((currentPageNumber + 1) + "");
	}

	@Override
	protected final void onStart() {
		super.onStart();
		// Subscribing before checkPhotoCache queues any loads means a load that finishes quickly
		// still finds this activity registered.
		EventBus.getDefault().register(this);
		this.checkPhotoCache();
	}

	@Override
	protected final void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	public final void onEventMainThread(Integer messageCode) {
		// EventBus calls this on the main thread, so the adapter can be refreshed directly; only
		// this one code triggers it, and all other integers are ignored.
		if (14680065 == messageCode.intValue()) {
			// 通知数据变化
			this.photoFullScreenAdapter.notifyDataSetChanged();// 刷新适配器,重新进行数据绑定
		}
	}

}
