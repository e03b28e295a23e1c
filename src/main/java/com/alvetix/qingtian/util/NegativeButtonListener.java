/*
 * Forwards a cancel click to the builder's cancelListener, read at click time, with the dialog and
 * -2, DialogInterface.BUTTON_NEGATIVE.
 */
package com.alvetix.qingtian.util;

import android.view.View;
import android.view.View.OnClickListener;

class NegativeButtonListener
  implements OnClickListener
{
  final ConfirmDialogBuilder builder;
  private final CustomDialog dialog;

  NegativeButtonListener(ConfirmDialogBuilder ce, CustomDialog dialog)
  {
    this.builder = ce;
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    this.builder.cancelListener.onClick(this.dialog, -2);
  }
}
