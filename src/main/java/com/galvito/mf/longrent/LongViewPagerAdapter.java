/*
 * Feeds a ViewPager with one clickable image page per picture path of a long-rent listing. Each
 * page loads its full URL through the shared image loader, and a tap opens the full-screen viewer
 * with the whole picture list.
 */
package com.galvito.mf.longrent;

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

/**
 * 长租房源图片适配器
 *
 */
public class LongViewPagerAdapter extends PagerAdapter {

    private final ImageLoader imageLoader;
    private final Context act;
    private ArrayList<String> imgs;
    private DisplayImageOptions options;

    public LongViewPagerAdapter(Context act, ArrayList<String> maps) {// 图片地址信息
        this.act = act;
        this.imgs = maps;
        imageLoader = ImageLoader.getInstance();
        // One placeholder is used for loading, empty and failed images. RGB_565 uses two bytes per
        // pixel, half of ARGB_8888, which lowers memory for these photos.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.normal_bg) // 正在加载的图片
                .showImageForEmptyUri(R.drawable.normal_bg).showImageOnFail(R.drawable.normal_bg).cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(false).build();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public final int getCount() {
        return imgs.size();
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    /**
     * Returning POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged, so a
     * list passed to setImgs shows once the adapter is notified.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageViewClickEffect(act);
        iv.setFocusable(true);

        iv.setTag(position);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Keeps the image no larger than the pager container. This only has an effect if the
        // container has already been laid out.
        iv.setMaxHeight(container.getHeight());
        iv.setMaxWidth(container.getWidth());
        container.addView(iv);

        NetWork netWork = new NetWork();
        // When there is no connection, no load is started and the page stays without an image.
        if (netWork.networkIsConnection(act)) {
            imageLoader.displayImage(Configuration.generateLongHouseUrl_2_5(imgs.get(position)), iv, options);
        }
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Builds full URLs for every picture and not only the tapped one. The viewer gets
                // the whole list under "photos", with no starting index.
                ArrayList<String> longRents = new ArrayList<>();
                for (int i=0;i<imgs.size();i++){
                    longRents.add(Configuration.generateLongHouseUrl_2_5(imgs.get(i)));
                }
                Intent intent = new Intent(act,PhotoFullScreen.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("photos", longRents);
                intent.putExtras(bundle);
                act.startActivity(intent);
            }
        });

        return iv;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the ImageView itself as the page key.
        return view.equals(object);
    }

}
