/*
 * Shows the about screen: it fills in the app version, then sends a tap on each row to a web page,
 * a phone-call prompt, a QR code screen or the landlord flow. The landlord flow is started for a
 * result with request code 1001. When that flow comes back with RESULT_OK, this screen passes
 * RESULT_OK to its own caller and closes. Views are looked up in initView, and initListener and
 * initData read those fields, so both must run after it.
 */
package com.galvito.mf.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.activity.RoomerNoticeActivity;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.h5_page.CommonH5;
import com.galvito.mf.util.UpdateVersionUtils;

public class AboutUsActivity extends BaseActivity {

	private RelativeLayout aboutCompanyLayout;// 关于筑吧

	private RelativeLayout playTurnWelvoLorLayout;// 成为房东

	private RelativeLayout aboutContactUsLayout;// 联系我们

	private RelativeLayout aboutLawLayout;// 法律协议

	private RelativeLayout aboutCodeLayout;// 二维码

	private TextView version_tv;// 版本显示

	/**
	 * Builds the explicit intent that callers use to open this screen; it carries no extras.
	 */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, AboutUsActivity.class);
		return intent;
	}

	@Override
	public void initData() {
		// The version string is placed into the versionNumber format resource, so the label text
		// follows that resource's pattern.
		String version = UpdateVersionUtils.getVersion(this);
		version_tv.setText(getString(R.string.versionNumber, version));
	}

	@Override
	public void initListener() {
		// The activity itself handles all five rows through onClick below.
		aboutCompanyLayout.setOnClickListener(this);
		playTurnWelvoLorLayout.setOnClickListener(this);
		aboutContactUsLayout.setOnClickListener(this);
		aboutLawLayout.setOnClickListener(this);
		aboutCodeLayout.setOnClickListener(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_about_us);
		aboutCompanyLayout = (RelativeLayout) findViewById(R.id.aboutCompanyLayout);
		playTurnWelvoLorLayout = (RelativeLayout) findViewById(R.id.playTurnWelvoLorLayout);
		aboutContactUsLayout = (RelativeLayout) findViewById(R.id.aboutContactUsLayout);
		aboutLawLayout = (RelativeLayout) findViewById(R.id.aboutLawLayout);
		aboutCodeLayout = (RelativeLayout) findViewById(R.id.aboutCodeLayout);
		version_tv = (TextView) findViewById(R.id.version_tv);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled landlord flow, leaves this screen
		// open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1001:// 成为房东
				// Passes the success up, so the screen that opened this one can react too.
				setResult(Activity.RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_us_back:
			finish();
			break;
		case R.id.aboutCompanyLayout:
			// The web screen reads its page address and title from the url and title extras.
			Intent bIntent = new Intent(AboutUsActivity.this, CommonH5.class);
			bIntent.putExtra("url", getString(R.string.aboutWelvoLorUrl));
			bIntent.putExtra("title", getString(R.string.aboutWelvoLor));
			startActivity(bIntent);
			break;
		case R.id.playTurnWelvoLorLayout:
			// Request code 1001 must match the case in onActivityResult, or the landlord result is
			// ignored.
			startActivityForResult(RoomerNoticeActivity.getIntent(AboutUsActivity.this),
					1001);
			break;
		case R.id.aboutContactUsLayout:
			// The call starts only after the user confirms; the cancel button just closes the
			// dialog.
			new AlertDialog.Builder(ct)
					.setTitle(R.string.title)
					.setMessage(R.string.isCallPhone)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// ACTION_CALL places the call to the number in callPhoneUrl
									// directly, instead of opening the dialer for the user.
									Intent intent = new Intent(
											Intent.ACTION_CALL,
											Uri.parse(getString(R.string.callPhoneUrl)));
									startActivity(intent);
								}
							}).setNegativeButton(R.string.cancel, null).show();
			break;
		case R.id.aboutLawLayout:
			Intent cIntent = new Intent(AboutUsActivity.this, CommonH5.class);
			cIntent.putExtra("url",
					getString(R.string.legalAgreementUrl));
			cIntent.putExtra("title", getString(R.string.aboutLaw));
			startActivity(cIntent);
			break;
		case R.id.aboutCodeLayout:
			Intent lIntent = new Intent(AboutUsActivity.this, QRCodesActivity.class);
			startActivity(lIntent);
			break;
		default:
			break;
		}
	}
}
