/*
 * Span that forwards clicks to a wrapped View.OnClickListener, so a text link in
 * MessageInfoActivity can reuse an ordinary click handler.
 */
package com.alvetix.qingtian.activity;

import android.text.style.ClickableSpan;
import android.view.View;

class ClickableLinkSpan extends ClickableSpan implements
        View.OnClickListener {

    final MessageInfoActivity activity;
    private final View.OnClickListener clickListener;

    public ClickableLinkSpan(MessageInfoActivity messageinfoactivity,
                             View.OnClickListener onClickListener) {
        activity = messageinfoactivity;
        clickListener = onClickListener;
    }

    /**
     * One onClick(View) serves both ClickableSpan and OnClickListener; the wrapped listener must
     * be non-null.
     */
    @Override
    public void onClick(View view) {

        clickListener.onClick(view);
    }

}
