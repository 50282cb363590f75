/*
 * Feeds a list of gift packs to a ListView, one row per item showing name, remaining count,
 * content and a claim button whose label follows the item's state. Rows are filled through a
 * cached ViewHolder, and gift type 1000 hides the button. Tapping the button sends a get_gamecode
 * request carrying the session, the user and the item's hd value. A returned code opens a dialog
 * showing it, and an error opens a failure dialog that can lead on to phone or ID binding. Each
 * outcome is also reported through UmentUtils.
 */
package com.belnemex.gamesdk.activity.userhome.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.dialog.ZtBindingIdCardDialog;
import com.belnemex.gamesdk.dialog.ZtBindingPhoneDialog;
import com.belnemex.gamesdk.dialog.ZtCommonDialog;
import com.belnemex.gamesdk.dialog.ZtGetGiftCodeDialog;
import com.belnemex.gamesdk.log.Log;
import com.belnemex.gamesdk.net.http.Callback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.GiftCodeJBean;
import com.belnemex.gamesdk.net.model.GiftHttpResult;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.statistics.util.Util;
import com.belnemex.gamesdk.utils.ImageUtils;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.sdk.UmentUtils;
import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.statistics.entity.Constants;

import java.util.ArrayList;
import java.util.List;

public class ZtGiftFragmentAdapter extends BaseAdapter {

	/**
	 * Backing rows; addData appends to them and updateData replaces them.
	 */
	private List<GiftHttpResult.DataBean> mList;
	/**
	 * Code from the latest claim response, overwritten on every reply.
	 */
	private String mGiftCodeStr;
	private View parentView;
	private Activity mActivity;
	/**
	 * Rebuilt with one new ImageView per item each time the data changes.
	 */
	private ImageView[] mImgGameIcons;
	/**
	 * 1000 hides the claim button on every row; set on each add or update.
	 */
	private int mGiftType;
	/**
	 * Holds the name of the row bound last, since getView overwrites it for every row.
	 */
	private String mGameName;

	public ZtGiftFragmentAdapter(View parentView) {
		this.parentView = parentView;
		mList = new ArrayList<>();
	}

	/**
	 * Sized from the full list, so after an append it covers both old and new rows.
	 */
	private void getImgGameIcons(List<GiftHttpResult.DataBean> mList) {
		mImgGameIcons = new ImageView[mList.size()];
		for (int i = 0; i < mImgGameIcons.length; i++) {
			mImgGameIcons[i] = new ImageView(mActivity);
		}

	}

	/**
	 * Must run before any claim, since it is the only place the Activity used for requests and
	 * dialogs is set. A null or empty list keeps the current rows but still records the type and
	 * the Activity.
	 */
	public void addData(List<GiftHttpResult.DataBean> list, Activity mActivity, int giftType) {
		mGiftType = giftType;
		this.mActivity = mActivity;
		if (list == null || list.size() == 0) {
		} else {
			mList.addAll(list);
			getImgGameIcons(mList);
			notifyDataSetChanged();
		}

	}

