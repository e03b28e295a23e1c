/*
 * Shows a level dialog on ExchangeSuccessActivity for the level given as text. It calls
 * DialogHelper.showMessageDialog with the parsed level and 4.
 */
package com.alvetix.qingtian.activity;

import com.alvetix.qingtian.util.DialogHelper;

class ExchangeSuccessLevelTask implements Runnable {

    private final String text;
    final ExchangeSuccessActivity activity;

    ExchangeSuccessLevelTask(ExchangeSuccessActivity activity, String text){
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run(){
        try{
            // Text that is not an integer, such as "abc", throws here and is swallowed, so no
            // dialog appears.
            int newLevel = Integer.parseInt(text);
            DialogHelper dialogHelper = new DialogHelper(activity);
            dialogHelper.showMessageDialog(newLevel, 4);
        }catch(Exception e){
        }
    }
}
