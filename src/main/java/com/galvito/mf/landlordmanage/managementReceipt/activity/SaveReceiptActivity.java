/*
 * Confirms and submits a new receipt account whose details arrive in the launching Intent.
 * getIntent packs six string extras under fixed keys, and initData reads them back under the same
 * keys to fill the labels. pay_type "1" gets account wording without a bank row; "2" gets
 * bank-card wording plus the bank name. Pressing save sends logged-in users to saveData, which
 * posts the fields with a derived pwd_token. On success it sets RESULT_OK and finishes.
 */
package com.galvito.mf.landlordmanage.managementReceipt.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.welvolor.config.ServerAddress;
import com.welvolor.title_bar.Title1;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.PayActivity;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.ToastUtils;

/**
 * 新增收款账号
 */
public class SaveReceiptActivity extends BaseActivity {

  private Title1 title1;//头部布局
  private Button saveButton;
  private TextView typeName_tv;//如支付宝或银行卡
  private TextView cusNO_tv;//支付宝或银行卡账号
  private TextView trueName_tv;//真实姓名或开户人姓名
  private TextView cusName_tv;//支付宝或银行卡的真实姓名
  private LinearLayout bank_ll;//开户银行
  private TextView bank_tv;//开户银行
  private TextView bankName_tv;//银行卡名称


  /**
   * Held as strings exactly as received; pay_type picks the label set in initData, and every field
   * except bankName is sent by saveData.
   */
  private String pay_type;//支付方式
  private String account_no;//支付宝或银行卡账号
  private String cus_name;//支付宝或银行卡的真实姓名
  private String bank_id;//银行卡ID
  private String bankName;//银行卡名称
  private String account_type;//账户类型

  /**
   * 获取intent
   */
  public static Intent getIntent(Context ct, String pay_type, String account_no, String cus_name, String bank_id, String account_type, String bankName) {
    // These keys must match the getStringExtra keys in initData; a key that does not match reads
    // back as null.
    Intent intent = new Intent(ct, SaveReceiptActivity.class);
    intent.putExtra("pay_type", pay_type);
    intent.putExtra("account_no", account_no);
    intent.putExtra("cus_name", cus_name);
    intent.putExtra("bank_id", bank_id);
    intent.putExtra("account_type", account_type);
    intent.putExtra("bankName", bankName);
    return intent;
  }


  @Override
  public void initData() {
    // Writes into views found in initView, so initView must have run first; any missing extra
    // arrives here as null.
    Intent intent = getIntent();
    pay_type = intent.getStringExtra("pay_type");
    account_no = intent.getStringExtra("account_no");
    cus_name = intent.getStringExtra("cus_name");
    bank_id = intent.getStringExtra("bank_id");
    bankName = intent.getStringExtra("bankName");
    account_type = intent.getStringExtra("account_type");

    // A pay_type other than "1" or "2", including null, leaves the labels as the layout defines
    // them and bank_ll unchanged.
    if ("1".equals(pay_type)) {
      typeName_tv.setText("支付宝账号：");
      cusNO_tv.setText(account_no);
      trueName_tv.setText("真实姓名：");
      cusName_tv.setText(cus_name);
      bank_ll.setVisibility(View.GONE);
    } else if ("2".equals(pay_type)) {
      typeName_tv.setText("银行卡号：");
      cusNO_tv.setText(account_no);
      trueName_tv.setText("开户人姓名：");
      cusName_tv.setText(cus_name);
      // Only the bank-card case shows the bank row, filled from bankName.
      bank_ll.setVisibility(View.VISIBLE);
      bank_tv.setText("开户银行：");
      bankName_tv.setText(bankName);
    }


  }

  @Override
  public void initListener() {
    //控件绑定事件
    title1.setBackOnClickListener(this);
    saveButton.setOnClickListener(this);
  }

  @Override
  public void initView() {
    //控件初始化
    setContentView(R.layout.activity_save_receipt);
    title1 = (Title1) findViewById(R.id.title);
    title1.setTitleTextContent("新增收款账号");
    saveButton = (Button) findViewById(R.id.saveButton);
    typeName_tv = (TextView) findViewById(R.id.typeName_tv);
    cusNO_tv = (TextView) findViewById(R.id.cusNO_tv);
    trueName_tv = (TextView) findViewById(R.id.trueName_tv);
    cusName_tv = (TextView) findViewById(R.id.cusName_tv);
    bank_ll = (LinearLayout) findViewById(R.id.bank_ll);
    bank_tv = (TextView) findViewById(R.id.bank_tv);
    bankName_tv = (TextView) findViewById(R.id.bankName_tv);


  }

  @Override
  public void onClick(View v) {
    //点击事件处理
    switch (v.getId()) {
      case R.id.back:
        this.finish();
        break;
      case R.id.saveButton:
        // A user who is not logged in is sent to login and nothing is saved; save must be pressed
        // again after returning.
        if (isLogin() == false) {
          //登录
          startActivity(LoginInActivity.getIntent(ct));
        } else {
          //保存
          saveData();
        }
        break;
    }

  }

  /**
   * 保存数据
   */
  private void saveData() {
    // pwd_token is computed by PayActivity.Md5 over a fixed string joined with "&" and the user
    // id, so it depends only on the user id and is the same on every save by one user.
    String pwd_token = PayActivity.Md5("YOUR_API_SALT" + "&" + NetConfig.USER_ID);
    // The eight names and eight values are paired by index, for example pwd_token with the hash
    // above. Reordering one array without the other would send fields under the wrong names.
    getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getAddAccountInfo(), new String[]{"ur_id", "account_no", "cus_name", "account_type", "pay_type", "bank_id", "pwd_token", "token"}, new String[]{NetConfig.USER_ID, account_no, cus_name, account_type, pay_type, bank_id, pwd_token, NetConfig.TOKEN}, new RequestCallBackExtends<BaseNetRequestDao>(true, ct) {
      @Override
      public void onFailure(String msg) {
        // Failure only shows the message; the screen stays open, so the user can press save again.
        ToastUtils.showShortToast(SaveReceiptActivity.this.ct, msg);
      }

      @Override
      public BaseNetRequestDao onInBackground(String result) {
        return BeansParse.parse(BaseNetRequestDao.class, result);
      }

      @Override
      public void onSuccess(BaseNetRequestDao responseInfo) {
        ToastUtils.showShortToast(SaveReceiptActivity.this.ct, responseInfo.getMsg());
        // RESULT_OK is set before finish so a caller that started this screen for a result can
        // tell the save succeeded.
        setResult(RESULT_OK);
        finish();
      }
    });

  }

}
