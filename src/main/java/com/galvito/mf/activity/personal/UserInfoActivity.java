/*
 * Lets the signed-in user view and edit a profile: nickname, avatar, gender, hobbies, work,
 * self-description and emergency contact, with links to password change and real-name
 * verification. On start it fills the name and avatar from the global login values in NetConfig,
 * then POSTs for the full profile and copies the result into userInfo and the cached desc, hobby
 * and work strings. Each row opens a sub-screen with startActivityForResult, and onActivityResult
 * writes the returned value back into those fields and the views. Submitting sends all fields plus
 * any picked avatar file in one multipart update, then updates the global and stored login values,
 * sends a broadcast and closes.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.circle_image_view.CircleImageView;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.LoginDao;
import com.galvito.mf.activity.personal.dao.UserInfoDao;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.images.ActivityGetLocalImages;
import com.galvito.mf.login_register_find_password.activity.UpdatePasswardActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.SexPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 项目名称：galvito--> 类描述：用户信息修改界面 1,上传头像 2，性别修改 3.修改密码 4.修改密码
 */
public class UserInfoActivity extends BaseActivity {
	/**
	 * Null until the profile request succeeds; the description and emergency-contact rows check
	 * for null before opening so they never read it early.
	 */
	private UserInfoDao.UserInfo userInfo;
	@ViewInject(R.id.my_return)
	private ImageView my_return;
	/**
	 * Passed to the image picker as the most images the user may select for the avatar.
	 */
	private static final int MAX_PHOTO_SUM = 1;// 可以选择的最大的图片数（可修改）

	@ViewInject(R.id.ic_rl)
	private RelativeLayout ic_rl;
	@ViewInject(R.id.my_des_ll)
	private LinearLayout my_des_ll;
	@ViewInject(R.id.house_user_head_iv)
	private CircleImageView house_user_head_iv;
	@ViewInject(R.id.ur_username_tv)
	private EditText ur_username_tv;
	private DisplayImageOptions options;
	@ViewInject(R.id.uploading_text)
	private TextView uploading_text;
	@ViewInject(R.id.update_password_ll)
	private LinearLayout update_password_ll;
	@ViewInject(R.id.sex_ll)
	private LinearLayout sex_ll;
	@ViewInject(R.id.sex_tv)
	private TextView sex_tv;
	@ViewInject(R.id.pf_desc_tv)
	private TextView pf_desc_tv;
	@ViewInject(R.id.pf_em_name_phone)
	private TextView pf_em_name_phone;
	@ViewInject(R.id.contact_ll)
	private LinearLayout contact_ll;
	@ViewInject(R.id.authentication_ll)
	private LinearLayout authentication_ll;
	// 照片列表
	ArrayList<String> selectedList = new ArrayList<String>();
	@ViewInject(R.id.omit_tv)
	private TextView omit_tv;
	@ViewInject(R.id.love_ll)
	private LinearLayout love_ll;
	@ViewInject(R.id.pf_hobby_1)
	private ImageView pf_hobby_1;
	@ViewInject(R.id.pf_hobby_1_tv)
	private TextView pf_hobby_1_tv;
	@ViewInject(R.id.pf_hobby_2)
	private ImageView pf_hobby_2;
	@ViewInject(R.id.pf_hobby_2_tv)
	private TextView pf_hobby_2_tv;
	@ViewInject(R.id.pf_hobby_3)
	private ImageView pf_hobby_3;
	@ViewInject(R.id.pf_hobby_3_tv)
	private TextView pf_hobby_3_tv;
	@ViewInject(R.id.pf_hobby_4)
	private ImageView pf_hobby_4;
	@ViewInject(R.id.pf_hobby_4_tv)
	private TextView pf_hobby_4_tv;
	/**
	 * Cached description, hobby and work strings sent on submit; they start empty and are
	 * overwritten by the profile response and by sub-screen results.
	 */
	private String desc = "";
	private String hobby = "";
	@ViewInject(R.id.pf_hobby_1_rl)
	private RelativeLayout pf_hobby_1_rl;
	@ViewInject(R.id.pf_hobby_2_rl)
	private RelativeLayout pf_hobby_2_rl;
	@ViewInject(R.id.pf_hobby_3_rl)
	private RelativeLayout pf_hobby_3_rl;
	@ViewInject(R.id.pf_hobby_4_rl)
	private RelativeLayout pf_hobby_4_rl;
	@ViewInject(R.id.work_rl)
	private LinearLayout work_rl;
	@ViewInject(R.id.pf_work_im)
	private ImageView pf_work_im;
	@ViewInject(R.id.pf_work_tv)
	private TextView pf_work_tv;
	private String work = "";
	/**
	 * Request codes for startActivityForResult; the description screen uses the literal 1 and the
	 * avatar picker 1000, so these values must stay distinct from those.
	 */
	private static final int EMERGENCYCONTACTACTIVITY = 2;
	private static final int UPDATEPASSWARDACTIVITY = 3;
	private static final int USERINFOLOVEACTIVITY = 4;// 爱好
	private static final int USERINFOWORKACTIVITY = 5;// 工作
	/**
	 * Hobby names from the userinfo_love_str resource; a name's position selects its icon in
	 * Configuration.USERINFO_LOVE_IM_1.
	 */
	private List<String> loveList;
	/**
	 * Defaults to 0; only the submit branch of onClick sets it, from the gender label's text.
	 */
	private int pf_gender;

