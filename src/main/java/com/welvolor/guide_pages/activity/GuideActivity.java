/*
 * Shows a four-page guide in a ViewPager, with four indicator images that mark the current page. A
 * button on the last page leads to the home screen. initPageView inflates the pages, wires the
 * adapter, the page listener and the button listener, and passes this activity to the listeners.
 * goHome starts the home screen, stores the isFirstIn flag and then closes the guide.
 */
package com.welvolor.guide_pages.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.guide_pages.R;
import com.welvolor.guide_pages.adapter.GuidePagesAdapter;
import com.welvolor.guide_pages.listener.GuidePageChangeListener;
import com.welvolor.guide_pages.listener.GuidePageViewOnClickListener;
import com.galvito.mf.android_public_kernel_realize.system_module.BaseActivity;

public class GuideActivity extends BaseActivity implements I_GuideActivity{
	TextView openWelvolor;
	ViewPager viewpager;
	ImageView pageNumberOne;
	ImageView pageNumberTwo;
	ImageView pageNumberThree;
	ImageView pageNumberFour;
	View page_four;
	View[] views;

	public GuideActivity() {
		super();
	}

	@Override
	public void initPageLayout() {
		setContentView(R.layout.guide);
	}


	@Override
    public void initPageView() {
	    pageNumberOne = (ImageView) findViewById(R.id.pageNumberOne);
		pageNumberTwo = (ImageView) findViewById(R.id.pageNumberTwo);
		pageNumberThree = (ImageView) findViewById(R.id.pageNumberThree);
		pageNumberFour = (ImageView) findViewById(R.id.pageNumberFour);
		// page_four is kept in its own field so the openWelvolor button can be looked up inside it.
		// The activity's findViewById searches only its content view, not pages not yet attached.
		page_four = LayoutInflater.from(this).inflate(
				R.layout.page_four, null);
		// The array order is the page order, so page_four must stay last. Its openWelvolor button
		// and the fourth indicator both belong to the final page.
		views = new View[] {
		        LayoutInflater.from(this).inflate(R.layout.page_one, null),
		        LayoutInflater.from(this).inflate(R.layout.page_two, null),
		        LayoutInflater.from(this).inflate(R.layout.page_three, null),
                page_four };
		openWelvolor = (TextView) page_four.findViewById(R.id.openWelvolor);
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		viewpager.setAdapter(new GuidePagesAdapter(views));
		// The page-change listener is given this activity so that it can call back into the
		// methods declared in I_GuideActivity.
		viewpager.addOnPageChangeListener(new GuidePageChangeListener(this));
		
		// Sets the indicators for page 0 directly so the first indicator is marked as soon as the
		// pager is shown.
		updatePagesNumberIndicate(0);
		
		openWelvolor.setOnClickListener(new GuidePageViewOnClickListener(this));
    }

	/**
	 * 进入主页
	 */
	@Override
    public void goHome() {
		Intent intent;
		// The target activity is chosen by an action string stored in resources, not by a class
		// name.
		intent = new Intent(this.getString(R.string.skipTo_homePage));
		this.startActivity(intent);
		
		// isFirstIn is committed synchronously before finish.
		SharedPreferences sp = getSharedPreferences("app", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isFirstIn", true);
		editor.commit();
		
		// Finishing the guide means that pressing back on the home screen does not return to it.
		finish();
	}

	@Override
    public void updatePagesNumberIndicate(int pagesNumber) {
	    // Turns the zero-based pager index into a page number from 1 to 4. For example, index 2
	    // gives 3, so only pageNumberThree gets current_page. An index outside 0 to 3 leaves all
	    // four images set to the_current.
	    int currentPageNumber = pagesNumber + 1;
        if(1 == currentPageNumber){
            pageNumberOne.setImageDrawable(getResources().getDrawable(
                    R.drawable.current_page));
        }else{
            pageNumberOne.setImageDrawable(getResources().getDrawable(
                    R.drawable.the_current));
        }
        if(2 == currentPageNumber){
            pageNumberTwo.setImageDrawable(getResources().getDrawable(
                    R.drawable.current_page));
        }else{
            pageNumberTwo.setImageDrawable(getResources().getDrawable(
                    R.drawable.the_current));
        }
        if(3 == currentPageNumber){
            pageNumberThree.setImageDrawable(getResources().getDrawable(
                    R.drawable.current_page));
        }else{
            pageNumberThree.setImageDrawable(getResources().getDrawable(
                    R.drawable.the_current));
        }
        if(4 == currentPageNumber){
            pageNumberFour.setImageDrawable(getResources().getDrawable(
                    R.drawable.current_page));
        }else{
            pageNumberFour.setImageDrawable(getResources().getDrawable(
                    R.drawable.the_current));
        }		
    }

}
