/*
 * Delete button handler for one message row. It logs the DelMessage event, closes its dialog,
 * shows loading, and sends a checkMessage request for the row's messagesendid. The adapter index
 * is saved in fragment.itemPosition before the request goes out.
 */
package com.alvetix.qingtian.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class MessageFragmentDeleteListener implements View.OnClickListener {

    final MessageFragment fragment;
    
    private final AlertDialog dialog;
    private final int position;

    MessageFragmentDeleteListener(MessageFragment fragment, AlertDialog dialog, int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(fragment.activity, "DelMessage");
        dialog.dismiss();
        fragment.progressDialog.showLoading();
        // The adapter index is one less than the stored list position, e.g. position 3 reads
        // adapter item 2.
        fragment.itemPosition = position - 1;
        HashMap<String, Object> map = (HashMap<String, Object>) fragment.adapter
                .getItems().get(fragment.itemPosition);
        // messagesendid must be present in the row map; a missing key makes toString() throw
        // NullPointerException.
        String sendId = map.get("messagesendid").toString();
        String message = (String) map.get("messagecontext");
        fragment.requester.checkMessage(fragment.getActivity(),
                2, "2", sendId);
        
    }
}
