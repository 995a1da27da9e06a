/*
 * Side panel fragment that shows either the login/register block or the logged-in user's name and
 * avatar, a red dot on the journey row, and one ad image; tapping a row opens an activity, most of
 * them only when isLogin passes and LoginInActivity otherwise. Login state comes from static
 * NetConfig fields and is redrawn by setView on initData and on each registered broadcast. The
 * receiver is held from onAttach to onDetach and EventBus registration from onStart to onStop.
 * initData also requests ads with argument "2" on a pool thread.
 */
package com.galvito.mf.home_page.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welvolor.circle_image_view.CircleImageView;
import com.welvolor.config.BaseEvent;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.AboutUsActivity;
import com.galvito.mf.activity.personal.CommentsActivity;
import com.galvito.mf.activity.personal.FeedbackActivity;
import com.galvito.mf.activity.personal.SettingActivity;
import com.galvito.mf.activity.personal.UserInfoActivity;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.android_public_kernel_realize.common_runnable.LoadBitmapToLruFromNetwork;
import com.galvito.mf.base.BaseFragment;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.HouseSourceActivity;
import com.galvito.mf.h5_page.CommonH5;
import com.galvito.mf.home_page.entity.Ad;
import com.galvito.mf.home_page.event.GetAdEvent;
import com.galvito.mf.home_page.runnable.GetHomeAd;
import com.galvito.mf.landlordmanage.LandLordManageActivity;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.lookhouse.activity.LookHouseActivity;
import com.galvito.mf.ondemand.activity.OnDemandActivity;
import com.galvito.mf.orderManage.activity.OrderActivity;
import com.galvito.mf.vouchers.activity.VouchersActivity;

import de.greenrobot.event.EventBus;

/**
 * 我的
 */
public class Sidebar extends BaseFragment implements View.OnClickListener {

    private TextView currentLoginUserName;// 当前登录用户名

    private CircleImageView currentLoginUserPhoto;// 当前登录用户头像

    private LinearLayout loginOrRegister;// 登录或者注册

    private ImageView myJourneyRed;// 我的行程小红点

    private RelativeLayout loginUserInfo;// 用户
    
    /**
     * Built by initImageLoader to show normal_head while loading, for an empty URI and on failure,
     * with memory and disk caching.
     */
    private DisplayImageOptions options;

    /**
     * Filled only by onEventMainThread(GetAdEvent); its taps go through onClick.
     */
    private ImageView ad;
    
    /**
     * Stays null until the first non-empty GetAdEvent, and until then tapping the ad does nothing.
     */
    private Ad adEntity;
    
