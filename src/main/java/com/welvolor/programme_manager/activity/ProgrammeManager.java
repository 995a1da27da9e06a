/*
 * Shows one house's rent calendar as a pager of month views, using the user and house ids from the
 * launching intent's extras. refreshData hides the pager and submits a GetRentCalendar task to a
 * thread pool. The result comes back through EventBus as a GetRentCalendarEvent on the main
 * thread, which rebuilds every month view and the adapter. Tapping the schedule button with dates
 * selected on the visible month opens a status and price popup. Its success arrives as a
 * SubmitProgrammeDataEvent, which triggers another refresh. Events are received only between
 * onStart and onStop, while the activity is registered.
 */
package com.welvolor.programme_manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvolor.programme_manager.GetRentCalendarEvent;
import com.welvolor.programme_manager.R;
import com.welvolor.programme_manager.adapter.CalendarViewAdapter;
import com.welvolor.programme_manager.event.SubmitProgrammeDataEvent;
import com.welvolor.programme_manager.popup_window.StatusAndPriceSettingPopupWIndow;
import com.welvolor.programme_manager.runnable.GetRentCalendar;
import com.welvolor.programme_manager.view.MonthView;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.android_public_kernel_realize.system_module.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：日程设置管理
 */
public class ProgrammeManager extends BaseActivity {

	/** 选中房源ID */
	public final static String BUNDLE_KEY_HOUSE_ID = "houseId";
	/** 用户ID */
	public final static String BUNDLE_KEY_USER_ID = "userId";
	/** 前端传递参数内容包 */
	private Bundle bundle;
	
	// 日历源
	/** 日历标题 */
	private RelativeLayout calendarHead;
	/** 月份选择 */
    private ViewPager calendarView;
    /** 当前月份 */
	private TextView currentMonth;
	// 翻页控制
	/** 上一月 */
	private ImageView agoMonth;
	/** 下一月 */
	private ImageView nextMonth;
	/** 日程管理 */
	private TextView programmeManager;
	// 进度条
	/** 菊花 */
	private ProgressBar progressBar;
	/** 帮助 */
	private ImageView help;
	/** 返回按钮 */
	private ImageView back;
	/** 月历总数 */
	private final static byte monthCount = 6;
    /** 保存当前页面 */
    private byte currentPageIndex;
	/** 月份列表 */
    private List<MonthView> calendarViews;
    
