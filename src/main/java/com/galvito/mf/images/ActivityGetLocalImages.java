/*
 * Lets the user pick JPEG and PNG images from the device gallery, grouped by folder, and returns
 * the chosen paths to the caller. A background thread queries MediaStore newest first and fills
 * the folder-to-paths map. It then builds a folder list sorted newest first and posts SCAN_OK, and
 * the Handler shows the first folder in the grid. In the grid, cell 0 starts capture or choosing
 * through ImageHelperUtils, and any other cell opens the detail screen or the crop flow.
 * selectedList holds the current choice and is passed to the adapter and the detail screen; the
 * next-step button returns it under "datas".
 */
package com.galvito.mf.images;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 本地相册列表页面
 */
public class ActivityGetLocalImages extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ImagesAdapter.ImagesAdapterCallback {
	/**
	 * Overlay that previews a newly taken photo with confirm and cancel buttons. onActivityResult
	 * shows it; confirm, cancel or Back hide it.
	 */
	private RelativeLayout photoview_ll;
	private ImageView photoview;
	private TextView confirm_tv;
	private RelativeLayout title_wrap_rl;
	private GridView mGroupGridView;
	private TextView title_text, right_Text, images_next_tv;
	private ImagesAdapter adapter;
	private static final int SCAN_OK = 1;
	/**
	 * Keyed by the parent folder's name, not its full path, with paths kept in query order (newest
	 * first). The scan thread fills it before posting SCAN_OK, and the main thread reads it
	 * afterwards.
	 */
	private final HashMap<String, ArrayList<String>> mGruopMap = new HashMap<String, ArrayList<String>>();
	/**
	 * Date modified of the first image met in each folder. The query is sorted newest first, so
	 * this is the folder's newest date; subGroupOfImage sorts folders by it.
	 */
	private final HashMap<String, Long> mGruopModifiedMap = new HashMap<String, Long>();
	/**
	 * Shows a transparent drawable while loading, for an empty URI and on failure, and caches in
	 * memory only.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.transparent).showImageForEmptyUri(R.drawable.transparent).showImageOnFail(R.drawable.transparent).cacheInMemory(true).cacheOnDisc(false).considerExifParams(false).build();
	private ImageLoader imageLoader;
	private PopupWindow regionPopupWindow;
	private LayoutInflater layoutInflater;
	/**
	 * Index into list of the folder shown in the grid; it stays -1 until a scan finds at least one
	 * folder.
	 */
	private int currItem = -1;
	private boolean isLimit = true;// 是否限制图片数量

	/**
	 * Folder summaries sorted newest first. The scan thread replaces the whole list before it
	 * sends SCAN_OK.
	 */
	private List<ImageBean> list = new ArrayList<ImageBean>();

	@Override
	@SuppressLint("NewApi")
	public void initView() {
		// init must run before images_next_tv_onclick, because that call touches the views init
		// looks up.
		setContentView(R.layout.activity_get_local_images);
		initConfig();
		init();
		getImages();
		images_next_tv_onclick(selectedList);
	}

	/**
	 * Greys out and disables the next-step and preview buttons when nothing is selected; otherwise
	 * enables them and shows the count. For example, 3 paths give "下一步(3)" in white. A null list
	 * leaves both buttons as they are.
	 */
	private void images_next_tv_onclick(ArrayList<String> selectedList) {
		if (selectedList != null) {
			if (selectedList.size() == 0) {
				images_next_tv.setText(R.string.nextStep);
				images_next_tv.setTextColor(Color.parseColor("#c7c7c7"));
				images_next_tv.setClickable(false);
				right_Text.setClickable(false);
				right_Text.setTextColor(Color.parseColor("#c7c7c7"));

			} else {
				images_next_tv.setClickable(true);
				right_Text.setTextColor(Color.parseColor("#666666"));
				right_Text.setClickable(true);
				images_next_tv.setTextColor(Color.parseColor("#ffffff"));
				images_next_tv.setText("下一步(" + selectedList.size() + ")");
			}

		}
	}

