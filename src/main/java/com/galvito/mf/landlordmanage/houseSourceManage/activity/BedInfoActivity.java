/*
 * Edits thirteen per-type bed counts for a listing and hands them back to the caller. A caller
 * builds the launch Intent with getIntent, which stores each count under a fixed string key.
 * initData reads those keys back into int fields and shows each count in its TextView. Each minus
 * or plus ImageView is routed to onClick, which changes one field within 0..30 and re-renders its
 * text. The title's right-text click packs all thirteen fields under the same keys into a
 * RESULT_OK result, while back finishes without one, so the key strings in getIntent, initData and
 * onClick must stay identical.
 */
package com.galvito.mf.landlordmanage.houseSourceManage.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.title_bar.Title2;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;

public class BedInfoActivity extends BaseActivity{

	/**
	 * Title bar whose back and right-text clicks are both dispatched to onClick.
	 */
	private Title2 title;
	/**
	 * One display view per counter field, each showing that field's current value as decimal text.
	 */
	private TextView doubleBedContent,doubleBedMidContent,doubleBedSmaContent,
	singleBedContent,bunkbedContent,singleSofaBedContent,
	doubleSofaBedContent,childBedContent,babyBedContent,
	roundBedContent,tatamiBedContent,airBedContent,kangBedContent;
	/**
	 * Minus and plus buttons, paired per bed type; all share this activity as click listener and
	 * are told apart only by view id in onClick.
	 */
	private ImageView doubleBedReduction,doubleBedAdd,doubleBedMidReduction,doubleBedMidAdd,
	doubleBedSmaReduction,doubleBedSmaAdd,singleBedReduction,singleBedAdd,
	bunkbedReduction,bunkbedAdd,singleSofaBedReduction,
	singleSofaBedAdd,doubleSofaBedReduction,doubleSofaBedAdd,
	childBedReduction,childBedAdd,babyBedReduction,babyBedAdd,
	roundBedReduction,roundBedAdd,tatamiBedReduction,tatamiBedAdd,
	airBedReduction,airBedAdd,kangBedReduction,kangBedAdd;
	/**
	 * Working counts for the thirteen bed types, seeded from the launch extras and returned by the
	 * done action; each Intent key equals the field's name.
	 */
	private int dtl_doublebed20,dtl_doublebed18,dtl_doublebed15,dtl_singlebed,dtl_bunkbed,dtl_singlesofabed,
	dtl_doublesofabed,dtl_childrenbed,dtl_babybed,dtl_roundbed,dtl_tatami,dtl_airbed,dtl_kangbed;
	
	/**
	 * Stores every count as an int extra keyed by the matching field name, so dtl_bunkbed = 2 is
	 * stored as "dtl_bunkbed" -> 2. The edited counts reach the caller only through setResult, so
	 * they arrive only if the caller started this Intent with startActivityForResult.
	 */
	public static Intent getIntent(Context context, int dtl_doublebed20, int dtl_doublebed18, int dtl_doublebed15,
								   int dtl_singlebed, int dtl_bunkbed, int dtl_singlesofabed,
								   int dtl_doublesofabed, int dtl_childrenbed, int dtl_babybed,
								   int dtl_roundbed, int dtl_tatami, int dtl_airbed, int dtl_kangbed) {
		Intent intent = new Intent(context, BedInfoActivity.class);
		intent.putExtra("dtl_doublebed20", dtl_doublebed20);
		intent.putExtra("dtl_doublebed18", dtl_doublebed18);
		intent.putExtra("dtl_doublebed15", dtl_doublebed15);
		intent.putExtra("dtl_singlebed", dtl_singlebed);
		intent.putExtra("dtl_bunkbed", dtl_bunkbed);
		intent.putExtra("dtl_singlesofabed", dtl_singlesofabed);
		intent.putExtra("dtl_doublesofabed", dtl_doublesofabed);
		intent.putExtra("dtl_childrenbed", dtl_childrenbed);
		intent.putExtra("dtl_babybed", dtl_babybed);
		intent.putExtra("dtl_roundbed", dtl_roundbed);
		intent.putExtra("dtl_tatami", dtl_tatami);
		intent.putExtra("dtl_airbed", dtl_airbed);
		intent.putExtra("dtl_kangbed", dtl_kangbed);
		return intent;
	}

