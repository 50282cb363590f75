package com.belnemex.gamesdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/**
 * A title and a message with "确定" and, unless singleButton, "取消". "确定" runs the listener (given
 * the pressed button) and closes the dialog; "取消" only closes it.
 */
public class ZtCommonDialog extends DialogFragment {

	private String title;
	private String message;
	private boolean singleButton;
	private View.OnClickListener listener;

	public ZtCommonDialog(String title, String message, boolean singleButton, View.OnClickListener listener) {
		this.title = title;
		this.message = message;
		this.singleButton = singleButton;
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							// The listener gets the Button view that was pressed, looked up by
							// which. AlertDialog buttons close the dialog after their listener
							// runs.
							listener.onClick(((AlertDialog) dialog).getButton(which));
						}
					}
				});
		if (!singleButton) {
			// With a null listener, this button only closes the dialog.
			builder.setNegativeButton("取消", null);
		}
		return builder.create();
	}
}
