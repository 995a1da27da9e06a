/*
 * Turns a list of image addresses into full-screen ViewPager pages. For each position,
 * instantiateItem builds a black-backed ImageView and adds it to the pager. When the device has a
 * network connection, it starts loading the image through the shared ImageLoader. Tapping the
 * image finishes the hosting activity. destroyItem removes the page again, and getItemPosition
 * returns POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package com.galvito.mf.photo_full_screen.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galvito.mf.R;

import java.util.List;

import space.ralvovo.network_library.NetWork;

/**
 * @类功能描述：图片显示的ViewPager,Adapter
 */
public class PhotoFullScreenAdapter extends PagerAdapter {
	/** * 应用程序环境引用 */
	private final Context context;
	/** * 图片资源 */
	private final List<String> photoName;
	/** * 图片下载器 */
	private final ImageLoader imageLoader;
	/** * 图片加载显示的一些参数设置 */
	private DisplayImageOptions options;

	/**
	 * 
	 * 创建Adapter
	 * 
	 * @param context
	 * @param photoName
	 */
	public PhotoFullScreenAdapter(Context context, List<String> photoName) {
		this.context = context;
		this.photoName = photoName;
		imageLoader = ImageLoader.getInstance();
		// The same placeholder shows while loading, for an empty URI and on failure. RGB_565 uses
		// 2 bytes per pixel instead of 4, and IN_SAMPLE_INT decodes the image subsampled by a
		// whole-number factor.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.normal_bg) // 在图片加载时显示的默认图片
				.showImageForEmptyUri(R.drawable.normal_bg) // 当uri为空显示的图片
				.showImageOnFail(R.drawable.normal_bg) // 图片加载失败时显示的图片
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(false).build();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) object);
	}

	@Override
	public final int getCount() {
		// A null list gives zero pages rather than throwing.
		return photoName == null ? 0 : photoName.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		// With POSITION_NONE the pager drops and recreates every page on notifyDataSetChanged, so
		// a changed list is always redrawn.
		return POSITION_NONE;
	}

	@Override
	public final Object instantiateItem(final ViewGroup view,
			final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		imageView.setBackgroundColor(context.getResources().getColor(
				R.color.black));
		// Without a connection no load is started, and the page stays a plain black view.
		if (new NetWork().networkIsConnection(context)) {
			imageLoader.displayImage(photoName.get(position), imageView,
					options);
		}
		// The click casts the context to Activity, so the adapter must be built with an Activity
		// context.
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		view.addView(imageView);
		return imageView;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the key, so a direct comparison matches
		// page and view.
		return view.equals(object);
	}
}
