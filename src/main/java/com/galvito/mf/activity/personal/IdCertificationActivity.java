/*
 * Collects three identity photos (card front, card back and one held in hand), uploads them
 * together, and returns success to the caller. Each photo is chosen in a local image picker
 * started for result with request codes 1001, 1002 and 1003. onActivityResult stores the returned
 * path list for that slot and previews its first entry. The submit branch checks that each list is
 * non-empty, then send builds parallel field-name and file arrays, an AsyncTask compresses the
 * files off the main thread, and sendData posts them. The isSend flag blocks a second upload until
 * the server callback clears it.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.images.ActivityGetLocalImages;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.BitmapUtils;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 身份证认证
 */
public class IdCertificationActivity extends BaseActivity {

	@ViewInject(R.id.my_return)
	private ImageView myReturn;
	@ViewInject(R.id.ic_ts_ll)
	private LinearLayout ic_ts_ll;

	@ViewInject(R.id.full_face_rl)
	private RelativeLayout full_face_rl;
	@ViewInject(R.id.full_face_ll)
	private LinearLayout full_face_ll;
	@ViewInject(R.id.full_face_iv)
	private ImageView full_face_iv;
	
	@ViewInject(R.id.reverse_side_iv)
	private ImageView reverse_side_iv;
	@ViewInject(R.id.reverse_side_ll)
	private LinearLayout reverse_side_ll;
	@ViewInject(R.id.reverse_side_rl)
	private RelativeLayout reverse_side_rl;

	@ViewInject(R.id.hand_rl)
	private RelativeLayout hand_rl;
	@ViewInject(R.id.hand_ll)
	private LinearLayout hand_ll;
	@ViewInject(R.id.hand_iv)
	private ImageView hand_iv;
	
	@ViewInject(R.id.ic_rl)
	private RelativeLayout ic_rl;
	@ViewInject(R.id.ic_iv)
	private ImageView ic_iv;
	
	//上传的图片数
	private int PHOTOSIZE = 3;
	/**
	 * Passed to the picker as the image limit for each slot; only index 0 of each returned list is
	 * ever read.
	 */
	private static final int MAX_PHOTO_SUM = 1;
	public static final int MIN_WIDTH = 1400;
	/**
	 * The launch intent carries no extras.
	 */
	public static Intent getIntent(Context context) {
		Intent it = new Intent(context, IdCertificationActivity.class);
		return it;
	}