	@Override
	public void initData() {
		// A key missing from the launch Intent defaults to 0. The TextView fields are dereferenced
		// here, so initView must have run first, or each setText call throws NullPointerException.
		Intent intent = getIntent();
		// Launch values are taken as given and not clamped. A value of 45 shows as 45, plus then
		// leaves it at 45, and minus takes it to 44. A value of -2 cannot be lowered, but plus
		// moves it to -1.
		dtl_doublebed20 = intent.getIntExtra("dtl_doublebed20", 0);
		// Appending an empty string turns the int into decimal text; passing the bare int to
		// setText would make it look up a string resource with that id.
		doubleBedContent.setText(dtl_doublebed20+"");
		dtl_doublebed18 = intent.getIntExtra("dtl_doublebed18", 0);
		doubleBedMidContent.setText(dtl_doublebed18+"");
		dtl_doublebed15 = intent.getIntExtra("dtl_doublebed15", 0);
		doubleBedSmaContent.setText(dtl_doublebed15+"");
		dtl_singlebed = intent.getIntExtra("dtl_singlebed", 0);
		singleBedContent.setText(dtl_singlebed+"");
		dtl_bunkbed = intent.getIntExtra("dtl_bunkbed", 0);
		bunkbedContent.setText(dtl_bunkbed+"");
		dtl_singlesofabed = intent.getIntExtra("dtl_singlesofabed", 0);
		singleSofaBedContent.setText(dtl_singlesofabed+"");
		dtl_doublesofabed = intent.getIntExtra("dtl_doublesofabed", 0);
		doubleSofaBedContent.setText(dtl_doublesofabed+"");
		dtl_childrenbed = intent.getIntExtra("dtl_childrenbed", 0);
		childBedContent.setText(dtl_childrenbed+"");
		dtl_babybed = intent.getIntExtra("dtl_babybed", 0);
		babyBedContent.setText(dtl_babybed+"");
		dtl_roundbed = intent.getIntExtra("dtl_roundbed", 0);
		roundBedContent.setText(dtl_roundbed+"");
		dtl_tatami = intent.getIntExtra("dtl_tatami", 0);
		tatamiBedContent.setText(dtl_tatami+"");
		dtl_airbed = intent.getIntExtra("dtl_airbed", 0);
		airBedContent.setText(dtl_airbed+"");
		dtl_kangbed = intent.getIntExtra("dtl_kangbed", 0);
		kangBedContent.setText(dtl_kangbed+"");
	}

	@Override
	public void initListener() {
		// Both title actions and all 26 stepper buttons use this activity as listener, so the
		// switch in onClick is the only dispatch point; a button left out here does nothing when
		// tapped.
		title.setBackOnClickListener(this);
		title.setRightTextOnClickListener(this);
		doubleBedReduction.setOnClickListener(this);
		doubleBedAdd.setOnClickListener(this);
		doubleBedMidReduction.setOnClickListener(this);
		doubleBedMidAdd.setOnClickListener(this);
		doubleBedSmaReduction.setOnClickListener(this);
		doubleBedSmaAdd.setOnClickListener(this);
		singleBedReduction.setOnClickListener(this);
		singleBedAdd.setOnClickListener(this);
		bunkbedReduction.setOnClickListener(this);
		bunkbedAdd.setOnClickListener(this);
		singleSofaBedReduction.setOnClickListener(this);
		singleSofaBedAdd.setOnClickListener(this);
		doubleSofaBedReduction.setOnClickListener(this);
		doubleSofaBedAdd.setOnClickListener(this);
		childBedReduction.setOnClickListener(this);
		childBedAdd.setOnClickListener(this);
		babyBedReduction.setOnClickListener(this);
		babyBedAdd.setOnClickListener(this);
		roundBedReduction.setOnClickListener(this);
		roundBedAdd.setOnClickListener(this);
		tatamiBedReduction.setOnClickListener(this);
		tatamiBedAdd.setOnClickListener(this);
		airBedReduction.setOnClickListener(this);
		airBedAdd.setOnClickListener(this);
		kangBedReduction.setOnClickListener(this);
		kangBedAdd.setOnClickListener(this);
	}

