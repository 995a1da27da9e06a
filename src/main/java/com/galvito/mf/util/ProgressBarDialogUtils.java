/*
 * Shows and removes an inline loading view inside an activity's own view tree rather than in a
 * separate dialog window. showLoadDialog inflates a layout resource into a parent ViewGroup,
 * android.R.id.content by default. dismisProgressDialog finds the view with id R.id.progressbar_
 * and removes it from that parent. Both ends rely on the inflated layout containing
 * R.id.progressbar_: that id is how a repeated show is skipped and how dismiss locates the view.
 */
package com.galvito.mf.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvito.mf.R;

public class ProgressBarDialogUtils {

	/**
	 * 移除加载
	 * */
	public static void cancleProgressBar(Activity activity,
			int parentViewGroupId, int progressLayoutRootId) {

		if (activity != null) {

			// Zero or negative ids fall back to the defaults, so callers may pass 0 for either
			// one.
			if (progressLayoutRootId <= 0) {
				progressLayoutRootId = R.id.progressbar_;
			}

			if (parentViewGroupId <= 0) {
				parentViewGroupId = android.R.id.content;
			}

			ViewGroup viewgroup = (ViewGroup) activity
					.findViewById(parentViewGroupId);
			View view = activity.findViewById(progressLayoutRootId);

			// Nothing happens when the parent or the loading view is missing, so a second dismiss
			// does nothing.
			if (viewgroup != null && view != null) {
				viewgroup.removeView(view);
			}
		}
	}

	/**
	 * 使控件的查找
	 * 
	 * @param message
	 * @param activity
	 * @param parentViewGroup
	 * @param progressLayout
	 */
	public static void findProgressBar(String message, Activity activity,
			int parentViewGroup, int progressLayout) {

		// progressLayout is a layout resource to inflate, not a view id; a non-positive value
		// shows nothing, and message is not read.
		if (activity != null && progressLayout > 0) {

			View view = activity.findViewById(R.id.progressbar_);

			if (view == null) {

				if (parentViewGroup <= 0) {
					parentViewGroup = android.R.id.content;
				}

				ViewGroup viewgroup = (ViewGroup) activity
						.findViewById(parentViewGroup);
				if (viewgroup != null) {
					// In a LinearLayout, index 0 puts the bar above the existing children; other
					// parents append it as the last child.
					if (viewgroup instanceof LinearLayout) {
						viewgroup.addView(
								View.inflate(activity, progressLayout, null), 0);
					} else {
						viewgroup.addView(View.inflate(activity, progressLayout, null));
					}
				}

			}
		}

	}

	/**
	 * 显示加载条
	 * 
	 * @param message
	 * @param activity
	 * @param parentViewGroupId
	 * @param progressLayoutRootId
	 */
	public static void showLoadDialog(String message, Activity activity,
			int parentViewGroupId, int progressLayoutRootId) {
		if (activity != null) {
			findProgressBar(message, activity, parentViewGroupId,
					progressLayoutRootId);
		}
	}

	/**
	 * 显示加载条
	 * 
	 * @param message
	 * @param activity
	 * */
	public static void showLoadDialog(String message, Activity activity) {
		showLoadDialog(message, activity, android.R.id.content, R.layout.progressbar);
	}

	/**
	 * 取消加载慢
	 * 
	 * @param activity
	 * @param parentViewGroupId
	 * @param progressLayoutRootId
	 */
	public static void dismisProgressDialog(Activity activity,
			int parentViewGroupId, int progressLayoutRootId) {

		if (activity != null) {
			cancleProgressBar(activity, parentViewGroupId,
					progressLayoutRootId);
		}
	}

	/**
	 * 取消加载慢
	 * 
	 * @param activity
	 */
	public static void dismisProgressDialog(Activity activity) {
		dismisProgressDialog(activity, android.R.id.content, R.id.progressbar_);
	}

	/**
	 * 取消加载慢
	 * 
	 * @param activity
	 * @param parentViewGroupId
	 */
	public static void dismisProgressDialog(Activity activity,
			int parentViewGroupId) {
		dismisProgressDialog(activity, parentViewGroupId, R.id.progressbar_);
	}

}
