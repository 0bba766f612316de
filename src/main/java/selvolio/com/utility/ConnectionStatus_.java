/*
 * Subclass of ConnectionStatus. Each getInstance_ call builds a new instance that holds the given
 * context. rebind replaces that context and reruns init_, which does nothing.
 */
package selvolio.com.utility;

import android.content.Context;

public final class ConnectionStatus_
    extends ConnectionStatus
{

    private Context context_;

    private ConnectionStatus_(Context context) {
        context_ = context;
        init_();
    }

    public static ConnectionStatus_ getInstance_(Context context) {
        return new ConnectionStatus_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
