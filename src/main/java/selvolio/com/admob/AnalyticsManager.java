/*
 * Sends Google Analytics hits without blocking the caller. Each method starts a new thread, so the
 * call returns at once, and any exception is raised on that thread rather than passed back to the
 * caller. Create records one app view; SendAnalytics and StopAnalytics report an activity's start
 * and stop.
 */
package selvolio.com.admob;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.androidannotations.annotations.EBean;

import selvolio.com.startup.App;
import selvolio.com.translatorwoman.MainActivity;

@EBean
public class AnalyticsManager {

    public void Create(final Application application){
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The cast needs the Application to be App; any other Application throws a
                // ClassCastException, which ends only this background thread.
                Tracker t = ((App) application).getTracker(
                        App.TrackerName.APP_TRACKER);

                // The screen name is set before send so that the app-view hit is recorded under
                // it.
                t.setScreenName("CreatedGoogleWoman");

                t.send(new HitBuilders.AppViewBuilder().build());
            }
        };
        thread.start();
    }

    public void SendAnalytics(final MainActivity mainActivity) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                GoogleAnalytics.getInstance(mainActivity).reportActivityStart(mainActivity);
            }
        };
        thread.start();
    }

    public void StopAnalytics(final MainActivity mainActivity) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                GoogleAnalytics.getInstance(mainActivity).reportActivityStop(mainActivity);
            }
        };
        thread.start();

    }
}
