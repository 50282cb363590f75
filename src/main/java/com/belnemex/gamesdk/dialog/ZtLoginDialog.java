package com.belnemex.gamesdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.belnemex.gamesdk.custom.CustProgressDialog;
import com.belnemex.gamesdk.utils.ResInstance;

/**
 * The "please wait" dialog ZtControlCenter keeps while a login runs (setmDialog) and dismisses when
 * the login ends or is cancelled (cancelDialog).
 */
public class ZtLoginDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Style and text are looked up by name through ResInstance, so both resource names must
		// exist in the app.
		return new CustProgressDialog(getActivity(), ResInstance.getInstance().getStyle("belnemex_LoginDialog"),
				getString(ResInstance.getInstance().getString("belnemex_progress_wait")));
	}
}
