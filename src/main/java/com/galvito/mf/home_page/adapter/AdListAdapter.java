/*
 * Pages one clickable image per I_Ad entry, and a tap opens CommonH5 with that entry's url and
 * title. instantiateItem has getImageViev build the view, add it to the container and fill it from
 * the LRU bitmap cache keyed by the image name; destroyItem removes it again. Each page view is
 * also its own key object, which is why isViewFromObject compares identity. A null list yields
 * zero pages.
 */
package com.galvito.mf.home_page.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.h5_page.CommonH5;
import com.galvito.mf.home_page.entity.I_Ad;
import com.galvito.mf.view.ImageViewClickEffect;

import java.util.List;

public class AdListAdapter extends PagerAdapter {
	private List<I_Ad> adList;
	private Context context;
	
	public AdListAdapter(Context context,List<I_Ad> adList){
		this.adList=adList;
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return adList == null ? 0 : adList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView iv = getImageViev(container, position);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is read at tap time, at the position captured when this page was built.
				context.startActivity(new Intent(context,CommonH5.class)
				.putExtra("url", adList.get(position).getUrl())
				.putExtra("title", adList.get(position).getTitile()));
			}
		});
		return iv;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	private ImageView getImageViev(ViewGroup container, final int position) {
		ImageView iv = new ImageViewClickEffect(context);
		iv.setFocusable(true);
		iv.setTag(position);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setMaxHeight(container.getHeight());
		iv.setMaxWidth(container.getWidth());
		container.addView(iv);
		try {
			Bitmap bitmap=UtilsIndex.getUtilsIndexExample().getI_ImageExample(context).getBitmapForLruCache(adList.get(position).getImgName());
			iv.setImageBitmap(bitmap);
		} catch (Exception e) {
			// A failed cache lookup is reported and printed; the view, already added to the
			// container, is still returned without an image.
			UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
			e.printStackTrace();
		}
		return iv;
	}

}
