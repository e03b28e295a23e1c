/*
 * Key listener for a GridPopup. While the popup is showing, any key event dismisses it and is
 * consumed; otherwise the event is passed on.
 */
package com.alvetix.qingtian.view;

import android.view.KeyEvent;
import android.view.View;

class GridPopupKeyListener implements View.OnKeyListener {
    final GridPopup popup;
	 GridPopupKeyListener(GridPopup popup) {
        this.popup = popup;
    }
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// 弹窗显示时任意按键都会关闭它
		boolean consumed = false;
        if (popup.isShowing()) {
            popup.dismiss();
            consumed = true;
        }

        return consumed;
	}

}
