package com.belnemex.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnemex.gamesdk.gamenotice.ZtShowGameNotice;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.mobile.widget.view.UrlImageView;

public class ZtGameNotifyActivity extends Activity {

	private RelativeLayout mLayout;
	private ImageView mImgBack;
	private UrlImageView mImgShow;

	private String mPath;
	private int mWidth;
	private int mHeight;
	private Bitmap mBitmap;
	private String mFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(ResInstance.getInstance().getLayout("belnemex_gamenotice"));

		Intent intent = getIntent();
		// A missing width or height falls back to WRAP_CONTENT.
		mWidth = intent.getIntExtra("width", RelativeLayout.LayoutParams.WRAP_CONTENT);
		mHeight = intent.getIntExtra("height", RelativeLayout.LayoutParams.WRAP_CONTENT);
		mPath = intent.getStringExtra("address");
		// The cached notice image file is named after the app id inside BelnemexDownload on external
		// storage.
		mFileName = "" + ZtBaseInfo.gAppId;
		// decodeFile returns null if the file is absent. The bitmap is only displayed when
		// mHandler gets a message.
		mBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/BelnemexDownload/"+mFileName);
		mLayout = (RelativeLayout)findViewById(ResInstance.getInstance().getId("belnemex_img_gamenotife"));
		addView();
	}

	private void addView(){

		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(mWidth,mHeight);
		// -1 is RelativeLayout.TRUE, so the box is centered.
		relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		RelativeLayout reLayout = new RelativeLayout(this);
		reLayout.setLayoutParams(relativeParams);

		mLayout.addView(reLayout);

		// -1, -1 is MATCH_PARENT, so the image fills the box.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mImgShow = new UrlImageView(this);
		reLayout.addView(mImgShow,params);
		mImgShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is resumed and this screen finished before the link is opened, so the
				// browser opens over the game.
				loginAfterFinish();

				String url = getIntent().getStringExtra("url");
				if(!TextUtils.isEmpty(url)) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		});

		// -2, -2 is WRAP_CONTENT, and the rule pins the close button to the top-right corner.
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mImgBack = new ImageView(this);
		mImgBack.setImageResource(ResInstance.getInstance()
				.getDrawable("belnemex_pop_back"));
		backParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		reLayout.addView(mImgBack,backParams);
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginAfterFinish();
			}
		});

		mImgShow.setImageURL(mPath);
	}

	/**
	 * 点击关闭按钮后进入登陆界面
	 */
	private void loginAfterFinish() {
		ZtShowGameNotice.getInstance().doLoginAfterShowNotice();
		ZtGameNotifyActivity.this.finish();
	}

	/**
	 * 按物理返回键，则进入登陆界面
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Both back paths and both buttons continue into login through this method.
		loginAfterFinish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the default back handling here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loginAfterFinish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * This shows the decoded local bitmap, stretched to fill the view, replacing the URL image.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			mImgShow.setScaleType(ImageView.ScaleType.FIT_XY);
			mImgShow.setImageBitmap(mBitmap);
		}
	};
}
