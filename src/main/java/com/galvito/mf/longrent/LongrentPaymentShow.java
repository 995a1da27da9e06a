/*
 * Shows a long-rent listing's rent, service fee, included free fees and up to four payment
 * options, all taken from the launching intent's extras. initView binds every view. initData marks
 * each included fee with its highlighted icon and fills the payment slots from the "paymethod"
 * list. onClick moves the single red selection between slots, and the selected slot's method
 * supplies the rent and service-fee texts. initData and initListener both use views bound in
 * initView, so initView must run before them.
 */
package com.galvito.mf.longrent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;

import java.util.ArrayList;

public class LongrentPaymentShow extends BaseActivity {
	
	/**
	 * Index n backs slot n+1, and onClick indexes this list directly, so slot n+1 has an entry
	 * only when the list holds more than n items.
	 */
	private ArrayList<LongRentHouseDetail.Paymethod> paymethods;

	private TextView payment,serviceFee, //租金 服务费
	         property,heating,p,cable,clean,wireless,//免费的
	         textView1,textView2,textView3,textView4;
	
	private ImageView imageView1,imageView2,imageView3,imageView4; //付费方式
	
	@Override
	public void initData() {
		Intent intent = getIntent();
		Bundle bun = intent.getExtras();
		String containedFree = bun.getString("containedFree");
		// Without containedFree every fee keeps its layout icon. Otherwise each fee name is
		// matched as a substring, so the order and separators in the string do not matter.
		if(containedFree!=null)
		{
			if(containedFree.contains("物业费"))
			{
				// setCompoundDrawables draws with the drawable's own bounds, which start empty, so
				// they are set to its minimum size first. The same three steps repeat for each fee
				// below.
				Drawable drawable = getResources().getDrawable(R.drawable.ic_property_s);
		        assert drawable != null;
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), 
		        		                 drawable.getMinimumHeight());
		        property.setCompoundDrawables(null,drawable,null,null);
			}
			
