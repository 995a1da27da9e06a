/*
 * Fills the landlord's house list: each row shows the house image, title, price and type, and its
 * status label and action buttons depend on the house's status code. The row actions either start
 * other screens or send requests through the owning fragment's getHttpHandler and getParam, which
 * shows and dismisses the load dialog. Delete, list and unlist requests remove the row from the
 * shared datas list and call notifyDataSetChanged. List and unlist also tell iHouseSrcManager
 * which flag was applied, and when the list becomes empty they tell iNoneHouseSrc.
 */
package com.galvito.mf.landlordmanage.houseSourceManage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.HouseSourceManagerDao;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.ReleaseHouseActivity;
import com.galvito.mf.landlordmanage.houseSourceManage.dao.HouseReasonDao;
import com.galvito.mf.landlordmanage.houseSourceManage.fragment.HourseSrcManagerFragment;
import com.galvito.mf.landlordmanage.houseSourceManage.houseCallBack.IHouseSrcManager;
import com.galvito.mf.landlordmanage.houseSourceManage.houseCallBack.INoneHouseSrc;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.popub.UnsubscribePolicyDecPopupDialog;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.ToastUtils;

import java.util.ArrayList;

public class HouserSourceManagerAdapter extends BaseAdapter {

    /**
     * Caches a row's child views; getView stores it as the row's tag so recycled rows skip the
     * findViewById calls.
     */
    private class ViewHolder {
        private TextView houseTitle;
        private ImageView houseImage;
        private TextView houseStatu;
        private TextView housePrice;
        private TextView houseType;
        private ImageView deletIv;
        private ImageView speIv;
        private LinearLayout button_ll;
        private TextView rightBt;
        private TextView leftBt;
        private TextView oneTV;
    }
    // 环境
    private Context ct = null;

    // 数据源
    private ArrayList<HouseSourceManagerDao.HouseSourceManager> datas = null;

    // 外部的根view
    private View root = null;

    // 对应fragment
    private HourseSrcManagerFragment fragment = null;

    // ImageloadOptions
    private DisplayImageOptions options = null;

    /**
     * Shared singleton loader; rows load their images through it with the options built in the
     * constructor.
     */
    private ImageLoader imageLoader = null;
    // 房源更新回调
    private IHouseSrcManager iHouseSrcManager;
    /**
     * Notified only from houseUpDownStore, after a successful list or unlist empties datas.
     */
    private INoneHouseSrc iNoneHouseSrc;

