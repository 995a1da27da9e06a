/*
 * Shows the schedule-management help layout with a fixed title and closes itself when the title
 * bar's back control is tapped.
 */
package com.welvolor.programme_manager.activity;

import android.view.View;

import com.welvolor.programme_manager.R;
import com.welvolor.title_bar.Title1;
import com.galvito.mf.android_public_kernel_realize.system_module.BaseActivity;

/**
 * 说明：帮助页面
 */
public class HelpPage extends BaseActivity {
	
	/** 标题 */
	Title1 title;

	@Override
	public void initPageLayout() {
		this.setContentView(R.layout.help_page);
		title = (Title1)this.findViewById(R.id.title);
		title.setTitleTextContent("日程管理说明");
		title.setBackOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Closing the activity is the only action here, so back returns to whichever
				// screen opened the help page.
				finish();
			}
			
		});
		
	}
	
}
