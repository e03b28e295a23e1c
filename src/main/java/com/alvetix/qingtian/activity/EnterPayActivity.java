/*
 * Shows a bill passed in the launching Intent as a MemberProfile under "BillEntity", lets the user
 * set how much of it to deduct, and offers to confirm or cancel the settlement. onCreate runs
 * initViews before initLogic, because bindBillInfo writes into the views that initViews looks up.
 * bindBillInfo seeds payAmount (the amount still owed) and inputValue (the amount entered), and
 * onAmountChanged and the amount helpers keep them in step with the discount text. Text changes go
 * to a PayAmountWatcher built with this activity, and the pay and cancel dialogs hand their
 * buttons to listener objects given this activity. ApiClient replies come back through onResult
 * into handlePayResponse.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back, pay and cancel rows and as the ResultCallback of its
 * own ApiClient.
 */
public class EnterPayActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
	private TextView nameView;
	private TextView typeView;
	private TextView totalView;// 账单金额
	private CheckBox deductCheck;

	private TextView payAmountView;// 扣款金额
	TextView discountView;// 现金支付金额
	private TextView settleTimeView;// 结算时间
	private TextView remarkView;// 备注
	private TextView pointsView;// 积分
	private TextView unitPriceView;// 单价
	private TextView balanceView;// 可用余额
	private TextView unitLabelView;// 单价标签
	EditText amountInput;
	private RelativeLayout payLayout;
	private RelativeLayout rebateLayout;
	private RelativeLayout pointsLayout;
	private RelativeLayout remarkLayout;
	private RelativeLayout timeLayout;
	private RelativeLayout cancelLayout;
	private LinearLayout rowLayout;
	MemberProfile bill;
	/**
	 * Set to the same text as inputValue each time onAmountChanged handles an entry; bindBillInfo
	 * does not set it.
	 */
	String inputAmount;

	private final int maxDigits = 8;
	/**
	 * Kept as text and quoted exactly in the pay confirmation dialog; it starts at "0" and is
	 * overwritten by bindBillInfo, subtractAmounts and onAmountChanged.
	 */
	String payAmount = "0";
	String inputValue = "0";// 输入的金额
	private String pendingText = null;

	ApiClient payHelper;
	private LoadingDialog loadingDialog;

	private void initViews() {
		// The "BillEntity" extra is required, because bindBillInfo dereferences bill straight
		// away.
		bill = (MemberProfile) getIntent().getSerializableExtra("BillEntity");
		
		((TextView) findViewById(R.id.title_text)).setText("确认支付");
		findViewById(R.id.backbtn).setOnClickListener(this);

		// 账单详情
		nameView = (TextView) findViewById(R.id.item_name);
		typeView = (TextView) findViewById(R.id.type);
		totalView = (TextView) findViewById(R.id.amount);
		deductCheck = (CheckBox) findViewById(R.id.checkbox);
		payAmountView = (TextView) findViewById(R.id.deduct);
		discountView = (TextView) findViewById(R.id.discount);
		settleTimeView = (TextView) findViewById(R.id.time);
		remarkView = (TextView) findViewById(R.id.content);
		pointsView = (TextView) findViewById(R.id.points);
		unitPriceView = (TextView) findViewById(R.id.price);
		balanceView = (TextView) findViewById(R.id.balance);
		unitLabelView = (TextView) findViewById(R.id.payprice);

		amountInput = (EditText) findViewById(R.id.input);
		rebateLayout = (RelativeLayout) findViewById(R.id.warm_tips_layout);

		pointsLayout = (RelativeLayout) findViewById(R.id.points_layout);
		remarkLayout = (RelativeLayout) findViewById(R.id.remark_layout);
		payLayout = (RelativeLayout) findViewById(R.id.input_undisplay_pay);
		timeLayout = (RelativeLayout) findViewById(R.id.time_layout);
		cancelLayout = (RelativeLayout) findViewById(R.id.input_undisplay_cancel);
		rowLayout = (LinearLayout) findViewById(R.id.kuaijie_layout);

		payLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		deductCheck.setOnCheckedChangeListener(checkListener);
	}

	/**
	 * 根据对比结果进行处理
	 */
	final void onAmountChanged(String amount, String inputString, CharSequence s) {
		// If amount fails to parse, both values stay 0, because the second parse is skipped; if
		// only inputString fails, it counts as 0.
		float bigNumDouble = 0, smallNumDouble = 0;
		try {
			bigNumDouble = Float.parseFloat(amount);
			smallNumDouble = Float.parseFloat(inputString);
		} catch (Exception e) {

		}

		// The first three branches need a valid entry and compare it against amount, but the
		// remainder is taken from bill.getNickname(). With that at "100", "30" gives payAmount
		// "70.00", "100" gives "0", and "120" puts "100" back in the field. An empty entry reaches
		// the last branch: the cut keeps "", and subtractAmounts returns "-1", which is then
		// displayed.
		if (smallNumDouble < bigNumDouble && isValidAmount(inputString)) {
			inputValue = inputString;
			payAmount = subtractAmounts(bill.getNickname(), inputString);
			discountView.setText("￥" + payAmount);
			inputAmount = inputString;
			amountInput.setText(inputString);
		} else if (smallNumDouble == bigNumDouble && isValidAmount(inputString)) {
			inputValue = inputString;
			payAmount = "0";
			discountView.setText("￥0.0");
			inputAmount = inputString;
			amountInput.setText(inputString);
		} else if (smallNumDouble > bigNumDouble && isValidAmount(inputString)) {
			inputValue = bill.getNickname();
			payAmount = "0";
			discountView.setText("￥0.0");
			inputAmount = bill.getNickname();
			amountInput.setText(bill.getNickname());
		} else if (!isValidAmount(inputString)) {
			// Cuts the entry to two places after the point, so "12.345" becomes "12.34". Shorter
			// entries such as "." stay as they are.
			CharSequence newV = s.toString().subSequence(0, Math.min(s.length(), s.toString().indexOf(".") + 3));
			// With no point, indexOf gives -1, so at most two characters remain: "123a" becomes
			// "12" and "007" becomes "00".
			inputValue = newV.toString();
			payAmount = subtractAmounts(bill.getNickname(), newV.toString());
			discountView.setText("￥" + payAmount);
			inputAmount = newV.toString();
			amountInput.setText(newV.toString());
		}
	}

	/**
	 * 验证输入的金额是否符合“####.##”的要求
	 * 
	 * @param amount
	 * @return
	 */
	public static boolean isValidAmount(String amount) {
		// Accepts "0" or a number without a leading zero, optionally followed by a point and up to
		// two digits. "0", "12", "12." and "0.5" match; "012", ".5", "-1", "12.345" and the empty
		// string do not.
		String regex = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(amount);
		return matcher.matches();
	}

	/**
	 * 金额相减
	 */
	String subtractAmounts(String bigNum, String smallNum) {
		// Returns "-1" if either argument is empty. A parse failure on bigNum leaves both sides at
		// 0.0, so "abc" minus "3" gives "0.00", while "10" minus "x" gives "10.00".
		String num = "-1";
		if (!bigNum.equals("") && !smallNum.equals("")) {

			Double bigNumDouble = 0.0;
			Double smallNumDouble = 0.0;
			try {
				bigNumDouble = Double.parseDouble(bigNum);
				smallNumDouble = Double.parseDouble(smallNum);
			} catch (Exception e) {

			}

			// Besides returning the difference, it stores smallNum in inputValue and the result in
			// payAmount, so even a call made only for display text, as in bindBillInfo, updates
			// both fields.
			inputValue = smallNum;
			// The difference is kept to two places: "10" minus "3" gives "7.00", and "56.80"
			// minus "20.1" gives "36.70".
			payAmount = BigDecimal.valueOf(bigNumDouble).subtract(BigDecimal.valueOf(smallNumDouble)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			num = payAmount;
		}

		return num;

	}

	/**
	 * 比较两个金额，返回 "0"（小于）、"1"（相等）、"2"（大于）或 "-1"
	 * 
	 * @param bigNum
	 * @param smallNum
	 */
	final String compareAmounts(String bigNum, String smallNum) {
		// A bad first argument leaves both values at 0 and yields "1". "-1" comes back only when
		// no comparison holds, which with floats means a NaN, for example an argument of "NaN".
		String num = "-1";
		float bigNumDouble = 0, smallNumDouble = 0;
		try {
			bigNumDouble = Float.parseFloat(bigNum);
			smallNumDouble = Float.parseFloat(smallNum);
		} catch (Exception e) {

		}

		if (smallNumDouble < bigNumDouble) {
			num = "0";
		} else if (smallNumDouble == bigNumDouble) {
			num = "1";
		} else if (smallNumDouble > bigNumDouble) {
			num = "2";
		}
		return num;
	}

	/**
	 * Built as a field initializer with this activity. initLogic attaches it only after
	 * bindBillInfo has set the field's starting text, so that first setText is not reported to it.
	 */
	TextWatcher textWatcher = new PayAmountWatcher(this);

	private void initLogic() {
		bindBillInfo();
		loadingDialog = new LoadingDialog(this);
		payHelper = new ApiClient();
		payHelper.setResultCallback(this);
		amountInput.addTextChangedListener(textWatcher);
	}

	/**
	 * 绑定账单详情
	 */
	private void bindBillInfo() {
		// Every getter here is used as the receiver of equals, so each must be non-null.
		// getContent() values other than "1" and "2" leave the type label as it is.
		nameView.setText(bill.getRemark());
		if (bill.getContent().equals("1")) {
			typeView.setText("消费");
		} else if (bill.getContent().equals("2")) {
			typeView.setText("充值");
		}
		totalView.setText("￥" + bill.getNickname());

		// When getContent() and getIcon() are both "1", the deduction rows are hidden and the
		// whole total is owed, with nothing entered.
		if (bill.getContent().equals("1") && bill.getIcon().equals("1")) {
			rowLayout.setVisibility(View.GONE);
			rebateLayout.setVisibility(View.GONE);
			payAmount = bill.getNickname();
			inputValue = "0";
		} else {

			rowLayout.setVisibility(View.VISIBLE);
			rebateLayout.setVisibility(View.VISIBLE);
			balanceView.setText("￥" + bill.getIdCard());
			payAmountView.setText("￥" + bill.getCompany());
			// An unparsable getCompany() counts as 0 and takes the comparison path. A negative
			// value locks the checkbox and the field and is carried into payAmount unchanged.
			float ff = 0;
			try {
				ff = Float.parseFloat(bill.getCompany());
			} catch (Exception e) {
			}
			if (ff < 0) {
				deductCheck.setEnabled(false);
				amountInput.setEnabled(false);
				payAmount = bill.getCompany();
				inputValue = "0";
				discountView.setText("￥" + bill.getCompany());
			} else {
				// With getNickname() "100" and getCompany() "30", the field shows "30" and
				// payAmount is "70.00". With getCompany() "150", the field shows "100" and
				// payAmount is "0".
				String type = compareAmounts(bill.getNickname(), bill.getCompany());
				switch (type) {
				case "0":
					amountInput.setText(bill.getCompany());
					payAmount = subtractAmounts(bill.getNickname(), bill.getCompany());
					inputValue = bill.getCompany();
					discountView.setText("￥" + subtractAmounts(bill.getNickname(), bill.getCompany()));
					break;
				case "1":
					amountInput.setText(bill.getCompany());
					payAmount = "0";
					inputValue = bill.getCompany();

					discountView.setText("￥0.0");
					break;
				case "2":
					amountInput.setText(bill.getNickname());
					payAmount = "0";
					inputValue = bill.getNickname();
					discountView.setText("￥0.0");
					break;
				// Reached only when compareAmounts finds no ordering; the field, payAmount and
				// inputValue keep their earlier values.
				case "-1":
					discountView.setText("数据异常");
					break;
				}
			}
		}

		// 有积分信息时显示
		if (!bill.getSex().equals("0")) {
			pointsLayout.setVisibility(View.VISIBLE);
			pointsView.setText("￥" + bill.getSex());
			// The two price parts pick one of four forms: both nonzero, for example "2" and "5",
			// gives "2+5元/单"; only getScore() gives "5元/单"; only getBankCard() shows it alone; if
			// both are "0", the price and its label are hidden.
			if (!bill.getBankCard().equals("0") && !bill.getScore().equals("0")) {
				unitPriceView.setText(new StringBuilder(String.valueOf(bill.getBankCard())).append("+")
						.append(bill.getScore()).append("元/单").toString());
			} else if (bill.getBankCard().equals("0") && !bill.getScore().equals("0")) {
				unitPriceView.setText(new StringBuilder(String.valueOf(bill.getScore())).append("元/单").toString());
			} else if (!bill.getBankCard().equals("0") && bill.getScore().equals("0")) {
				unitPriceView.setText(bill.getBankCard());
			} else if (bill.getBankCard().equals("0") && bill.getScore().equals("0")) {
				unitPriceView.setVisibility(View.GONE);
				unitLabelView.setVisibility(View.GONE);
			}
		} else {
			pointsLayout.setVisibility(View.GONE);
		}

		// 有备注信息才显示
		if (!bill.getBirthday().equals("0")) {
			remarkLayout.setVisibility(View.VISIBLE);
			remarkView.setText(bill.getBirthday());
		} else {
			remarkLayout.setVisibility(View.GONE);
		}

		// The time row depends only on getIcon(), not on the deduction branch above.
		if (bill.getIcon().equals("1")) {
			timeLayout.setVisibility(View.VISIBLE);
			settleTimeView.setText(FileUtils.formatTime(bill.getHeader()));
		} else {
			timeLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when initViews
	 * registers it on the checkbox.
	 */
	private CompoundButton.OnCheckedChangeListener checkListener = new BalanceCheckListener(this);

	/**
	 * Reached from handlePayResponse after the stored token has been cleared; both buttons go to
	 * listener objects that receive this activity.
	 */
	private void showErrorDialog() {
		new DialogBuilder(EnterPayActivity.this).setTitle(getString(R.string.not_user))
				.setNegativeButton("取消", new PayExitListener(this))
				.setPositiveButton("确定", new PayLoginListener(this)).create().show();
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		// Dismissed for every reply, before parsing, so it also closes when the body is null or
		// not JSON.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// code and payload are not passed on; the outcome depends on the JSON body.
		handlePayResponse(result, requestCode);
	}

	public void handlePayResponse(String data, int i) {
		// A null body, or one without "status", changes nothing. A JSONException, including one
		// for a missing "data" object, is only logged.
		if (data != null) {
			try {
				JSONObject obj = new JSONObject(data);

				if (!obj.isNull("status")) {

					String status = obj.optString("status");
					String type = obj.optString("type");
					// Status "1" with type "0" and a message is a plain notice that is shown
					// before the screen closes. Every other case with status "1" is decided by
					// data.settleStatus.
					if ("1".equals(status)) {
						if (type.equals("0") && !obj.isNull("message")) {
							Toast.makeText(EnterPayActivity.this, "" + obj.getString("message"), Toast.LENGTH_LONG)
									.show();
							onBackPressed();
						} else {
							JSONObject data1 = obj.getJSONObject("data");
							String status1 = String.valueOf(data1.opt("settleStatus"));
							// "0" opens WaitingOkActivity with the bill's getTitle() as "billId".
							// String.valueOf turns a missing rebate value into the text "null".
							if ("0".equals(status1)) {
								String rebateAmount = String.valueOf(data1.opt("rebateAmount"));
								String rebatePoint = String.valueOf(data1.opt("rebatePoints"));
								Intent intent1 = new Intent(EnterPayActivity.this, WaitingOkActivity.class);
								intent1.putExtra("billId", bill.getTitle());
								intent1.putExtra("rebateAmount", rebateAmount);
								intent1.putExtra("rebatePoint", rebatePoint);
								startActivity(intent1);
								overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_close_back);
								finish();
							} else if ("1".equals(status1)) {
								if (!obj.isNull("message")) {
									Toast.makeText(EnterPayActivity.this, "" + obj.getString("message"),
											Toast.LENGTH_LONG).show();
									onBackPressed();
								}
							} else if ("2".equals(status1)) {
								if (!obj.isNull("message")) {
									Toast.makeText(EnterPayActivity.this, "" + obj.getString("message"),
											Toast.LENGTH_LONG).show();
									onBackPressed();
								}
							} else if ("3".equals(status1)) {
								if (!obj.isNull("message")) {
									Toast.makeText(EnterPayActivity.this, "" + obj.getString("message"),
											Toast.LENGTH_LONG).show();
									onBackPressed();
								}
							} else if ("4".equals(status1) && type.equals("0")) {
								if (!obj.isNull("message")) {
									Toast.makeText(EnterPayActivity.this, "" + obj.getString("message"),
											Toast.LENGTH_LONG).show();
									onBackPressed();
								}
							} else if ("5".equals(status1)) {
								if (!obj.isNull("message")) {
									Toast.makeText(EnterPayActivity.this, "" + obj.getString("message"),
											Toast.LENGTH_LONG).show();
									onBackPressed();
								}
							}
						}
					} else if ("-1".equals(status)) {
						AccountPrefs.clearToken(EnterPayActivity.this);
						showErrorDialog();
					} else {
						// Any status other than "1" or "-1" only shows the message and keeps the
						// screen open.
						if (!obj.isNull("message")) {
							Toast.makeText(EnterPayActivity.this, "" + obj.getString("message"), Toast.LENGTH_LONG)
									.show();
						}
					}
				}
			} catch (JSONException ex) {
				Log.d("EnterPayActivity", "JSONException===" + ex);
			}
		}

	}

	@Override
	public void onBackPressed() {
		// The back button and the closes in handlePayResponse come through here, so they get the
		// zoom-out animation; the finish() after opening WaitingOkActivity uses its own transition
		// instead.
		super.onBackPressed();
		overridePendingTransition(0, R.anim.activity_zoom_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			onBackPressed();
			break;
		// 确认支付
		case R.id.input_undisplay_pay:
			// The amount is quoted exactly as stored, for example "70.00" or a negative value.
			String message = "您还需要向商家支付 " + payAmount + " 元，请仔细核对后支付";
			// Confirming is handed to EnterPaySubmitSettlementListener; nothing is sent from this
			// method itself.
			new TextDialogBuilder(EnterPayActivity.this, message).setTitle("提示")
					.setNegativeButton("取消", new EnterPayDialogDismissListener(this))
					.setPositiveButton("确认", new EnterPaySubmitSettlementListener(this))
					.create().show();
			break;
		// 取消交易
		case R.id.input_undisplay_cancel:
			// The cancel prompt has a fixed text and does not depend on the entered amount.
			new TextDialogBuilder(EnterPayActivity.this, "您确认要取消该账单吗？")
					.setTitle("提示").setNegativeButton("取消", new EnterPayDialogCloseListener(this))
					.setPositiveButton("确认", new EnterPayCancelSettlementListener(this))
					.create().show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order);
		initViews();
		initLogic();
	}

}
