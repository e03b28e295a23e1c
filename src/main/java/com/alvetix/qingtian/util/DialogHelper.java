/*
 * Shows two styled AlertDialogs built from custom layouts and hands their buttons to small
 * listener classes in this package. Those listeners read the helper's context and handler, which
 * is why the fields are package-private. showMessageDialog shows prompt text chosen by
 * ShakeTextFormatter for a type, with close and share buttons; showCountDialog shows member and
 * shake counts, hiding each row when its count is not positive, with confirm and share buttons.
 * Only the two-argument constructor sets the handler, which ConfirmDismissListener uses.
 */
package com.alvetix.qingtian.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetix.qingtian.R;

/**
 * 对话框帮助类
 */
public class DialogHelper {

	Context context;
	/**
	 * Stays null with the one-argument constructor.
	 */
	Handler handler = null;
    
    /**
     * 构造函数
     * @param context_
     */
    public DialogHelper(Context context_){
    	 context=context_;
    }
    
    public DialogHelper(Context context_,Handler handler){
   	 context=context_;
   	 this.handler=handler;
   }
    
    //消息提示
    public void showMessageDialog(int type,int shareType)
    {
		View v=LayoutInflater.from(context).inflate(R.layout.prompt_show,null);
		TextView textView=(TextView)v.findViewById(R.id.prompt_textView);
		textView.setText(ShakeTextFormatter.getText(context, type));
		
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.login_animation);

		// show() comes before setContentView because AlertDialog installs its own content when
		// first shown, which would replace a view set earlier.
		dialog.show();
		window.setContentView(v);
		
		//确定
		View ImageView_confirm=dialog.getWindow().findViewById(R.id.ImageView_confirm);
		// The buttons are looked up only after setContentView has put the inflated layout into the
		// window.
		ImageView_confirm.setOnClickListener(new DismissListener(this,dialog));  
		
		//分享
		View ImageView_share=dialog.getWindow().findViewById(R.id.ImageView_share);
		// The type passed in doubles as the level number in the share text.
		ImageView_share.setOnClickListener(new ShareLevelListener(this,type,shareType,v));  
    }
    
  //点亮数量
	public void showCountDialog(int type,int memberCount,int shakeCount,String flash,int shareType)
	{
		View v = LayoutInflater.from(context).inflate(R.layout.login_count_dialog_show,null);  
		//会员购买名额
		TextView TextView_memberCount=(TextView)v.findViewById(R.id.TextView_memberCount);
		LinearLayout LinearLayout_memberCount=(LinearLayout)v.findViewById(R.id.LinearLayout_memberCount);
		
		// Appending "" makes a string; setText with a bare int would be read as a resource id.
		TextView_memberCount.setText(memberCount+"");
		
		// A count of zero or less hides the whole row, not just the number.
		if (memberCount>0){
			LinearLayout_memberCount.setVisibility(View.VISIBLE);
		}else{
			LinearLayout_memberCount.setVisibility(View.GONE);
		}
		
		//摇钱购买名额
		TextView TextView_shakeCount=(TextView)v.findViewById(R.id.TextView_shakeCount);
		LinearLayout LinearLayout_shakeCount=(LinearLayout)v.findViewById(R.id.LinearLayout_shakeCount);
		TextView_shakeCount.setText(shakeCount+"");
		
		if (shakeCount>0){
			LinearLayout_shakeCount.setVisibility(View.VISIBLE);
		}else{
			LinearLayout_shakeCount.setVisibility(View.GONE);
		}
		
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.login_animation);

		dialog.show();
		window.setContentView(v);
		
		//确定购买
		View ImageView_login=dialog.getWindow().findViewById(R.id.ImageView_login);
		// flash acts as the flag; "1" makes the confirm click open a follow-up message dialog.
		ImageView_login.setOnClickListener(new ConfirmDismissListener(this,dialog,flash,shareType));
				
		//分享
		View ImageView_share=dialog.getWindow().findViewById(R.id.ImageView_share);
		// type is shared as the check-in day count.
		ImageView_share.setOnClickListener(new ShareCheckInListener(this,type,v));
	}
}
