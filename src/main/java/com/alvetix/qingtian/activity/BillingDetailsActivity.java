/*
 * Loads one bill named by the billId extra, shows its amounts, rebate and status, and lets the
 * user cancel or pay it while it is unpaid. onCreate binds the views, then calls loadData, which
 * sends a detail query with TYPE_DETAIL. onResult dismisses the loading dialog and passes the body
 * to parseResponse. A type 2 reply fills the bill field, a MemberProfile whose setters are reused
 * for bill data, and bindBill copies it to the screen. The cancel button sends a settle request
 * with TYPE_PAY, and the pay button first asks for confirmation; a type 9 reply either opens
 * TradingSuccessActivity or shows the server message and leaves.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.model.MemberProfile;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.FileUtils;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.util.TextDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingDetailsActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
    private TextView cardCodeView, amountView, restorePayView, rebateView, payAmountView, rebateAmountView, billCodeView, statusView, createdAtView,
            payByView,  gasAmountView,  billTypeView,  tradeTimeView, balancePayView, offlinePayView;
    private String billId;
    private LoadingDialog loadingDialog;
    private RelativeLayout cancelButton,payButton;
    private LinearLayout pendingLayout,layoutShop,layoutCancel,layoutRestorePay,layoutCardRebate,layoutCardCode,layoutAmount,layoutRebate,layoutBalancePay,
                         layoutOfflinePay,layoutBillType,layoutGasAmount;
    /**
     * Request codes passed to ApiClient. parseResponse compares its type against the literals 2
     * and 9, so changing these values needs the matching change there.
     */
    private final int TYPE_DETAIL = 2;
    private final int TYPE_PAY = 9;
    /**
     * 1 while a request is pending, set to 0 when any result arrives.
     */
    int loading = 1;
    ApiClient billApi;
    /**
     * Null until a successful detail reply; bindBill and both button handlers read it.
     */
    MemberProfile bill;
    ImageView cardIcon;
    /**
     * Every lookup relies on activity_billing_details having been set by onCreate. Besides back,
     * only the cancel and pay buttons take clicks.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText("账单详情");
        findViewById(R.id.back).setOnClickListener(this);
        cardCodeView = (TextView)findViewById(R.id.card_code);
        amountView = (TextView)findViewById(R.id.amount);
        restorePayView = (TextView)findViewById(R.id.restore_pay);//还原后支付金额
        rebateView = (TextView)findViewById(R.id.rebate);//最高返利
        payAmountView = (TextView)findViewById(R.id.pay_amount);
        rebateAmountView = (TextView)findViewById(R.id.rebate_amount);
        billCodeView = (TextView)findViewById(R.id.bill_code);//账单编号
        statusView = (TextView)findViewById(R.id.bill_status);//账单状态
        balancePayView = (TextView)findViewById(R.id.balance_pay);//余额支付
        offlinePayView = (TextView)findViewById(R.id.offline_pay);//第三方支付
        createdAtView = (TextView)findViewById(R.id.trade_status);
        payByView = (TextView)findViewById(R.id.pay_by);//消费/充值
        gasAmountView = (TextView)findViewById(R.id.gas_amount);
        billTypeView = (TextView)findViewById(R.id.bill_type);
        tradeTimeView = (TextView)findViewById(R.id.trade_time);
        cardIcon = (ImageView)findViewById(R.id.card_icon);

        cancelButton = (RelativeLayout)findViewById(R.id.cancel_button);
        payButton = (RelativeLayout) findViewById(R.id.pay_button);

        layoutShop = (LinearLayout)findViewById(R.id.layout_shop);
        layoutCancel = (LinearLayout)findViewById(R.id.layout_cancel);
        pendingLayout = (LinearLayout)findViewById(R.id.layout_pending); //支付按钮总布局
        layoutRestorePay = (LinearLayout)findViewById(R.id.layout_restore_pay);
        layoutCardRebate = (LinearLayout)findViewById(R.id.layout_card_rebate);
        layoutCardCode = (LinearLayout)findViewById(R.id.layout_card_code);
        layoutAmount = (LinearLayout)findViewById(R.id.layout_amount);
        layoutRebate = (LinearLayout)findViewById(R.id.layout_rebate);
        layoutBalancePay = (LinearLayout)findViewById(R.id.layout_balance_pay);
        layoutOfflinePay = (LinearLayout)findViewById(R.id.layout_offline_pay);
        layoutBillType = (LinearLayout)findViewById(R.id.layout_bill_type);
        layoutGasAmount = (LinearLayout)findViewById(R.id.layout_gas_amount);

        cancelButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

    }
    /**
     * Reads billId from the launching intent; BalanceListActivity passes a row's sourceId here.
     * The callback is registered before the query is sent.
     */
    private void loadData() {
        Intent intent = getIntent();
        billId = intent.getStringExtra("billId");
        loadingDialog = new LoadingDialog(this);
        billApi = new ApiClient();
        loadingDialog.showLoading();
        billApi.setResultCallback(this);
        loading = 1;
        billApi.queryBillInfo(this, TYPE_DETAIL, billId);

    }
    /**
     * Each getter is compared with "0" to mean no value, and such fields are blanked instead of
     * showing ￥0. parseResponse stores String.valueOf of every JSON value, so getters return text,
     * never null, and these equals calls do not throw.
     */
    private void bindBill(){
        // remark holds shopName, nickname holds amount.
        cardCodeView.setText(bill.getRemark());
        if(!bill.getNickname().equals("0")){
            amountView.setText("￥"+bill.getNickname());
        }else{
            amountView.setText("");
        }
        // email holds restorePay.
        if(!bill.getEmail().equals("0")){
            restorePayView.setText("￥"+bill.getEmail());
        }else{
            restorePayView.setText("");
        }
        // bankCard holds rebatePercent and score holds addAmount. For example, "3" and "2" show
        // "3+2元/单", "0" and "2" show "2元/单", and "3" and "0" show "3". When both are "0" the text
        // is left as the layout set it.
        if(!bill.getBankCard().equals("0")){//最高返利
            if(bill.getScore().equals("0")){
                rebateView.setText(bill.getBankCard());
            }else{
                rebateView.setText(bill.getBankCard()+"+"+bill.getScore()+"元/单");
            }
        }else{
            if(!bill.getScore().equals("0")){
                rebateView.setText(bill.getScore()+"元/单");
            }
        }
        // sex holds rebateAmount.
        if(!bill.getSex().equals("0")){
            payAmountView.setText("￥"+bill.getSex());
        }else{
            payAmountView.setText("");
        }
        // birthday holds rebatePoints; the card icon shows only when there are points.
        if(!bill.getBirthday().equals("0")){
            rebateAmountView.setText(bill.getBirthday());
            cardIcon.setVisibility(View.VISIBLE);
        }else{
            cardIcon.setVisibility(View.GONE);
            rebateAmountView.setText("");
        }
        billCodeView.setText(bill.getMobile());//账单编号
        // cover holds tradeStatus; any code outside 0 to 4 leaves the status text unchanged.
        switch (bill.getCover()){ //账单状态
            case "0":
                statusView.setText("待支付");
                break;
            case "1":
                statusView.setText("待确认");
                break;
            case "2":
                statusView.setText("已取消");
                break;
            case "3":
                statusView.setText("交易完成");
                break;
            case "4":
                statusView.setText("交易关闭");
                break;
            default:
                break;
        }
        // level holds payBy and is shown in the view looked up as trade_status.
        createdAtView.setText(bill.getLevel());
        // avatar holds balancePay and bankName holds offlinePay, each shown with 元 appended.
        if(!bill.getAvatar().equals("0")){
            balancePayView.setText(bill.getAvatar()+"元");//余额支付
        }else{
            balancePayView.setText("");
        }
        if(!bill.getBankName().equals("0")){
            offlinePayView.setText(bill.getBankName()+"元");//第三方支付
        }else{
            offlinePayView.setText("");
        }
        // content holds billType; only 1 and 2 set the text, and other values leave it unchanged.
        if(bill.getContent().equals("1")){
            payByView.setText("消费");
        }else if(bill.getContent().equals("2")){
            payByView.setText("充值");
        }
        // icon holds isGasStation. Only "1" shows the gas-amount row, filled from cardCode
        // (header) through FileUtils.formatCardCode.
        if(bill.getIcon().equals("1")){
            layoutGasAmount.setVisibility(View.VISIBLE);
            gasAmountView.setText(FileUtils.formatCardCode(bill.getHeader()));
        }else{
            layoutGasAmount.setVisibility(View.GONE);
        }
        // realName holds createdAt and summary holds tradeTime.
        billTypeView.setText(bill.getRealName());
        tradeTimeView.setText(bill.getSummary());
        // The pay and cancel block is shown only for tradeStatus "0", the unpaid state.
        if(bill.getCover().equals("0")){
            pendingLayout.setVisibility(View.VISIBLE);
        }else{
            pendingLayout.setVisibility(View.GONE);
        }
    }
    private void showRetryDialog() {
        new DialogBuilder(this).setTitle(getString(R.string.permission_error_message))
                .setNegativeButton("取消", new BillingDismissClickListener(this))
                .setPositiveButton("确定", new BillingRetryClickListener(this)).create().show();
    }
    @Override
    public void onResult(int code, int requestCode, String result, Object payload) {
        // Cleared before parsing, and the dialog is dismissed for every result, including a null
        // body.
        loading = 0;
        if (loadingDialog != null)
            loadingDialog.dismissLoading();
        parseResponse(result,requestCode);
    }

    /**
     * A body without a status does nothing. For "1", getJSONObject throws when data is absent, and
     * the catch at the end only logs it, so nothing changes on screen.
     */
    public void parseResponse(String response,int type) {
        if(response != null) {
            String status = null, id = null;
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.isNull("status")) {
                    status = jsonObject.getString("status");
                    if ("1".equals(status)) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // Detail reply. Each field is copied as String.valueOf(opt(...)), so an
                        // absent key becomes the text "null". The setters map as follows: title
                        // billId, remark shopName, nickname amount, email restorePay, bankCard
                        // rebatePercent, birthday rebatePoints, sex rebateAmount, mobile billCode,
                        // cover tradeStatus, level payBy, avatar balancePay, bankName offlinePay,
                        // content billType, header cardCode, realName createdAt, summary
                        // tradeTime, icon isGasStation, score addAmount.
                        if(type == 2){//请求返回成功
                            bill = new MemberProfile();
                            id = String.valueOf(dataObject.opt("billId"));
                            bill.setTitle(id);
                            id = String.valueOf(dataObject.opt("shopName"));
                            bill.setRemark(id);
                            id = String.valueOf(dataObject.opt("amount"));
                            bill.setNickname(id);
                            id = String.valueOf(dataObject.opt("restorePay"));//还原后支付金额
                            bill.setEmail(id);
                            id = String.valueOf(dataObject.opt("rebatePercent"));//最高返利
                            bill.setBankCard(id);
                            id = String.valueOf(dataObject.opt("rebatePoints"));
                            bill.setBirthday(id);
                            id = String.valueOf(dataObject.opt("rebateAmount"));
                            bill.setSex(id);
                            id = String.valueOf(dataObject.opt("billCode"));//账单编号
                            bill.setMobile(id);
                            id = String.valueOf(dataObject.opt("tradeStatus"));//账单状态
                            bill.setCover(id);
                            id = String.valueOf(dataObject.opt("payBy"));//支付方式
                            bill.setLevel(id);
                            id = String.valueOf(dataObject.opt("balancePay"));//余额支付
                            bill.setAvatar(id);
                            id = String.valueOf(dataObject.opt("offlinePay"));//第三方支付
                            bill.setBankName(id);
                            id = String.valueOf(dataObject.opt("billType"));
                            bill.setContent(id);
                            id = String.valueOf(dataObject.opt("cardCode"));
                            bill.setHeader(id);
                            id = String.valueOf(dataObject.opt("createdAt"));
                            bill.setRealName(id);
                            id = String.valueOf(dataObject.opt("tradeTime"));
                            bill.setSummary(id);
                            id = String.valueOf(dataObject.opt("isGasStation"));
                            bill.setIcon(id);
                            id = String.valueOf(dataObject.opt("addAmount"));//多奖励金额
                            bill.setScore(id);
                            bindBill();
                        }else if(type == 9){
                            String type2 = jsonObject.optString("type");
                            if ("1".equals(status)) {
                                if(type2.equals("0") && !jsonObject.isNull("message")){
                                    Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                    onBackPressed();
                                }else{
                                    id = String.valueOf(dataObject.opt("settleStatus"));
                                    // Opens the success page with status "3", the billId, and the
                                    // rebate amount and points taken from bill. finish then drops
                                    // this screen, so Back does not return to the unpaid view.
                                    if ("0".equals(id)){//消费成功
                                        Intent intent = new Intent(this, TradingSuccessActivity.class);//进入消费成功页面
                                        intent.putExtra("status", "3");
                                        intent.putExtra("billId", billId);
                                        intent.putExtra("rebateAmount", bill.getSex());
                                        intent.putExtra("rebatePoint", bill.getBirthday());
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.top_in, R.anim.bottom_in);
                                        finish();
                                    }else if ("1".equals(id)){
                                        if(!jsonObject.isNull("message")){
                                            Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                            onBackPressed();
                                        }
                                    }else if ("2".equals(id)){
                                        if(!jsonObject.isNull("message")){
                                            Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                            onBackPressed();
                                        }
                                    }else if ("3".equals(id)){
                                        if(!jsonObject.isNull("message")){
                                            Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                            onBackPressed();
                                        }
                                    }else if ("4".equals(id)){
                                        if(!jsonObject.isNull("message")){
                                            Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                            onBackPressed();
                                        }
                                    }else if("5".equals(id)){
                                        if(!jsonObject.isNull("message")){
                                            Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                            onBackPressed();
                                        }
                                    }
                                }
                            } else {
                                if(!jsonObject.isNull("message")){
                                    Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                    onBackPressed();
                                }
                            }
                        }
                    } else if ("-1".equals(status)) {
                        AccountPrefs.clearToken(this);
                        showRetryDialog();
                    } else {
                        if(!jsonObject.isNull("message")){
                            Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (JSONException e) {
                // JSON errors, including a missing data object, are only logged; the screen keeps
                // whatever it showed.
                Log.d("EnterPayActivity","JSONException==="+e);
            }

        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.cancel_button:
                MobclickAgent.onEvent(this,"cancelBill");
                // Sends the bill id, the offline and balance amounts and a final "0". TYPE_PAY is
                // the code the type-9 branch of parseResponse handles. bill must already be
                // loaded.
                billApi.settleBill(this,TYPE_PAY,bill.getTitle(),bill.getBankName(),bill.getAvatar(),"0");
                break;
            case R.id.pay_button:
                // Shows the offline (third-party) amount for the user to check before paying; the
                // two listener classes decide what each button does.
                new TextDialogBuilder(this, "您还需要向商家支付 "+bill.getBankName()+" 元，请仔细核对后支付").setTitle("提示")
                        .setNegativeButton("取消", new BillingPayCancelListener(this))
                        .setPositiveButton("确认", new BillingPayConfirmListener(this)).create().show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_details);
        // initViews must come first, so the views exist when bindBill runs after the detail reply.
        initViews();
        loadData();
    }
}
