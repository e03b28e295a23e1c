package com.alvetix.qingtian.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetix.qingtian.R;

/**
 * Setters only store values. Each create() builds a new dialog from the current values. A message
 * takes precedence over customView, which is used only when message is null.
 */
public class DialogBuilder {

    private Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private float textSize = 18f;
    private View customView;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    @SuppressLint("InflateParams")
    public CustomDialog create() {
        // instantiate the dialog with the custom Theme
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CustomDialog dialog = new CustomDialog(context,
                R.style.common_dialog);

        // Inflated without a parent, so the layout params are given explicitly below.
        View layout = inflater.inflate(R.layout.dialog_layout, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) layout.findViewById(R.id.dialog_title)).setTextSize(textSize);

        // set the confirm button
        if (positiveText != null) {
            ((TextView) layout.findViewById(R.id.dialog_positive))
                    .setText(positiveText);
            // The button shows whenever text is set. Without a listener a click does nothing, and
            // the listener itself must dismiss the dialog.
            if (positiveListener != null) {
                ((TextView) layout.findViewById(R.id.dialog_positive))
                        .setOnClickListener(new PositiveClickListener(this, dialog));
            }
        } else {
            // if no positive button text is set, hide the button
            layout.findViewById(R.id.dialog_positive).setVisibility(
                    View.GONE);
        }

        // set the cancel button
        if (negativeText != null) {
            ((TextView) layout.findViewById(R.id.dialog_negative))
                    .setText(negativeText);
            // Same rules as the positive button.
            if (negativeListener != null) {
                ((TextView) layout.findViewById(R.id.dialog_negative))
                        .setOnClickListener(new NegativeClickListener(this, dialog));
            }
        } else {
            // if no negative button text is set, hide the button
            layout.findViewById(R.id.dialog_negative).setVisibility(
                    View.GONE);
        }

        // set the content message
        if (message != null) {
            ((TextView) layout.findViewById(R.id.dialog_message))
                    .setText(message);
        } else if (customView != null) {
            // if no message set
            // add the content view to the dialog body
            ((LinearLayout) layout.findViewById(R.id.dialog_message_parent)).removeAllViews();
            ((LinearLayout) layout.findViewById(R.id.dialog_message_parent)).addView(
                    customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The dialog can then only be closed through its buttons or the back key.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(layout);

        return dialog;
    }

    /**
     * Set the title of the dialog
     * 
     * @param title
     * @return
     */
    public DialogBuilder setTitle(String title) {

        this.title = title;

        return this;
    }

    /**
     * Set the positive button text and it's listener
     * 
     * @param positiveText
     * @param listener
     * @return
     */
    public DialogBuilder setPositiveButton(String positiveText,
            DialogInterface.OnClickListener listener) {

        this.positiveText = positiveText;
        // listener may be null. The button then shows but ignores clicks.
        this.positiveListener = listener;

        return this;
    }

    /**
     * Set the negative button text and it's listener
     * 
     * @param negativeText
     * @param listener
     * @return
     */
    public DialogBuilder setNegativeButton(String negativeText,
            DialogInterface.OnClickListener listener) {

        this.negativeText = negativeText;
        this.negativeListener = listener;

        return this;
    }

}