	@Override
	public void initView() {
		// The layout must be set before any findViewById below, otherwise every lookup returns
		// null.
		setContentView(R.layout.activity_bed_info);
		title = (Title2) findViewById(R.id.title);
		// The right-hand label set next is the control that commits the counts in onClick.
		title.setTitleTextContent("选择床数");
		title.setRightTextContent("完成");
		// Each group below binds one bed type's count text and its minus and plus buttons; these
		// ids must match the case labels in onClick.
		doubleBedContent = (TextView) findViewById(R.id.doubleBedContent);
		doubleBedReduction = (ImageView) findViewById(R.id.doubleBedReduction);
		doubleBedAdd = (ImageView) findViewById(R.id.doubleBedAdd);
		
		doubleBedMidContent = (TextView) findViewById(R.id.doubleBedMidContent);
		doubleBedMidReduction = (ImageView) findViewById(R.id.doubleBedMidReduction);
		doubleBedMidAdd = (ImageView) findViewById(R.id.doubleBedMidAdd);
		
		doubleBedSmaContent = (TextView) findViewById(R.id.doubleBedSmaContent);
		doubleBedSmaReduction = (ImageView) findViewById(R.id.doubleBedSmaReduction);
		doubleBedSmaAdd = (ImageView) findViewById(R.id.doubleBedSmaAdd);
		
		singleBedContent = (TextView) findViewById(R.id.singleBedContent);
		singleBedReduction = (ImageView) findViewById(R.id.singleBedReduction);
		singleBedAdd = (ImageView) findViewById(R.id.singleBedAdd);
		
		bunkbedContent = (TextView) findViewById(R.id.bunkbedContent);
		bunkbedReduction = (ImageView) findViewById(R.id.bunkbedReduction);
		bunkbedAdd = (ImageView) findViewById(R.id.bunkbedAdd);
		
		singleSofaBedContent = (TextView) findViewById(R.id.singleSofaBedContent);
		singleSofaBedReduction = (ImageView) findViewById(R.id.singleSofaBedReduction);
		singleSofaBedAdd = (ImageView) findViewById(R.id.singleSofaBedAdd);
		
		doubleSofaBedContent = (TextView) findViewById(R.id.doubleSofaBedContent);
		doubleSofaBedReduction = (ImageView) findViewById(R.id.doubleSofaBedReduction);
		doubleSofaBedAdd = (ImageView) findViewById(R.id.doubleSofaBedAdd);
		
		childBedContent = (TextView) findViewById(R.id.childBedContent);
		childBedReduction = (ImageView) findViewById(R.id.childBedReduction);
		childBedAdd = (ImageView) findViewById(R.id.childBedAdd);
		
		babyBedContent = (TextView) findViewById(R.id.babyBedContent);
		babyBedReduction = (ImageView) findViewById(R.id.babyBedReduction);
		babyBedAdd = (ImageView) findViewById(R.id.babyBedAdd);
		
		roundBedContent = (TextView) findViewById(R.id.roundBedContent);
		roundBedReduction = (ImageView) findViewById(R.id.roundBedReduction);
		roundBedAdd = (ImageView) findViewById(R.id.roundBedAdd);
		
		tatamiBedContent = (TextView) findViewById(R.id.tatamiBedContent);
		tatamiBedReduction = (ImageView) findViewById(R.id.tatamiBedReduction);
		tatamiBedAdd = (ImageView) findViewById(R.id.tatamiBedAdd);
		
		airBedContent = (TextView) findViewById(R.id.airBedContent);
		airBedReduction = (ImageView) findViewById(R.id.airBedReduction);
		airBedAdd = (ImageView) findViewById(R.id.airBedAdd);
		
		kangBedContent = (TextView) findViewById(R.id.kangBedContent);
		kangBedReduction = (ImageView) findViewById(R.id.kangBedReduction);
		kangBedAdd = (ImageView) findViewById(R.id.kangBedAdd);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Every minus case lowers its counter only while it is above 0, and every plus case raises
		// it only while it is below 30. A press at a bound leaves the value unchanged: at 30, plus
		// keeps 30; at 0, minus keeps 0. The text is rewritten either way.
		switch (v.getId()) {
		case R.id.doubleBedReduction:
			if (dtl_doublebed20 > 0) {
				dtl_doublebed20 --;
			}
			doubleBedContent.setText(dtl_doublebed20+"");
			break;
		case R.id.doubleBedAdd:
			if (dtl_doublebed20 < 30) {
				dtl_doublebed20 ++;
			}
			doubleBedContent.setText(dtl_doublebed20+"");
			break;

		case R.id.doubleBedMidReduction:
			if (dtl_doublebed18 > 0) {
				dtl_doublebed18 --;
			}
			doubleBedMidContent.setText(dtl_doublebed18+"");
			break;
		case R.id.doubleBedMidAdd:
			if (dtl_doublebed18 < 30) {
				dtl_doublebed18 ++;
			}
			doubleBedMidContent.setText(dtl_doublebed18+"");
			break;
		case R.id.doubleBedSmaReduction:
			if (dtl_doublebed15 > 0) {
				dtl_doublebed15 --;
			}
			doubleBedSmaContent.setText(dtl_doublebed15+"");
			break;
		case R.id.doubleBedSmaAdd:
			if (dtl_doublebed15 < 30) {
				dtl_doublebed15 ++;
			}
			doubleBedSmaContent.setText(dtl_doublebed15+"");
			break;
		case R.id.singleBedReduction:
			if (dtl_singlebed > 0) {
				dtl_singlebed --;
			}
			singleBedContent.setText(dtl_singlebed+"");
			break;
		case R.id.singleBedAdd:
			if (dtl_singlebed < 30) {
				dtl_singlebed ++;
			}
			singleBedContent.setText(dtl_singlebed+"");
			break;
		case R.id.bunkbedReduction:
			if (dtl_bunkbed > 0) {
				dtl_bunkbed --;
			}
			bunkbedContent.setText(dtl_bunkbed+"");
			break;
		case R.id.bunkbedAdd:
			if (dtl_bunkbed < 30) {
				dtl_bunkbed ++;
			}
			bunkbedContent.setText(dtl_bunkbed+"");
			break;
		case R.id.singleSofaBedReduction:
			if (dtl_singlesofabed > 0) {
				dtl_singlesofabed --;
			}
			singleSofaBedContent.setText(dtl_singlesofabed+"");
			break;
		case R.id.singleSofaBedAdd:
			if (dtl_singlesofabed < 30) {
				dtl_singlesofabed ++;
			}
			singleSofaBedContent.setText(dtl_singlesofabed+"");
			break;
		case R.id.doubleSofaBedReduction:
			if (dtl_doublesofabed > 0) {
				dtl_doublesofabed --;
			}
			doubleSofaBedContent.setText(dtl_doublesofabed+"");
			break;
		case R.id.doubleSofaBedAdd:
			if (dtl_doublesofabed < 30) {
				dtl_doublesofabed ++;
			}
			doubleSofaBedContent.setText(dtl_doublesofabed+"");
			break;
		case R.id.childBedReduction:
			if (dtl_childrenbed > 0) {
				dtl_childrenbed --;
			}
			childBedContent.setText(dtl_childrenbed+"");
			break;
		case R.id.childBedAdd:
			if (dtl_childrenbed < 30) {
				dtl_childrenbed ++;
			}
			childBedContent.setText(dtl_childrenbed+"");
			break;
		case R.id.babyBedReduction:
			if (dtl_babybed > 0) {
				dtl_babybed --;
			}
			babyBedContent.setText(dtl_babybed+"");
			break;
		case R.id.babyBedAdd:
			if (dtl_babybed < 30) {
				dtl_babybed ++;
			}
			babyBedContent.setText(dtl_babybed+"");
			break;
		case R.id.roundBedReduction:
			if (dtl_roundbed > 0) {
				dtl_roundbed --;
			}
			roundBedContent.setText(dtl_roundbed+"");
			break;
		case R.id.roundBedAdd:
			if (dtl_roundbed < 30) {
				dtl_roundbed ++;
			}
			roundBedContent.setText(dtl_roundbed+"");
			break;
		case R.id.tatamiBedReduction:
			if (dtl_tatami > 0) {
				dtl_tatami --;
			}
			tatamiBedContent.setText(dtl_tatami+"");
			break;
		case R.id.tatamiBedAdd:
			if (dtl_tatami < 30) {
				dtl_tatami ++;
			}
			tatamiBedContent.setText(dtl_tatami+"");
			break;
		case R.id.airBedReduction:
			if (dtl_airbed > 0) {
				dtl_airbed --;
			}
			airBedContent.setText(dtl_airbed+"");
			break;
		case R.id.airBedAdd:
			if (dtl_airbed < 30) {
				dtl_airbed ++;
			}
			airBedContent.setText(dtl_airbed+"");
			break;
		case R.id.kangBedReduction:
			if (dtl_kangbed > 0) {
				dtl_kangbed --;
			}
			kangBedContent.setText(dtl_kangbed+"");
			break;
		case R.id.kangBedAdd:
			if (dtl_kangbed < 30) {
				dtl_kangbed ++;
			}
			kangBedContent.setText(dtl_kangbed+"");
			break;
		case R.id.back:
			// Finishes without calling setResult, so the caller gets the default canceled result
			// and no counts.
			finish();
			break;
		case R.id.rightText:
			// A fresh Intent used only as the result payload. It reuses the launch keys, so the
			// caller reads it the same way initData reads the launch extras.
			Intent intent = new Intent();
			intent.putExtra("dtl_doublebed20", dtl_doublebed20);
			intent.putExtra("dtl_doublebed18", dtl_doublebed18);
			intent.putExtra("dtl_doublebed15", dtl_doublebed15);
			intent.putExtra("dtl_singlebed", dtl_singlebed);
			intent.putExtra("dtl_bunkbed", dtl_bunkbed);
			intent.putExtra("dtl_singlesofabed", dtl_singlesofabed);
			intent.putExtra("dtl_doublesofabed", dtl_doublesofabed);
			intent.putExtra("dtl_childrenbed", dtl_childrenbed);
			intent.putExtra("dtl_babybed", dtl_babybed);
			intent.putExtra("dtl_roundbed", dtl_roundbed);
			intent.putExtra("dtl_tatami", dtl_tatami);
			intent.putExtra("dtl_airbed", dtl_airbed);
			intent.putExtra("dtl_kangbed", dtl_kangbed);
			// The result is set before finish so that it is delivered when this activity closes.
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
		
	}
	
}
