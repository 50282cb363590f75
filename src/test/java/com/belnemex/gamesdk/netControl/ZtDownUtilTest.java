package com.belnemex.gamesdk.netControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnemex.example.LocalServer;
import com.belnemex.example.MainLoop;
import com.belnemex.gamesdk.ZtPlatform;
import com.belnemex.gamesdk.activity.ZtGameNotifyActivity;
import com.belnemex.gamesdk.utils.ResInstance;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZtDownUtilTest {

    /**
     * The server from LocalServer.start() outlives the test, so its payload is put back for the
     * next one.
     */
    @After
    public void serverAsBefore() {
        LocalServer.start().updatePackage = "update package".getBytes();
    }

    /** The notice page's image, which ZtDownUtil fetches. */
    private static ImageView noticeImage(String address) {
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), ZtGameNotifyActivity.class).putExtra("address", address);
        ZtGameNotifyActivity page = Robolectric.buildActivity(ZtGameNotifyActivity.class, notice).setup().get();
        ViewGroup layout = page.findViewById(ResInstance.getInstance().getId("belnemex_img_gamenotife"));
        // The image is the first child of the layout's first child. A change to the notice layout
        // breaks this lookup.
        return (ImageView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void theNoticeImageComesThroughTheDownloadPoolAndAMissingOneLeavesItEmpty() {
        GameServer server = LocalServer.start();
        // The platform is initialised, as a game would do, before the page asks for its image.
        ZtPlatform.getInstance().ztInitSDK(Robolectric.buildActivity(Activity.class).setup().get());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The 12 x 7 PNG is served as the download. Checking a width of 12 shows the drawable was
        // decoded from these bytes.
        Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.updatePackage = png.toByteArray();

        ImageView image = noticeImage("https://" + server.authority() + "/download/notice.png");
        assertTrue(MainLoop.until(() -> image.getDrawable() != null, 10000));
        assertEquals(12, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        ImageView missing = noticeImage("https://" + server.authority() + "/nothing.png");
        // This waits for something that must not happen. Its result is ignored, and the 1.5 s only
        // gives a late download the time to show.
        MainLoop.until(() -> missing.getDrawable() != null, 1500);
        assertNull(missing.getDrawable());
    }
}