	/**
	 * Replaces all rows; list must not be null, since addAll would throw. The Activity from
	 * addData is kept.
	 */
	public void updateData(List<GiftHttpResult.DataBean> list, int type) {
		mGiftType = type;
		mList.clear();
		mList.addAll(list);
		getImgGameIcons(mList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(ResInstance.getInstance().getLayout("belnemex_listview_item_gift1"), parent, false);
			vh.giftName = (TextView) convertView.findViewById(ResInstance.getInstance().getId("belnemex_tv_gift_name"));
			vh.giftSurplus = (TextView) convertView.findViewById(ResInstance.getInstance().getId("belnemex_tv_gift_surplus"));
			vh.giftContent = (TextView) convertView.findViewById(ResInstance.getInstance().getId("belnemex_tv_gift_content_detail"));
			vh.getGift = (TextView) convertView.findViewById(ResInstance.getInstance().getId("belnemex_btn_getgift"));
			convertView.setTag(vh);
		}
		vh = (ViewHolder) convertView.getTag();

		final GiftHttpResult.DataBean data = mList.get(position);
		vh.giftName.setText(data.getName());
		vh.giftSurplus.setText(data.getNum());
		vh.giftContent.setText(data.getContent());
		//获取游戏名
		mGameName = data.getName();
		if (mGiftType == 1000) {
			vh.getGift.setVisibility(View.GONE);
		} else {
			vh.getGift.setVisibility(View.VISIBLE);
			// Claimed status is checked before stock, so an item already claimed shows 已领取 even
			// when num is "0"; only the sold-out case disables the button.
			if (data.getHad() == 1) {
				vh.getGift.setEnabled(true);
				vh.getGift.setText("已领取");
				vh.getGift.setTextColor(Color.parseColor("#000000"));
			} else if (data.getNum().equals("0")) {
				vh.getGift.setEnabled(false);
				vh.getGift.setText("已领完");
				vh.getGift.setTextColor(Color.parseColor("#000000"));
			} else {
				vh.getGift.setEnabled(true);
				vh.getGift.setText("领取");
				vh.getGift.setTextColor(Color.parseColor("#000000"));
			}
		}
		//领取按钮点击
		vh.getGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both screen orientations send the same claim request for this row's item.
				if (ImageUtils.getScreenWidth(mActivity) > ImageUtils.getScreenHeight(mActivity)) {
					getGiftData(data);
				} else {
					getGiftData(data);
				}
			}

		});

		return convertView;
	}

	//礼包请求数据
	private void getGiftData(final GiftHttpResult.DataBean data) {
		// Identifies the item by its hd value and the user by session id, username and uid.
		ZtHttpUtils.getInstance()
				.get()
				.url(BaseService.NEW_DATAS_URL)
				.addDo("get_gamecode")
				.addParams("from", "u8")
				.addParams("android_version", Constants.SDK_VERSION)
				.addParams("device_id", Util.getDeviceParams(mActivity))
				.addParams("hd", data.getHd())
				.addParams("phpsessid", ZtBaseInfo.gSessionObj.getSessionid())
				.addParams("username", ZTSDK.getInstance().getUToken().getUsername())
				.addParams("userid", ZtPlatform.getInstance().ztGetUid())
				.build()
				.execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {

					@Override
					protected void onNext(GiftCodeJBean baseData) {
						mGiftCodeStr = baseData.getCode();
						// A non-null code counts as a successful claim for reporting, but the code
						// dialog opens only when ret is 1.
						if (mGiftCodeStr != null) {
							if (baseData.getRet() == 1) {
								ZtGetGiftCodeDialog ztGetGiftCodeDialog = new ZtGetGiftCodeDialog(data,mGiftCodeStr);
								ztGetGiftCodeDialog.show(mActivity.getFragmentManager(),"ztGetGiftCodeDialog");
							}
							UmentUtils.upload27GiftGetEvent(mActivity,true);
						} else {
							UmentUtils.upload27GiftGetEvent(mActivity,false);
						}
					}

					@Override
					protected void onError(int ret, final String msg) {
						Log.e("belnemex", "" + msg);
						//拼装弹窗
						UmentUtils.upload27GiftGetEvent(mActivity,false);
						ZtCommonDialog dialog = new ZtCommonDialog("领取失败", msg, false, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The failure text picks the follow-up: a message mentioning phone
								// (手机) opens phone binding, one mentioning real-name verification
								// (实名认证) opens ID-card binding, and any other text opens nothing
								// further.
								if (msg.contains("手机")) {
									ZtBindingPhoneDialog ztBindingPhone = new ZtBindingPhoneDialog();
									ztBindingPhone.show(mActivity.getFragmentManager(), "ztBindingPhone");
								} else if (msg.contains("实名认证")) {
									ZtBindingIdCardDialog ztBindingIdCard = new ZtBindingIdCardDialog();
									ztBindingIdCard.show(mActivity.getFragmentManager(), "ztBindingIdCard");
								}
							}
						});
						dialog.show(mActivity.getFragmentManager(), "dialog");
					}
				});
	}


	/**
	 * Caches the four row views found at inflation, so rebinding skips findViewById.
	 */
	class ViewHolder {
		TextView giftName;
		TextView giftSurplus;
		TextView giftContent;
		TextView getGift;
	}
}
