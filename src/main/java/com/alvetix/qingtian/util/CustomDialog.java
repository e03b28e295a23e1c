/*
 * Forwards a context and theme resource to Dialog, adding no behavior.
 */
package com.alvetix.qingtian.util;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

}
