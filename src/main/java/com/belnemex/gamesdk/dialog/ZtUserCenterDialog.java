/*
 * Shows the SDK's user-center popup. Four text entries each open ZtSDKUIActivity at the page
 * chosen by the "init_fragment" extra and then close the popup. The image entry is made visible
 * only when ZtConnectSDK reports a red-packet flag of 1; it builds a web URL from the current role
 * and session and hands it to ZTHalfSizeWebDialog. getLayoutId and initView override
 * BaseDialogFragment hooks, and onStart sizes the window against the screen.
 */
package com.belnemex.gamesdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.gamesdk.widget.ZtLoadingDialog;

import java.net.URLEncoder;

public class ZtUserCenterDialog extends BaseDialogFragment implements View.OnClickListener{
	
	private TextView belnemex_account;
	private TextView belnemex_gift;
	private TextView belnemex_announcement;
	private TextView belnemex_service;
	
	/**
	 * Made visible in initView only when getRedbag() is 1. Its click goes to red_packet instead of
	 * the SDK activity.
	 */
	private ImageView belnemex_red_envelope;
	
	@Override
	public int getLayoutId() {
		return ResInstance.getInstance().getLayout("belnemex_dialog_user_center");
	}

	@Override
	public void initView(View v) {
		belnemex_account = (TextView) v.findViewById(ResInstance.getInstance().getId("belnemex_tv_user_center_account"));
		belnemex_gift = (TextView) v.findViewById(ResInstance.getInstance().getId("belnemex_tv_user_center_gift"));
		belnemex_announcement = (TextView) v.findViewById(ResInstance.getInstance().getId("belnemex_tv_user_center_announcement"));
		belnemex_service = (TextView) v.findViewById(ResInstance.getInstance().getId("belnemex_tv_user_center_service"));
		belnemex_red_envelope = (ImageView) v.findViewById(ResInstance.getInstance().getId("belnemex_iv_red_envelope"));
		// 设置红包活动时显示 1，不显示 0
		if(ZtConnectSDK.getInstance().getRedbag()==1){
			belnemex_red_envelope.setVisibility(View.VISIBLE);
		}
		
		belnemex_account.setOnClickListener(this);
		belnemex_gift.setOnClickListener(this);
		belnemex_announcement.setOnClickListener(this);
		belnemex_service.setOnClickListener(this);
		belnemex_red_envelope.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each entry launches from the global ZtBaseInfo.gContext, not from this fragment, and
		// passes init_fragment 0 for account, 1 for gift, 8 for announcement and 2 for service. It
		// then dismisses the popup once the page is started.
		if (view == belnemex_account) {
			Activity context = (Activity)ZtBaseInfo.gContext;
			Intent intent = new Intent(context, ZtSDKUIActivity.class);
			intent.putExtra("init_fragment", 0);
			context.startActivity(intent);
			this.dismiss();
		}else if(view==belnemex_gift){
			Activity context = (Activity)ZtBaseInfo.gContext;
			Intent intent = new Intent(context, ZtSDKUIActivity.class);
			intent.putExtra("init_fragment", 1);
			context.startActivity(intent);
			this.dismiss();
		}else if(view==belnemex_announcement){
			Activity context = (Activity)ZtBaseInfo.gContext;
			Intent intent = new Intent(context, ZtSDKUIActivity.class);
			intent.putExtra("init_fragment", 8);
			context.startActivity(intent);
			this.dismiss();
		}else if(view==belnemex_service){
			Activity context = (Activity)ZtBaseInfo.gContext;
			Intent intent = new Intent(context, ZtSDKUIActivity.class);
			intent.putExtra("init_fragment", 2);
			context.startActivity(intent);
			this.dismiss();
		}else if (view == belnemex_red_envelope) {
			red_packet();

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The popup takes 30% of the long side and 60% of the short side. On a 1920x1080 landscape
		// screen that is 576x648; on a 1080x1920 portrait screen it is 648x576.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if(dm.widthPixels>dm.heightPixels){
			getDialog().getWindow().setLayout((int) (dm.widthPixels*0.3), (int) (dm.heightPixels * 0.6));	
		}else{
			getDialog().getWindow().setLayout((int) (dm.widthPixels*0.6), (int) (dm.heightPixels * 0.3));	
		}
	}
	private void red_packet() {
		ZTUserExtraData roleData = ZtConnectSDK.getInstance().getRoleData();
		// A missing role object and an empty role ID both stop here with a toast, before any
		// loading dialog or URL is created.
		if(roleData==null){
			Toast.makeText(mContext,"请先进入游戏",Toast.LENGTH_SHORT).show();
			return ;
		}else{
			if(TextUtils.isEmpty(roleData.getRoleID())){
				Toast.makeText(mContext,"请先进入游戏",Toast.LENGTH_SHORT).show();
				return ;
			}
		}
		
		// The loading dialog is shown before the URL is built.
		ZtLoadingDialog.showDialogForLoading(getActivity());
		String red_url = null;
		// Query parameters are added only when a base URL is configured; otherwise red_url stays
		// null and the web dialog still opens.
		if (ZtConnectSDK.getInstance().getRedbag_url() != null && !ZtConnectSDK.getInstance().getRedbag_url().equals("")) {
			// Only the role and server fields are encoded; for example, a role name "A B" becomes
			// "A+B". game_id, uid and sessionid are appended as they are.
			try {
				// The game's role and server values are URL-encoded, so spaces, '&', '=' and
				// non-ASCII names reach the page as they are.
				red_url = ZtConnectSDK.getInstance().getRedbag_url() 
						+ "?game_id=" + ZtBaseInfo.gAppId 
						+ "&uid=" + ZtBaseInfo.gSessionObj.getUid() 
						+ "&role_id=" + URLEncoder.encode(String.valueOf(roleData.getRoleID()), "UTF-8") 
						+ "&role_name=" + URLEncoder.encode(String.valueOf(roleData.getRoleName()), "UTF-8") 
						+ "&server_id=" + URLEncoder.encode(String.valueOf(roleData.getServerID()), "UTF-8") 
						+ "&server_name=" + URLEncoder.encode(String.valueOf(roleData.getServerName()), "UTF-8")
						+ "&sessionid=" + ZtBaseInfo.gSessionObj.getSessionid(); 
			} catch (Exception e) {
				// When encoding fails, red_url stays null and the code continues to show the web
				// dialog.
				e.printStackTrace();
			}
		}
		ZTHalfSizeWebDialog halfSizeWebDialog = new ZTHalfSizeWebDialog();
		Bundle data = new Bundle();
		data.putString(ZTHalfSizeWebDialog.URL, red_url);
		halfSizeWebDialog.setArguments(data);
		// The web dialog is attached to the host activity's fragment manager, so dismissing this
		// popup on the next line leaves it showing.
		halfSizeWebDialog.show(getActivity().getFragmentManager(), "halfSizeWebDialog");
		this.dismiss();
	}
	
}
