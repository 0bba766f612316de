/*
 * Subclass of SendManager that supplies its FileManager from FileManager_ and moves ShowToast onto
 * the main thread. getInstance_ returns a new instance on each call, and rebind swaps both the
 * context and the FileManager.
 */
package selvolio.com.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import selvolio.com.utility.FileManager_;

public final class SendManager_
    extends SendManager
{

    private Context context_;
    /**
     * The handler is bound to the main looper, so a Runnable posted from any thread runs on the UI
     * thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private SendManager_(Context context) {
        context_ = context;
        init_();
    }

    public static SendManager_ getInstance_(Context context) {
        return new SendManager_(context);
    }

    private void init_() {
        // init_ makes a fresh FileManager_ for the current context, so rebind also replaces it.
        _fileManager = FileManager_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public void ShowToast() {
        handler_.post(new Runnable() {


            public void run() {
                // Calls the parent's toast code once the handler runs it on the main thread.
                SendManager_.super.ShowToast();
            }

        });
    }

}
