/*
 * Confirms deletion of a collected item. It logs an analytics event for the collect type, closes
 * the dialog, shows loading, and saves the adapter index. It then sends addAccountCollection with
 * the row's id, the collect type as a string, and the fixed arguments "1" and 2. Type 0 reads
 * poiId, type 1 productId and type 2 shopId.
 */
package com.alvetix.qingtian.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class MyCollectDeleteClickListener implements View.OnClickListener {

    final MyCollectFragment fragment;
    private final AlertDialog dialog;
    private final int position;

    MyCollectDeleteClickListener(MyCollectFragment fragment, AlertDialog dialog, int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        if (fragment.collectType == 0) {
            MobclickAgent.onEvent(fragment.activity, "DelCollectionQizhan");
        } else if (fragment.collectType == 1) {
            MobclickAgent.onEvent(fragment.activity, "DelCollectionGoods");
        }
        dialog.dismiss();
        fragment.progressDialog.showLoading();
        // The saved index is the list position minus one, e.g. list position 4 maps to adapter
        // item 3.
        fragment.pendingDeletePosition = position - 1;
        HashMap<String, Object> map = (HashMap<String, Object>) fragment.adapter
                .getItems().get(fragment.pendingDeletePosition);
        String colId = map.containsKey("colId") ? (String) map.get("colId") : null;
        String collectId = null;

        // For any other collectType, or a missing key, collectId stays null and the request is
        // still sent with null.
        if (fragment.collectType == 0) {
            collectId = map.containsKey("poiId") ? (String) map.get("poiId")
                    : null;
        } else if (fragment.collectType == 1) {
            collectId = map.containsKey("productId") ? (String) map
                    .get("productId") : null;
        } else if (fragment.collectType == 2) {
            // For type 2 the analytics event is logged only when shopId exists, while types 0 and
            // 1 log before any key check.
            if (map.containsKey("shopId")) {
                MobclickAgent.onEvent(fragment.getActivity(),
                        "DelCollectionMechants");
                collectId = (String) map.get("shopId");
            }
        }
        // collectType is turned into its decimal string, e.g. 1 becomes "1".
        fragment.requester.addAccountCollection(fragment.activity, collectId,
                fragment.collectType + "", "1",
                2);
    }
}
