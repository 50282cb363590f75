/*
 * A borderless progress dialog that shows a ProgressDialogView built from two resource drawables
 * and an optional message. The theme and context-only constructors strip the title bar, clear the
 * dim behind the window and set alpha on the window attributes. onCreate then installs the content
 * view, and losing window focus dismisses the dialog and tells ZtControlCenter to cancel.
 */
package com.belnemex.gamesdk.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.belnemex.gamesdk.ZtControlCenter;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.utils.ResInstance;

public class CustProgressDialog extends Dialog{
	private static final String TAG = CustProgressDialog.class.getName();

	private String  message;

	public CustProgressDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		// Passes straight to Dialog, so this form keeps the title feature and the dim-behind flag.
		super(context, cancelable, cancelListener);
	}
	public CustProgressDialog(Context context, int theme){
		super(context, theme);
		final Window win = getWindow();
		// requestFeature has to run before any content is set; setContentView only happens later
		// in onCreate, so the order holds.
		win.requestFeature(Window.FEATURE_NO_TITLE);                             //去掉标题栏
		WindowManager.LayoutParams win_params = win.getAttributes();
		// setFlags with a zero value and the dim mask clears FLAG_DIM_BEHIND.
		win.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
		win_params.alpha = 0.95f;
	}

	public CustProgressDialog(Context context){
		super(context);
		final Window win = getWindow();
		win.requestFeature(Window.FEATURE_NO_TITLE);                             //去掉标题栏
		WindowManager.LayoutParams win_params = win.getAttributes();
		win_params.alpha = 0.95f;																// 使正在加载courser在装载进度时变亮
		win.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND); 						 //背景遮罩效果去掉
	}
	
	public CustProgressDialog(Context context, int theme,String message) {
		super(context,theme);
		final Window win = getWindow();
		win.requestFeature(Window.FEATURE_NO_TITLE);                             //去掉标题栏
		WindowManager.LayoutParams win_params = win.getAttributes();
		win.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
		win_params.alpha = 0.95f;																//使正在加载courser在装载进度时变亮
		this.message = message;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// message stays null unless the three-argument constructor was used.
		setContentView(new ProgressDialogView(getContext(),
				ResInstance.getInstance().getDrawable("belnemex_progressdialog_bg"),
				ResInstance.getInstance().getDrawable("belnemex_progressdialog_icon"),
				message));
		this.setCanceledOnTouchOutside(false);  										// 不允许点击外部取消dialog
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		com.belnemex.gamesdk.log.Log.i(TAG, "onWindowFocusChanged");
		// On gaining focus the method returns at once, so the dismiss, the cancel notice and the
		// super call run only when focus is lost.
		if (hasFocus){
			return;
		}
		if(isShowing() && this != null){
			dismiss();							//取消进度条
		}
		ZtControlCenter.getInstance().cancelDialog();			//通知控制中心取消
		super.onWindowFocusChanged(hasFocus);
	}

}