			if(containedFree.contains("取暖费"))
			{
				Drawable drawable = getResources().getDrawable(R.drawable.ic_heating_s);
		        assert drawable != null;
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), 
		        		                 drawable.getMinimumHeight());
				heating.setCompoundDrawables(null,drawable,null,null);
			}
			if(containedFree.contains("停车费"))
			{
				Drawable drawable = getResources().getDrawable(R.drawable.ic_p_s);
		        assert drawable != null;
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), 
		        		                 drawable.getMinimumHeight());
				p.setCompoundDrawables(null,drawable,null,null);
			}
			if(containedFree.contains("有线电视"))
			{
				Drawable drawable = getResources().getDrawable(R.drawable.ic_cable_s);
		        assert drawable != null;
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), 
		        		                 drawable.getMinimumHeight());
				cable.setCompoundDrawables(null,drawable,null,null);
			}
			if(containedFree.contains("定期保洁"))
			{
				Drawable drawable = getResources().getDrawable(R.drawable.ic_clean_s);
		        assert drawable != null;
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), 
		        		                 drawable.getMinimumHeight());
				clean.setCompoundDrawables(null,drawable,null,null);
			}
			if(containedFree.contains("宽带费"))
			{
				Drawable drawable = getResources().getDrawable(R.drawable.ic_wireless_s);
		        assert drawable != null;
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), 
		        		                 drawable.getMinimumHeight());
				wireless.setCompoundDrawables(null,drawable,null,null);
			}
		}
		
		// A missing extra gives null and leaves every slot and both price texts untouched.
		paymethods = (ArrayList<LongRentHouseDetail.Paymethod>) bun.getSerializable("paymethod");
	    
		if(paymethods!=null&&paymethods.size()>0)
		{
			// The first method's prices fill the texts at start, matching the first slot, which is
			// marked selected below.
			payment.setText(paymethods.get(0).getPrice()+" 元/月");
			serviceFee.setText(paymethods.get(0).getSvcCharge()+" 元/年");
		
			// Only indices 0 to 3 have a slot, so any fifth or later method falls to the default
			// branch. With two methods, slot 1 turns red, slot 2 grey, and slots 3 and 4 are not
			// touched.
			for(int i = 0;i<paymethods.size();i++)
			{
				switch (i) {
				case 0:		
					setViewTextChecked(imageView1,textView1,paymethods.get(i));
					break;
				case 1:
					setViewText(imageView2,textView2,paymethods.get(i));
					break;
				case 2:
					setViewText(imageView3,textView3,paymethods.get(i));
					break;
				case 3:
					setViewText(imageView4,textView4,paymethods.get(i));
					break;

				default:
					break;
				}
			}
		}
			
	}

	@Override
	public void initListener() {
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		imageView4.setOnClickListener(this);
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		textView3.setOnClickListener(this);
		textView4.setOnClickListener(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.longrent_payment_show);
		payment = (TextView)findViewById(R.id.payment);
		serviceFee = (TextView)findViewById(R.id.serviceFee);
		property = (TextView)findViewById(R.id.property);
		heating = (TextView)findViewById(R.id.heating);
		p = (TextView)findViewById(R.id.p);
		cable = (TextView)findViewById(R.id.cable);
		clean = (TextView)findViewById(R.id.clean);
		wireless = (TextView)findViewById(R.id.wireless);
		imageView1 = (ImageView)findViewById(R.id.imageView1);
		imageView2 = (ImageView)findViewById(R.id.imageView2);
		imageView3 = (ImageView)findViewById(R.id.imageView3);
		imageView4 = (ImageView)findViewById(R.id.imageView4);
		textView1 = (TextView)findViewById(R.id.textView1);
		textView2 = (TextView)findViewById(R.id.textView2);
		textView3 = (TextView)findViewById(R.id.textView3);
		textView4 = (TextView)findViewById(R.id.textView4);
		
	}

	@Override
	public void onClick(View v) {
		// A slot's image and label share one case body. All four indicators go grey first, then
		// the clicked slot turns red and its method's prices replace the texts. With two methods,
		// tapping textView2 shows the second method's rent and fee.
		switch (v.getId()) {
		case R.id.imageView1:
			setNoChecked();
			setViewTextChecked(imageView1,textView1,paymethods.get(0));
			break;
		case R.id.imageView2:
			setNoChecked();
			setViewTextChecked(imageView2,textView2,paymethods.get(1));
			break;
		case R.id.imageView3:
			setNoChecked();
			setViewTextChecked(imageView3,textView3,paymethods.get(2));
			break;
		case R.id.imageView4:
			setNoChecked();
			setViewTextChecked(imageView4,textView4,paymethods.get(3));
			break;
			
		case R.id.textView1:
			setNoChecked();
			setViewTextChecked(imageView1,textView1,paymethods.get(0));
			break;
		case R.id.textView2:
			setNoChecked();
			setViewTextChecked(imageView2,textView2,paymethods.get(1));
			break;
		case R.id.textView3:
			setNoChecked();
			setViewTextChecked(imageView3,textView3,paymethods.get(2));
			break;
		case R.id.textView4:
			setNoChecked();
			setViewTextChecked(imageView4,textView4,paymethods.get(3));
			break;
			

		// Any other view id closes the screen.
		default:
			this.finish();
			break;
		}
	}
	
	/**
	 * Resets only the indicator images and leaves labels and price texts alone, since
	 * setViewTextChecked rewrites the prices straight after.
	 */
	private void setNoChecked()
	{
		imageView1.setImageResource(R.drawable.ic_grey);
		imageView2.setImageResource(R.drawable.ic_grey);
		imageView3.setImageResource(R.drawable.ic_grey);
		imageView4.setImageResource(R.drawable.ic_grey);
	}
	
	/**
	 * Draws an unselected slot: a grey indicator, both views made visible, and a label chosen by
	 * method type. Types "1" to "4" mean monthly, quarterly, half-yearly and yearly payment, and
	 * any other type leaves the label unchanged.
	 */
	private void setViewText(ImageView imageView,TextView textView,LongRentHouseDetail.Paymethod paymethod)
	{
		
		imageView.setImageResource(R.drawable.ic_grey);
		imageView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
		if("1".equals(paymethod.getMethodType()))
		{
			textView.setText("月付");
		}
		else if("2".equals(paymethod.getMethodType()))
			textView.setText("季付");
		else if("3".equals(paymethod.getMethodType()))
			textView.setText("半年付");
		else if("4".equals(paymethod.getMethodType()))
			textView.setText("年付");
	}
	
	/**
	 * Labels the slot as setViewText does but with the red indicator. It also rewrites the monthly
	 * rent and yearly service fee from this method, which is how a selection updates the price
	 * area.
	 */
	private void setViewTextChecked(ImageView imageView,TextView textView,LongRentHouseDetail.Paymethod paymethod)
	{
		imageView.setImageResource(R.drawable.ic_red);
		imageView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
		if("1".equals(paymethod.getMethodType()))
		{
			textView.setText("月付");
		}
		else if("2".equals(paymethod.getMethodType()))
			textView.setText("季付");
		else if("3".equals(paymethod.getMethodType()))
			textView.setText("半年付");
		else if("4".equals(paymethod.getMethodType()))
			textView.setText("年付");
		payment.setText(paymethod.getPrice()+" 元/月");
		serviceFee.setText(paymethod.getSvcCharge()+" 元/年");
	}

}
