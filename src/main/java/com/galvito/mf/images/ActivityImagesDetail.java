package com.galvito.mf.images;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.util.BitmapUtils;
import com.galvito.mf.util.ToastUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ActivityImagesDetail extends BaseActivity implements View.OnClickListener {
    private LayoutInflater mInflater;
    private ViewPager viewPager;
    private TextView page_index_TextView;
    private ArrayList<String> selectedList;
    private boolean ifSelectImages;
    public static final String HOME = "home";
    public static final String TYPE = "type";
    public static final String LIMIT_MAX = "limitMax";
    public static final String DATA = "data";
    public static final String POSITION = "position";
    public static final String SELECTED_LIST = "selectedList";
    public static final String IF_SELECT_IMAGES = "ifSelectImages";
    public static final String M_MIN_WIDTH = "mMinWidth";
    private int position;

    /**
     * Memory and disk caching are both off, so each page that is created loads its image again; a
     * transparent drawable covers the loading, empty-URI and failed states.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.transparent)
            .showImageForEmptyUri(R.drawable.transparent).showImageOnFail(R.drawable.transparent)
            .cacheInMemory(false).cacheOnDisc(false).considerExifParams(false).build();
    private int type;// 0 房源图片加载 1 图片选择 2 生活圈图片加载 3 认证图片加载 4 申请认证图片加载
    private Button set_home_page_tv;
    private ArrayList<String> data = new ArrayList<String>();

    /**
     * Index of the page chosen as home. It starts from the HOME extra (default 0), is overwritten
     * when set_home_page_tv is clicked, and is always returned under HOME.
     */
    private int home_page = 0;
    /**
     * When true, which is the default if the "isLimit" extra is absent, selecting an image must
     * also pass BitmapUtils.ifSatisfyNeeds against mMinWidth.
     */
    private boolean isLimit = true;
    private int mMinWidth = -1;

    /**
     * Writes no "isLimit" extra, so initView falls back to true and the minimum-width check
     * applies.
     */
    public static Intent getIntentActivity(Context c, ArrayList<String> datas, int curPosition,
            int limitMax, boolean ifSelectImages, int mMinWidth, ArrayList<String> selectedList) {
        Intent intent = new Intent(c, ActivityImagesDetail.class);
        intent.putStringArrayListExtra(DATA, datas);
        intent.putStringArrayListExtra(SELECTED_LIST, selectedList);
        intent.putExtra(POSITION, curPosition);
        intent.putExtra(LIMIT_MAX, limitMax);
        intent.putExtra(IF_SELECT_IMAGES, ifSelectImages);
        intent.putExtra(M_MIN_WIDTH, mMinWidth);
        return intent;
    }

    /**
     * 
     * @param isLimit isLimit是否增加限制，true：增加，false 不增加
     */
    public static Intent getIntentActivity(Context c, ArrayList<String> datas, int curPosition,
            int limitMax, boolean ifSelectImages, int mMinWidth, ArrayList<String> selectedList, boolean isLimit) {
        Intent intent = new Intent(c, ActivityImagesDetail.class);
        intent.putStringArrayListExtra(DATA, datas);
        intent.putStringArrayListExtra(SELECTED_LIST, selectedList);
        intent.putExtra(POSITION, curPosition);
        intent.putExtra(LIMIT_MAX, limitMax);
        intent.putExtra(IF_SELECT_IMAGES, ifSelectImages);
        intent.putExtra(M_MIN_WIDTH, mMinWidth);
        intent.putExtra("isLimit", isLimit);
        return intent;
    }

    /**
     * Viewer-mode overload: it always passes ifSelectImages as false, so checkboxes stay hidden,
     * and it adds TYPE, which picks the URL builder in the adapter.
     */
    public static Intent getIntentActivity(Context c, ArrayList<String> data, int curPosition,
            int limitMax, int mMinWidth, ArrayList<String> selectedList, int type, int home) {
        Intent intent = getIntentActivity(c, data, curPosition, limitMax, false, mMinWidth, selectedList);
        intent.putExtra(TYPE, type);
        intent.putExtra(HOME, home);
        return intent;
    }

    @Override
    public void initView() {
        setContentView(R.layout.picture_detail_layout);
        mInflater = LayoutInflater.from(this);
        Intent intent = getIntent();

        // DATA is a precondition: size() is called on it below and by the adapter.
        data = intent.getStringArrayListExtra(DATA);
        // This may be null when the caller passes none. Callers that enable ifSelectImages must
        // supply it, because the adapter and onClick call contains on it directly.
        selectedList = intent.getStringArrayListExtra(SELECTED_LIST);
        home_page = intent.getIntExtra(HOME, 0);
        mMinWidth = intent.getIntExtra(M_MIN_WIDTH, -1);
        ifSelectImages = intent.getBooleanExtra(IF_SELECT_IMAGES, false);
        isLimit = intent.getBooleanExtra("isLimit", true);
        type = intent.getIntExtra(TYPE, 0);
        position = intent.getIntExtra(POSITION, 0);
        set_home_page_tv = (Button) findViewById(R.id.set_home_page_tv);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        page_index_TextView = (TextView) findViewById(R.id.page_number);
        ImageChoiceAdapterNew adapter = new ImageChoiceAdapterNew();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // The label is 1-based: starting at position 2 of 5 entries shows "3/5".
        page_index_TextView.setText(position + 1 + "/" + data.size());
        // Only type 1 can reveal the home button, and only when more than one image is already
        // selected; the other types leave its visibility untouched.
        switch (type) {
            case 0:// 房源图片加载 不显示选择按钮
            case 2:// 2 生活圈图片加载
            case 3:// 3 认证图片加载
            case 4:// 4 申请认证图片加载

                break;
            case 1:
                if (selectedList != null && selectedList.size() > 1) {
                    set_home_page_tv.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_home_page_tv:
                // The page currently shown becomes home, and the result is set before the activity
                // closes.
                home_page = viewPager.getCurrentItem();
                setResultBack();
                finish();
                break;
            case R.id.checked_iv:
                ImageView checked_iv = (ImageView) v;
                // The tag is the page index stored in instantiateItem, so it indexes data
                // directly.
                int index = (Integer) checked_iv.getTag();
                String url = data.get(index);
                if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
                    url = "file://" + url;
                }

                if (selectedList.contains(url)) {// 取消选择
                    checked_iv.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);

                    selectedList.remove(url);
                } else {// 选择
                    // The cap is read from the intent on every selection and defaults to 0. For
                    // example, with 3 selected and limitMax 3, the user gets the toast and nothing
                    // changes; without LIMIT_MAX, every selection attempt is refused.
                    int limitMax = getIntent().getIntExtra(LIMIT_MAX, 0);
                    if (selectedList.size() >= limitMax) {
                        ToastUtils.showLongToast(getApplicationContext(), "已经达到最多选择张数" + limitMax
                                + "张!");
                        return;
                    }
                    if (isLimit) {
                        if (BitmapUtils.ifSatisfyNeeds(this, data.get(index), mMinWidth)) {
                            checked_iv
                                    .setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
                            selectedList.add(url);
                        }
                    } else {
                        checked_iv
                                .setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
                        selectedList.add(url);
                    }
                }

        }
    }

    /**
     * Creates one page per data entry. Because getItemPosition returns POSITION_NONE,
     * notifyDataSetChanged rebuilds every page, and saveState returning null means no pager state
     * is saved.
     */
    private class ImageChoiceAdapterNew extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View v = mInflater.inflate(R.layout.picture_detail_layout_item_new, viewPager, false);
            PhotoView imageView = (PhotoView) v.findViewById(R.id.imageview);
            // A tap on the image acts like back: it sets the result and closes.
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    setResultBack();
                    finish();
                }
            });

            ImageView checked_iv = (ImageView) v.findViewById(R.id.checked_iv);
            final View loading = v.findViewById(R.id.loading);
            String url = data.get(position);
            String selectedKey = !TextUtils.isEmpty(url) && url.startsWith("/") ? "file://" + url : url;
            // Everything from the first "!p" onward is replaced by "!p3". For example, "a.jpg!p1"
            // becomes "a.jpg!p3". The selected-state check below uses the original string, as
            // onClick does.
            if (!TextUtils.isEmpty(url) && url.contains("!p")) {
                url = url.subSequence(0, url.indexOf("!p")) + "!p3";
            }

            if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
                url = "file://" + url;
            }
            // The tag lets the single shared onClick know which page's checkbox was tapped.
            checked_iv.setTag(position);
            checked_iv.setOnClickListener(ActivityImagesDetail.this);
            if (ifSelectImages) {
                checked_iv.setVisibility(View.VISIBLE);
                if (selectedList.contains(selectedKey)) {
                    checked_iv.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
                } else {
                    checked_iv.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
                }
            } else {
                checked_iv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(url) && !url.startsWith("file://")) {
                switch (type) {
                    case 2:// 2 生活圈图片加载
                        url = Configuration.generateLifeUrl(url);
                        break;
                    case 3:// 3 认证图片加载
                        url = Configuration.generateHouseAuthUrl(url);
                        break;
                    case 4:// 4 申请认证图片加载
                        url = Configuration.generateApplyAuthUrl(url);
                        break;
                    case 0:// 房源图片加载 不显示选择按钮
                    default:
                        url = Configuration.generateHouseUrl(url);
                        break;

                }

            }
            // The loading overlay is shown when loading starts and hidden on both success and
            // failure.
            ImageLoader.getInstance().displayImage(url, imageView, options,
                    new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    loading.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loading.setVisibility(View.GONE);
                    super.onLoadingFailed(imageUri, view, failReason);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    loading.setVisibility(View.VISIBLE);
                }
            });
            ((ViewPager) container).addView(v);
            return v;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int select) {
            // On the home page the button is marked selected and made unclickable, so the current
            // home can't be chosen again.
            page_index_TextView.setText(select + 1 + "/" + data.size());
            if (select == home_page) {
                set_home_page_tv.setSelected(true);
                set_home_page_tv.setClickable(false);
            } else {
                set_home_page_tv.setSelected(false);
                set_home_page_tv.setClickable(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the result before the default handling closes the activity; other keys
        // pass straight through.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResultBack();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The selection goes back under DATA only in select mode, while HOME is always included. All
     * three exit paths in this class call this method.
     */
    private void setResultBack() {
        Intent resultIntent = new Intent();
        if (ifSelectImages) {
            resultIntent.putStringArrayListExtra(DATA, selectedList);
        }
        resultIntent.putExtra(HOME, home_page);
        setResult(RESULT_OK, resultIntent);
    }

}
