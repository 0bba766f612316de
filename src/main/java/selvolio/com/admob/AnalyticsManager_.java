/*
 * Subclass of AnalyticsManager that holds a Context. getInstance_ builds a new instance on every
 * call, and rebind replaces the stored context and runs init_ again, which does nothing.
 */
package selvolio.com.admob;

import android.content.Context;

public final class AnalyticsManager_
    extends AnalyticsManager
{

    private Context context_;

    private AnalyticsManager_(Context context) {
        context_ = context;
        init_();
    }

    public static AnalyticsManager_ getInstance_(Context context) {
        return new AnalyticsManager_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
