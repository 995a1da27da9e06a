package com.galvito.mf.images;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvito.mf.R;
import com.galvito.mf.util.BitmapUtils;
import com.galvito.mf.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagesAdapter extends BaseAdapter {


    /**
     * Side of each square cell; recomputed whenever getView inflates a new row and used only to
     * size that row.
     */
    private int columnWidth;
    /**
     * Shared display settings: a transparent drawable while loading, for an empty URI and on
     * failure, memory caching without disk caching, and EXIF orientation applied.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.transparent).showImageForEmptyUri(R.drawable.transparent).showImageOnFail(R.drawable.transparent).cacheInMemory(true).cacheOnDisc(false).considerExifParams(true).build();
    protected LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private ImagesAdapterCallback callback;
    private List<String> list = new ArrayList<String>();
    private ArrayList<String> selectedList = new ArrayList<String>();
    /**
     * Maximum number of selected images; the click handler is installed only when this is at least
     * 1 and ifCutImg is false.
     */
    private int limitMax;
    private Context context;
    private int mMinWidth;
    private boolean isLimit = true;//是否限制大小
    private boolean ifCutImg;//判断是否为剪切图片

    /**
     * Leaves isLimit at its default true, so each new pick is size-checked against mMinWidth.
     */
    public ImagesAdapter(Context context, List<String> arrList, ArrayList<String> sList, ImagesAdapterCallback callback, int limitMax, int mMinWidth, boolean ifCutImg) {
        this.ifCutImg = ifCutImg;
        this.list = arrList;
        this.mMinWidth = mMinWidth;
        if (sList != null) {
            this.selectedList = sList;
        }
        this.callback = callback;
        this.limitMax = limitMax;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }
    /**
     * Same as the other constructor, but isLimit false skips the minimum-width check when
     * selecting.
     */
    public ImagesAdapter(Context context, List<String> arrList, ArrayList<String> sList, ImagesAdapterCallback callback, int limitMax, int mMinWidth,boolean ifCutImg,boolean isLimit) {
        this.ifCutImg = ifCutImg;
        this.list = arrList;
        this.mMinWidth = mMinWidth;
        if (sList != null) {
            this.selectedList = sList;
        }
        this.callback = callback;
        this.limitMax=limitMax;
        this.context = context;
        this.isLimit=isLimit;
        this.mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * One extra slot for the camera tile at position 0; an empty list still yields a count of 1.
     */
    public int getCount() {
        return list.size() + 1;
    }

    public Object getItem(int position) {
        return (position == 0) ? null : list.get(position - 1);
    }

    public long getItemId(int position) {
        return position;
    }

    public int getSelectItemsLength() {
        return selectedList.size();
    }

    /**
     * Returns the field itself, so later checkbox clicks keep changing what the caller holds.
     */
    public ArrayList<String> getSelectPathItems() {
        return selectedList;
    }


    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // The cast assumes the parent is a GridView; getColumnWidth needs API 16, so older
            // devices and a null parent fall back to a fixed dimension resource.
            if (parent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                columnWidth = ((GridView) parent).getColumnWidth();
            } else {
                columnWidth = (int) context.getResources().getDimension(R.dimen.gridview_height);
            }
            // Inflated without a parent; the first child is then forced to a square whose height
            // and maximum size are columnWidth.
            convertView = mInflater.inflate(R.layout.activity_images_grid_child_item, null);
            //图片大小方形
            ((ViewGroup) convertView).getChildAt(0).getLayoutParams().height = columnWidth;
            ((ImageView) ((ViewGroup) convertView).getChildAt(0)).setMaxHeight(columnWidth);
            ((ImageView) ((ViewGroup) convertView).getChildAt(0)).setMaxWidth(columnWidth);

            holder = new ViewHolder();
            holder.mImageView = (MyImageView) convertView.findViewById(R.id.child_image);
            holder.mCheckBox = (ImageView) convertView.findViewById(R.id.child_checkbox);
            // The measure callback has an empty body, so measuring triggers nothing here.
            holder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {

                public void onMeasureSize(int width, int height) {
                }
            });
            //Multiple selection on
            if (limitMax >= 1&&!ifCutImg) {
                // Installed once per inflated row and kept when the row is recycled; it reads the
                // current position from the checkbox tag set on every bind rather than capturing
                // position.
                holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The tag holds the adapter position, so the list index is pos − 1.
                        int pos = (Integer) view.getTag();
                        //If have reached the limit
                        if (!selectedList.contains("file://" + list.get(pos - 1)) && selectedList.size() >= limitMax) {
                            ToastUtils.showLongToast(context.getApplicationContext(), "最多选择" + limitMax + "张!");
                            return;
                        }
                        if (selectedList.contains("file://" + list.get(pos - 1))) {
                            selectedList.remove("file://" + list.get(pos - 1));
                            holder.mCheckBox.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
                        } else {
                            // Add the image, checking the minimum size when limited
                            String path = list.get(pos - 1);
                            if (isLimit) {
                                //校验图片是否太小
                                if(BitmapUtils.ifSatisfyNeeds(context,path,mMinWidth)){
                                    path="file://" + list.get(pos - 1);
                                    selectedList.add(path);
                                    holder.mCheckBox.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
                                    addAnimation(holder.mCheckBox);
                                }
                            } else {
                                path="file://" + list.get(pos - 1);
                                selectedList.add(path);
                                holder.mCheckBox.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
                                addAnimation(holder.mCheckBox);
                            }
                        }

                        // Runs after every accepted toggle and after a failed size check, passing
                        // the adapter's own selectedList.
                        if (callback != null) {
                            callback.callbacks(selectedList);
                        }
                    }
                });
            }


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Refreshed on every bind so a recycled row's listener acts on the new position.
        holder.mCheckBox.setTag(position);

        //The first item
        if (position == 0) {
            holder.mCheckBox.setVisibility(View.GONE);
            holder.mImageView.setTag(null);
            holder.mImageView.setScaleType(ImageView.ScaleType.CENTER);
            imageLoader.displayImage("drawable://" + R.drawable.take_photo, holder.mImageView, options);

        } else {
            holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = "file://" + list.get(position - 1);

            imageLoader.displayImage(path, holder.mImageView, options);

            // In single-crop mode the checkbox is hidden; otherwise its icon is reset on each bind
            // so recycled rows don't keep a previous row's state.
            if (limitMax<=1&&ifCutImg){
                holder.mCheckBox.setVisibility(View.GONE);
            }else {
                //Select the button. The default selection status
                holder.mCheckBox.setVisibility(View.VISIBLE);
                holder.mCheckBox.setImageResource(selectedList.contains(path) ? R.drawable.friends_sends_pictures_select_icon_selected : R.drawable.friends_sends_pictures_select_icon_unselected);
            }

        }

        return convertView;
    }

    /**
     * Swaps in a new path list; selectedList is left as is, so selected paths that are no longer
     * listed stay selected.
     */
    public void notifyDataSetChanged(List<String> arrList) {
        this.list = arrList;
        super.notifyDataSetChanged();
    }


    private void addAnimation(View view) {
        // Fourteen keyframes grow the view from half size up to 1.3 and settle it back at 1.0.
        float[] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules), ObjectAnimator.ofFloat(view, "scaleY", vaules));
        // Both axes play together over 150 ms in total.
        set.setDuration(150);
        set.start();
    }

    /**
     * Cached in each row's convertView tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public MyImageView mImageView;
        public ImageView mCheckBox;
    }

    /**
     * Receives the adapter's live selection after each checkbox click.
     */
    public interface ImagesAdapterCallback {
        void callbacks(ArrayList<String> select);
    }

}
