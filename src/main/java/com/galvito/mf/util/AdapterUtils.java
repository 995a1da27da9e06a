/*
 * Helpers that show a string list in a ListView through a new adapter of the same kind as the one
 * passed in. Each method picks the adapter class with instanceof, builds a new instance on the
 * given list, sets it on the ListView and notifies it. The detail variant first appends a fixed
 * sample data set to the caller's list and turns on fast scrolling.
 */
package com.galvito.mf.util;

import android.content.Context;
import android.widget.ListView;

import com.galvito.mf.adapter.ListViewAreaBriefAdapter;
import com.galvito.mf.adapter.ListViewAreaInDetailAdapter;
import com.galvito.mf.adapter.ListViewHotAreaBriefAdapter;
import com.galvito.mf.adapter.ListViewHotAreaInDetailAdapter;
import com.galvito.mf.adapter.ListViewMetroBriefAdapter;
import com.galvito.mf.adapter.ListViewMetroInDetailAdapter;
import com.galvito.mf.base.MyBaseAdapter;

import java.util.List;

public class AdapterUtils {
    public AdapterUtils() {
    }

    /**
     * An adapter that matches none of the three brief classes is set unchanged. A null adapter
     * with no match throws a NullPointerException at notifyDataSetChanged.
     */
    public static void setListViewBrief(List<String> lists, MyBaseAdapter adapter, ListView list, Context ct) {

        // The new adapter replaces only the local parameter. The caller's variable still points at
        // the old adapter, so later updates must go through the ListView's own adapter.
        if (adapter instanceof ListViewHotAreaBriefAdapter) {
            adapter = new ListViewHotAreaBriefAdapter(ct, lists);

            // Console output marks which branch ran: 1, 2 or 3.
            System.out.println("1");
        } else if (adapter instanceof ListViewMetroBriefAdapter) {
            adapter = new ListViewMetroBriefAdapter(ct, lists);

            System.out.println("2");
        } else if (adapter instanceof ListViewAreaBriefAdapter) {
            adapter = new ListViewAreaBriefAdapter(ct, lists);

            System.out.println("3");
        }

        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public static void setListViewInDetail(List<String> lists, MyBaseAdapter adapter, ListView list, Context ct) {

        // The entries are appended before the adapter is built, so the new adapter sees them. The
        // list must be mutable, since a fixed-size list throws UnsupportedOperationException here.
        // Each call adds the entries again.
        setListView(lists);

        if (adapter instanceof ListViewHotAreaInDetailAdapter) {
            adapter = new ListViewHotAreaInDetailAdapter(ct, lists);

        } else if (adapter instanceof ListViewMetroInDetailAdapter) {
            adapter = new ListViewMetroInDetailAdapter(ct, lists);

        } else if (adapter instanceof ListViewAreaInDetailAdapter) {
            adapter = new ListViewAreaInDetailAdapter(ct, lists);
        }

        list.setAdapter(adapter);
        // Fast scrolling lets the user drag quickly through the long, letter-grouped list.
        list.setFastScrollEnabled(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds 68 entries: for each capital letter from A to Q, the letter followed by three strings,
     * so the letter headers sit at indices 0, 4, 8 and onward.
     */
    private static void setListView(List<String> lists) {
        lists.add("A");
        lists.add("啊啊");
        lists.add("阿布");
        lists.add("按错");//给lists增加值
        lists.add("B");
        lists.add("吧");
        lists.add("变成");
        lists.add("波波");
        lists.add("C");
        lists.add("擦");
        lists.add("成本");
        lists.add("吃的");
        lists.add("D");
        lists.add("大");
        lists.add("地标");
        lists.add("多长");
        lists.add("E");
        lists.add("饿啊");
        lists.add("而不");
        lists.add("二次");
        lists.add("F");
        lists.add("发");
        lists.add("分别");
        lists.add("付出");
        lists.add("G");
        lists.add("噶");
        lists.add("改变");
        lists.add("刚才");
        lists.add("H");
        lists.add("哈");
        lists.add("好吧");
        lists.add("还差");
        lists.add("I");
        lists.add("i啊");
        lists.add("i吧");
        lists.add("i擦");
        lists.add("J");
        lists.add("骄傲");
        lists.add("加班");
        lists.add("经常");
        lists.add("K");
        lists.add("卡");
        lists.add("空白");
        lists.add("开除");
        lists.add("L");
        lists.add("啦");
        lists.add("老板");
        lists.add("楼层");
        lists.add("M");
        lists.add("吗");
        lists.add("忙吧");
        lists.add("名称");
        lists.add("N");
        lists.add("那");
        lists.add("你把");
        lists.add("内存");
        lists.add("O");
        lists.add("哦啊");
        lists.add("欧巴");
        lists.add("欧辰");
        lists.add("P");
        lists.add("怕");
        lists.add("平板");
        lists.add("鹏程");
        lists.add("Q");
        lists.add("亲爱");
        lists.add("全部");
        lists.add("清楚");
    }
}
