/*
 * Collects a title, button texts and DialogInterface click listeners through chained setters, then
 * create() inflates the dialog_input layout into a CustomDialog styled with R.style.mystyle. The
 * confirm button gets a PositiveInputListener, which stores the typed text in
 * AccountPrefs.inputText before calling confirmListener, and the cancel button gets a
 * NegativeButtonListener. Both listeners read their builder's listener fields when clicked, not
 * when created, so a setter called after create() changes which callback runs.
 */
package com.alvetix.qingtian.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetix.qingtian.R;

public class ConfirmDialogBuilder
{
    private Context context;
    private String title;
    private String message;
    private String confirmText;
    /**
     * Applied to the title view in create(); no setter changes it, so titles are always 18.
     */
    private float textSize = 18F;
    private String cancelText;
    /**
     * Package-private so PositiveInputListener and NegativeButtonListener can read them at click
     * time.
     */
    OnClickListener confirmListener;
    OnClickListener cancelListener;
    private View customView;

    public ConfirmDialogBuilder(Context ctx)
    {
        this.context = ctx;
    }

    public ConfirmDialogBuilder setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public ConfirmDialogBuilder setConfirmButton(String text, OnClickListener listener)
    {
        this.confirmText = text;
        this.confirmListener = listener;
        return this;
    }

    public ConfirmDialogBuilder setCancelButton(String text, OnClickListener listener)
    {
        this.cancelText = text;
        this.cancelListener = listener;
        return this;
    }

    @SuppressLint({"InflateParams"})
	public CustomDialog create()
    {
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final CustomDialog dialog = new CustomDialog(this.context, R.style.mystyle);
        View layout = inflater.inflate(R.layout.dialog_input, null);
        dialog.addContentView(layout, new LayoutParams(-1, -2));

        ((TextView)layout.findViewById(R.id.business_edit)).setText(this.title);

        ((TextView)layout.findViewById(R.id.business_edit)).setTextSize(this.textSize);
        // No confirm text hides the button; text without a listener shows a button that does
        // nothing when clicked.
        if (this.confirmText != null)
        {
            ((TextView)layout.findViewById(R.id.confirm_btn)).setText(this.confirmText);

            if (this.confirmListener != null)
                ((TextView)layout.findViewById(R.id.confirm_btn)).setOnClickListener(new PositiveInputListener(this, layout, dialog));
        }
        else
        {
            layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
        }
        if (this.cancelText != null)
        {
            ((TextView)layout.findViewById(R.id.cancel_btn)).setText(this.cancelText);

            if (this.cancelListener != null)
                ((TextView)layout.findViewById(R.id.cancel_btn)).setOnClickListener(new NegativeButtonListener(this, dialog));
        }
        else
        {
            layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        }

        // A message wins over a custom view; the custom view replaces whatever layout_loading
        // held, sized to wrap its content.
        if (this.message != null)
        {
            ((TextView)layout.findViewById(R.id.progressbar_linearlayout)).setText(this.message);
        }
        else if (this.customView != null)
        {
            ((LinearLayout)layout.findViewById(R.id.layout_loading)).removeAllViews();
            ((LinearLayout)layout.findViewById(R.id.layout_loading)).addView(this.customView, new LayoutParams(-2, -2));
        }

        // Touching outside does not cancel, so the dialog closes only through code that dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);

        return dialog;
    }
}
