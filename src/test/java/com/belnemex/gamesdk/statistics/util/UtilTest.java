package com.belnemex.gamesdk.statistics.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void aCallHalfASecondLaterGoesThroughAndAnImmediateOneIsDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The first call only records the click time; its result is not checked.
        Util.isFastDoubleClick(context);
        Thread.sleep(500);
        // 500 ms after the last call is no longer a double click; a call straight after is.
        assertFalse(Util.isFastDoubleClick(context));
        assertTrue(Util.isFastDoubleClick(context));
    }
}
