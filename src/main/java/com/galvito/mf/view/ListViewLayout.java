/*
 * Builds a composite list screen by inflating a pull-to-refresh list into itself in the
 * constructor, then handing out the inner list and pull view to callers. A progress view is
 * inflated separately and shown or hidden by adding it to or removing it from this layout, with
 * its parent serving as the "shown" flag. The three setRefresh methods each pick the pull
 * direction mode and register the matching listener. Construction needs an Activity context,
 * because both inflations cast getContext() to Activity.
 */
package com.galvito.mf.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.galvito.mf.R;

public class ListViewLayout extends RelativeLayout {

    /**
     * Inflated without attaching, so it has no parent until showProgressbar adds it.
     */
    private View progressbar;

    private ListView listView;

    private PullToRefreshListView pullToListView;

    /**
     * Only assigned through setAgain_textView; it stays null until then.
     */
    private TextView again_textView;

    public TextView getAgain_textView() {
        return again_textView;
    }

    public void setAgain_textView(TextView again_textView) {
        this.again_textView = again_textView;
    }

    public ListView getListView() {
        return listView;
    }

    public PullToRefreshListView getPullToListView() {
        return pullToListView;
    }

    private View progressbar_wrab;


    /**
     * Delegates to the attribute constructor with no attributes, so the list, pull view and
     * progress view are assigned here as well.
     */
    public ListViewLayout(Context context) {
        this(context, null);
    }

    /**
     * A context that is not an Activity makes the casts below throw ClassCastException.
     */
    public ListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((Activity) getContext()).getLayoutInflater().inflate(R.layout.listview_layout, this);
        // This lookup finds the list only because the inflate above attached the layout to this
        // view.
        pullToListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // With both flags true, image loading pauses while the list is dragged and while it
        // flings.
        pullToListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listView = pullToListView.getRefreshableView();
        // Passing this with attach set to false gives the view this layout's params without adding
        // it yet.
        progressbar = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.progressbar, this, false);
    }

    /**
     * The parent check makes repeated calls do nothing once the view is gone.
     */
    public void disProgressbar() {
        if (this.progressbar.getParent() != null) {
            removeView(this.progressbar);
        }
    }

    /**
     * PULL_FROM_END allows only pulling up at the list's end, so only the end callback of the
     * two-way listener is expected.
     */
    public void setRefreshDown(PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener) {
        this.pullToListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.pullToListView.setOnRefreshListener(onRefreshListener);
    }

    public void setRefreshUp(PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener) {
        this.pullToListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.pullToListView.setOnRefreshListener(onRefreshListener);
    }

    /**
     * A null listener leaves the current mode and listener unchanged.
     */
    public void setRefreshUpAndDown(PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener) {
        if (onRefreshListener != null) {
            this.pullToListView.setMode(PullToRefreshBase.Mode.BOTH);
            this.pullToListView.setOnRefreshListener(onRefreshListener);
        }
    }

    /**
     * Adding a view that already has a parent throws, so the check lets this be called repeatedly;
     * being added last, it draws above the list.
     */
    public void showProgressbar() {
        if (this.progressbar.getParent() == null) {
            addView(this.progressbar);
        }
    }
}
