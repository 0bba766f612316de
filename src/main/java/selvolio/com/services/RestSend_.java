/*
 * Subclass of RestSend that holds a Context. getInstance_ returns a new object on each call, and
 * rebind swaps the context and calls init_, which is empty.
 */
package selvolio.com.services;

import android.content.Context;

public final class RestSend_
    extends RestSend
{

    private Context context_;

    private RestSend_(Context context) {
        context_ = context;
        init_();
    }

    public static RestSend_ getInstance_(Context context) {
        return new RestSend_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
