/*
 * Popup for setting whether a group of selected calendar days can be rented and at what price,
 * seeded from the Programme objects tagged on the selected day views. The constructor compares
 * those tags. It preselects a rent option and fills in the price only when every day agrees, and
 * it joins the days' dates into a comma-separated string. Toggling an option or editing the price
 * updates isCanRent, newPrice and operationType, and isCanSubmit greys out save while both still
 * match their original values. Save checks the price range, hands the request to a thread-pool
 * task, then dismisses.
 */
package com.welvolor.programme_manager.popup_window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvolor.datatype.Programme;
import com.welvolor.programme_manager.R;
import com.welvolor.programme_manager.runnable.SubmitProgrammeData;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;

import java.util.List;

public class StatusAndPriceSettingPopupWIndow extends PopupWindow {
	/** 是否可出租的初始值，用于判断填写内容是否有仍有改动可提交 **/
	boolean originalRentStatus;
	/** init price value **/
	int originalPrice;
	/** set new params when it's on change **/
	int newPrice;
	/** operation type param. see OPERATION_TYPE_* constants for detail **/
	byte operationType;
	/** a flag wheather it is can rent **/
	boolean isCanRent;
	/**
	 * date staff it is a string goes like "20151101,20151102,20151103
	 * ,20151105,20151110
	 * ,20151111,20151112,20151113,20151114,20151115,20151116,20151117
	 * ,20151118,20151119,20151120,20151121,20151122,20151121"
	 **/
	private StringBuffer date;
	/** Context **/
	private Context context;
	/** select button for can be rent **/
	private ImageView canRentSelectButton;
	/** select button for can not be rent **/
	private ImageView canNotRentSelectButton;
	/** price edit **/
	private EditText priceEdit;
	/** save button **/
	private TextView save;
	/** cancel button **/
	private TextView cancel;
	/** selected date views **/
	private List<View> alreadySelectDateList;
	/** Operation types submitted with the request **/
	public static final byte OPERATION_TYPE_SETTING_PRICE = 1;
	/**
	 * Value sent as optype; price setting is also the operation used when switching days back to
	 * rentable.
	 */
	public static final byte OPERATION_TYPE_SETTING_CAN_NOT_RENT = 2;

