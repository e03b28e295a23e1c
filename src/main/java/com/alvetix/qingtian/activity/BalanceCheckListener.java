/*
 * Reacts to the checkbox on the payment entry screen that decides whether balance is deducted.
 * Checking it zeroes the deduction, disables the amount field and shows the full bill amount as
 * the price. Unchecking re-enables the field and recomputes the price from whatever the field
 * holds.
 */
package com.alvetix.qingtian.activity;

import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;

//是否消耗通币点击请求
class BalanceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EnterPayActivity owner; 
	
    BalanceCheckListener(EnterPayActivity enterPayActivity) {
		owner = enterPayActivity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkbox:
			if (isChecked) {
				MobclickAgent.onEvent(owner, "NoUseBalance");
				owner.inputValue = "0";
				//支付金额
				owner.payAmount = owner.bill.getAmount();
				owner.discountView.setText("￥" + owner.bill.getAmount());
				owner.amountInput.setEnabled(false);
			} else {
				MobclickAgent.onEvent(owner, "UseBalance");
				owner.amountInput.setEnabled(true);
				// The field is read again, so the price matches text typed before the box was
				// checked. An empty field counts as no deduction and falls back to the full bill
				// amount, so subtractAmounts is never called with empty input.
				owner.inputValue = owner.amountInput.getText().toString();
				//如果选择输入框金额为空，优惠为零
				if (owner.inputValue.equals("")) {
					owner.inputValue = "0";
					owner.payAmount = owner.bill.getAmount();//支付价格
					owner.discountView.setText("￥" + owner.payAmount);//显示价格
				}else {				
//					获取支付价格
					owner.payAmount = owner.subtractAmounts(owner.bill.getAmount(), owner.inputValue);
					owner.discountView.setText("￥" + owner.payAmount);
				}
			}
			break;
		default:
			break;
		}
	}
}
