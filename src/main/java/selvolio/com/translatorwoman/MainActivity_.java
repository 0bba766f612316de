/*
 * Subclass that sets up MainActivity: it fills the sendManager and analyticsManager fields and
 * sets activity_main as the content view around the base onCreate.
 */
package selvolio.com.translatorwoman;

import android.os.Bundle;

import selvolio.com.admob.AnalyticsManager_;
import selvolio.com.services.SendManager_;

public final class MainActivity_
    extends MainActivity
{

    /**
     * Beans are injected before MainActivity.onCreate uses them; the layout is set after it, and
     * the fragments it adds are attached once their transactions run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        // Both managers are obtained with the activity as their context.
        sendManager = SendManager_.getInstance_(this);
        analyticsManager = AnalyticsManager_.getInstance_(this);
    }

}
