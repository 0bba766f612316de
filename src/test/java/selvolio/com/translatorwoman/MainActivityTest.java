/*
 * Robolectric tests of the main screen: clearing, the share menu item, the back dialog and its
 * remembered rating, the interstitial counter, the footer banner, analytics hits and the
 * keyboard-driven footer image. Results are read from what the app leaves behind. These are
 * started intents, the latest dialog, SharedPreferencesHelper values and the log lines that the ad
 * and analytics libraries write under the tags Ads and GAv4.
 */
package selvolio.com.translatorwoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import selvolio.com.utility.SharedPreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application application;
    private MainActivity_ activity;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // As an install would; the analytics library checks both.
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Dry run makes the library log each hit instead of sending it, and sent() reads those log
        // lines.
        GoogleAnalytics.getInstance(application).setDryRun(true);
        // Runs every background task on the clicking thread, so assertions right after
        // performClick see its effects.
        BackgroundExecutor.setExecutor(Runnable::run);
        System.setProperty("tts.url", "http://localhost:9/translate_tts");
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views have sizes.
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    @Test
    public void clearEmptiesTheText() {
        EditText text = (EditText) activity.findViewById(R.id.editTextShare);
        text.setText("Dzień dobry");
        activity.findViewById(R.id.clearTextButton).performClick();
        assertEquals("", text.getText().toString());
    }

    @Test
    public void shareItemSharesTheStoreMessageAndUrl() {
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertSharedApp();
    }

    @Test
    public void backAsksToShareOrRate() {
        // The positive button is labelled share; choosing it shares the app and leaves the
        // activity open.
        assertEquals("share", pressBackAndChoose(DialogAction.POSITIVE));
        assertSharedApp();
        assertFalse(activity.isFinishing());

        assertEquals("rate", pressBackAndChoose(DialogAction.NEGATIVE));
        // Choosing rate stores "rate" and opens the store page.
        assertTrue(SharedPreferencesHelper.GetBoolean("rate"));
        Intent store = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.app_playstore_url), store.getDataString());
    }

    @Test
    public void backFinishesOnLaterOrCancelAndOnceRated() {
        pressBackAndChoose(DialogAction.NEUTRAL);
        assertTrue(activity.isFinishing());

        // A new activity is built because the last one is finishing.
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        activity.onBackPressed();
        // Cancelling the dialog without choosing also finishes the activity.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        SharedPreferencesHelper.WriteBoolean("rate", true);
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Cleared so that getLatestDialog stays null unless this back press shows a dialog; once
        // the app is rated, back shows none and finishes.
        ShadowDialog.reset();
        activity.onBackPressed();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everySixthShareOrPlayRequestsAnInterstitial() {
        // Also after the activity is recreated, as on a configuration change.
        activity = Robolectric.buildActivity(MainActivity_.class).setup().recreate().get();
        int requests = adRequests();
        // Presses 1 to 5 go play, share, play, share, play. The counter rises with each press even
        // though the text is empty, and no interstitial is requested yet.
        for (int press = 1; press <= 5; press++) {
            activity.findViewById(press % 2 == 0 ? R.id.shareFileButton : R.id.playButton).performClick();
            assertEquals(press, SharedPreferencesHelper.GetInt("share"));
        }
        assertEquals(requests, adRequests());

        activity.findViewById(R.id.playButton).performClick();
        // The sixth press wraps the counter to 0 and asks for exactly one interstitial.
        assertEquals(0, SharedPreferencesHelper.GetInt("share"));
        assertEquals(requests + 1, adRequests());
    }

    @Test
    public void footerHoldsTheBannerThatAskedForAnAd() {
        View footer = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_footer).getView();
        AdView banner = (AdView) footer.findViewById(R.id.adView);
        assertEquals(activity.getString(R.string.banner_ad_unit_id), banner.getAdUnitId());
        // The only request is the banner's, made while setup built the footer.
        assertEquals(1, adRequests());
    }

    @Test
    public void analyticsSendsTheAppViewAndTheShareEvent() throws InterruptedException {
        // cd is the screen name of the app view hit, and ea is the action of the share event.
        awaitHit("cd=CreatedGoogleWoman");

        ((EditText) activity.findViewById(R.id.editTextShare)).setText("Hello");
        activity.findViewById(R.id.shareFileButton).performClick();
        awaitHit("ea=Action_Share");
    }

    @Test
    public void keyboardHidesTheFooterImageWhileShown() {
        View layout = activity.findViewById(R.id.myLayout);
        View image = activity.findViewById(R.id.imageView);
        // Halving the height calls onSizeChanged with h below oldh, which the keyboard listener
        // takes as a show. Setup gave the layout a nonzero height; without it, no change would be
        // reported.
        int width = layout.getWidth();
        int height = layout.getHeight();

        layout.layout(0, 0, width, height / 2);
        assertEquals(View.GONE, image.getVisibility());
        layout.layout(0, 0, width, height);
        assertEquals(View.VISIBLE, image.getVisibility());
    }

    private String pressBackAndChoose(DialogAction action) {
        activity.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Read before the click, because the click dismisses the dialog.
        String title = dialog.getActionButton(action).getText().toString().toLowerCase();
        dialog.getActionButton(action).performClick();
        // Runs the callbacks the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return title;
    }

    private void assertSharedApp() {
        Intent sent = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals(activity.getString(R.string.app_playstore_message) + " " + activity.getString(R.string.app_playstore_url),
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static int adRequests() {
        return (int) ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("Starting ad request")).count();
    }

    /** The analytics library sends from its own threads; in dry run it logs each hit instead. */
    private static void awaitHit(String parameter) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, about 10 seconds in all.
        for (int i = 0; i < 100 && !sent(parameter); i++) {
            Thread.sleep(100);
        }
        assertTrue(parameter, sent(parameter));
    }

    private static boolean sent(String parameter) {
        return ShadowLog.getLogsForTag("GAv4").stream().anyMatch(log -> log.msg.contains("Would have sent hit") && log.msg.contains(parameter));
    }
}
