/*
 * Shows a user's photo album as a pull-to-refresh list in which each row holds a date header and
 * up to four thumbnails, with paging, a full-screen viewer, delete by long press and, for one's
 * own album, upload of local images. initView reads the extras and binds views, initData creates
 * the adapter, fixes userId and starts the first request. netRequest merges each page into the
 * shared result list, and MyPhotoDao turns it into rows (datas) and a flat photo list (datasStr).
 * Thumbnail tags carry a row and a flat index that the viewer and the delete use. Upload
 * compresses files in an AsyncTask, posts them, then reloads page one.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.MyPhotoDao;
import com.galvito.mf.activity.personal.dao.PhotosListDao;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.images.ActivityGetLocalImages;
import com.galvito.mf.images.ActivityImagesDetail;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.BitmapUtils;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.LoginUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.ListViewLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * 我的相册
 */
public class MyPhotosActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	/**
	 * 该活动是否是显示自己的照片
	 */
	private boolean ifSelf;
	/**
	 * 用户id这里可能不是自己的id
	 */
	private String userId;
	
	/**
	 * Reads datas and is told to redraw after every change to it.
	 */
	private MyAdapter adapter;
	
	/**
	 * Rows for the list, each with one date and its photos, rebuilt from the whole album after
	 * each load or delete.
	 */
	protected ArrayList<PhotosListDao> datas = new ArrayList<PhotosListDao>();
	/**
	 * Flat list of photo strings handed to the image viewer, indexed by the second part of a
	 * thumbnail tag.
	 */
	protected ArrayList<String> datasStr = new ArrayList<String>();
	/**
	 * Next page to ask for on pull-up; set to 2 after a refresh and raised by one after each later
	 * page.
	 */
	private int current_page = 1;
	
	@ViewInject(R.id.listview)
	private ListViewLayout listviewLayout;
	
	/**
	 * 标题
	 */
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	
	@ViewInject(R.id.upload_tv)
	private TextView upload_tv;

	private ListView listview;
	private PullToRefreshListView pullToRefreshListView;
	
	@ViewInject(R.id.listview_wrap_rl)
	private RelativeLayout listview_wrap_rl;
	
	/**
	 * 上次返回的数据
	 */
	protected MyPhotoDao responseInfo;
	/**
	 * Raw photos of every page loaded so far, in order; the delete indexes it and removes entries
	 * from it.
	 */
	private ArrayList<MyPhotoDao.MyPhoto> result;
	/**
	 * Placeholder shown while the album is empty; null whenever it is not attached.
	 */
	private View emptyView;
	
	private LayoutInflater layoutInflater;
	
	/**
	 * 
	 * @param ifSelf 该活动是否是显示自己的照片
	 * @param userId 用来其他用户的记录，请赋值自己用户的id
	 */
	public static Intent getIntent(Context ct,boolean ifSelf,String userId){
		// Extras are read back in initView under these same keys.
		Intent intent = new Intent(ct, MyPhotosActivity.class);
		intent.putExtra("ifSelf", ifSelf);
		intent.putExtra("userId", userId);
		return intent;
	}
	
	/**
	 * 
	 * @param ifSelf 该活动是否是显示自己的照片,true时，userId = NetConfig.USER_ID
	 */
	public static Intent getIntent(Context ct,boolean ifSelf){
		// Passes a null userId; initData replaces it with NetConfig.USER_ID when ifSelf is true.
		return getIntent(ct, ifSelf, null);
	}
	
	@Override
	public void initView() {
		ifSelf = getIntent().getBooleanExtra("ifSelf", false);
		userId = getIntent().getStringExtra("userId");
		
		// The login check runs only when the caller passed its own id; with the two-argument
		// getIntent, userId is null, so it is skipped. finish() does not return, so the views
		// below are still set up.
		if(ifSelf && !TextUtils.isEmpty(userId) && userId.equals(NetConfig.USER_ID)){
			if(!LoginUtils.isLogin(true, this)){
				activityStatus = -1;
				finish();
			}
		}
		
		setContentView(R.layout.activity_photos_list);
		//使用Xutils框架可以解决所有的findViewById
		ViewUtils.inject(this);
		// The layout wraps a pull-to-refresh list: the inner ListView gets the adapter, and the
		// wrapper's state tells a pull gesture apart from other loads.
		listview = listviewLayout.getListView();
		pullToRefreshListView = listviewLayout.getPullToListView();
		
		listviewLayout.setRefreshUpAndDown(this);
		
		layoutInflater = LayoutInflater.from(getApplicationContext());
	}

	private void netRequest(final boolean refresh){
		// A refresh always asks for page "1", otherwise current_page; userId + "" sends the text
		// "null" if userId is still null.
		getHttpHandler(HttpRequest.HttpMethod.POST,
					NetConfig.MY_PHOTO_ALBUM,
					getParam("current_page","ur_id"),
					getParam(refresh? "1" : current_page + "",userId + ""), 
					new RequestCallBackExtends<MyPhotoDao>(true,this) {

			//请求开始时的回调函数
			@Override
			public void onStart(){
				super.onStart();
				// A pull gesture already shows its own indicator, so the dialog only appears for
				// the first load.
				if(pullToRefreshListView.getState() != PullToRefreshBase.State.REFRESHING
						&& pullToRefreshListView.getState() != PullToRefreshBase.State.MANUAL_REFRESHING){
					showLoadDialog("");
				}
			}
			
			@Override
			public void onSuccess(MyPhotoDao responseInfo) {
				// A later page is joined behind the pages already shown, so the delete and the
				// photo viewer index the whole album.
				if(!refresh && MyPhotosActivity.this.result != null){
					// A page with a null result adds nothing, and the merged list is still handed
					// back so initData regroups the full album.
					if(responseInfo.getResult() != null) MyPhotosActivity.this.result.addAll(responseInfo.getResult());
					responseInfo.setResult(MyPhotosActivity.this.result);
					responseInfo.initData();
				}
				MyPhotosActivity.this.responseInfo = responseInfo;
				MyPhotosActivity.this.result = responseInfo.getResult();
				
				ArrayList<PhotosListDao> result = responseInfo.getPhotos();
				ArrayList<String> resultStr = responseInfo.getPhotosStr();
				
				// The rows are replaced, not appended, because getPhotos already covers every page
				// merged above.
				datas.clear();
				datasStr.clear();
				//是否是刷新列表
				if(refresh){
					// After a refresh, page 1 is loaded, so the next pull-up asks for 2; loading
					// pages 2 and 3 leaves current_page at 4. A failure leaves it unchanged, so
					// the same page is tried again.
					current_page = 2;
				}else{
					current_page++;
				}
				datas.addAll(result);
				datasStr.addAll(resultStr);
				adapter.notifyDataSetChanged();
				
				//刷新listview成功，则可能取消加载状态
				onSuccessOnFailureAllCall();
				
				//判断是否有数据，若无显示
				if(datas.size() <=0){
					if(emptyView == null){
						// Inflated without attaching, then added once; the null check keeps a
						// second copy from being added on later empty loads.
						emptyView = layoutInflater.inflate(R.layout.empty_photos, listview_wrap_rl, false);
						listview_wrap_rl.addView(emptyView);
					}
				}else{
					if(emptyView != null){listview_wrap_rl.removeView(emptyView); emptyView = null;}
				}
			}
			
			@Override
			public void onFailure(String msg) {
				//请求失败
				onSuccessOnFailureAllCall();
			}
			
			/**
			 * 请求成功或者失败时都会调用的方法，用于去除加载状态
			 */
			private void onSuccessOnFailureAllCall() {
				// Ends whichever indicator the request showed: the pull header or the dialog from
				// onStart.
				if(pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING
						|| pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING){
					//这是刷新的情况
					pullToRefreshListView.onRefreshComplete();
				}else{
					//这是其它的情况
					dismisProgressDialog();
				}
			}

			@Override
			public MyPhotoDao onInBackground(String result) {
				// initData builds the row and photo-string lists from the parsed result before
				// onSuccess reads them.
				return BeansParse.parse(MyPhotoDao.class, result).initData();
			}
		});
	}
	
	
	@Override
	public void initData() {
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		
		// Other users' albums hide the upload button. For one's own album, userId is forced to
		// NetConfig.USER_ID before the first request.
		if(!ifSelf){
			//不是显示自己的照片，隐藏上传按钮
			upload_tv.setVisibility(View.INVISIBLE);
		}else{
			title_tv.setText("我的相册");
			userId = NetConfig.USER_ID;
		}
		
		//请求数据、填充。
		netRequest(true);
	}
	
	@Override
	public void initListener() {}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;
		case R.id.upload_tv:
			//上传照片
			startActivityForResult(ActivityGetLocalImages.getIntentActivity(getApplicationContext(),
					null, true, false, 9, -1), 1000);
			break;
		case R.id.imageview_00:
		case R.id.imageview_01:
		case R.id.imageview_02:
		case R.id.imageview_03:
			//选择的是第几张照片，需要事先获取其自己对应的标示
			String[] imageview_tag = ((String) v.getTag()).split("_");
			
			try {
				//跳转至图片查看界面
				startActivity(ActivityImagesDetail.getIntentActivity(this, 
						datasStr, Integer.parseInt(imageview_tag[1]), 0, -1, null, 2, 0));
			} catch (Exception e) {
				UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
			}
			
			break;
		case R.id.dialog_confirm_bt:
			//点击对话框中的确定按钮
			//取得当前加载照片的位置
			try {
				final String[] dialog_confirm_bt_tags = ((String) v.getTag()).split("_");
				// The first part is parsed only so that a malformed tag throws here and nothing is
				// sent.
				Integer.parseInt(dialog_confirm_bt_tags[0]);
				// Index into the flat result list taken from the tag the long press passed to the
				// dialog; an index out of range throws and is reported by the catch below.
				final int image_position = Integer.parseInt(dialog_confirm_bt_tags[1]);
				
				getHttpHandler(HttpRequest.HttpMethod.POST,
						NetConfig.DEL_LIVEPHOTO,
						getParam("photo_ids"),
						getParam(result.get(image_position).getCr_live_id()), 
						new SimpleRequestCallBack(true, ct){
							//请求开始时的回调函数
							@Override
							public void onStart(){
								super.onStart();
								showLoadDialog("");
							}
							
							@Override
							public void onSuccess(BaseNetRequestDao responseInfo) {
								//删除成功，重新加载数据
								if(NetConfig.requestRightSatus.equals(responseInfo.getStatus())){
									MyPhotosActivity.this.result.remove(image_position);
									
									//重新整理照片数据
									MyPhotosActivity.this.responseInfo.initData();
								}
								ArrayList<PhotosListDao> result = MyPhotosActivity.this.responseInfo.getPhotos();
								ArrayList<String> resultStr = MyPhotosActivity.this.responseInfo.getPhotosStr();
								datas.clear();
								datas.addAll(result);
								datasStr.clear();
								datasStr.addAll(resultStr);
								
								//刷新列表
								adapter.notifyDataSetChanged();
								dismisProgressDialog();
							}
							
							@Override
							public BaseNetRequestDao onInBackground(String result) {
								BaseNetRequestDao bean = BeansParse.parse(BaseNetRequestDao.class, result);
								
								return bean;
							}
							
							@Override
							public void onFailure(String msg) {
								//请求失败
								dismisProgressDialog();
							}
						});
			} catch (Exception e) {
				UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
			}
			
			break;
		default:
			break;
		}
	}
	
	class MyAdapter extends BaseAdapter{
		
		/**
		 * Shared by every thumbnail; it passes the thumbnail's tag to the dialog so the confirm
		 * button can find the photo. Returning true consumes the press, so the tap handler does
		 * not fire too.
		 */
		View.OnLongClickListener onLongClickListner = new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				DialogUtils.showDialog(MyPhotosActivity.this,
						"确定删除该照片？",
						MyPhotosActivity.this, null,v.getTag());
				
				return true;
			}
		};

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; rows are read straight from datas.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.activity_photos_list_items, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				holder.imageview_00.setOnClickListener(MyPhotosActivity.this);
				holder.imageview_01.setOnClickListener(MyPhotosActivity.this);
				holder.imageview_02.setOnClickListener(MyPhotosActivity.this);
				holder.imageview_03.setOnClickListener(MyPhotosActivity.this);
				holder.imageview_00.setOnLongClickListener(onLongClickListner);
				holder.imageview_01.setOnLongClickListener(onLongClickListner);
				holder.imageview_02.setOnLongClickListener(onLongClickListner);
				holder.imageview_03.setOnLongClickListener(onLongClickListner);
				//加入标签
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			PhotosListDao obj = datas.get(position);
			String date = obj.getDate();
			// A date header shows on the first row and wherever the date differs from the row
			// above; rows dated A, A, B get headers on rows 0 and 2.
			if(position < 1 || ( position >= 1 && !date.equals(datas.get(position - 1).getDate()))){
				holder.time_tv.setText(date);
				holder.time_ll.setVisibility(View.VISIBLE);
			}else{
				holder.time_ll.setVisibility(View.GONE);
			}
			
			// Recycled rows keep the visibility of the row they last showed, so slots 1 to 3 are
			// hidden first and only those with a photo are shown again.
			holder.imageview_01.setVisibility(View.GONE);
			holder.imageview_02.setVisibility(View.GONE);
			holder.imageview_03.setVisibility(View.GONE);
			// i <= 3 caps a row at four thumbnails even if getPhotos holds more; getPhotosPosition
			// index i belongs to photo i.
			for(int i = 0; i < obj.getPhotos().size() && i<= 3 ; i++){
				switch (i) {
				case 0:
					holder.imageview_00.setVisibility(View.VISIBLE);
					
					//加载网络图片	
					if(!TextUtils.isEmpty(obj.getPhotos().get(i))){
						ImageLoader.getInstance().displayImage(
							Configuration.generateLifeUrl_1_4(obj.getPhotos().get(i)),
							holder.imageview_00);
					}
					
					//加入标签
					holder.imageview_00.setTag(position + "_" + obj.getPhotosPosition().get(0));
					break;
				case 1:
					holder.imageview_01.setVisibility(View.VISIBLE);
					
					//加载网络图片
					if(!TextUtils.isEmpty(obj.getPhotos().get(i))){
						ImageLoader.getInstance().displayImage(
								Configuration.generateLifeUrl_1_4(obj.getPhotos().get(i)),
								holder.imageview_01);
					}
					//加入标签
					holder.imageview_01.setTag(position + "_" + obj.getPhotosPosition().get(1));
					
					break;
				case 2:
					holder.imageview_02.setVisibility(View.VISIBLE);
					
					//加载网络图片
					if(!TextUtils.isEmpty(obj.getPhotos().get(i))){
						ImageLoader.getInstance().displayImage(
								Configuration.generateLifeUrl_1_4(obj.getPhotos().get(i)),
								holder.imageview_02);
					}
					//加入标签
					holder.imageview_02.setTag(position + "_" + obj.getPhotosPosition().get(2));
					break;
				case 3:
					holder.imageview_03.setVisibility(View.VISIBLE);
					
					//加载网络图片
					if(!TextUtils.isEmpty(obj.getPhotos().get(i))){
						ImageLoader.getInstance().displayImage(
								Configuration.generateLifeUrl_1_4(obj.getPhotos().get(i)),
								holder.imageview_03);
					}
					//加入标签
					holder.imageview_03.setTag(position + "_" + obj.getPhotosPosition().get(3));
					break;

				default:
					break;
				}
			}
			
			return convertView;
		}
		private class ViewHolder {
			@ViewInject(R.id.time_ll)
			private LinearLayout time_ll;
			/**
			 * 照片日期
			 */
			@ViewInject(R.id.time_tv)
			private TextView time_tv;
			
			@ViewInject(R.id.imageview_00)
			private ImageView imageview_00;
			@ViewInject(R.id.imageview_01)
			private ImageView imageview_01;
			@ViewInject(R.id.imageview_02)
			private ImageView imageview_02;
			@ViewInject(R.id.imageview_03)
			private ImageView imageview_03;
		}
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads from page one and replaces the merged album.
		netRequest(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up loads current_page and joins it behind the pages already shown.
		netRequest(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 1000:
				if(null != data){
					ArrayList<String> selectedList = 
							(ArrayList<String>) data.getSerializableExtra(ActivityGetLocalImages.INTENT_RETURN_PARAMS_DATAS);
					
					//需要解析selectedList，
					String[] paramFiles = new String[selectedList.size()];
					File[] valueFiles = new File[paramFiles.length];
					for (int i = 0; i < selectedList.size(); i ++) {
						paramFiles[i] = "file_name[]";
						//去掉file://前缀得到本地绝对路径
						valueFiles[i] = new File(selectedList.get(i).replace("file:///", "/"));
					}
					
					// The upload starts only when at least one image was chosen.
					if(selectedList != null && selectedList.size() >= 1){
						imageEditThread =  new UploadPhotoAsyncTask();
						imageEditThread.execute(new Object[][]{valueFiles,paramFiles});
					}
				}
				break;

			default:
				break;
			}
		}
	}
	
	AsyncTask<Object[], Void, File[]> imageEditThread = null;
	
	/**
	 * 上传照片，异步线程进行上传
	 *
	 */
	class UploadPhotoAsyncTask extends AsyncTask<Object[], Void, File[]>{

		private String[] paramFilesTmp;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadDialog("");
		}
		
		@Override
		protected File[] doInBackground(Object[]... params) {
			// params[1] holds the field names and params[0] the files, in the order that
			// onActivityResult built them.
			paramFilesTmp = (String[])params[1];
			File[] values = (File[])params[0];
			
			//在一个异步线程进行图片处理，压缩
			BitmapUtils.compressBitmap(values);
			
			return values;
		}

		@Override
		protected void onPostExecute(File[] result) {
			// Posts only the files, with no other parameters. On success it reloads page one so
			// the new photos appear.
			getHttpHandler(HttpRequest.HttpMethod.POST,
					NetConfig.UPLOAD_LIFE_PHOTOS,
					null,
					null, 
					paramFilesTmp,
					result,
					new SimpleRequestCallBack(true,MyPhotosActivity.this) {
				//请求开始时的回调函数
				@Override
				public void onStart(){
					super.onStart();
				}
				
				@Override
				public void onSuccess(BaseNetRequestDao responseInfo) {
					ToastUtils.showShortToast(MyPhotosActivity.this, "上传成功！");
					
					// Closes the dialog that onPreExecute opened.
					dismisProgressDialog();
					netRequest(true);
				}
				
				@Override
				public void onFailure(String msg) {
					//上传失败
					dismisProgressDialog();
				}
			});
		}
	}
	
}