	/**
	 * Builds the explicit intent other screens use to open this one.
	 */
	public static Intent getIntent(Context ct) {
		return new Intent(ct, UserInfoActivity.class);
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
		sex_ll.setOnClickListener(this);
		ic_rl.setOnClickListener(this);
		update_password_ll.setOnClickListener(this);
		my_des_ll.setOnClickListener(this);
		contact_ll.setOnClickListener(this);
		authentication_ll.setOnClickListener(this);
		love_ll.setOnClickListener(this);
		work_rl.setOnClickListener(this);
		ur_username_tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString().trim();
				// Byte length under the platform default charset, UTF-8 on Android: a Chinese
				// character counts 3 and an ASCII letter 1, so five Chinese characters (15) pass
				// and a sixth (18) is cut. Dropping one character and calling setText fires this
				// watcher again, so the check repeats until the text fits.
				if (temp.getBytes().length > 15) {
					Toast.makeText(UserInfoActivity.this, "昵称最多输入5个汉字或者10个英文数字",
							Toast.LENGTH_SHORT).show();
					ur_username_tv.setText(temp.substring(0,
							temp.length() - 1));

					// setText resets the cursor, so it is put back at the end for continued
					// typing.
					ur_username_tv.setSelection(ur_username_tv.getText()
							.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_user_info);
		// Injection looks the @ViewInject fields up in the inflated layout, so it must follow
		// setContentView.
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {

		// options must exist before the displayImage call below uses them.
		initImageLoader();
		// 设置要去显示的名称
		ur_username_tv.setText(NetConfig.USER_NAME);
		// 显示图像
		ImageLoader.getInstance().displayImage(
				Configuration.generateHeadUrl_1_3(NetConfig.USER_PHOTO),
				house_user_head_iv, options);
		// An empty USER_PHOTO means no avatar is stored yet, so the label offers upload instead of
		// edit.
		if (!"".equals(NetConfig.USER_PHOTO)) {
			uploading_text.setText("编辑头像");
		} else {
			uploading_text.setText("上传头像");
		}
		// Loaded before getdata so setHobby, reached from the profile response, can look names up
		// through isOk.
		loveList = Arrays.asList(getResources().getStringArray(
				R.array.userinfo_love_str));
		getdata();
	}

	// 初始化图片加载组件
	public void initImageLoader() {
		// The default head drawable stands in while loading, for an empty URI and on failure;
		// images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.normal_head)
				.showImageForEmptyUri(R.drawable.normal_head)
				.showImageOnFail(R.drawable.normal_head).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(false).build();
	}

	public Uri getImageUri() {
		// Resolves USER_PHOTO as a file name under the external storage root.
		Uri imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), NetConfig.USER_PHOTO));
		return imageUri;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and ones without data are ignored, so every field keeps its previous
		// value.
		if (resultCode == RESULT_OK && null != data) {
			switch (requestCode) {
			// Description screen result; the text updates both the cached desc sent on submit and
			// userInfo, whose value the description row passes when reopened.
			case 1:
				desc = data.getStringExtra("desc");
				userInfo.setPf_desc(desc);
				pf_desc_tv.setText(desc);
				break;
			case EMERGENCYCONTACTACTIVITY:// 紧急联系人
				// Contact changes are applied only when the sub-screen reports isOk true.
				boolean isOk = data.getBooleanExtra("isOk", false);
				if (isOk) {
					String pf_em_name = data.getStringExtra("pf_em_name");
					String pf_em_phone = data.getStringExtra("pf_em_phone");
					userInfo.setPf_em_name(pf_em_name);
					userInfo.setPf_em_phone(pf_em_phone);
					pf_em_name_phone.setText(userInfo.getPf_em_name() + "  "
							+ userInfo.getPf_em_phone());
				}
				break;
			case UPDATEPASSWARDACTIVITY:// 修改密码
				boolean isOk1 = data.getBooleanExtra("isOk", false);
				// A successful password change closes this screen too.
				if (isOk1) {
					finish();
				}
				break;
			case USERINFOLOVEACTIVITY:// 爱好
				String[] loves = data.getStringArrayExtra("loves");
				String love = "";
				// Joins the non-empty names with commas, e.g. {"a","b"} becomes "a,b", the same
				// format setHobby splits.
				for (int i = 0; i < loves.length; i++) {
					if (TextUtils.isEmpty(loves[i])) {
						continue;
					}
					if (i != (loves.length - 1)) {// 不是最后一个，后面加“，”号
						love = love + loves[i] + ",";
					} else {
						love = love + loves[i];
					}
				}
				hobby = love;
				setHobby(hobby);
				break;
			case USERINFOWORKACTIVITY:// 工作
				work = data.getStringExtra("work");
				if (!TextUtils.isEmpty(work)) {
					List<String> list = Arrays.asList(getResources()
							.getStringArray(R.array.userinfo_work_str));
					// The name's position in userinfo_work_str picks the icon in
					// Configuration.USERINFO_WORK_IM, so both must list jobs in the same order; an
					// unknown name falls back to the last entry, e.g. a list of 6 gives index 5.
					int index = list.lastIndexOf(work);
					if (index < 0) {
						index = list.size() - 1;
					}
					pf_work_im.setImageResource(Configuration.USERINFO_WORK_IM[index]);
					pf_work_tv.setText(work);
				}
				break;
			case 1000:// 选择头像图片
				// The picker returns image paths as strings; they are kept here until send uploads
				// them.
				selectedList = (ArrayList<String>) data
						.getSerializableExtra("datas");
				if (selectedList.size() > 0) {
					if (selectedList.size() > 1) {// 页面跳转及时更新的头像
						// 保留最后一张图片
						for (int i = 0; i < selectedList.size() - 1; i++) {
							selectedList.remove(i);
						}
					}
					// Only the entry at index 0 is previewed; nothing is uploaded until the
					// profile is submitted.
					ImageLoader.getInstance().displayImage(selectedList.get(0),
							house_user_head_iv, options);
				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; rows that open sub-screens pass them the current
		// cached value.
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;
		case R.id.submit:// 提交数据
			String userName = ur_username_tv.getText().toString().trim();
			if (TextUtils.isEmpty(userName)) {
				ToastUtils.showShortToast(this, "昵称不能为空!");
				break;
			}
			if (TextUtils.isEmpty(userName)) {
				ToastUtils.showShortToast(this, "昵称不能为空!");
				break;
			}
			// pf_gender 0=保密, 1=男, 2=女
			String sex = sex_tv.getText().toString().trim();
			// An empty gender label leaves pf_gender at its previous value; any label other than
			// male or female maps to 0.
			if (!TextUtils.isEmpty(sex)) {
				if (sex.equals("男")) {
					pf_gender = 1;
				} else if (sex.equals("女")) {
					pf_gender = 2;
				} else {
					pf_gender = 0;
				}
			}

			// Empty or null values become "" so the request value array holds no null.
			if (TextUtils.isEmpty(hobby)) {
				hobby = "";
			}
			if (TextUtils.isEmpty(work)) {
				work = "";
			}
			if (TextUtils.isEmpty(desc)) {
				desc = "";
			}
			// The email parameter is always sent empty from this screen.
			send(userName, hobby, "", work, desc);
			break;
		case R.id.ic_rl:// 用户头像
			// 选择图片
			startActivityForResult(ActivityGetLocalImages.getIntentActivity(this,
					selectedList, true, MAX_PHOTO_SUM), 1000);
			break;
		case R.id.sex_ll:// 性别
			// The popup receives sex_tv to show the chosen gender; the label is read back as text
			// only on submit.
			SexPopup sp = new SexPopup(this, sex_tv);
			sp.showAtLocation(sex_ll, Gravity.NO_GRAVITY, 0, 0);

			break;
		case R.id.love_ll:// 爱好
			startActivityForResult(
					UserInfoLoveActivity.getIntent(this, hobby), USERINFOLOVEACTIVITY);
			break;
		case R.id.work_rl:// 工作
			startActivityForResult(
					UserInfoWorkActivity.getIntent(this, work), USERINFOWORKACTIVITY);
			break;
		case R.id.my_des_ll:// 简介
			if (userInfo == null) {
				break;
			}
			startActivityForResult(
					MyDescActivity.getIntent(this, userInfo.getPf_desc()), 1);
			break;
		case R.id.update_password_ll:// 修改密码
			startActivityForResult(UpdatePasswardActivity.getIntent(this),
					UPDATEPASSWARDACTIVITY);
			break;
		case R.id.contact_ll:// 紧急联系人
			if (userInfo == null) {
				break;
			}
			startActivityForResult(
					EmergencyContactActivity.getIntent(this,
							userInfo.getPf_em_name(), userInfo.getPf_em_phone()),
					EMERGENCYCONTACTACTIVITY);
			break;
		case R.id.authentication_ll:// 实名认证
			// Opened without a request code, so no result comes back here.
			ct.startActivity(AuthenticationActivity.getIntent(ct));
			break;

		}

	}

	/**
	 * Copies userInfo into the views; must run after getdata's onSuccess has set userInfo and the
	 * cached work string, which it reads instead of userInfo's work.
	 */
	protected void setText() {
		ur_username_tv.setText(userInfo.getUr_username());
		pf_desc_tv.setText(userInfo.getPf_desc());
		hobby = userInfo.getPf_hobby();
		setHobby(hobby);
		if (!TextUtils.isEmpty(work)) {
			List<String> list = Arrays.asList(getResources().getStringArray(
					R.array.userinfo_work_str));
			int index = list.lastIndexOf(work);
			if (index < 0) {
				index = list.size() - 1;
			}
			pf_work_im.setImageResource(Configuration.USERINFO_WORK_IM[index]);
			pf_work_tv.setText(work);
		}
		String sex = "";
		// Gender codes outside 0 to 2 leave the label empty.
		switch (userInfo.getPf_gender()) {
		case 0:
			sex = "保密";
			break;
		case 1:
			sex = "男";
			break;
		case 2:
			sex = "女";
			break;
		}
		sex_tv.setText(sex);
		pf_em_name_phone.setText(userInfo.getPf_em_name() + "  "
				+ userInfo.getPf_em_phone());
	}

	@SuppressWarnings("deprecation")
	private String getImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		return img_path;
	}