    /**
     * datas is kept as the same list object the caller passed in, so removals made after
     * successful requests also change the caller's list.
     */
    public HouserSourceManagerAdapter(Context ct, ArrayList<HouseSourceManagerDao.HouseSourceManager> datas, HourseSrcManagerFragment fragment, IHouseSrcManager iHouseSrcManager, INoneHouseSrc iNoneHouseSrc, View root) {
        super();
        this.ct = ct;
        this.datas = datas;
        this.fragment = fragment;
        this.iHouseSrcManager = iHouseSrcManager;
        this.iNoneHouseSrc = iNoneHouseSrc;
        this.root = root;
        imageLoader = ImageLoader.getInstance();
        // Loading, empty-URI and failed loads all show normal_bg, and images are cached in memory
        // and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.normal_bg).showImageForEmptyUri(R.drawable.normal_bg)
                .showImageOnFail(R.drawable.normal_bg).cacheInMemory(true).cacheOnDisc(true).considerExifParams(false).build();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids shift after a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        // Rows are recycled, so the status label is shown again before the switch and each status
        // branch below sets the visibility of every other optional view. Otherwise a row would keep
        // the buttons of the house it showed before.
        if (convertView == null) {
            view = new ViewHolder();
            convertView = View.inflate(ct, R.layout.fragment_house_manager_item, null);
            view.houseTitle = (TextView) convertView.findViewById(R.id.houseTitle);
            view.houseImage = (ImageView) convertView.findViewById(R.id.houseImage);
            view.houseStatu = (TextView) convertView.findViewById(R.id.state);
            view.housePrice = (TextView) convertView.findViewById(R.id.price);
            view.houseType = (TextView) convertView.findViewById(R.id.houseType);
            view.deletIv = (ImageView) convertView.findViewById(R.id.delete_iv);
            view.speIv = (ImageView) convertView.findViewById(R.id.speIv);
            view.button_ll = (LinearLayout) convertView.findViewById(R.id.button_ll);
            view.rightBt = (TextView) convertView.findViewById(R.id.rightBt);
            view.leftBt = (TextView) convertView.findViewById(R.id.leftBt);
            view.oneTV = (TextView) convertView.findViewById(R.id.oneTV);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }
        // Tapping anywhere on the row opens the edit page; goToEditPage ignores the tap for frozen
        // houses (status 50).
        convertView.setOnClickListener(goToEditPage(position));
        HouseSourceManagerDao.HouseSourceManager item = datas.get(position);
        imageLoader.displayImage(Configuration.generateHouseUrl(item.getPp_src()), view.houseImage, options);
        view.houseTitle.setText(item.getDtl_pr_title());
        view.housePrice.setText(item.getPri_night());
        view.houseType.setText(item.getHouseType());
        view.houseStatu.setVisibility(View.VISIBLE);
        // Statuses: 1 has no actions; 20 offers delete, republish through the edit page, and the
        // rejection reason (type 0); 30 offers unlist (flag 2) and schedule management; 40 offers
        // listing again (flag 1); 50 offers delete and the freeze reason (type 1); any other code
        // hides the status and every action.
        switch (item.getPr_status()) {
            case 1:// 审核中
                view.houseStatu.setText("审核中");
                view.houseStatu.setBackgroundColor(Color.parseColor("#7fec1114"));
                view.deletIv.setVisibility(View.GONE);
                view.button_ll.setVisibility(View.GONE);
                view.speIv.setVisibility(View.GONE);
                view.oneTV.setVisibility(View.GONE);
                break;
            case 20:// 审核未通过
                view.houseStatu.setText("审核未通过");
                view.houseStatu.setBackgroundColor(Color.parseColor("#7f000000"));
                view.deletIv.setVisibility(View.VISIBLE);
                view.deletIv.setOnClickListener(goToDeleteHouse(position));
                view.button_ll.setVisibility(View.VISIBLE);
                view.speIv.setVisibility(View.GONE);
                view.rightBt.setVisibility(View.VISIBLE);
                view.leftBt.setText("再次发布");
                view.leftBt.setOnClickListener(goToEditPage(position));
                view.rightBt.setText("查看未通过原因");
                view.rightBt.setOnClickListener(goToShowReason(position, 0));
                view.oneTV.setVisibility(View.GONE);
                break;
            case 30:// 发布中
                view.houseStatu.setText("发布中");
                view.houseStatu.setBackgroundColor(Color.parseColor("#7fec1114"));
                view.deletIv.setVisibility(View.GONE);
                view.button_ll.setVisibility(View.VISIBLE);
                view.speIv.setVisibility(View.VISIBLE);
                view.rightBt.setVisibility(View.VISIBLE);
                view.leftBt.setText("房源下架");
                view.leftBt.setOnClickListener(goToUndercarriage(position));
                view.rightBt.setText("日程管理");
                view.rightBt.setOnClickListener(goToProgrammeManager(position));
                view.oneTV.setVisibility(View.GONE);
                break;
            case 40:
                view.houseStatu.setText("已下架");
                view.houseStatu.setBackgroundColor(Color.parseColor("#7f000000"));
                view.deletIv.setVisibility(View.GONE);
                view.deletIv.setOnClickListener(goToDeleteHouse(position));
                view.button_ll.setVisibility(View.GONE);
                view.speIv.setVisibility(View.GONE);
                view.oneTV.setText("房源上架");
                view.oneTV.setVisibility(View.VISIBLE);
                view.oneTV.setOnClickListener(goToGrounding(position));
                break;
            case 50:
                view.houseStatu.setText("已冻结");
                view.houseStatu.setBackgroundColor(Color.parseColor("#7f000000"));
                view.deletIv.setVisibility(View.VISIBLE);
                view.deletIv.setOnClickListener(goToDeleteHouse(position));
                view.button_ll.setVisibility(View.GONE);
                view.speIv.setVisibility(View.GONE);
                view.oneTV.setText("查看冻结原因");
                view.oneTV.setVisibility(View.VISIBLE);
                view.oneTV.setOnClickListener(goToShowReason(position, 1));
                break;
            default:
                view.houseStatu.setVisibility(View.GONE);
                view.deletIv.setVisibility(View.GONE);
                view.button_ll.setVisibility(View.GONE);
                view.speIv.setVisibility(View.GONE);
                view.oneTV.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setDatas(ArrayList<HouseSourceManagerDao.HouseSourceManager> datas) {
        this.datas = datas;
    }

    /**
     * 删除房源
     * @param position
     */
    private void deleteHouse(final int position) {
        // The two getParam calls pair names with values by order: houseid takes the item's id, and
        // user_id and token take the NetConfig values.
        fragment.getHttpHandler(ServerAddress.getDeleteHouse(), fragment.getParam("houseid", "user_id", "token"),
                fragment.getParam(datas.get(position).getPr_id(), NetConfig.USER_ID, NetConfig.TOKEN),
                new RequestCallBackExtends<BaseNetRequestDao>(true, ct) {

                    @Override
                    public void onFailure(String msg) {
                        fragment.dismisProgressDialog();
                    }

                    @Override
                    public BaseNetRequestDao onInBackground(String result) {
                        return BeansParse.parse(BaseNetRequestDao.class, result);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        fragment.showLoadDialog();
                    }

                    @Override
                    public void onSuccess(BaseNetRequestDao responseInfo) {
                        // The house at the clicked position is removed through
                        // ArrayList.remove(Object), which drops the first element equal to it;
                        // unlike houseUpDownStore, nothing here notifies iNoneHouseSrc when the
                        // list empties.
                        datas.remove(datas.get(position));
                        ToastUtils.showShortToast(ct, "删除成功！");
                        notifyDataSetChanged();
                        fragment.dismisProgressDialog();
                    }
                });
    }

    /**
     * 获取房源未通过(或冻结)原因
     */
    private void getNotReasonByHouse(final int position, final int type) {
        // Sends the house id as a houseid query parameter appended to the reason address.
        fragment.getHttpHandler(ServerAddress.getNotByReason() + "?houseid=" + datas.get(position).getPr_id(),
                new RequestCallBackExtends<HouseReasonDao>(true, ct) {

                    @Override
                    public void onFailure(String msg) {
                        fragment.dismisProgressDialog();
                    }

                    @Override
                    public HouseReasonDao onInBackground(String result) {
                        return BeansParse.parse(HouseReasonDao.class, result);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        fragment.showLoadDialog();
                    }

                    @Override
                    public void onSuccess(HouseReasonDao responseInfo) {
                        // type 0 gives the rejection title and type 1 the freeze title; any other
                        // value leaves the popup title empty.
                        String title = "";
                        if (type == 0) {
                            title = "审核未通过原因";
                        } else if (type == 1) {
                            title = "冻结原因";
                        }
                        // The reason text comes from the parsed result's getCr_pr_desc and is
                        // shown in a popup centered on the outer root view, with "关闭" as its
                        // button text.
                        UnsubscribePolicyDecPopupDialog mUnsubscribePolicyDecPopupDialog = new UnsubscribePolicyDecPopupDialog(ct, null, responseInfo
                                .getResult().getCr_pr_desc(), title, "", "关闭");
                        mUnsubscribePolicyDecPopupDialog.showAtLocation(root, Gravity.CENTER, 0, 0);
                        fragment.dismisProgressDialog();
                    }
                });
    }

    /**
     * 删除房屋
     * @param position
     * @return
     */
    private OnClickListener goToDeleteHouse(final int position) {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion runs only from the confirm button's listener; the cancel button is
                // passed null, so cancelling sends no request.
                DialogUtils.showDialog(ct, "删除房源后，房客将不能搜索到您的房屋，且不能恢复已删除的房源数据！", "删除", "取消", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 去删除房源操作
                        deleteHouse(position);

                    }
                }, null, false, true, 1);

            }
        };
    }

    /**
     * 跳到再次编辑页面
     * @return
     */
    private OnClickListener goToEditPage(final int position) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Frozen houses (status 50) can't be edited, so the tap is swallowed; any other
                // status opens ReleaseHouseActivity with the house id and list position.
                if (datas.get(position).getPr_status() == 50) {
                    return;
                }
                ct.startActivity(ReleaseHouseActivity.getIntent(ct, true, datas.get(position).getPr_id(), position));
            }
        };
    }

    /**
     * 去做上架处理
     * @param position
     * @return
     */
    private OnClickListener goToGrounding(final int position) {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                houseUpDownStore(position, 1);
            }
        };
    }

    /**
     * 去进入日程管理
     * @param position
     * @return
     */
    private OnClickListener goToProgrammeManager(final int position) {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the schedule screen through an implicit intent matched by this action
                // string, passing the house id and the current user id as extras.
                Intent intent = new Intent();
                intent.setAction("com.welvolor.programme_manager.ProgrammeManager");
                Bundle bundle = new Bundle();
                bundle.putString("houseId", datas.get(position).getPr_id());
                bundle.putString("userId", NetConfig.USER_ID);
                intent.putExtras(bundle);
                ct.startActivity(intent);
            }
        };
    }

    /**
     * 显示未通过或冻结原因
     * @param position
     * @param type
     *            0:未通过原因，1:冻结原因
     * @return
     */
    private OnClickListener goToShowReason(final int position, final int type) {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                getNotReasonByHouse(position, type);
            }
        };
    }

    /**
     * 去做下架处理
     * @param position
     * @return
     */
    private OnClickListener goToUndercarriage(final int position) {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                houseUpDownStore(position, 2);
            }
        };
    }

    /**
     * 房源上下架
     * @param position
     * @param flag
     *            1:上架，2:下架
     */
    private void houseUpDownStore(final int position, final int flag) {
        // The flag is sent as a string, "1" to list and "2" to unlist, along with the house's
        // pr_id.
        fragment.getHttpHandler(ServerAddress.getHousingPutawayOrSoldOut(), fragment.getParam("flag", "pr_id"),
                fragment.getParam("" + flag, datas.get(position).getPr_id()), new RequestCallBackExtends<BaseNetRequestDao>(true, ct) {

                    @Override
                    public void onFailure(String msg) {
                        fragment.dismisProgressDialog();
                    }

                    @Override
                    public BaseNetRequestDao onInBackground(String result) {
                        return BeansParse.parse(BaseNetRequestDao.class, result);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        fragment.showLoadDialog();
                    }

                    @Override
                    public void onSuccess(BaseNetRequestDao responseInfo) {
                        // After a status change the house belongs on the other status list, so it
                        // leaves this one and iHouseSrcManager.refresh(flag) lets the other page
                        // reload; for example, unlisting sends flag 2 and shows the "未发布" toast.
                        datas.remove(datas.get(position));
                        if (flag == 1) {
                            ToastUtils.showShortToast(ct, "房源已上架，请在发布中查看");
                            iHouseSrcManager.refresh(flag);
                        } else {
                            ToastUtils.showShortToast(ct, "房源已下架，请在未发布查看");
                            iHouseSrcManager.refresh(flag);
                        }
                        // Once the last house has been moved out, iNoneHouseSrc.setNone is called
                        // before the list is redrawn.
                        if (datas.size() <= 0) {
                            iNoneHouseSrc.setNone();
                        }
                        notifyDataSetChanged();
                        fragment.dismisProgressDialog();
                    }
                });
    }
}
