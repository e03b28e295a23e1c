/*
 * Dialog button handler on MyQTConisRecordActivity that always closes the dialog, and leaves the
 * screen only after a full refresh.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;

/*返回按钮监听器*/
class QTConisRecordBackListener implements DialogInterface.OnClickListener {
    final MyQTConisRecordActivity activity;

    QTConisRecordBackListener(MyQTConisRecordActivity myqtconisrecordactivity) {
        activity = myqtconisrecordactivity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // pageNumber is 1 after a refresh and 0 after a next-page load;
        // QTConisRecordRefreshListener sets both values.
        if (activity.pageNumber == 1)
            activity.onBackPressed();
    }
}