	/**
	 * Defaults to -1 when the intent has no value; it is only passed on to ImagesAdapter and the
	 * detail screen.
	 */
	private int mMinWidth = -1;

	private void init() {
		photoview_ll = (RelativeLayout) findViewById(R.id.photoview_ll);
		photoview = (ImageView) findViewById(R.id.photoview);
		confirm_tv = (TextView) findViewById(R.id.confirm_tv);
		TextView cancel_tv = (TextView) findViewById(R.id.cancel_tv);
		confirm_tv.setOnClickListener(this);
		cancel_tv.setOnClickListener(this);
		title_wrap_rl = (RelativeLayout) findViewById(R.id.title_wrap_rl);
		title_text = (TextView) findViewById(R.id.title_text);

		right_Text = (TextView) findViewById(R.id.right_Text);
		images_next_tv = (TextView) findViewById(R.id.images_next_tv);
		mGroupGridView = (GridView) findViewById(R.id.main_grid);
		// Pauses ImageLoader requests while the grid scrolls or flings and resumes them when it
		// stops.
		mGroupGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		// Cell 0 is the capture/choose entry, so the image in cell p is index p-1 of the current
		// folder's list. For example, position 3 maps to index 2.
		mGroupGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第一项为拍照/选择入口，其余为图片
				if (position == 0) {
					// The returned value is kept so the 12323 result branch can hand it to
					// GetPhoto.
					file_return = ImageHelperUtils.ChooseWay(
							ActivityGetLocalImages.this, 12323);

				} else {
					// Crop mode: a new file in PHOTO_DIR is the crop target, and cutImgPath
					// remembers it for the 12322 branch, which displays and returns it.
					if (ifCutImg) {
						String path = mGruopMap.get(list.get(currItem)
								.getFolderName()).get(position - 1);
						File outFile = new File(ImageUtils.PHOTO_DIR,
								ImageUtils.getPhotoFileName());
						cutImgPath = outFile.getAbsolutePath();

						ImageHelperUtils.doCropPhoto(
								ActivityGetLocalImages.this, null, path, 0,
								outFile);
					} else {
						// Opens the detail screen over the whole folder, starting at the tapped
						// image. Request code 1 makes its result replace selectedList.
						startActivityForResult(
								ActivityImagesDetail.getIntentActivity(
										getApplicationContext(),
										mGruopMap.get(list.get(currItem)
												.getFolderName()),
										position - 1,
										limitMax,
										ifSelectedMutimgs,
										mMinWidth,
										selectedList), 1);
					}

				}
			}
		});
	}

	private void initConfig() {
		layoutInflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		imageLoader = ImageLoader.getInstance();
		// Without extras this gives limitMax 0, mMinWidth -1, both booleans false and isLimit
		// true.
		limitMax = intent.getIntExtra(LIMIT_MAX, 0);
		mMinWidth = intent.getIntExtra(M_MIN_WIDTH, -1);
		ifSelectedMutimgs = intent.getBooleanExtra(IF_SELECTED_MUTIMGS, false);
		ifCutImg = intent.getBooleanExtra(IF_CUT_IMG, false);
		ArrayList<String> selectedList = intent.getStringArrayListExtra(SELECTED_LIST);
		// Keeps the default empty list when the caller passed none, so selectedList is never null.
		if (selectedList != null) {
			this.selectedList = selectedList;
		}
		// Only the overload that takes isLimit writes this key.
		isLimit=intent.getBooleanExtra("isLimit", true);
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity. This lets
	 * the scan thread's SCAN_OK message update views on that thread.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Once the activity has stopped the result is dropped and no views are updated.
			if (activityStatus == ACTIVITYSTOPED) {
				return;
			}
			switch (msg.what) {
			case SCAN_OK:
				// 隐藏进度条
				dismisProgressDialog();
				List<String> list2;
				// With at least one folder, the newest folder (index 0 after sorting) is shown and
				// becomes currItem 0; otherwise the adapter gets an empty list.
				if (ActivityGetLocalImages.this.list.size() > 0) {
					list2 = mGruopMap.get(list.get(0).getFolderName());
					title_text.setText(list.get(0).getFolderName());
					currItem = 0;
				} else {
					list2 = new ArrayList<String>();
				}

				// The adapter is created only here, after the scan has finished.
				adapter = new ImagesAdapter(getApplicationContext(), list2, selectedList, ActivityGetLocalImages.this, limitMax, mMinWidth, ifCutImg,isLimit);
				mGroupGridView.setAdapter(adapter);

				break;
			}
		}
	};

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.title_text:
			title_text_onclick(title_wrap_rl);

			break;
		case R.id.right_Text:
			// Previews only the selected images, starting at index 0, with multi-select forced on;
			// the result comes back on request code 1.
			startActivityForResult(
					ActivityImagesDetail.getIntentActivity(
							getApplicationContext(), adapter.getSelectPathItems(),
							0,
							limitMax,
							true,
							mMinWidth,
							selectedList,isLimit), 1);
			break;
		case R.id.images_next_tv:
			// Puts the adapter's selected paths into the result under "datas", then closes the
			// screen.
			setReturnIntent(adapter.getSelectPathItems());
			finish();
			break;

		// pop_view registers this activity as its click listener, so a tap on the popup's
		// background closes it.
		case R.id.listview_root:
			if (regionPopupWindow != null && regionPopupWindow.isShowing()) {
				regionPopupWindow.dismiss();
			}
			break;
		// There is no break: after adding the tagged path (set when the photo was previewed),
		// control falls into the cancel case. Both paths therefore clear the tag, hide the overlay
		// and refresh the buttons.
		case R.id.confirm_tv:
			if (!TextUtils.isEmpty((String) v.getTag())) {
				selectedList.add((String) v.getTag());
				adapter.notifyDataSetChanged();
			}
		case R.id.cancel_tv:
			confirm_tv.setTag(null);
			photoview.setImageResource(R.drawable.transparent);
			photoview_ll.setVisibility(View.GONE);
			callbacks(selectedList);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles rows of the folder popup, whose rows match list by index. The grid is reloaded only
	 * when a different folder is picked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (regionPopupWindow != null) {
			regionPopupWindow.dismiss();
		}
		if (currItem != position) {
			currItem = position;
			String value = list.get(currItem).getFolderName();
			List<String> childList = mGruopMap.get(value);
			title_text.setText(value);
			adapter.notifyDataSetChanged(childList);
		}

	}

	@Override
	public void initListener() {

	}

	/**
	 * 展示相册文件夹选择窗口
	 * 
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	private void title_text_onclick(View view) {
		// The popup is built on the first tap and reused later. Its rows read list and currItem
		// each time they are drawn.
		if (regionPopupWindow == null) {
			View pop_view = layoutInflater.inflate(
					R.layout.listview_normal, null);
			ListView listview = (ListView) pop_view.findViewById(R.id.listview);
			pop_view.setOnClickListener(this);
			// 创建窗口，宽高均填满父容器
			listview.setAdapter(new BaseAdapter() {

				@Override
				public int getCount() {
					return list.size();
				}

				@Override
				public Object getItem(int position) {
					return position;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = layoutInflater.inflate(R.layout.activity_getimages_listview_item, null);
					}
					LinearLayout textview_wrap_ll = (LinearLayout) convertView
							.findViewById(R.id.textview_wrap_ll);
					ImageBean regionBean = list.get(position);
					ImageView activity_getlocalimage_iv = (ImageView) convertView
							.findViewById(R.id.activity_getlocalimage_iv);
					TextView textview = (TextView) convertView
							.findViewById(R.id.textview);
					textview.setText(regionBean.getFolderName() + "(" + regionBean.getImageCounts() + ")");
					// The folder's first path, its newest image, is its cover.
					imageLoader.displayImage("file://" + regionBean.getTopImagePath(), activity_getlocalimage_iv, options);
					// Highlights the row of the folder shown in the grid.
					if (currItem != -1 && currItem == position) {
						textview_wrap_ll
								.setBackgroundResource(R.drawable.resources_region_item_bg);
					} else {
						textview_wrap_ll
								.setBackgroundResource(R.drawable.selector_nearby_view_bg);
					}
					return convertView;
				}
			});
			listview.setOnItemClickListener(this);
			regionPopupWindow = new PopupWindow(pop_view,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			regionPopupWindow.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.half_transparent));
			regionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});
			// 设置弹出窗体动画效果
			regionPopupWindow
					.setAnimationStyle(R.style.popupAnimation_uptodown_scale);
			regionPopupWindow.setOutsideTouchable(true);
			regionPopupWindow.setFocusable(true);
			regionPopupWindow.showAsDropDown(view, 0, 0);
		} else {
			// Reuses the existing popup and shows it only if it is hidden.
			if (!regionPopupWindow.isShowing()) {
				regionPopupWindow.showAsDropDown(view, 0, 0);
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the preview overlay is visible, Back only hides it and consumes the event;
			// otherwise the default handling runs.
			if (photoview_ll.getVisibility() == View.VISIBLE) {
				dismisProgressDialog();
				photoview_ll.setVisibility(View.GONE);
			} else {
				return super.onKeyDown(keyCode, event);
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	
	@Override
	public void onResume() {
		super.onResume();
		// When returning from another screen, onActivityResult runs before onResume, so the
		// buttons reflect the updated selectedList.
		images_next_tv_onclick(selectedList);
	}
	/**
	 * Extra keys written by getIntentActivity and read back in initConfig.
	 */
	private static final String LIMIT_MAX = "limitMax";// 限制选择的数量
	private static final String IF_SELECTED_MUTIMGS = "ifSelectedMutimgs";// 是否多选图片
	private static final String IF_CUT_IMG = "ifCutImg";// 是否选择图片后进行裁剪
	private static final String M_MIN_WIDTH = "mMinWidth";// 图片宽度
	private static final String SELECTED_LIST = "selectedList";// 以选择的图片
	private ArrayList<String> selectedList = new ArrayList<String>();

	private int limitMax = 0;
	private boolean ifSelectedMutimgs;
	private boolean ifCutImg;
	private String file_return;
	private String cutImgPath;

	/**
	 * Key under which the selected paths are returned to the caller.
	 */
	public static final String INTENT_RETURN_PARAMS_DATAS = "datas";

	/**
	 * 创建打开本页面的Intent
	 */
	public static Intent getIntentActivity(Context context, ArrayList<String> selectedList, boolean ifSelectedMutimgs,
			boolean ifCutImg, int limitMax, int mMinWidth) {
		// Without isLimit in the intent, the receiving screen treats isLimit as true.
		Intent intent = new Intent(context, ActivityGetLocalImages.class);
		intent.putStringArrayListExtra(SELECTED_LIST, selectedList);
		intent.putExtra(LIMIT_MAX, limitMax);
		intent.putExtra(IF_SELECTED_MUTIMGS, ifSelectedMutimgs);
		intent.putExtra(IF_CUT_IMG, ifCutImg);
		intent.putExtra(M_MIN_WIDTH, mMinWidth);
		return intent;
	}

	/**
	 * 创建打开本页面的Intent，并指定是否限制图片数量
	 */
	public static Intent getIntentActivity(Context context, ArrayList<String> selectedList, boolean ifSelectedMutimgs,
			boolean ifCutImg, int limitMax, int mMinWidth, boolean isLimit) {
		Intent intent = new Intent(context, ActivityGetLocalImages.class);
		intent.putStringArrayListExtra(SELECTED_LIST, selectedList);
		intent.putExtra(LIMIT_MAX, limitMax);
		intent.putExtra(IF_SELECTED_MUTIMGS, ifSelectedMutimgs);
		intent.putExtra(IF_CUT_IMG, ifCutImg);
		intent.putExtra(M_MIN_WIDTH, mMinWidth);
		intent.putExtra("isLimit", isLimit);
		return intent;
	}

	/**
	 * 创建打开本页面的Intent（多选，不限制宽度）
	 */
	public static Intent getIntentActivity(Context context, ArrayList<String> selectedList, boolean ifCutImg,
			int limitMax) {
		// Short form with multi-select on and no minimum width (-1).
		return getIntentActivity(context, selectedList, true, ifCutImg, limitMax, -1);
	}

	/**
	 * 返回数据给调用模块
	 * 
	 * @param selectList
	 */
	private void setReturnIntent(ArrayList<String> selectList) {
		// Only sets the result; callers call finish themselves.
		Intent images_next_tv_intent = new Intent();
		images_next_tv_intent.putStringArrayListExtra(
				INTENT_RETURN_PARAMS_DATAS, selectList);
		setResult(RESULT_OK, images_next_tv_intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancel, are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The detail screen returns the full selection under "data". The list is cleared and
			// refilled in place, not replaced.
			case 1:
				selectedList.clear();
				selectedList.addAll(data.getStringArrayListExtra("data"));
				adapter.notifyDataSetChanged();
				break;
			// Crop result: shows the cropped file and appends it as a file URI. In crop mode the
			// whole selection is returned at once.
			case 12322:
				photoview_ll.setVisibility(View.VISIBLE);
				imageLoader.displayImage("file://" + cutImgPath, photoview);
				selectedList.add("file://" + cutImgPath);
				if (ifCutImg) {
					setReturnIntent(selectedList);
					finish();
				}
				break;
			// Capture/choose result. In crop mode a fresh output file is made here, and GetPhoto
			// receives it.
			case 12323:
				File outFile = null;
				if (ifCutImg) {
					outFile = new File(ImageUtils.PHOTO_DIR,
							ImageUtils.getPhotoFileName());
					cutImgPath = outFile.getAbsolutePath();
				}
				ImageHelperUtils.GetPhoto(this, 12323, data, ifCutImg, file_return, new ImageHelperUtils.PhotoCallBack() {

					@Override
					public void Success(String filePath) {
						// Files the new photo under its parent folder's name and inserts it at the
						// front, matching the newest-first order of the scan.
						File f = new File(filePath);
						String name = f.getParentFile().getName();
						ArrayList<String> chileList = mGruopMap.get(name);
						if (chileList == null) {
							mGruopMap.put(name, chileList = new ArrayList<String>());
						}
						chileList.add(0, filePath);
						// With no folders (an empty gallery) currItem is -1 and no grid shows the shot.
						if (currItem >= 0 && list.get(currItem).getTopImagePath().startsWith(f.getParent())) {
							mGruopMap.put(f.getParent(), chileList);
							adapter.notifyDataSetChanged(chileList);
						}
						// Asks the media scanner to index the new photo so later
						// MediaStore queries include it.
						MediaScannerConnection.scanFile(ActivityGetLocalImages.this, new String[] { f.getAbsolutePath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
						});
						// In crop mode only the path is kept. Otherwise the photo is previewed in
						// the overlay while a loading dialog shows.
						if (ifCutImg) {
							cutImgPath = filePath;
						} else {
							photoview_ll.setVisibility(View.VISIBLE);
							imageLoader.displayImage("file://" + filePath, photoview, options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									showLoadDialog("");
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									dismisProgressDialog();
									super.onLoadingFailed(imageUri, view, failReason);
									switch (failReason.getType()) {
									case IO_ERROR:

										break;
									case DECODING_ERROR:

										break;
									case NETWORK_DENIED:

										break;
									case OUT_OF_MEMORY:

										break;
									case UNKNOWN:

										break;
									}
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									dismisProgressDialog();
									super.onLoadingComplete(imageUri, view, loadedImage);
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									dismisProgressDialog();
									super.onLoadingCancelled(imageUri, view);
								}

							});
							// Confirm later reads this tag to add the photo to selectedList.
							confirm_tv.setTag("file://" + filePath);
						}
					}

					@Override
					public void Failed(String failStr) {
					}

					@Override
					public void Crop(Bitmap bitmap) {
					}
				}, outFile);

				break;
			default:
				break;
			}
		}
	}

	/**
	 * 将文件大小格式化为带单位的字符串
	 */
	public String FormetFileSize(long fileS) {// 使用DecimalFormat--->format()按所写格式来取得
		// Divides by the largest of 1024, 1048576 and 1073741824 that fits and keeps two decimals.
		// For example, 1536 gives 1536/1024 = 1.5, which becomes "1.50K".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/**
	 * 用于装载当前的图片列表
	 * 
	 * @param mGruopMap
	 * @return
	 */
	private ArrayList<ImageBean> subGroupOfImage(HashMap<String, ArrayList<String>> mGruopMap) {
		// Builds one ImageBean per folder with its image count and its first path as cover.
		// value.get(0) always finds a path, because the scan creates each list with one entry.
		ArrayList<ImageBean> list = new ArrayList<ImageBean>();
		if (mGruopMap.size() == 0) {
			return list;
		}

		Iterator<Map.Entry<String, ArrayList<String>>> it = mGruopMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ArrayList<String>> entry = it.next();
			ImageBean mImageBean = new ImageBean();
			String key = entry.getKey();
			List<String> value = entry.getValue();
			mImageBean.setFolderName(key);
			mImageBean.setImageCounts(value.size());
			mImageBean.setTopImagePath(value.get(0));
			list.add(mImageBean);
		}

		// 时间排序
		Collections.sort(list, new Comparator<ImageBean>() {
			@Override
			public int compare(ImageBean lhs, ImageBean rhs) {
				Long long1 = mGruopModifiedMap.get(lhs.getFolderName());
				Long long2 = mGruopModifiedMap.get(rhs.getFolderName());
				return -(int) (long1 - long2);
			}
		});
		return list;
	}

	/**
	 * 获取所有图片路径
	 */
	private void getImages() {
		// With no mounted external storage, the method shows a toast and returns before any
		// loading dialog or scan.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, R.string.pleaseCheckSdcard, Toast.LENGTH_SHORT).show();
			return;
		}
		// 显示进度条
		showLoadDialog(getString(R.string.loading));

		// The query runs off the main thread; the results reach the UI only through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {

				// 获得ContentResolver
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = getContentResolver();
				// 只查询jpeg和png的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");
				while (mCursor.moveToNext()) {
					// Stops reading once the activity has stopped, so the cursor loop ends early.
					if (activityStatus == ACTIVITYSTOPED) {
						mCursor.close();
						return;
					}
					// 获取图片的路径
					String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
					long date_modified = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
					// 获取该图片的父路径名
					String parentName = new File(path).getParentFile().getName();
					// 根据父路径名将图片放入到mGruopMap中
					if (!mGruopMap.containsKey(parentName)) {
						ArrayList<String> chileList = new ArrayList<String>();
						chileList.add(path);
						mGruopMap.put(parentName, chileList);
						// Only the first, and therefore newest, image of each folder sets its
						// date.
						mGruopModifiedMap.put(parentName, date_modified);
					} else {
						mGruopMap.get(parentName).add(path);
					}
				}
				mCursor.close();

				// 通知Handler扫描图片完成
				list = subGroupOfImage(mGruopMap);
				mHandler.sendEmptyMessage(SCAN_OK);

			}
		}).start();
	}

	/**
	 * ImagesAdapter calls this when the selection changes, which refreshes the button states.
	 */
	@Override
	public void callbacks(ArrayList<String> list) {
		images_next_tv_onclick(list);
	}
}
