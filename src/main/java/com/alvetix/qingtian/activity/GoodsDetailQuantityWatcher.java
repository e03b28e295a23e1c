/*
 * Keeps GoodsDetailActivity's quantity field and activity.quantity between 1 and 999. Empty text
 * becomes "1" and a leading zero is stripped. Both corrections call setText, which runs this
 * watcher again on the new text, and quantity is stored on that pass.
 */
package com.alvetix.qingtian.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class GoodsDetailQuantityWatcher implements TextWatcher {

    final GoodsDetailActivity activity;

    GoodsDetailQuantityWatcher(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(TextUtils.isEmpty(s)){
            activity.quantityEdit.setText("1");
        }else{

            // Example: "012" becomes "12". A lone "0" becomes empty and then "1" on the next pass.
            if(s.charAt(0) == '0'){
                activity.quantityEdit.setText(s.subSequence(1, s.length()));
                return;
            }

            // Text that does not parse keeps the value 1, unless it is all digits and too long for an int.
            int number = 1;
            try{
                number = Integer.parseInt(s.toString().trim());
            }catch(Exception e){
                String digits = s.toString().trim();
                if(!TextUtils.isEmpty(digits) && TextUtils.isDigitsOnly(digits)){
                    number = Integer.MAX_VALUE;
                }

            }

            // Example: "1500" stores 999 and rewrites the field, while "25" stores 25 and leaves
            // the text alone.
            if(number > 999){
                activity.quantity = 999;
                activity.quantityEdit.setText("999");
            }else{
                activity.quantity = number;
            }
        }
        // Keeps the cursor at the end after any rewrite, including the empty-to-"1" case.
        activity.quantityEdit.setSelection(activity.quantityEdit.length());
    }
}
