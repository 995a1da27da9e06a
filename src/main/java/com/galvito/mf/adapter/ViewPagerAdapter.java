/*
 * Pages through a list of image names, one clickable ImageView per page, and loads each image from
 * the URL that Configuration.generateHouseUrl_2_5 builds from its name. The loader options set in
 * the constructor show the normal_bg drawable while loading, for an empty URL and on failure.
 * Tapping any page converts every name to a URL and opens PhotoFullScreen with that list.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galvito.mf.R;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.photo_full_screen.activity.PhotoFullScreen;
import com.galvito.mf.view.ImageViewClickEffect;

import java.util.ArrayList;

import space.ralvovo.network_library.NetWork;

public class ViewPagerAdapter extends PagerAdapter {
	private final ImageLoader imageLoader;
	private DisplayImageOptions options;
	private final ArrayList<String> imgs;
	private final Context act;

	public ViewPagerAdapter(Context act, ArrayList<String> imgs) {
		this.act = act;
		this.imgs = imgs;
		imageLoader = ImageLoader.getInstance();
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, so a 1000x800 image
		// takes about 1.6 MB rather than 3.2 MB. IN_SAMPLE_INT shrinks large images by a
		// whole-number factor when decoding.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.normal_bg)
				.showImageForEmptyUri(R.drawable.normal_bg)
				.showImageOnFail(R.drawable.normal_bg).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(false).build();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// The object here is the ImageView that instantiateItem returned, so the cast holds.
		container.removeView((View) object);
	}

	@Override
	public final int getCount() {
		return imgs.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, final int position) {
		// 使用带点击效果的ImageViewClickEffect
		ImageView iv = new ImageViewClickEffect(act);
		iv.setFocusable(true);
		iv.setTag(position);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// 设置最大显示图片的宽高
		iv.setMaxHeight(container.getHeight());
		iv.setMaxWidth(container.getWidth());
		container.addView(iv);
		// When there is no connection, displayImage is not called at all. The page then stays
		// blank instead of showing the normal_bg placeholder.
		if (new NetWork().networkIsConnection(act))
			imageLoader.displayImage(
					Configuration.generateHouseUrl_2_5(imgs.get(position)), iv,
					options);
		// 点击时打开大图展示
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 生成全部图片的url
				ArrayList<String> shortRents = new ArrayList<String>();
				// The whole list is rebuilt on each click from imgs as it is at that moment. The
				// clicked position is not put in the bundle, so the viewer gets only the URLs.
				for (int i = 0; i < imgs.size(); i++) {
					shortRents.add(Configuration.generateHouseUrl_2_5(imgs
							.get(i)));
				}

				Intent intent = new Intent(act, PhotoFullScreen.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("photos", shortRents);
				intent.putExtras(bundle);
				act.startActivity(intent);
			}

		});
		return iv;
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the page key, so plain equality is enough to
		// match a view to its page.
		return arg0.equals(arg1);
	}

}
