/*
 * Application subclass that keeps a static application context, set in onCreate, and a lazily
 * filled map of analytics trackers keyed by TrackerName.
 */
package selvolio.com.startup;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import selvolio.com.translatorwoman.R;

public class App extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private static Context context;

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        // Gives null until onCreate has run.
        return context;
    }

    /**
     * One tracker per name, made on first use.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            // Every name gets a tracker for the same ga_tracking_id; the method is synchronized on
            // the App, so two first calls can't make two trackers.
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id)));
        }
        return mTrackers.get(trackerId);
    }
}
