/*
 * Starts the activity under a device locale and checks three things: that the application is App
 * from the manifest, that the main and footer fragments sit in their containers, and the language
 * spinner's length and starting position.
 */
package selvolio.com.translatorwoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import selvolio.com.admob.AdFragment_;
import selvolio.com.startup.App;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @Config(qualifiers = "de")
    public void startsWithBothFragmentsAndTheLanguageSpinner() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();

        // The application object is the manifest's App.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(main instanceof MainFragment_);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_footer) instanceof AdFragment_);
        Spinner spinner = (Spinner) activity.getSupportActionBar().getCustomView().findViewById(R.id.spinnerLanguage);
        assertEquals(9, spinner.getCount());
        // Under de, the spinner starts at position 8 of its 9 entries.
        assertEquals(8, spinner.getSelectedItemPosition());
    }

    @Test
    @Config(qualifiers = "ko")
    public void anUnknownDeviceLanguagePicksEnglish() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Spinner spinner = (Spinner) activity.getSupportActionBar().getCustomView().findViewById(R.id.spinnerLanguage);
        // A language the app doesn't list, here ko, falls back to position 1, the same default
        // StartApp uses.
        assertEquals(1, spinner.getSelectedItemPosition());
    }
}