	private ImageLoader imageLoader;
	@Override
	public void initData() {
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public void initListener() {
		myReturn.setOnClickListener(this);
		
		ic_rl.setOnClickListener(this);
		
		full_face_rl.setOnClickListener(this);
		
		reverse_side_rl.setOnClickListener(this);
		
		hand_rl.setOnClickListener(this);
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_id_certification);
	}

	
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) { 
	super.onActivityResult(requestCode, resultCode, data);
	// A cancelled pick or a missing result intent leaves the slot's list and preview as they are.
	if(resultCode == RESULT_OK && data != null){
		switch (requestCode) { 
		case 1001://身份证正面照片
			 // The list is replaced by the one under the "datas" extra, and the unchecked cast
			 // expects an ArrayList<String> there. With a non-empty list the placeholder layout is
			 // hidden and the first path is loaded into the image view.
			 fullFaceList = (ArrayList<String>)data.getSerializableExtra("datas");
			 if (fullFaceList.size() > 0) {
				full_face_ll.setVisibility(View.GONE);
				imageLoader.displayImage(fullFaceList.get(0), full_face_iv);
			}
			break;
		case 1002://身份证反面照片
			 reverseSideList = (ArrayList<String>)data.getSerializableExtra("datas");
			 if (reverseSideList.size() > 0) {
				 reverse_side_ll.setVisibility(View.GONE);
				 imageLoader.displayImage(reverseSideList.get(0), reverse_side_iv);
			}
			break;
		case 1003://手持证件
			 handList = (ArrayList<String>)data.getSerializableExtra("datas");
			 if (handList.size() > 0) {
				hand_ll.setVisibility(View.GONE);
				imageLoader.displayImage(handList.get(0), hand_iv);
			}
			break;

		default: break; } } }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finishActivity();
			
			break;
		case R.id.submit:
			// The checks run in the order front, back, hand, so each tap reports only the first
			// missing photo.
			if (fullFaceList.size() < 1) {
				ToastUtils.showLongToast(this, "请上传身份证正面照片!");
				return;
			}else if (reverseSideList.size() < 1) {
				ToastUtils.showLongToast(this, "请上传身份证反面照片!");
				return;
			}else if (handList.size() < 1) {
				ToastUtils.showLongToast(this, "请您上传手持证件的照片!");
				return;
			}if (!isSend) {
				send();
				showLoadDialog("");
				isSend = true;
			}
			break;

		case R.id.full_face_rl://拍摄正面
			// Clearing before the picker opens means a cancelled pick leaves this list empty, so
			// submit rejects the slot until a new photo is chosen.
			fullFaceList.clear();
			startActivityForResult(ActivityGetLocalImages.getIntentActivity(IdCertificationActivity.this, fullFaceList, true, false, MAX_PHOTO_SUM, MIN_WIDTH), 1001);
			break;
		case R.id.reverse_side_rl://拍摄反面
			reverseSideList.clear();
			startActivityForResult(ActivityGetLocalImages.getIntentActivity(IdCertificationActivity.this, reverseSideList, true, false, MAX_PHOTO_SUM, MIN_WIDTH), 1002);
			break;
		case R.id.hand_rl:
			handList.clear();
			startActivityForResult(ActivityGetLocalImages.getIntentActivity(IdCertificationActivity.this, handList, true, false, MAX_PHOTO_SUM, MIN_WIDTH), 1003);
			break;
			default:
				break;
			}
	}
	
	/**
	 * Asks for confirmation before closing. Only the first listener calls finish; the second has
	 * an empty body.
	 */
	private void finishActivity() {
		DialogUtils.showDialog(ct, "是否取消上传身份证认证？",
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		}, true);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key sends it through the same confirmation as the return button,
		// instead of closing the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private ArrayList<String> fullFaceList = new ArrayList<String>();	
	private ArrayList<String> handList = new ArrayList<String>();	
	private boolean isSend = false;
	private ArrayList<String> reverseSideList = new ArrayList<String>();
	/**发送数据 
	 */
	private void send() {
		
		// Both card sides use the "identity[]" field name, so they go to the server as one array
		// in front-then-back order; the held photo goes under "hand[]".
		String typeIdentity = "identity[]", typeHand = "hand[]";//照片类型
		String[] paramFiles = new String[PHOTOSIZE];//图片参数名称
		File[] valueFiles = new File[PHOTOSIZE];//图片路径
			paramFiles[0] = typeIdentity;
			valueFiles[0] = new File(fullFaceList.get(0).replace("file:///", "/"));
			//身份证的反面
			paramFiles[1] = typeIdentity;
			valueFiles[1] = new File(reverseSideList.get(0).replace("file:///", "/"));
			//手持身份证
			paramFiles[2] = typeHand;
			valueFiles[2] = new File(handList.get(0).replace("file:///", "/"));
			//普通参数
			String[] params = getParam();
			String[] values = getParam();
		UploadPhotoAsyncTask imageEditThread = new UploadPhotoAsyncTask();
		// The argument order is files, params, values, field names, and doInBackground reads them
		// back by these indices, so the two must change together.
		imageEditThread.execute(new Object[][] { valueFiles, params, values,paramFiles });

	}
	/**发送数据
	 * @param params
	 * @param values
	 * @param paramFiles
	 * @param valueFiles
	 */
	private void sendData(String[] params, String[] values,
			String[] paramFiles, File[] valueFiles) {
		// Multipart upload of the files under the field names built in send, with the plain params
		// and values alongside.
		getHttpHandler(ServerAddress.getUploadIdentity(), params, values , paramFiles, valueFiles, new SimpleRequestCallBack(true, this) {

			@Override
			public void onSuccess(BaseNetRequestDao responseInfo) {
				dismisProgressDialog();
				// Clearing isSend in both outcomes re-enables submit for another attempt.
				isSend = false;
				ToastUtils.showLongToast(IdCertificationActivity.this, "提交身份证认证成功!!");
				Intent data = new Intent();
				data.putExtra("isOk", true);
				// RESULT_OK with isOk=true tells the caller the upload succeeded.
				setResult(RESULT_OK, data);
				finish();
			}
			
			@Override
			public void onFailure(String msg) {
				dismisProgressDialog();
				ToastUtils.showLongToast(IdCertificationActivity.this, msg);
				isSend = false;
			}
			
			@Override
			public BaseNetRequestDao onInBackground(String result) {
				return super.onInBackground(result);
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	/**异步压缩照片后上传
	 * **/
	class UploadPhotoAsyncTask extends AsyncTask<Object[], Void, File[]> {
		/**
		 * The string arrays are kept here because onPostExecute receives only the file array from
		 * doInBackground.
		 */
		private String[] paramsTmp,valuesTmp,paramFilesTmp;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected File[] doInBackground(Object[]... params) {
			paramsTmp = (String[])params[1];
			valuesTmp = (String[])params[2];
			paramFilesTmp = (String[])params[3];
			File[] values = (File[])params[0];
			// The files are compressed on the worker thread, and the same array passed to
			// compressBitmap is returned for upload.
			BitmapUtils.compressBitmap(values);
			return values;
		}
		@Override
		protected void onPostExecute(File[] result) {
			// Runs on the main thread, which is where the HTTP request is started.
			sendData(paramsTmp,valuesTmp,paramFilesTmp, result);
		}
	}
	
}
