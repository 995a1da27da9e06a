/*
 * Shows a house's booking calendar as a pager of month grids, with previous and next arrows and a
 * year-month title. onCreate reads the HouseDetail extra, then initData builds a
 * CalendarPickerView whose computed months and cells feed the pager, and initView wires the
 * arrows, the title and the adapter. initData must run before initView, because initView reads
 * calendar.months straight away. Days inside any booked range of the house are made unselectable,
 * and the activity finishes when touched outside its window.
 */
package com.galvito.mf.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.MonthDescriptor;
import com.squareup.timessquare.MonthView;
import com.galvito.mf.R;
import com.galvito.mf.releasehouse.dao.HouseDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

public class RentCalendar extends Activity implements View.OnClickListener {

    private ImageView calendar_left_iv, calendar_right_iv;

    private TextView calendar_title_tv;

    private ViewPager calendar_vp;

    private CalendarPickerView calendar;

    private HouseDetail houseDetail;

    /**
     * Builds the launch intent; the HouseDetail goes under the same "HouseDetail" key that
     * onCreate reads back, so the two keys must stay in step.
     */
    public static final Intent getIntent(Context mContext,
                                         HouseDetail houseDetail) {
        Intent mIntent = new Intent(mContext, RentCalendar.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("HouseDetail", houseDetail);
        return mIntent.putExtras(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rent_calendar);
        houseDetail = getIntent().getParcelableExtra("HouseDetail");
        setFinishOnTouchOutside(true);
        initData();

        initView();
    }


    /**
     * The picker is created here but not added to any layout; only its months and cells lists are
     * used, by the pager adapter below.
     */
    private void initData() {
        // The upper bound starts five months after now, and its day of month is set to the largest
        // value any month allows.
        final Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.MONTH, 5);
        maxDate.set(Calendar.DAY_OF_MONTH, maxDate.getMaximum(Calendar.DAY_OF_MONTH));
        calendar = new CalendarPickerView(this, null);
        calendar.setDateSelectableFilter(new CalendarPickerView.DateSelectableFilter() {
            @Override
            public boolean isDateSelectable(Date date) {
                Calendar selectedCalendar = Calendar.getInstance();
                selectedCalendar.setTime(date);
                // Zeroes hour, minute and second, so the day is compared against the stored range
                // bounds at day level rather than at the current time of day.
                selectedCalendar.set(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DATE), 0, 0, 0);
                Date dateTmp = selectedCalendar.getTime();
                // Each entry is read as an inclusive pair of start and end, and a day on either
                // end or between them is blocked; for example, a pair of day 10 and day 12 at
                // midnight blocks days 10, 11 and 12. Entries that do not hold exactly two dates
                // are skipped.
                for (ArrayList<Date> unSelectedArrayListDatesTmp : houseDetail.dates) {
                    if (unSelectedArrayListDatesTmp.size() == 2) {
                        if (dateTmp.getTime() >= unSelectedArrayListDatesTmp
                                .get(0).getTime()
                                && dateTmp.getTime() <= unSelectedArrayListDatesTmp
                                .get(1).getTime()) {
                            return false;
                        }
                    }
                }
                return true;
            }
        });
        // Gives the multi-line cell mode the rented label and the nightly price text, prefixed
        // with a yuan sign, for the cells to display.
        calendar.inCellMode(MonthView.CellMode.MULTIPLELINE, "已租", "￥" + houseDetail.getPri_night());
        // The range runs from now to the bound above; init fills calendar.months and
        // calendar.cells, which the title code and the adapter index by page position.
        calendar.init(new Date(), maxDate.getTime());
    }

    private void initView() {
        // The first month sets the starting title, because a ViewPager does not call
        // onPageSelected for the page it shows when the adapter is first set.
        final MonthDescriptor monthDescriptor = calendar.months.get(0);
        calendar_left_iv = (ImageView) findViewById(R.id.calendar_left_iv);
        calendar_right_iv = (ImageView) findViewById(R.id.calendar_right_iv);
        calendar_title_tv = (TextView) findViewById(R.id.calendar_title_tv);
        calendar_vp = (ViewPager) findViewById(R.id.calendar_vp);
        calendar_right_iv.setOnClickListener(this);
        calendar_left_iv.setOnClickListener(this);
        // On each page change both arrows are first made visible, the title is set to that page's
        // month, and then the arrow that would go past the first or last page is hidden.
        calendar_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                calendar_left_iv.setVisibility(View.VISIBLE);
                calendar_right_iv.setVisibility(View.VISIBLE);
                MonthDescriptor monthDescriptor = calendar.months.get(position);
                // getMonth is zero-based, so a month index of 0 is shown as 1.
                calendar_title_tv.setText(monthDescriptor.getYear() + "-"
                        + (monthDescriptor.getMonth() + 1));
                if (position == 0) {
                    calendar_left_iv.setVisibility(View.GONE);
                } else if (position == calendar_vp.getAdapter().getCount() - 1) {
                    calendar_right_iv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        calendar_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                calendar_left_iv.setVisibility(View.VISIBLE);
                calendar_right_iv.setVisibility(View.VISIBLE);
                MonthDescriptor monthDescriptor = calendar.months.get(position);
                calendar_title_tv.setText(monthDescriptor.getYear() + "-"
                        + (monthDescriptor.getMonth() + 1));
                if (position == 0) {
                    calendar_left_iv.setVisibility(View.GONE);
                } else if (position == calendar_vp.getAdapter().getCount() - 1) {
                    calendar_right_iv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        calendar_title_tv.setText(monthDescriptor.getYear() + "-"
                + (monthDescriptor.getMonth() + 1));
        // One page per month of the picker, so getCount equals calendar.months.size().
        calendar_vp.setAdapter(new PagerAdapter() {

            SimpleDateFormat monthNameFormat = new SimpleDateFormat(
                    getString(R.string.month_name_format), Locale.getDefault());
            SimpleDateFormat weekdayNameFormat = new SimpleDateFormat(
                    getString(R.string.day_name_format), Locale.getDefault());
            // Holds MonthViews released by destroyItem so that instantiateItem can reuse them
            // instead of creating a new grid for each page.
            private Queue<MonthView> mRemovedViewQueue = new LinkedList<>();

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the MonthView itself as the page key, so a reference
                // check is enough.
                return view == object;
            }

            @Override
            public int getCount() {
                return calendar.months.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Queued before it is removed, so a later instantiateItem can bind it to another
                // month.
                mRemovedViewQueue.offer((MonthView) object);
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MonthView monthView = mRemovedViewQueue.poll();
                // The title and divider views are hidden only when a view is created; recycled
                // views keep that state, and the activity's own title row is used instead.
                if (null == monthView) {
                    monthView = MonthView.create(RentCalendar.this, container, LayoutInflater.from(RentCalendar.this), weekdayNameFormat, null, Calendar.getInstance(Locale.getDefault()));
                    monthView.findViewById(R.id.title).setVisibility(View.GONE);
                    monthView.findViewById(R.id.title_line_v).setVisibility(View.GONE);
                    monthView.findViewById(R.id.bottom_line_v).setVisibility(View.GONE);
                }
                container.addView(monthView);
                // Binding happens on every call, after addView, using the month and cell rows at
                // the same position, so a recycled view always shows the month for its new page.
                monthView.init(calendar.months.get(position), calendar.cells.get(position), true, null, null);
                return monthView;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The next arrow moves forward one page and wraps from the last page to the first; for
            // example, with six months, page 5 goes to page 0.
            case R.id.calendar_right_iv:
                if (calendar_vp.getAdapter() != null) {
                    calendar_vp
                            .setCurrentItem(calendar_vp.getCurrentItem() + 1 < calendar_vp
                                    .getAdapter().getCount() ? calendar_vp
                                    .getCurrentItem() + 1 : 0);
                }
                break;
            // The previous arrow moves back one page and stops at 0; from page 1 the test 0 > 0
            // fails, and the fallback of 0 gives the same page.
            case R.id.calendar_left_iv:
                if (calendar_vp.getAdapter() != null) {
                    calendar_vp
                            .setCurrentItem(calendar_vp.getCurrentItem() - 1 > 0 ? calendar_vp
                                    .getCurrentItem() - 1 : 0);
                }

                break;

            default:
                break;
        }
    }
}
