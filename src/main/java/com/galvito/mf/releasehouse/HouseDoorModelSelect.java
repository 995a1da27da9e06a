/*
 * Shows a popup with four wheels for bedroom, dining room, toilet and kitchen counts. The
 * constructor checks the starting counts and the listener, then inflates the layout and injects
 * the annotated views through xUtils. It next fills each wheel with labelled numbers and selects
 * the starting positions. The confirm button passes the chosen counts to OnSelectListener, and a
 * click on either button dismisses the popup.
 */
package com.galvito.mf.releasehouse;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 
 *类 名 称: HouseDoorModelSelect<br>
 *使用描述: 房型室、厅、卫、厨 弹窗控件<br>
 *
 */
public class HouseDoorModelSelect  extends PopupWindow implements View.OnClickListener{
	@ViewInject(R.id.bedroom) 
	private WheelView bedroom;
	@ViewInject(R.id.restaurant) 
	private WheelView restaurant;
	@ViewInject(R.id.toilet) 
	private WheelView toilet;
	@ViewInject(R.id.kitchen) 
	private WheelView kitchen;
	@ViewInject(R.id.confirm) 
	private ImageView confirm;
	@ViewInject(R.id.cancel) 
	private ImageView cancel;
	private OnSelectListener onSelectListener;
	
	/**
	 * A negative count or a null listener throws a plain Exception before any view is inflated, so
	 * no popup is built.
	 */
	public HouseDoorModelSelect(Context context,
			final /*卧室*/byte bedroomNumberIn, 
			final /*餐厅*/byte restaurantNumberIn, 
			final /*卫生间*/byte toiletNumberIn, 
			final /*厨房*/byte kitchenNumberIn,
			OnSelectListener onSelectListeneIn)throws Exception {
		super(context);
		if(bedroomNumberIn<0)
			throw new Exception("“卧室”数量不可以为负数");
		if(restaurantNumberIn<0)
			throw new Exception("“餐厅”数量不可以为负数");
		if(toiletNumberIn<0)
			throw new Exception("“卫生间”数量不可以为负数");
		if(kitchenNumberIn<0)
			throw new Exception("“厨房”数量不可以为负数");
		if(onSelectListeneIn==null)
			throw new Exception("选择侦听器不可以为空");
		View view = LayoutInflater.from(context).inflate(R.layout.housedoor_model_select, null);
		setContentView(view);
		ViewUtils.inject(this, view);
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// The bedroom wheel starts at one: item i shows i+1, so its 30 entries run from 1 to 30.
		// The other three wheels have 31 entries each, from 0 to 30.
		ArrayList<String>bedroomList=new ArrayList<String>();
		for(int i=0;i<30;i++)
			bedroomList.add(String.valueOf(i+1)+"室");
		bedroom.setViewAdapter(new ArrayWheelAdapter<Object>(context,bedroomList.toArray()));
		ArrayList<String>restaurantList=new ArrayList<String>();
		for(int i=0;i<31;i++)
			restaurantList.add(String.valueOf(i)+"厅");
		restaurant.setViewAdapter(new ArrayWheelAdapter<Object>(context,restaurantList.toArray()));
		ArrayList<String>toiletList=new ArrayList<String>();
		for(int i=0;i<31;i++)
			toiletList.add(String.valueOf(i)+"卫");
		toilet.setViewAdapter(new ArrayWheelAdapter<Object>(context,toiletList.toArray()));
		ArrayList<String>kitchenList=new ArrayList<String>();
		for(int i=0;i<31;i++)
			kitchenList.add(String.valueOf(i)+"厨");
		kitchen.setViewAdapter(new ArrayWheelAdapter<Object>(context,kitchenList.toArray()));
		// 设置

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.popupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x33000000);
		setBackgroundDrawable(dw);
		// Bedroom counts map to index count-1: for example, 3 selects item 2, which shows "3室". A
		// count of 0 also selects item 0, which shows "1室".
		bedroom.setCurrentItem(bedroomNumberIn>0?bedroomNumberIn-1:bedroomNumberIn);
		restaurant.setCurrentItem(restaurantNumberIn);
		toilet.setCurrentItem(toiletNumberIn);
		kitchen.setCurrentItem(kitchenNumberIn);
		onSelectListener=onSelectListeneIn;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// Confirm reverses the bedroom mapping, so item 2 reports 3. Every value is at most 30, so
		// the byte casts cannot overflow.
		case R.id.confirm:
			if(onSelectListener!=null)
				onSelectListener.onSelect((byte)(bedroom.getCurrentItem()+1),
										  (byte)restaurant.getCurrentItem(),
										  (byte)toilet.getCurrentItem(),
										  (byte)kitchen.getCurrentItem());
			break;
		}
		// Dismisses the popup after every click, so cancel closes it without calling the listener.
		dismiss();
	}
	public interface OnSelectListener
	{
		/**
		 * Receives counts in the same units as the constructor's inputs, so they can be passed
		 * back in to reopen the popup at the same choice.
		 */
		public abstract void onSelect(byte bedroomNum,byte restaurantNum,byte toiletNum,byte kitchenNum); 
	}
}
