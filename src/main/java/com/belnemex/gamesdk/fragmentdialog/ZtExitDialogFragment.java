package com.belnemex.gamesdk.fragmentdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The exit confirmation: "退出" tells the listener the player leaves the game, "取消" closes it.
 */
public class ZtExitDialogFragment extends DialogFragment {

	public interface ZtExitListener {
		void onExit();
	}

	private ZtExitListener exitListener;

	public ZtExitDialogFragment(ZtExitListener exitListener) {
		this.exitListener = exitListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (exitListener != null) {
							// Only "退出" reaches the listener. "取消" and closing with back call
							// nothing.
							exitListener.onExit();
						}
					}
				}).setNegativeButton("取消", null).create();
	}
}
