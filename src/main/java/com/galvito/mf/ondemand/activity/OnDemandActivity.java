/*
 * Form screen where the user picks a house source and a city, types a house name and attaches
 * photos, then sends them all in one multipart POST. Views come from initPageView and listeners
 * from initListnear; initListnear uses horizontal_listview, so initPageView must have run first.
 * Photos are chosen in ActivityGetLocalImages, returned into selectedList and shown by MyAdapter
 * behind a leading add tile. submitHouseInfo checks the form, builds parallel name and value
 * arrays and hands them to UploadPhotoAsyncTask, which compresses the files on a worker thread and
 * then posts through getHttpHandler.
 */
package com.galvito.mf.ondemand.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.config.ServerAddress;
import com.welvolor.title_bar.Title1;
import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.android_public_kernel_realize.system_module.BaseActivity;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.city_list.entity.City;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home_page.popup.CitySelectDialog;
import com.galvito.mf.images.ActivityGetLocalImages;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.popub.GenearlPopupDialog;
import com.galvito.mf.util.BitmapUtils;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.InputMethodUtils;
import com.galvito.mf.util.ProgressBarDialogUtils;
import com.galvito.mf.util.SimpleHttpUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.HorizontalListViewPrefect;

import java.io.File;
import java.util.ArrayList;


public class OnDemandActivity extends BaseActivity implements View.OnClickListener {

    private View root;
    private TextView houseText;
    private TextView submitHouse;
    private TextView checkCity;
    private EditText houseNameText;
    private Title1 title;
    /**
     * Index of the chosen entry in R.array.house_source, starting at 0. It is passed back into
     * GenearlPopupDialog each time the picker opens.
     */
    private int houseSourceId;
    private ImageLoader imageLoader;
    private LinearLayout houuseSources, belongCity;
    private MyAdapter adapter;
    private HorizontalListViewPrefect horizontal_listview;



    /**
     * Guards against a second upload: submitHouseInfo starts one only while this is null. It is
     * reset to null only in the failure callback; on success the activity finishes instead.
     */
    private AsyncTask<Object[], Void, File[]> imageEditThread = null;



    /**
     * Works in two phases: doInBackground compresses the picked files on a worker thread, and
     * onPostExecute sends the request from the UI thread.
     */
    class UploadPhotoAsyncTask extends AsyncTask<Object[], Void, File[]> {

        private String[] paramsTmp;
        private String[] valuesTmp;
        private String[] paramFilesTmp;

        @Override
        protected File[] doInBackground(Object[]... params) {

            // The string arrays are kept in fields because onPostExecute receives only the File[]
            // result.
            paramsTmp = (String[]) params[1];
            valuesTmp = (String[]) params[2];
            paramFilesTmp = (String[]) params[3];

            File[] values = (File[]) params[0];
            // The same array is returned, so onPostExecute uploads the files at these paths after
            // compressBitmap has run on them.
            BitmapUtils.compressBitmap(values);
            return values;
        }

