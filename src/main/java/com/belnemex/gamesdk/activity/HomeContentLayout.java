package com.belnemex.gamesdk.activity;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.activity.userhome.adapter.ZtGiftFragmentAdapter;
import com.belnemex.gamesdk.activity.userhome.fragment.BindPhoneFragment;
import com.belnemex.gamesdk.activity.userhome.fragment.KefuFragment;
import com.belnemex.gamesdk.activity.userhome.fragment.PayFragment;
import com.belnemex.gamesdk.dialog.ZtChangePasswordDialog;
import com.belnemex.gamesdk.dialog.ZtHistoryCardDialog;
import com.belnemex.gamesdk.net.http.Callback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.GiftHttpResult;
import com.belnemex.gamesdk.net.service.SystemService;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.statistics.util.Util;
import com.belnemex.gamesdk.utils.Constants;
import com.belnemex.sdk.net.service.BaseService;

/**
 * The view ZtSDKUIActivity shows: one page at a time, chosen by the "init_fragment" flag.
 * 0 account (bind phone page, change password, real name), 1 gifts, 2 customer service (KefuFragment),
 * 7 the real-name form a pay needs first, 8 news, 9 pay (PayFragment). Fragment pages go into this
 * layout by its id; the account, gift and news pages are built here.
 */
public class HomeContentLayout extends FrameLayout {

	private Activity mActivity;

	public HomeContentLayout(Activity activity) {
		super(activity);
		mActivity = activity;
		// The generated id lets replace(getId(), ...) and findFragmentById use this layout as the
		// fragment container.
		setId(View.generateViewId());
	}

	public void setFragment_flag(int flag) {
		// Same as turnFragment with no pay method.
		turnFragment(flag, null);
	}

	/** Puts up the page of flag; payMethod, when given with 9, is paid at once. */
	public void turnFragment(int flag, String payMethod) {
		// Unknown flags, 0 included, fall through to the account page.
		switch (flag) {
		case 1:
			showGifts();
			break;
		case 2:
			show(KefuFragment.newInstance(this));
			break;
		case 7:
			// The pay page stays; once the form succeeds Constants.ageLevel is set and paying goes on.
			realName();
			break;
		case 8:
			showNews();
			break;
		case 9:
			// A null or empty payMethod opens the plain pay page without starting a payment.
			show(TextUtils.isEmpty(payMethod) ? PayFragment.newInstance(this) : PayFragment.newInstance(this, payMethod));
			break;
		default:
			showAccount();
		}
	}

	public void closeLayout() {
		mActivity.finish();
	}

	private void show(Fragment page) {
		// Drops any view page first so a view page and a fragment page never show together.
		// commitAllowingStateLoss avoids the IllegalStateException that commit throws after the
		// activity has saved its state; the change may then be lost on restore.
		removeAllViews();
		mActivity.getFragmentManager().beginTransaction().replace(getId(), page).commitAllowingStateLoss();
	}

	private void show(View page) {
		// The current fragment must be removed first, or its view would be put back over the new
		// page.
		Fragment old = mActivity.getFragmentManager().findFragmentById(getId());
		if (old != null) {
			mActivity.getFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
		}
		removeAllViews();
		addView(page);
	}

	private void showAccount() {
		// Needs a logged-in session, because gSessionObj is read without a null check.
		LinearLayout page = page("账号 : " + ZtBaseInfo.gSessionObj.getUname());
		item(page, "绑定手机", new OnClickListener() {
			@Override
			public void onClick(View v) {
				show(BindPhoneFragment.newInstance(HomeContentLayout.this));
			}
		});
		item(page, "修改密码", new OnClickListener() {
			@Override
			public void onClick(View v) {
				new ZtChangePasswordDialog().show(mActivity.getFragmentManager(), "ztChangePassword");
			}
		});
		item(page, "实名认证", new OnClickListener() {
			@Override
			public void onClick(View v) {
				realName();
			}
		});
		show(page);
	}

