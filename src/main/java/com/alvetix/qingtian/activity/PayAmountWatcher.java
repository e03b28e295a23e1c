/*
 * Keeps the payment screen's price in step with the deduction amount typed into the field. Text
 * equal to the stored inputAmount only moves the cursor to the end. Empty text resets the
 * deduction to 0 and the price to the full bill amount, and clears inputAmount. Any other text is
 * checked against the maximum deduction before onAmountChanged recomputes the price.
 */
package com.alvetix.qingtian.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PayAmountWatcher implements TextWatcher {
  final EnterPayActivity owner; 
	
  PayAmountWatcher(EnterPayActivity enterPayActivity) {
		owner = enterPayActivity;
	}
  @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String amount = owner.amountInput.getText().toString();
		if (owner.inputAmount != null && amount.equals(owner.inputAmount)) {
			owner.amountInput.setSelection(owner.amountInput.getText().length());//将光标移至文字末尾
		} else if (amount.equals("")) {
			owner.inputValue = "0";
			owner.payAmount = owner.bill.getAmount();
			owner.discountView.setText("￥" +owner.bill.getAmount());
			owner.inputAmount = null;
		} else {
			String maxInbbAmount = owner.bill.getMaxDeductAmount();
			String result = owner.compareAmounts(maxInbbAmount, amount);
			// When compareAmounts returns 2, the maximum deduction replaces the typed amount
			// before recomputing.
			if (result.equals("2")) {
				amount = owner.bill.getMaxDeductAmount();
			}
			owner.onAmountChanged(owner.bill.getAmount(), amount, s);
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