	/**
	 * 获取个人资料
	 */
	private void getdata() {
		// POSTs the user id with user_type "1"; a loading dialog shows on start and is dismissed
		// on both success and failure.
		getHttpHandler(
				HttpRequest.HttpMethod.POST,
				ServerAddress.getGetPersonalData(),
				new String[] { "ur_id", "user_type" },
				new String[] { NetConfig.USER_ID, "1" },
				new RequestCallBackExtends<UserInfoDao>(true, this) {

					@Override
					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(UserInfoDao responseInfo) {
						dismisProgressDialog();
						userInfo = responseInfo.getResult();
						// desc and work are copied before setText because setText and the submit
						// path read these fields.
						desc = userInfo.getPf_desc();
						work = userInfo.getPf_work();
						setText();
					}

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
					}

					@Override
					public UserInfoDao onInBackground(String result) {
						// Turns the raw response string into a UserInfoDao via BeansParse.
						return BeansParse.parse(UserInfoDao.class, result);
					}

				});
	}

	/**
	 * 有返回值 小于0 不存在，否则存在
	 */
	private int isOk(String love) {
		// Returns the name's position in loveList, or -1 when absent; setHobby uses the position
		// as an icon index.
		return loveList.indexOf(love);
	}

	/**
	 * 提交数据
	 */
	private void send(String userName, String hobby, String email,
			String work, String desc) {
		String paramFiles[] = new String[selectedList.size()];
		File[] valueFiles = new File[selectedList.size()];
		for (int i = 0; i < paramFiles.length; i++) {
			paramFiles[i] = "pf_photo[]";
			valueFiles[i] = new File(selectedList.get(i).replace("file:///",
					"/"));
		}
		// Keys and values are matched by position, so a new field must be added to both arrays at
		// the same index.
		getHttpHandler(ServerAddress.getUpdatePersonalData(),
				new String[] { "ur_id", "ur_username", "pf_gender",
						"pf_hobby", "pf_work", "pf_email", "pf_desc" },
				new String[] { NetConfig.USER_ID, userName,
						pf_gender + "", hobby, work, email, desc },
				paramFiles, valueFiles,
				new RequestCallBackExtends<UserInfoDao>(true, this) {

					@Override
					public void onStart() {
						super.onStart();
						showLoadDialog("");
					}

					@Override
					public void onSuccess(UserInfoDao responseInfo) {
						dismisProgressDialog();
						// The new name and the server's photo path become the global values, and
						// the stored login record, when present, is updated to match.
						NetConfig.USER_NAME = userName;
						NetConfig.USER_PHOTO = responseInfo.getResult()
								.getPf_photo();
						LoginDao.LoinInfo info = UpdateLoginInfo.getIntent(
								UserInfoActivity.this).getLoginInfo();
						if (info != null) {
							info.setPf_fname(userName);
							info.setPf_photo(NetConfig.USER_PHOTO);
							// 保存登录信息
							UpdateLoginInfo.getIntent(UserInfoActivity.this)
									.setLoginInfo(info);
							// 删除本地的图片文件
							if (selectedList.size() > 0) {
								if (selectedList.size() > 1) {// 删除本地上传的头像
									// 保留最后一张图片
									for (int i = 0; i < selectedList.size() - 1; i++) {
										selectedList.remove(i);
									}
								}
								// Same prefix stripping as in send; the picked local file is
								// deleted once the upload has succeeded.
								String imgPath = selectedList.get(0)
										.replaceAll("file:///", "/");
								File file = new File(imgPath);
								file.delete();
							}
						}

						ToastUtils.showLongToast(UserInfoActivity.this,
								"上传成功");
						// 发送侧边栏广播
						Intent intent = new Intent();
						// Sends a broadcast with this action string, then the screen closes.
						intent.setAction("com.galvito.mf.home_page.fragment.Sidebar");
						sendBroadcast(intent);
						finish();

					}

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
					}

					@Override
					public UserInfoDao onInBackground(String result) {
						return BeansParse.parse(UserInfoDao.class, result);
					}

				});
	}

	/**
	 * 显示爱好
	 */
	private void setHobby(String hobby) {
		// Only the first four names fill slots, and the omit marker shows when there are more. An
		// empty string splits to one empty entry, while a string of commas only, such as ",,",
		// yields zero entries and hides every slot.
		String[] loves = hobby.split(",");
		if (loves.length <= 4) {
			omit_tv.setVisibility(View.GONE);
		} else {
			omit_tv.setVisibility(View.VISIBLE);
		}
		if (loves.length <= 0) {
			pf_hobby_1_rl.setVisibility(View.GONE);
			pf_hobby_2_rl.setVisibility(View.GONE);
			pf_hobby_3_rl.setVisibility(View.GONE);
			pf_hobby_4_rl.setVisibility(View.GONE);
			return;
		}
		// Each slot shows only if its name is found in loveList; each length check returns early
		// to hide the slots past the last name.
		if (isOk(loves[0]) > -1) {
			pf_hobby_1
					.setImageResource(Configuration.USERINFO_LOVE_IM_1[isOk(loves[0])]);
			pf_hobby_1_tv.setText(loves[0]);
			pf_hobby_1_rl.setVisibility(View.VISIBLE);
		} else {
			pf_hobby_1_rl.setVisibility(View.GONE);
		}
		if (loves.length == 1) {
			pf_hobby_2_rl.setVisibility(View.GONE);
			pf_hobby_3_rl.setVisibility(View.GONE);
			pf_hobby_4_rl.setVisibility(View.GONE);
			return;
		}
		if (isOk(loves[1]) > -1) {
			pf_hobby_2
					.setImageResource(Configuration.USERINFO_LOVE_IM_1[isOk(loves[1])]);
			pf_hobby_2_tv.setText(loves[1]);
			pf_hobby_2_rl.setVisibility(View.VISIBLE);
		} else {
			pf_hobby_2_rl.setVisibility(View.GONE);
		}
		if (loves.length == 2) {
			pf_hobby_3_rl.setVisibility(View.GONE);
			pf_hobby_4_rl.setVisibility(View.GONE);
			return;
		}
		if (isOk(loves[2]) > -1) {
			pf_hobby_3
					.setImageResource(Configuration.USERINFO_LOVE_IM_1[isOk(loves[2])]);
			pf_hobby_3_tv.setText(loves[2]);
			pf_hobby_3_rl.setVisibility(View.VISIBLE);
		} else {
			pf_hobby_3_rl.setVisibility(View.GONE);
		}
		if (loves.length == 3) {
			pf_hobby_4_rl.setVisibility(View.GONE);
			return;
		}
		if (isOk(loves[3]) > -1) {
			pf_hobby_4
					.setImageResource(Configuration.USERINFO_LOVE_IM_1[isOk(loves[3])]);
			pf_hobby_4_tv.setText(loves[3]);
			pf_hobby_4_rl.setVisibility(View.VISIBLE);
		} else {
			pf_hobby_4_rl.setVisibility(View.GONE);
		}

	}

}