	@Override
	public void initData() {
		// 如果信息传递包不存在，则直接返回页面
		bundle = this.getIntent().getExtras();
		// Without extras there are no ids for the fetch or the popup, so the activity closes and
		// returns before any view is looked up or any listener is attached.
		if (null == bundle){
			this.finish();
			return;
		}
		// 日历标题
		calendarHead = (RelativeLayout) this.findViewById(R.id.calendarHead);
		// 日历内容
		calendarView = (ViewPager)this.findViewById(R.id.calendarContentPage);
		// 设置当前月份
	    currentMonth = (TextView)this.findViewById(R.id.currentMonth);
		// 上一月
	    agoMonth = (ImageView)this.findViewById(R.id.agoMonth);
		// 下一月
	    nextMonth = (ImageView)this.findViewById(R.id.nextMonth);
		// 菊花
	    progressBar = (ProgressBar)this.findViewById(R.id.progressBar);
		// 帮助
	    help = (ImageView)this.findViewById(R.id.help);
	    help.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// 准备跳转页面
		    	Intent intent = new Intent();
		    	// The help page is started by action name, not by class, so it opens only if an
		    	// activity is registered for this exact action.
		    	intent.setAction("com.welvolor.programme_manager.HelpPage");
		    	startActivity(intent);
			}
	    });
		// 返回按钮
	    back = (ImageView)this.findViewById(R.id.back);
	    back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				ProgrammeManager.this.finish();
			}
	    });
		// 初始化月份列表
	    calendarViews = new ArrayList<MonthView>();
	    // 上一月点击事件
	    agoMonth.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// 上一月
				calendarView.setCurrentItem(calendarView.getCurrentItem() - 1);
			}
	    });
	    // 下一月点击事件
	    nextMonth.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// 下一月
				calendarView.setCurrentItem(calendarView.getCurrentItem() + 1);
			}
	    });
	    // 日程管理按钮
	    programmeManager = (TextView)this.findViewById(R.id.programmeManager);
	    programmeManager.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// 判断有无选择日期
				List<View> alreadySelectDateList = calendarViews.get(calendarView.getCurrentItem()).getAlreadySelectDateList();
				if (0 == alreadySelectDateList.size()){
					// 未选中日期
					Toast.makeText(ProgrammeManager.this, "请选择管理日期", Toast.LENGTH_SHORT).show();
				}else{
					// 选中过管理日期
					StatusAndPriceSettingPopupWIndow statusAndPriceSettingPopupWIndow = new StatusAndPriceSettingPopupWIndow(
					        	ProgrammeManager.this, 
					        	alreadySelectDateList, 
					        	bundle.getString(BUNDLE_KEY_USER_ID), 
					        	bundle.getString(BUNDLE_KEY_HOUSE_ID)
					        );
					// The popup is anchored to the bottom of the window with no offset.
					statusAndPriceSettingPopupWIndow.showAtLocation(programmeManager, Gravity.BOTTOM, 0, 0);
				}
			}
	    	
	    });
        
	    // The first month is shown until a page change records a different index.
	    currentPageIndex = 0;
        
	}

	@Override
	public void initPageLayout() {
        setContentView(R.layout.programme_manager);
	}

	/**
	 * 说明：获取日历数据回调
	 * @param getRentCalendarEvent
	 */
	public void onEventMainThread(GetRentCalendarEvent getRentCalendarEvent){
		// A failed fetch posts an event with no fields set.
		if (null == getRentCalendarEvent.getDayPrice()){
			// Returning here leaves the progress bar shown and the pager hidden, as refreshData
			// set them.
			return;
		}
		// Clearing first makes a refresh replace the month views rather than append to them.
		calendarViews.clear();
		// Because the test is <=, monthCount 6 yields seven views, indices 0 to 6. This matches
		// the last-page check of 6 in onPageSelected.
		for(byte i = 0; i <= monthCount; i ++){
			// All months share the same price and date lists. A non-numeric dayPrice throws
			// NumberFormatException here.
			calendarViews.add(new MonthView(
								ProgrammeManager.this, 
								getRentCalendarEvent.getWeekdaysPirceList(),
								getRentCalendarEvent.getSpecificDayPriceList(),
								getRentCalendarEvent.getCustomCannotRentDateList(),
								getRentCalendarEvent.getAlreadyRentDateList(),
								Integer.parseInt(getRentCalendarEvent.getDayPrice()),
								i
							)
			);
		}
        // 创建适配器
		calendarView.setAdapter(new CalendarViewAdapter(calendarViews));
		// 刷新要在适配器设置之后的
		calendarView.addOnPageChangeListener(vpopcl);
		// 刷新初始化按钮状态
		vpopcl.onPageSelected(currentPageIndex);
		// 显示日历
		calendarHead.setVisibility(View.VISIBLE);
		// The pager is shown only after the adapter is set, so it never appears empty.
		calendarView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		// 设置显示的月份
		calendarView.setCurrentItem(currentPageIndex);
	}
	
	/**
	 * 说明：翻页时对应操作
	 */
	ViewPager.OnPageChangeListener vpopcl = new ViewPager.OnPageChangeListener(){
		// Only page selection matters here, so the scroll callbacks do nothing.
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int page) {
			// 显示标题栏
	    	currentMonth.setText(calendarViews.get(page).getYearAndMonth());
	    	// 向前，向后按钮判断
	        if(0 == page){
	        	agoMonth.setClickable(false);
	        }else{
	        	agoMonth.setClickable(true);
	        }
	        // Six is the last index of the seven months built from monthCount.
	        if(6 == page){
	        	nextMonth.setClickable(false);
	        }else{
	        	nextMonth.setClickable(true);
	        }
	        // 清除已选中列表
	        calendarViews.get(page).clearSelectDate();
	        // 保存当前页面
	        currentPageIndex = (byte)page;
		}
	};
	
	/**
	 * 说明：设置价格或者是设置可租住状态成功消息回调
	 */
	public void onEventMainThread(SubmitProgrammeDataEvent submitProgrammeDataEvent){
		// 提示
		Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
		// 菊花，重新刷新数据
		refreshData();
	}
	
	/**
	 * 说明：刷新数据
	 */
	@Override
	public void refreshData(){
		// 重新请求数据
		calendarView.setVisibility(View.GONE);
		// The spinner stays visible until a GetRentCalendarEvent with a price rebuilds the
		// calendar.
		progressBar.setVisibility(View.VISIBLE);
		// 提交到线程池，获取日历日期数据
		UtilsIndex.getUtilsIndexExample().getI_ThreadPoolExample().newThreadPool()
		.submit(new GetRentCalendar(
				bundle.getString(BUNDLE_KEY_USER_ID),
				bundle.getString(BUNDLE_KEY_HOUSE_ID),
				this
			)
		); 
	}
	
    @Override
    protected void onStart(){
    	// 注册消息
    	super.onStart();
    	// Registering in onStart means a fetch result posted while the activity is stopped is not
    	// received.
    	EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
    	// 解注册消息
    	EventBus.getDefault().unregister(this);
   	 	// Unregistering before super.onStop stops events from being delivered while the activity
   	 	// is stopped.
   	 	super.onStop();
    }
    
}
