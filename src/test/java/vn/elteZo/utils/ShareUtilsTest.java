/*
 * Robolectric tests of ShareUtils' Android-side actions. Each test sets up a fresh AppActivity and
 * then reads the intents and dialogs that appear on it: share choosers, the market page and the
 * invite dialog.
 */
package vn.elteZo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.widget.WebDialog;
import com.parse.ParseTestSupport;

import java.io.File;
import java.util.Locale;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    private ShadowActivity activity;

    @Before
    public void setUp() {
        // Creating the activity also stores it as AppActivity.getInstance(), which the calls under
        // test depend on.
        activity = shadowOf(Robolectric.setupActivity(AppActivity.class));
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    /**
     * getNextStartedActivity consumes the intent, so each call reads the next one. The returned
     * intent is the ACTION_SEND wrapped inside the chooser.
     */
    private Intent chooser(String title) {
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share;
    }

    @Test
    public void shareTextUrlOpensLinkChooser() {
        ShareUtils.shareTextUrl();
        assertEquals("text/plain", chooser("Share link!").getType());
    }

    @Test
    public void shareImageOpensScoreChooserWithTheImage() {
        ShareUtils.shareImage("Cat", "http://cat.example", "/sdcard/score.png", "my score 12");
        Intent share = chooser("Share my high score");
        assertEquals("image/png", share.getType());
        assertEquals(Uri.fromFile(new File("/sdcard/score.png")),
                share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        assertEquals("my score 12", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensMarketPageOrNothingWhenNoAppTakesIt() {
        ShareUtils.rate();
        assertEquals(Uri.parse("market://details?id=vn.lanbevan.catstick"), activity.getNextStartedActivity().getData());
        // With activity checking on, Robolectric throws ActivityNotFoundException for intents no
        // activity resolves. The second rate() must therefore handle that failure and start
        // nothing.
        shadowOf(AppActivity.getInstance().getApplication()).checkActivities(true);
        ShareUtils.rate();
        assertNull(activity.getNextStartedActivity());
    }

    @Test
    public void deviceLanguageFollowsDefaultLocale() {
        Locale.setDefault(new Locale("vi", "VN"));
        // Only the language code is expected, "vi" and not "vi_VN".
        assertEquals("vi", ShareUtils.getDeviceLanguage());
    }

    @Test
    public void showSendInvitesShowsRequestsDialog() {
        ShareUtils.showSendInvites("Cat", "play with me", "42");
        // The dialog only appears after the main looper runs, so it may be shown from a posted
        // task.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
