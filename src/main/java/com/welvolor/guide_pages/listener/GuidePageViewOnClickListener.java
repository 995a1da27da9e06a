/*
 * Sends every click on the view it is attached to into goHome on the guide activity given at
 * construction, whichever view was clicked.
 */
package com.welvolor.guide_pages.listener;

import android.view.View;

import com.welvolor.guide_pages.activity.I_GuideActivity;

/**
 * 引导页-初次进入系统
 * 对页面上的button 点击事件处理
 */
public class GuidePageViewOnClickListener implements View.OnClickListener {
    I_GuideActivity guideActivity;
    
    public GuidePageViewOnClickListener(I_GuideActivity guideActivity) {
        super();
        this.guideActivity = guideActivity;
    }

    @Override
    public void onClick(View v) {
        guideActivity.goHome();
    }

}