	/**
	 * Expects a non-empty list whose views all carry a Programme tag, since get(0) is read. urId
	 * and prId are passed unchanged to the submission task.
	 */
	public StatusAndPriceSettingPopupWIndow(final Context context,
			List<View> alreadySelectDateList, final String urId,
			final String prId) {
		super();
		this.context = context;
		this.date = new StringBuffer();
		View view = LayoutInflater.from(context).inflate(
				R.layout.status_setting, null);
		// Tapping the gap area outside the panel closes the popup without submitting.
		view.findViewById(R.id.gapArea).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		save = (TextView) view.findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The price is validated only when renting, on the inclusive range 1 to 99999.
				// With mixed prices, newPrice stays 0 until the user types one, so save shows the
				// toast. A not-rentable submission sends whatever newPrice holds.
				if (isCanRent
						&& (1 > newPrice || 99999 < newPrice)) {
					Toast.makeText(context, "价格区间必须大于等于1元小于等于99999",
							Toast.LENGTH_SHORT).show();
				} else {
					// Runs the network request off the UI thread; the outcome arrives later as a
					// SubmitProgrammeDataEvent, not here.
					UtilsIndex
							.getUtilsIndexExample()
							.getI_ThreadPoolExample().newThreadPool()
							.submit(new SubmitProgrammeData(context, urId,
									operationType, prId, newPrice, date
											.toString()));
					dismiss();
				}
			}
		});
		cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Default operation before the initial rent status is known; the not-rentable branch below
		// overrides it.
		operationType = OPERATION_TYPE_SETTING_PRICE;
		canRentSelectButton = (ImageView) view
				.findViewById(R.id.canRentSelectButton);
		canNotRentSelectButton = (ImageView) view
				.findViewById(R.id.canNotRentSelectButton);
		view.findViewById(R.id.canRentLayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						canRentSelectButton
								.setImageDrawable(StatusAndPriceSettingPopupWIndow.this.context
										.getResources()
										.getDrawable(
												R.drawable.programme_mageager_selected));
						canNotRentSelectButton
								.setImageDrawable(StatusAndPriceSettingPopupWIndow.this.context
										.getResources()
										.getDrawable(
												R.drawable.programme_mageager_not_selected));
						// isCanSubmit runs after isCanRent changes, so the save button reflects
						// the new choice against originalRentStatus.
						isCanRent = true;
						isCanSubmit();
						operationType = OPERATION_TYPE_SETTING_PRICE;
						priceEdit.setEnabled(true);
					}
				});
		view.findViewById(R.id.canNotRentLayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						canRentSelectButton
								.setImageDrawable(StatusAndPriceSettingPopupWIndow.this.context
										.getResources()
										.getDrawable(
												R.drawable.programme_mageager_not_selected));
						canNotRentSelectButton
								.setImageDrawable(StatusAndPriceSettingPopupWIndow.this.context
										.getResources()
										.getDrawable(
												R.drawable.programme_mageager_selected));
						isCanRent = false;
						isCanSubmit();
						// Price entry is locked while not rentable, so the text watcher cannot
						// switch operationType back to price setting.
						priceEdit.setEnabled(false);
						operationType = OPERATION_TYPE_SETTING_CAN_NOT_RENT;
					}
				});
		// The listeners above use priceEdit only when clicked, which happens after this
		// assignment.
		priceEdit = (EditText) view.findViewById(R.id.priceEdit);
		boolean rentStatusIsAgreed = true;
		// Compares each adjacent pair of tags; any single mismatch marks the statuses as mixed. A
		// one-day list skips the loop and counts as agreed.
		for (short i = 1; i < alreadySelectDateList.size(); i++) {
			if (((Programme) alreadySelectDateList.get(i).getTag())
					.getIsCanRent() != ((Programme) alreadySelectDateList.get(
					i - 1).getTag()).getIsCanRent()) {
				rentStatusIsAgreed = false;
			}
		}
		// join the selected dates with commas
		for (short i = 0; i < alreadySelectDateList.size(); i++) {
			// A comma goes before every date except the first, so dates 20151101 and 20151102 give
			// "20151101,20151102".
			if (0 != date.length()) {
				date.append(",");
			}
			date.append(((Programme) alreadySelectDateList.get(i).getTag())
					.getDate());
		}
		if (rentStatusIsAgreed) {
			// An IsCanRent value of 1 means rentable; any other value takes the not-rentable
			// branch.
			if (1 == ((Programme) alreadySelectDateList
					.get(0).getTag()).getIsCanRent()) {
				canRentSelectButton
						.setImageDrawable(context
								.getResources()
								.getDrawable(
										R.drawable.programme_mageager_selected));
				canNotRentSelectButton
						.setImageDrawable(context
								.getResources()
								.getDrawable(
										R.drawable.programme_mageager_not_selected));
				originalRentStatus = true;
			} else {
				canNotRentSelectButton
						.setImageDrawable(context
								.getResources()
								.getDrawable(
										R.drawable.programme_mageager_selected));
				canRentSelectButton
						.setImageDrawable(context
								.getResources()
								.getDrawable(
										R.drawable.programme_mageager_not_selected));
				originalRentStatus = false;
				priceEdit.setEnabled(false);
				operationType = OPERATION_TYPE_SETTING_CAN_NOT_RENT;
			}
		} else {
			// Mixed statuses are shown as rentable and recorded as originally rentable, keeping
			// the price operation.
			canNotRentSelectButton
					.setImageDrawable(context
							.getResources()
							.getDrawable(
									R.drawable.programme_mageager_not_selected));
			canRentSelectButton
					.setImageDrawable(context
							.getResources()
							.getDrawable(
									R.drawable.programme_mageager_selected));
			originalRentStatus = true;
		}
		// Starting isCanRent at the original status makes isCanSubmit see no change until the user
		// toggles.
		isCanRent = originalRentStatus;
		boolean priceIsAgreed = true;
		for (short i = 1; i < alreadySelectDateList.size(); i++) {
			if (((Programme) alreadySelectDateList.get(i).getTag()).getPrice() != ((Programme) alreadySelectDateList
					.get(i - 1).getTag()).getPrice()) {
				priceIsAgreed = false;
			}
		}
		// With mixed prices, originalPrice and newPrice stay 0 and the field is left empty.
		if (priceIsAgreed) {
			originalPrice = ((Programme) alreadySelectDateList.get(0).getTag())
					.getPrice();
			newPrice = originalPrice;
			priceEdit.setText(String.valueOf(originalPrice));
		}
		// Attached after setText, so the seeded text does not count as an edit.
		priceEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An emptied field is ignored, leaving newPrice at its last parsed value.
				if (!TextUtils.isEmpty(s)) {
					newPrice = Integer.parseInt(priceEdit.getText().toString());
					isCanSubmit();
					operationType = OPERATION_TYPE_SETTING_PRICE;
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
		// 设置PopupWindow的View
		this.setContentView(view);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable so the price field can take keyboard input.
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Requests the soft keyboard and resizes the layout so the panel stays visible above it.
		this.setInputMethodMode(INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * see whether it can be save. when it's status or price on change
	 */
	private void isCanSubmit() {
		// Save is disabled and greyed only when both rent status and price equal their originals.
		// For example, with an original price of 200, typing 250 enables save and typing 200 again
		// disables it.
		if (originalRentStatus == isCanRent && originalPrice == newPrice) {
			save.setClickable(false);
			save.setTextColor(context.getResources().getColor(
					R.color.gray_one));
		} else {
			save.setClickable(true);
			save.setTextColor(context.getResources().getColor(R.color.read));
		}
	}
}