    /**
     * Both the static user id and token must be non-empty; either one blank counts as logged out
     * for every check in onClick and setView.
     */
    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(NetConfig.USER_ID) && !TextUtils.isEmpty(NetConfig.TOKEN);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout_ attributes are not applied here;
        // findView caches the views that initData and initListener later use.
        View v = inflater.inflate(R.layout.fragment_my, null);
        findView(v);
        return v;
    }

    @Override
    public void initData() {
        // setView reads views that findView cached in initView, so this must run after initView.
        initImageLoader();
        setView();
        // The request runs off the main thread; the ad view is filled later, only by
        // onEventMainThread(GetAdEvent).
        UtilsIndex.getUtilsIndexExample().getI_ThreadPoolExample().newThreadPool().submit(new GetHomeAd(ct, "2"));

    }

    @Override
    public void initListener() {
        currentLoginUserPhoto.setOnClickListener(this);
        ad.setOnClickListener(this);
    }

    /**
     * Left empty; this fragment refreshes through setView from broadcasts and through its EventBus
     * handlers instead.
     */
    @Override
    public void refreshData() {

    }

    private void findView(View v) {
        currentLoginUserPhoto = (CircleImageView) v.findViewById(R.id.currentLoginUserPhoto);
        currentLoginUserName = (TextView) v.findViewById(R.id.currentLoginUserName);
        currentLoginUserName.setOnClickListener(this);
        loginOrRegister = (LinearLayout) v.findViewById(R.id.loginOrRegister);
        myJourneyRed = (ImageView) v.findViewById(R.id.myJourneyRed);
        loginUserInfo = (RelativeLayout) v.findViewById(R.id.loginUserInfo);
        loginUserInfo.setOnClickListener(this);
        
        ad=(ImageView) v.findViewById(R.id.ad);
        
        v.findViewById(R.id.myCollectLayout).setOnClickListener(this);// 我的收藏
        v.findViewById(R.id.myJourneyLayout).setOnClickListener(this);// 我的行程
        v.findViewById(R.id.myShowingsLayout).setOnClickListener(this);// 我的带看
        v.findViewById(R.id.houseManageLayout).setOnClickListener(this);// 房源管理
        v.findViewById(R.id.voucherLayout).setOnClickListener(this); // 优惠券
        v.findViewById(R.id.commentLayout).setOnClickListener(this);// 评论
        v.findViewById(R.id.onDemandLayout).setOnClickListener(this);// 我的点播
        v.findViewById(R.id.setting).setOnClickListener(this);
        v.findViewById(R.id.login).setOnClickListener(this);
        v.findViewById(R.id.aboutLayout).setOnClickListener(this);// 关于我巴
        v.findViewById(R.id.feedbackLayout).setOnClickListener(this); // 意见反馈
    }

    /**
     * Created in onAttach and kept so onDetach can unregister the same instance.
     */
    private ReceiveBroadCast receiveBroadCast;

    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The order action toggles only the red dot from its "isOrder" extra, which counts as
            // false when absent; the base and comment actions fall through to a full setView.
            if (intent.getAction().equals("com.galvito.mf.home_page.fragment.Sidebar.order")) {// 订单变化，
                                                                                                 // 显示或者隐藏红包
                boolean isOrder = intent.getBooleanExtra("isOrder", false);
                if (isOrder) { // 有新的有效订单
                    myJourneyRed.setVisibility(View.VISIBLE);

                } else {
                    myJourneyRed.setVisibility(View.GONE);
                }
            } else {
                // setView rereads NetConfig, so a login or logout elsewhere shows here once the
                // sender broadcasts.
                setView();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // 对应其它地方的发送广播，然后调用setView方法
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galvito.mf.home_page.fragment.Sidebar");
        filter.addAction("com.galvito.mf.home_page.fragment.Sidebar.order");
        filter.addAction("com.galvito.mf.home_page.fragment.Sidebar.comment");
        // Registered on the activity here and released in onDetach, so those two callbacks
        // stay paired.
        activity.registerReceiver(receiveBroadCast, filter);
        super.onAttach(activity);
    }

    private void initImageLoader() {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.normal_head)
                .showImageForEmptyUri(R.drawable.normal_head).showImageOnFail(R.drawable.normal_head).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(false).build();
    }

    /**
     * Calls displayPhoto in either state, then shows exactly one of the two blocks; the name is
     * written only in the logged-in branch.
     */
    private void setView() {
        displayPhoto();

        if (isLogin()) {
            loginOrRegister.setVisibility(View.GONE);
            loginUserInfo.setVisibility(View.VISIBLE);
            currentLoginUserName.setText(NetConfig.USER_NAME);
        } else {
            loginOrRegister.setVisibility(View.VISIBLE);
            loginUserInfo.setVisibility(View.GONE);

        }

    }

    @Override
    public void onClick(View v) {
        // Shared by the rows that build their Intent inline instead of using a getIntent factory.
        Intent intent;
        // Most rows follow one rule: open the target when isLogin holds, else LoginInActivity.
        // setting, login and aboutLayout skip the check, and ad depends on adEntity instead.
        switch (v.getId()) {
            // Name, info block and photo share one outcome: user info when logged in, login
            // otherwise.
            case R.id.currentLoginUserName: // 当前登陆用户名
                if (isLogin())
                    ct.startActivity(UserInfoActivity.getIntent(ct));
                else
                    ct.startActivity(LoginInActivity.getIntent(ct));
                break;
            case R.id.loginUserInfo: // 当前登陆用户信息
                if (isLogin())
                    ct.startActivity(UserInfoActivity.getIntent(ct));
                else
                    ct.startActivity(LoginInActivity.getIntent(ct));
                break;
            case R.id.currentLoginUserPhoto: // 当前登录用户头像
                if (isLogin())
                    ct.startActivity(UserInfoActivity.getIntent(ct));
                else
                    ct.startActivity(LoginInActivity.getIntent(ct));
                break;
            case R.id.myCollectLayout:// 我的收藏
                if (isLogin())
                    ct.startActivity(HouseSourceActivity.getIntent(ct, NetConfig.USER_ID,1));
                else
                    ct.startActivity(LoginInActivity.getIntent(ct));
                break;
            // Hides the dot at once, then broadcasts isOrder=false so every receiver of the order
            // action, this fragment's own included, hides it as well. Starting through the
            // activity sends the 1010 result to the activity's onActivityResult, not this
            // fragment's.
            case R.id.myJourneyLayout:// 我的
                // 行程
                if (isLogin()) {
                    myJourneyRed.setVisibility(View.GONE);
                    this.getActivity().sendBroadcast(new Intent("com.galvito.mf.home_page.fragment.Sidebar.order") // 我的行程红包消失
                            .putExtra("isOrder", false));
                    getActivity().startActivityForResult(OrderActivity.getIntent(ct,1), 1010);
                } else
                    ct.startActivity(LoginInActivity.getIntent(ct));
                break;
            // Repeats the journey row's steps, including clearing the journey dot, but opens
            // LookHouseActivity.
            case R.id.myShowingsLayout:// 我的带看
                if (isLogin()) {
                    myJourneyRed.setVisibility(View.GONE);
                    this.getActivity().sendBroadcast(new Intent("com.galvito.mf.home_page.fragment.Sidebar.order") // 我的行程红包消失
                            .putExtra("isOrder", false));
                    getActivity().startActivityForResult(LookHouseActivity.getIntent(ct), 1010);
                } else
                    ct.startActivity(LoginInActivity.getIntent(ct));
                break;
            case R.id.commentLayout:// 评论
                if (isLogin()) {
                    ct.startActivity(CommentsActivity.getIntent(ct));
                } else
                    ct.startActivity(LoginInActivity.getIntent(ct));
                break;
            case R.id.onDemandLayout:// 我要点播
                if (isLogin()) {
                	intent = new Intent(ct, OnDemandActivity.class);
                	ct.startActivity(intent);
                } else ct.startActivity(LoginInActivity.getIntent(ct));
                break;
            case R.id.houseManageLayout:// 房源管理
                if (isLogin()) {
                	  intent = new Intent(ct, LandLordManageActivity.class);
                	ct.startActivity(intent);
                } else ct.startActivity(LoginInActivity.getIntent(ct));
                break;
            case R.id.voucherLayout:// 优惠券
                if (isLogin()) {
                    intent = new Intent(ct, VouchersActivity.class);
                    ct.startActivity(intent);
                } else ct.startActivity(LoginInActivity.getIntent(ct));
                break;
            // No login check; as with the journey rows, the 1010 result goes to the hosting
            // activity.
            case R.id.aboutLayout:// 关于我巴
                getActivity().startActivityForResult(AboutUsActivity.getIntent(getActivity()), 1010);
                break;
            case R.id.feedbackLayout:// 意见反馈
                if (isLogin()) {
                    ct.startActivity(FeedbackActivity.getIntent(ct));
                  
                } else {
                    ct.startActivity(LoginInActivity.getIntent(ct));
                }
                break;
            case R.id.setting: // 设置
                ct.startActivity(SettingActivity.getIntent(ct));
                break;
            case R.id.login:
                ct.startActivity(LoginInActivity.getIntent(ct));
                break;
            case R.id.ad:// 侧栏广告
                if (adEntity != null)
                    ct.startActivity(new Intent(ct, CommonH5.class).putExtra("url", adEntity.getUrl())
                            .putExtra("title", adEntity.getTitile()));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Called before super, while the fragment still holds the activity it registered the
        // receiver on in onAttach.
        getActivity().unregisterReceiver(receiveBroadCast);
        super.onDetach();
    }

    /**
     * With no photo name, shows normal_head through the pre-Lollipop Resources call or the
     * Lollipop Context call. Otherwise a cache hit is shown directly, and a miss queues
     * LoadBitmapToLruFromNetwork for the image base address plus the name, the dimension cut to
     * whole pixels and "_3"; for name abc and a 96.5px dimension the address ends in abc_96_3.
     * onEventMainThread(Integer) re-runs this method after an image-loaded event, and the cache
     * hit then shows the bitmap.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void displayPhoto() {
        try {
            if (TextUtils.isEmpty(NetConfig.USER_PHOTO)) {
                if (Build.VERSION_CODES.LOLLIPOP > android.os.Build.VERSION.SDK_INT) {//检查如果版本风暴一定版本，显示低版本的样式
                    currentLoginUserPhoto.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.normal_head));
                } else {
                    currentLoginUserPhoto.setImageDrawable(getActivity().getDrawable(R.drawable.normal_head));
                }
            } else {
                //使用java.util.cancurrent里的一个的线程池
                if (UtilsIndex.getUtilsIndexExample().getI_ImageExample(getActivity()).getBitmapForLruCache(NetConfig.USER_PHOTO) != null) {
                    currentLoginUserPhoto.setImageBitmap(UtilsIndex.getUtilsIndexExample().getI_ImageExample(getActivity()).getBitmapForLruCache(NetConfig.USER_PHOTO));
                } else {
                    UtilsIndex
                            .getUtilsIndexExample()
                            .getI_ThreadPoolExample()
                            .newThreadPool()
                            .submit(
                                    new LoadBitmapToLruFromNetwork(
                                            ServerAddress.getImage()
                                                    + NetConfig.USER_PHOTO
                                                    + "_"
                                                    + (int) getActivity().getResources().getDimension(
                                                            R.dimen.currentLoginUserPhotoWideHigh) + "_3",
                                            getActivity(), NetConfig.USER_PHOTO, null));
                }
            }
        } catch (Exception e) {
            // Any failure, from cache lookup to building the address, is reported and leaves the
            // current avatar as it is.
            UtilsIndex.getUtilsIndexExample().getI_LogExample(getActivity()).report(e);
        }
    }

    /**
     * 侧栏广告：显示位置2的第一个广告
     */
    public void onEventMainThread(GetAdEvent event) {
        // An empty result keeps the previous adEntity and image.
        if (event.getResultList().isEmpty()) return;
        adEntity = event.getResultList().get(0);
        try {
            // If this fails, adEntity is already set, so tapping still opens the ad page though
            // the image stays blank.
            ad.setImageBitmap(UtilsIndex.getUtilsIndexExample().getI_ImageExample(getActivity()).getBitmapForLruCache(adEntity.getImgName()));
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(getActivity()).report(e);
        }
    }

    /**
     * EventBus routes every posted Integer here; the avatar is redrawn after any image reaches the
     * LRU cache, not only its own.
     */
    public void onEventMainThread(Integer event) {
        if (BaseEvent.GET_IMAGE_FROM_NETWORK_TO_LRU_OK.equals(event)) {
            displayPhoto();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so GetAdEvent and image events posted while stopped are missed, and
        // the ad and avatar keep their last state until another arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    
}
