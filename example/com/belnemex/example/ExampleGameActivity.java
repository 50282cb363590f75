package com.belnemex.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.game.sdk.verify.ZTToken;
import com.belnemex.mobile.ZtAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * An example game's main activity: the host's part only. It starts the SDK on create, has a
 * button for each call a game makes (login, pay, submit role data, logout, exit), forwards its
 * lifecycle to ZtConnectSDK and prints every callback it gets.
 */
public class ExampleGameActivity extends Activity {

    /** Every callback this game got, in order, as printed. */
    public final List<String> callbacks = new ArrayList<>();

    /**
     * ZtConnectSDK reports init, login, logout and exit through this callback. Each result is
     * printed and recorded under its own name, so StartExample can wait for it by prefix.
     */
    private final ZtConnectSDK.ZtSDKCallBack callBack = new ZtConnectSDK.ZtSDKCallBack() {
        @Override
        public void onInitResult(int code) {
            print("onInitResult " + code);
        }

        @Override
        public void onLoginResult(ZTToken token) {
            print("onLoginResult userID=" + token.getUserID() + " username=" + token.getUsername()
                    + " token=" + token.getToken());
        }

        @Override
        public void onLogoutResult(int logoutResult) {
            print("onLogoutResult " + logoutResult);
        }

        @Override
        public void onExit() {
            print("onExit");
            // The game closes only once the SDK answers the exit request, not when Exit is
            // pressed.
            finish();
        }
    };

    /**
     * The line is recorded before it is printed. It starts with the callback's name, which is what
     * waitForCallback matches.
     */
    private void print(String line) {
        callbacks.add(line);
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        // StartExample's press finds these buttons by their exact label, so renaming one breaks
        // it.
        addButton(buttons, "Login", this::login);
        addButton(buttons, "Pay 6", this::pay);
        addButton(buttons, "Submit role data", this::submitRoleData);
        addButton(buttons, "Logout", this::logout);
        addButton(buttons, "Exit", this::exit);
        setContentView(buttons);

        // The pay result comes through ZtAPI's own listener, not through callBack, so it is set
        // here separately.
        ZtAPI.getInstance().setPayResultListener(new ZtAPI.OnPayResultListener() {
            @Override
            public void onPayResult(int resultCode) {
                print("onPayResult " + resultCode);
            }
        });
        // Forwards onCreate first, then starts the SDK with this activity; onInitResult comes back
        // through callBack.
        ZtConnectSDK.getInstance().onCreate(savedInstanceState);
        ZtConnectSDK.getInstance().initSDK(this, callBack);
    }

    private void addButton(LinearLayout parent, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        parent.addView(button);
    }

    public void login() {
        // The token arrives later through callBack.onLoginResult.
        ZtConnectSDK.getInstance().sdkLogin(this);
    }

    /** A fixed small item: 6 yuan for 60 coins. */
    public void pay() {
        ZTPayParams params = new ZTPayParams();
        // Whole yuan. No pay money is set here, so the amount charged is the price: getPayMoney
        // gives "6".
        params.setPrice(6);
        params.setCoinNum(60);
        params.setProductName("60 coins");
        params.setRoleName("Hero");
        params.setServerId("1");
        params.setServerName("Server 1");
        params.setExtension("example-item-60");
        ZtConnectSDK.getInstance().sdkPay(this, params);
    }

    /** The role entered the game (data type 3). */
    public void submitRoleData() {
        ZTUserExtraData data = new ZTUserExtraData();
        // 3 means the role entered the game, per ZTUserExtraData's types.
        data.setDataType(3);
        data.setServerID("1");
        data.setServerName("Server 1");
        data.setRoleID("10001");
        data.setRoleName("Hero");
        data.setRoleLevel("1");
        data.setGuildLevel("0");
        data.setMoneyNum("0");
        // Seconds, not milliseconds: 5,123 ms becomes 5. The value is taken again on each press,
        // so it changes every time.
        data.setRoleCreateTime(System.currentTimeMillis() / 1000);
        ZtConnectSDK.getInstance().submitExtendData(this, data);
    }

    public void logout() {
        ZtConnectSDK.getInstance().sdkLogout(this);
    }

    public void exit() {
        ZtConnectSDK.getInstance().sdkExit(this);
    }

    /**
     * Each lifecycle call below runs the Activity's own handling first and then passes the same
     * call to ZtConnectSDK. A call left unforwarded never reaches it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ZtConnectSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZtConnectSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZtConnectSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZtConnectSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZtConnectSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZtConnectSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZtConnectSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ZtConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZtConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Results for screens and permission requests started from this activity come back here. The
     * SDK gets them only through these two forwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZtConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZtConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