        @Override
        protected void onPostExecute(File[] result) {
            getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getOndemand(), paramsTmp,
                    valuesTmp, paramFilesTmp, result, new SimpleRequestCallBack(true, OnDemandActivity.this) {

                        @Override
                        public void onSuccess(BaseNetRequestDao responseInfo) {

                            // imageEditThread holds this same task, so this cancel targets it as
                            // well.
                            if (UploadPhotoAsyncTask.this.isCancelled()) {
                                imageEditThread.cancel(true);
                            }

                            ProgressBarDialogUtils.dismisProgressDialog(OnDemandActivity.this);
                            submitHouse.setClickable(true);
                            ToastUtils.showShortToast(OnDemandActivity.this,  getString(R.string.submitHouseSucMsg));
                            // Closing the screen ends the flow. imageEditThread stays set, so no
                            // second upload can start before the activity goes away.
                            finish();

                        }


                        @Override
                        public void onFailure(String arg1) {
                            if (UploadPhotoAsyncTask.this.isCancelled()) {
                                imageEditThread.cancel(true);
                            }
                            // Clearing the field lets the user press submit again after a failed
                            // upload. The base callback shows its toast after this method returns.
                            imageEditThread = null;
                            ProgressBarDialogUtils.dismisProgressDialog(OnDemandActivity.this);
                        }
                    });
        }
    }

    /**
     * Image URIs as returned by the picker. The list is replaced whole in onActivityResult and
     * shrunk by the delete confirmation.
     */
    private ArrayList<String> selectedList = new ArrayList<>();

    /**
     * Builds the request from SimpleHttpUtils.BaseUrl, adds the text fields and then the file
     * parts, and sends it with a new HttpUtils_2. Each names/values pair must have equal lengths;
     * a null values array or a length mismatch is only reported, and the request is still sent
     * without that group. Example: names {a, b} with values {x} adds neither field.
     */
    public <T> HttpHandler getHttpHandler(HttpRequest.HttpMethod method, String url, String[] paramStrs
            , String[] valueStrs, String[] paramFiles, File[] valueFiles
            , RequestCallBack<T> callBack) {
        RequestParams params = SimpleHttpUtils.BaseUrl(this, url);
        if (paramStrs != null) {
            if (valueStrs == null || paramStrs.length != valueStrs.length) {
                UtilsIndex.getUtilsIndexExample().getI_LogExample(this)
                        .report("http参数为空或个数不一样");
            } else {
                for (int i = 0; i < paramStrs.length; i++) {
                    params.addBodyParameter(paramStrs[i], valueStrs[i]);
                }
            }
        }
        if (paramFiles != null) {
            if (valueFiles == null || paramFiles.length != valueFiles.length) {
                UtilsIndex.getUtilsIndexExample().getI_LogExample(this)
                        .report("http参数为空或个数不一样");
            } else {
                // Repeated names are accepted: submitHouseInfo passes "file_name[]" for every
                // photo, so all files share one field.
                for (int i = 0; i < paramFiles.length; i++) {
                    params.addBodyParameter(paramFiles[i], valueFiles[i]);
                }
            }
        }

        HttpUtils_2 http = new HttpUtils_2();
        return http.send(method, url, params, callBack);
    }

    /**
     * Varargs helper that returns its arguments as an array, so names and values can be written
     * inline.
     */
    public String[] getParam(String... paramStrs) {
        return paramStrs;
    }


    @Override
    public void initListnear() {
        super.initListnear();
        adapter = new MyAdapter();
        horizontal_listview.setAdapter(adapter);
        horizontal_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Request code 1000 is the one matched in onActivityResult. The imageview and
                // imageViewLayout clicks build the same intent, so every entry point opens the
                // picker with the current selection.
                startActivityForResult(
                        ActivityGetLocalImages.getIntentActivity(
                                OnDemandActivity.this, selectedList, true,
                                false, 9, 14000, false), 1000);
            }
        });
        // Assigned after the adapter is set, but getView uses it only for photo tiles, and those
        // exist only once selectedList is non-empty.
        imageLoader = ImageLoader.getInstance();

    }

    @Override
    public void initPageLayout() {
        super.initPageLayout();
        setContentView(R.layout.activity_ondemand);
    }

    @Override
    public void initPageView() {
        super.initPageView();
        root = findViewById(R.id.root);
        title = (Title1) findViewById(R.id.title);
        title.setBackOnClickListener(this);
        title.setTitleTextContent(getString(R.string.on_demand));
        houuseSources = (LinearLayout) findViewById(R.id.houuseSources);
        houuseSources.setOnClickListener(this);
        houseText = (TextView) findViewById(R.id.houseText);
        belongCity = (LinearLayout) findViewById(R.id.belongCity);
        belongCity.setOnClickListener(this);
        checkCity = (TextView) findViewById(R.id.checkCity);
        submitHouse = (TextView) findViewById(R.id.submitHouse);
        submitHouse.setOnClickListener(this);
        houseNameText = (EditText) findViewById(R.id.houseNameText);
        horizontal_listview = (HorizontalListViewPrefect) findViewById(R.id.horizontal_listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.houuseSources:
                houuseSourcesCheck();
                break;
            case R.id.belongCity:
                // The dialog gets the city currently shown and the app's city list. It is anchored
                // to root with a y offset of minus root's height, which places it over root rather
                // than below it.
                new CitySelectDialog(this, checkCity.getText().toString(), MyApplication.getMyApplication().getCityList(),new CitySelectDialog.OnSelectListener() {

                    @Override
                    public boolean onSelect(City city) {
                        checkCity.setText(city.getCityName());
                        return true;
                    }}).showAsDropDown(findViewById(R.id.root), 0, findViewById(R.id.root).getHeight() * -1);


                break;
            case R.id.submitHouse:
                submitHouseInfo();
                break;
            // A tap on any tile, the add tile or a photo, reopens the picker rather than showing a
            // single photo.
            case R.id.imageview:

                startActivityForResult(
                        ActivityGetLocalImages.getIntentActivity(
                                this, selectedList, true, false, 9,
                                14000, false), 1000);

                break;
            case R.id.dialog_confirm_bt:
                // the tag is the adapter position; position 0 is the "add" item
                int position_dialog_confirm_bt = (Integer) v.getTag();
                // The tag is an adapter position, so tag 2 removes selectedList[1]; the size check
                // stops removal past the end of the list.
                if (selectedList.size() > position_dialog_confirm_bt - 1) {
                    selectedList.remove(position_dialog_confirm_bt - 1);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.imageViewLayout:
                startActivityForResult(
                        ActivityGetLocalImages.getIntentActivity(
                                this, selectedList, true, false, 9,
                                14000, false), 1000);
                break;

            // Deletion waits for confirmation: the tile position from the tag is handed to
            // DialogUtils together with this activity as the click listener.
            case R.id.imageview_cancle_iv:
                DialogUtils.showDialog(this, "确定删除图片？", this, null, v.getTag());
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    if (data != null) {
                        // The picker's result replaces the list rather than adding to it, so it
                        // must return the full selection under the "datas" extra.
                        selectedList = data.getStringArrayListExtra("datas");
                        adapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    }


    /**
     * Shows one more item than there are photos: position 0 is the add tile and position n shows
     * selectedList[n-1]. Example: with 3 photos getCount is 4, and position 3 shows the third
     * photo.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selectedList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(OnDemandActivity.this,
                        R.layout.imageview_item, null);
                viewHolder.imageViewLayout = (RelativeLayout) convertView.findViewById(R.id.imageViewLayout);
                viewHolder.imageViewLayout.setOnClickListener(OnDemandActivity.this);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.imageview);
                viewHolder.imageview_cancle_iv = (ImageView) convertView.findViewById(R.id.imageview_cancle_iv);
                viewHolder.imageview_front_tv = (TextView) convertView.findViewById(R.id.imageview_front_tv);
                viewHolder.image.setOnClickListener(OnDemandActivity.this);
                viewHolder.imageview_cancle_iv.setOnClickListener(OnDemandActivity.this);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }



            // Tags are reset on every bind because recycled views keep their old positions;
            // onClick reads them to learn which tile was touched.
            viewHolder.image.setTag(position);
            viewHolder.imageview_cancle_iv.setTag(position);
            if (position == 0) {
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                viewHolder.image.setImageResource(R.drawable.ic_custom_add);
                // Recycled views may still be VISIBLE from a photo tile, so the add tile hides the
                // cancel icon each time and the else branch shows it again.
                viewHolder.imageview_cancle_iv.setVisibility(View.GONE);
            } else {
                viewHolder.imageview_cancle_iv.setVisibility(View.VISIBLE);
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(selectedList.get(position - 1),
                        viewHolder.image);
            }

            return convertView;
        }

        class ViewHolder {
            RelativeLayout imageViewLayout;
            ImageView image = null;
            ImageView imageview_cancle_iv = null;
            TextView imageview_front_tv = null;

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Closes the keyboard, then shows the picker at the bottom of root. The chosen text goes to
     * houseText and its index to houseSourceId.
     */
    private void houuseSourcesCheck() {
        InputMethodUtils.closeInputMethod(this, houseText);
        GenearlPopupDialog mGenearlPopupDialog = new GenearlPopupDialog(this, houseSourceId, getResources().getStringArray(R.array.house_source), new GenearlPopupDialog.OnSelectListener() {

            @Override
            public void onSelect(int position, String text) {
                houseText.setText(text);
                houseSourceId = position;
            }
        });

        mGenearlPopupDialog.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Shows the progress dialog first, then checks the fields in order: house source, city, name,
     * photos. The first empty one gets a toast and the dialog is dismissed. The request arrays are
     * built only when every check passes.
     */
    private void submitHouseInfo() {

        ProgressBarDialogUtils.showLoadDialog("", this);
        if (TextUtils.isEmpty(houseText.getText().toString())) {
            ToastUtils.showShortToast(this, "房源来源不能为空");
            ProgressBarDialogUtils.dismisProgressDialog(this);
            submitHouse.setClickable(true);

        } else if (TextUtils.isEmpty(checkCity.getText().toString())) {
            ToastUtils.showShortToast(this, "所在城市不能为空");
            ProgressBarDialogUtils.dismisProgressDialog(this);
            submitHouse.setClickable(true);
        } else if (TextUtils.isEmpty(houseNameText.getText().toString())) {
            ToastUtils.showShortToast(this, "房源名称不能为空");
            ProgressBarDialogUtils.dismisProgressDialog(this);
            submitHouse.setClickable(true);
        } else if (selectedList == null || selectedList.size() == 0) {
            ToastUtils.showShortToast(this, "请上传图片");
            ProgressBarDialogUtils.dismisProgressDialog(this);
            submitHouse.setClickable(true);
        } else {
            // Names and values match by index, so both lists must keep the same order and length,
            // or getHttpHandler drops every text field.
            String[] params = getParam("dc_house_source",
                    "dc_city",
                    "dc_house_name",
                    "user_id");
            String[] values = getParam(houseText.getText().toString(),
                    checkCity.getText().toString(),
                    houseNameText.getText().toString(),
                    NetConfig.USER_ID);
            String[] paramFiles = new String[selectedList.size()];
            File[] valueFiles = new File[paramFiles.length];
            for (int i = 0; i < selectedList.size(); i++) {
                paramFiles[i] = "file_name[]";
                // turn the image loader's file URI back into a plain path
                valueFiles[i] = new File(selectedList.get(i).replace("file:///",
                        "/"));

            }
            // A press while an earlier upload is still running starts nothing new.
            if (imageEditThread == null) {
                imageEditThread = new UploadPhotoAsyncTask();
                // The argument order fixes the indexes that doInBackground reads: files at 0,
                // names at 1, values at 2 and file field names at 3.
                imageEditThread.execute(valueFiles, params, values, paramFiles);
            }
        }
    }

}