	private void realName() {
		ZtHistoryCardDialog dialog = new ZtHistoryCardDialog();
		Bundle args = new Bundle();
		args.putString("account", "showBack");
		dialog.setArguments(args);
		dialog.show(mActivity.getFragmentManager(), "ztHistoryCard");
	}

	private void showGifts() {
		LinearLayout page = page("礼包");
		ListView list = new ListView(mActivity);
		final ZtGiftFragmentAdapter adapter = new ZtGiftFragmentAdapter(page);
		list.setAdapter(adapter);
		// Height 0 with weight 1 lets the list fill whatever space the title bar leaves.
		page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// The page is shown before the request is sent; gifts are added to the adapter only when
		// the reply arrives.
		show(page);
		ZtHttpUtils.getInstance().get().url(BaseService.NEW_DATAS_URL).addDo("gamecode")
				.addParams("from", "u8")
				.addParams("android_version", com.belnemex.statistics.entity.Constants.SDK_VERSION)
				.addParams("device_id", Util.getDeviceParams(mActivity))
				.addParams("phpsessid", ZtBaseInfo.gSessionObj.getSessionid())
				.addParams("username", ZTSDK.getInstance().getUToken().getUsername())
				.addParams("userid", ZtPlatform.getInstance().ztGetUid())
				.build().execute(new Callback<GiftHttpResult>(GiftHttpResult.class) {
					@Override
					protected void onNext(GiftHttpResult result) {
						adapter.addData(result.getData(), mActivity, 0);
					}

					@Override
					protected void onError(int ret, String msg) {
						// String concatenation shows a null msg as "null".
						Toast.makeText(mActivity, "" + msg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/** The news the float ball fetched (gameNews.php); showing it marks it read. */
	private void showNews() {
		LinearLayout page = page(TextUtils.isEmpty(Constants.NEWS_TITLE) ? "公告" : Constants.NEWS_TITLE);
		ScrollView scroll = new ScrollView(mActivity);
		// The news text is HTML; empty news gets the fallback text instead.
		TextView content = item(null, TextUtils.isEmpty(Constants.NEWS_CONTENT) ? "暂无公告" : Html.fromHtml(Constants.NEWS_CONTENT), null);
		scroll.addView(content);
		page.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// The text is already in the view. Clearing it makes the next open show "暂无公告" until new
		// news is fetched.
		Constants.NEWS_CONTENT = "";
		show(page);
		// A read mark is sent only when the news has an id.
		if (!TextUtils.isEmpty(Constants.NEWS_ID)) {
			SystemService.getInstance().getMsgIsAlreadyRead(ZtBaseInfo.gAppId, Util.getDeviceParams(mActivity), new Handler(),
					Constants.HANDLER_MSGUPDATA, Constants.HANDLER_ERROR, ZtBaseInfo.gSessionObj.getSessionid(),
					Constants.NEWS_ID, ZtBaseInfo.gSessionObj.getUname(), ZtPlatform.getInstance().ztGetUid());
		}
	}

	/** A white page with the title and "关闭" on top. */
	private LinearLayout page(String title) {
		LinearLayout page = new LinearLayout(mActivity);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(mActivity);
		// Width 0 with weight 1 lets the title take all the width that "关闭" leaves.
		bar.addView(item(null, title, null), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(item(null, "关闭", new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeLayout();
			}
		}));
		page.addView(bar);
		return page;
	}

	/** A line of text, added to page when given. */
	private TextView item(LinearLayout page, CharSequence text, OnClickListener listener) {
		TextView tv = new TextView(mActivity);
		// 12dp in pixels, e.g. 36 px at density 3.0.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(Color.BLACK);
		tv.setText(text);
		if (listener != null) {
			tv.setOnClickListener(listener);
		}
		if (page != null) {
			page.addView(tv);
		}
		return tv;
	}
}
