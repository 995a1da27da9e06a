/*
 * Binds the home list of House items into one recycled row layout that holds two blocks. Type 1
 * shows the city block and type 2 shows the recommended-house block, and the other block is
 * hidden. Click listeners are attached once when a row is inflated. Each bind stores the row
 * position in the clickable views' tags, and onClick reads that tag to find the House. Clicks open
 * house details, a city's list or the owner's profile. The heart sends a GET request to add or
 * remove a wish, and on success flips the House's is_mywish and refreshes the list.
 */
package com.galvito.mf.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.HouseSecondaryListActivity;
import com.galvito.mf.home.HouseThirdActivity;
import com.galvito.mf.home.PersonShowActivity;
import com.galvito.mf.home.dao.House;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.LoginUtils;
import com.galvito.mf.util.ToastUtils;

import java.util.ArrayList;

/**
 * 首页列表适配器
 * 
 */
public class HomeFirstListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The activity is used to inflate rows, start screens, run requests and show or dismiss the
     * loading dialog.
     */
    private BaseActivity ct;
    /**
     * The caller's list is kept by reference and read directly, so positions from the ListView
     * index straight into it.
     */
    private ArrayList<House> datas;
    private ImageLoader imageLoader;

    public HomeFirstListAdapter(BaseActivity ct, ArrayList<House> datas) {
        this.ct = ct;
        this.datas = datas;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder view = null;
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.fragment_home_first_item, null);
            view = new ViewHolder();
            ViewUtils.inject(view, convertView);
            convertView.setTag(view);
            // Listeners are attached only on inflate. A recycled row keeps them and relies on the
            // tags refreshed below to reach the right House.
            view.heart.setOnClickListener(this);
            view.city.setOnClickListener(this);

            // 设置正方形
            view.city_name_wrap_ll.getLayoutParams().width = Configuration.DISPLAYWIDTH;
            view.city_name_wrap_ll.getLayoutParams().height = Configuration.DISPLAYWIDTH;
            view.city_name_wrap_ll.setLayoutParams(view.city_name_wrap_ll.getLayoutParams());
            // 设置正方形
            view.city.getLayoutParams().width = Configuration.DISPLAYWIDTH;
            view.city.getLayoutParams().height = Configuration.DISPLAYWIDTH;
            view.city.setLayoutParams(view.city.getLayoutParams());
            // 设置宽高比3:2
            view.city_recommend_iv.getLayoutParams().width = Configuration.DISPLAYWIDTH;
            // The multiplication by 2 is done in integer math, then divided as a float and
            // truncated. For example 1080 gives 720 and 1000 gives 666.
            view.city_recommend_iv.getLayoutParams().height = (int) (Configuration.DISPLAYWIDTH * 2 / 3f);
            view.city_recommend_iv.setOnClickListener(this);
            view.re.setOnClickListener(this);
            view.house_user_head_iv.setOnClickListener(this);
        } else {
            view = (ViewHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind, because a recycled row may now stand for a different
        // position.
        view.heart.setTag(position);
        view.house_user_head_iv.setTag(position);
        view.city.setTag(position);
        view.city_recommend_iv.setTag(position);
        view.re.setTag(position);
        // 设置数据
        House data = datas.get(position);
        // Any type other than 1 or 2 changes nothing here, so a recycled row keeps whatever its
        // previous binding showed.
        switch (data.getCr_homead_type()) {
            case 1:
                view.city_recommend_rl.setVisibility(View.VISIBLE);
                view.city_recommend_house.setVisibility(View.GONE);
                view.city_name_tv.setText(data.getCr_name());
                view.city_dec_tv.setText(data.getTitle());
                imageLoader.displayImage(Configuration.generateCityImageUrl(data.getPhoto()),
                        view.city);
                break;
            case 2:
                // 推荐房屋图片
                imageLoader.displayImage(Configuration.generateHouseUrl(data.getPhoto()),
                        view.city_recommend_iv);
                // 房主自己头像
                imageLoader.displayImage(Configuration.generateHeadUrl_1_6(data.getPf_photo()),
                        view.house_user_head_iv);

                view.city_recommend_rl.setVisibility(View.GONE);
                view.city_recommend_house.setVisibility(View.VISIBLE);

                // 推荐房屋详情
                view.title.setText(data.getTitle());
                view.address.setText(data.getAddress());
                // Example: a price of 300 shows as "￥300/晚".
                view.price.setText("￥" + data.getPrice() + "/晚");
                view.commend_tv.setText("" + data.getCom_total());
                // Only 0 and 1 set the heart. Any other value leaves the selected state from the
                // row's previous binding.
                switch (data.getIs_mywish()) {
                    case 0:
                        // 未收藏
                        view.heart.setSelected(false);
                        break;
                    case 1:
                        // 已收藏
                        view.heart.setSelected(true);
                        break;
                }
                break;
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The whole house block and its image both open the same house detail screen.
            case R.id.re:
            case R.id.city_recommend_iv:
                // 查看房源详情
                House data = datas.get((Integer) v.getTag());
                ct.startActivity(HouseThirdActivity.getIntent(ct, data.getCr_homead_pr_id(), 0,
                        data.getPhoto(), data.getTitle(), data.getPf_photo(), null, null));
                break;
            case R.id.heart:
                // Goes on only when LoginUtils.isLogin(true, ct) reports a logged-in user.
                if (LoginUtils.isLogin(true, ct)) {
                    // 切换收藏状态
                    data = datas.get((Integer) v.getTag());
                    // The callback holds this House object rather than the position, so the later
                    // update lands on the item that was tapped even if the list changes meanwhile.
                    final House wishHouse = data;
                    if (data.getIs_mywish() == 0) {
                        // 添加收藏房屋
                        ct.getHttpHandler(
                                HttpRequest.HttpMethod.GET,
                                NetConfig.WISH_ADD + "/pr_id/" + data.getCr_homead_pr_id()
                                        + "/pr_ur_id/" + NetConfig.USER_ID, null, null,
                                new SimpleRequestCallBack(true, ct) {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        ct.showLoadDialog("");
                                    }

                                    @Override
                                    public void onSuccess(BaseNetRequestDao responseInfo) {
                                        ToastUtils.showShortToast(ct, "关注成功");
                                        // The local wish flag changes only after the server
                                        // succeeds. notifyDataSetChanged then rebinds the row, so
                                        // the heart becomes selected.
                                        wishHouse.setIs_mywish(1);
                                        HomeFirstListAdapter.this.notifyDataSetChanged();
                                        ct.dismisProgressDialog();
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        // On failure the wish flag and heart stay as they were.
                                        ct.dismisProgressDialog();
                                    }
                                });
                    } else {
                        // 取消收藏房屋
                        ct.getHttpHandler(
                                HttpRequest.HttpMethod.GET,
                                NetConfig.WISH_REMOVE + "/pr_id/" + data.getCr_homead_pr_id()
                                        + "/pr_ur_id/" + NetConfig.USER_ID, null, null,
                                new SimpleRequestCallBack(true, ct) {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        ct.showLoadDialog("");
                                    }

                                    @Override
                                    public void onSuccess(BaseNetRequestDao responseInfo) {
                                        ToastUtils.showShortToast(ct, "取消关注成功");
                                        // Clears the flag after a successful removal, and the
                                        // rebind unselects the heart.
                                        wishHouse.setIs_mywish(0);
                                        HomeFirstListAdapter.this.notifyDataSetChanged();
                                        ct.dismisProgressDialog();
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        ct.dismisProgressDialog();
                                    }
                                });
                    }
                }
                break;
            case R.id.city:
                // 选择城市列表项进入列表
                ct.startActivity(HouseSecondaryListActivity.getIntent(ct,
                        datas.get((Integer) v.getTag()).getCr_name(), "", null, null));
                break;
            case R.id.house_user_head_iv:
                // 房主个人信息
                data = datas.get((Integer) v.getTag());
                // Opens the profile of the house owner, using pf_user_id.
                ct.startActivity(PersonShowActivity.getIntent(ct, data.getPf_user_id()));
                break;
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * Returns the House at that position.
     */
    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        @ViewInject(R.id.city_recommend_rl)
        private RelativeLayout city_recommend_rl;

        /******** -------------------------------------推荐首页望天下------------------------ */
        @ViewInject(R.id.city_name_wrap_ll)
        private LinearLayout city_name_wrap_ll;// 正方形高度一致
        @ViewInject(R.id.city)
        private ImageView city;// 正方形高度一致
        @ViewInject(R.id.city_name_tv)
        private TextView city_name_tv;
        @ViewInject(R.id.city_dec_tv)
        private TextView city_dec_tv;

        /******** -------------------------------------推荐首页望天下--------------------长方形-- */
        @ViewInject(R.id.city_recommend_house)
        private View city_recommend_house;

        @ViewInject(R.id.city_recommend_iv)
        public ImageView city_recommend_iv;

        @ViewInject(R.id.title)
        private TextView title;
        @ViewInject(R.id.good)
        private TextView address;
        @ViewInject(R.id.price)
        private TextView price;
        @ViewInject(R.id.commend_tv)
        private TextView commend_tv;
        @ViewInject(R.id.heart)
        private ImageView heart;
        @ViewInject(R.id.re)
        private RelativeLayout re;
        @ViewInject(R.id.house_user_head_iv)
        public ImageView house_user_head_iv;
        /******** -------------------------------------推荐首页望天下------------------------ */

    }
}
