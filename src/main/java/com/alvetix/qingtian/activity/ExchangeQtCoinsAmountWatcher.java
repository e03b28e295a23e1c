/*
 * Keeps ExchangeQtCoinsActivity's amount field in a money-like form while typing: at most two
 * decimals, a leading "." becomes "0.", and a leading zero may only be followed by a point. Each
 * correction is written back with setText, which runs this watcher again on the new text.
 */
package com.alvetix.qingtian.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class ExchangeQtCoinsAmountWatcher implements TextWatcher {

    final ExchangeQtCoinsActivity activity;

    ExchangeQtCoinsAmountWatcher(ExchangeQtCoinsActivity activity){
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: "12.345" has three digits after the point, so it is cut to "12.34", a toast is
        // shown and the cursor moves to the end.
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                Toast.makeText(activity, "保留小数后两位", Toast.LENGTH_SHORT).show();
                activity.amountEdit.setText(s);
                activity.amountEdit.setSelection(s.length());
            }
        }
        // A lone "." is rewritten as "0." with the cursor placed after the point.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            activity.amountEdit.setText(s);
            activity.amountEdit.setSelection(2);
        }

        // Example: "05" is reset to "0" and typing stops there, while "0.5" is kept because its
        // second character is the point.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                activity.amountEdit.setText(s.subSequence(0, 1));
                activity.amountEdit.setSelection(1);
                return;
            }
        }
    }

}
