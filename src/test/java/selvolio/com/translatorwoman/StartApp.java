/*
 * The run prints rather than asserts. It prints the visible screen tree, every file in the
 * GoogleWoman folder after Play, the player's state, the latest toasts and the intent that Share
 * started. The executor, player and permission setup comes first, so it is in place when setup()
 * builds the activity and its fragments.
 */
package selvolio.com.translatorwoman;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of README's start command (start.sh), not a test: Robolectric builds
 * MainActivity_ from the manifest as Android would start it. The run types -Dphrase, picks the
 * language at position -Dlanguage, presses Play and then Share, and prints what came back.
 * -Dwhatsapp=true installs WhatsApp on the device first. Background work runs on the pressing
 * thread, and the device's player accepts any file it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private MediaPlayer player;

    @Test
    public void run() {
        BackgroundExecutor.setExecutor(Runnable::run);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // player stays null if Play never creates a MediaPlayer, which the output reports as none.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        Application application = RuntimeEnvironment.getApplication();
        // The manifest's permissions, granted as an install would.
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Boolean.getBoolean is true only when the system property whatsapp equals true, ignoring
        // case.
        boolean whatsapp = Boolean.getBoolean("whatsapp");
        if (whatsapp) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.whatsapp";
            shadowOf(application.getPackageManager()).installPackage(info);
        }

        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Spinner spinner = (Spinner) activity.getSupportActionBar().getCustomView().findViewById(R.id.spinnerLanguage);
        ((EditText) activity.findViewById(R.id.editTextShare)).setText(System.getProperty("phrase", "Hello"));
        // Integer.getInteger falls back to 1 when the property is missing or is not a number.
        spinner.setSelection(Integer.getInteger("language", 1));
        // Lets the spinner's selection callbacks and other posts run before the screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen:");
        print(activity.getWindow().getDecorView());

        activity.findViewById(R.id.playButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (File file : new File(Environment.getExternalStorageDirectory(), "GoogleWoman").listFiles()) {
            System.out.println("Saved file: " + file + " (" + file.length() + " bytes)");
        }
        System.out.println("Player: " + (player == null ? "none" : shadowOf(player).getState()));
        // getTextOfLatestToast is null when no toast has been shown.
        System.out.println("Toast after Play: " + ShadowToast.getTextOfLatestToast());

        System.out.println("WhatsApp installed: " + whatsapp);
        activity.findViewById(R.id.shareFileButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when Share started no activity.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        System.out.println("Share: " + (sent == null ? "no intent" : sent + " stream " + sent.getExtras().get(Intent.EXTRA_STREAM)));
        System.out.println("Toast after Share: " + ShadowToast.getTextOfLatestToast());
    }

    private static void print(View view) {
        // && binds before ||. An invisible view is skipped along with its subtree, and a leaf
        // without an id is skipped. A group without an id is walked but not printed.
        if (view.getVisibility() != View.VISIBLE || view.getId() == View.NO_ID && !(view instanceof ViewGroup)) {
            return;
        }
        // Buttons are TextViews, so buttons print their label too.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view.getId() != View.NO_ID) {
            // For example, a line reads   EditText editTextShare "Hello".
            System.out.println("  " + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()) + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
