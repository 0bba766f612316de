/*
 * Reports whether the active network is a Wi-Fi or mobile link that is currently connected. A
 * missing connectivity service, no active network, or any other network type all yield false.
 */
package selvolio.com.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.androidannotations.annotations.EBean;

@EBean
public class ConnectionStatus {

    public boolean isConnect(Context context) {

        boolean isConnect = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            if (activeNetwork != null) {
                int type = activeNetwork.getType();

                // Other types, such as Ethernet, leave the result false even when connected.
                if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE) {
                    isConnect = activeNetwork.isConnected();
                }
            }
        }

        return isConnect;
    }
}
