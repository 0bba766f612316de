/*
 * Subclass that gives MainFragment its beans, layout, views and clicks, and reroutes five methods.
 * ShowToast is posted to the main thread, while SendFile, SendPost, Play and SendAnalyticsShare
 * are handed to BackgroundExecutor and return at once. The base implementations therefore run
 * later, on the main looper or on an executor thread. Tests set the executor to run tasks on the
 * calling thread, which makes the background calls synchronous.
 */
package selvolio.com.translatorwoman;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.gc.materialdesign.views.ButtonFloat;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import org.androidannotations.api.BackgroundExecutor;

import selvolio.com.services.RestSend_;
import selvolio.com.services.SendManager_;
import selvolio.com.startup.SoftKeyboardListenedRelativeLayout;
import selvolio.com.utility.ConnectionStatus_;

public final class MainFragment_
    extends MainFragment
{

    private View contentView_;
    /**
     * Bound to the main looper, so ShowToast can be called from a background task.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        // Runs in onCreate, when the fragment is already attached, so getActivity gives the host
        // activity.
        sendManager = SendManager_.getInstance_(getActivity());
        connectionStatus = ConnectionStatus_.getInstance_(getActivity());
        _restSend = RestSend_.getInstance_(getActivity());
    }

    /**
     * MainFragment.onCreateView returns null, so the layout is inflated here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main, container, false);
        }
        return contentView_;
    }

    /**
     * Binds the views by id, wires each click to the method of the same name, then runs
     * InstanceView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBarCircularIndeterminate = ((ProgressBarCircularIndeterminate) view.findViewById(R.id.progressBarCircularIndeterminate));
        clearTextButton = ((ButtonFloat) view.findViewById(R.id.clearTextButton));
        shareFileButton = ((ButtonFloat) view.findViewById(R.id.shareFileButton));
        playButton = ((ButtonFloat) view.findViewById(R.id.playButton));
        editTextShare = ((EditText) view.findViewById(R.id.editTextShare));
        imageView = ((ImageView) view.findViewById(R.id.imageView));
        myLayout = ((SoftKeyboardListenedRelativeLayout) view.findViewById(R.id.myLayout));
        // Listeners are set only after every field is bound; a button missing from fragment_main
        // would fail here.
        clearTextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MainFragment_.this.clearTextButton();
            }

        });
        shareFileButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MainFragment_.this.shareFileButton();
            }

        });
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MainFragment_.this.playButton();
            }

        });
        // Runs last, so InstanceView sees all views bound and all clicks wired.
        InstanceView();
    }

    @Override
    void ShowToast(final Integer id) {
        // Posted even when already on the main thread, so the toast shows only once the looper
        // runs; tests idle the looper after a press.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MainFragment_.super.ShowToast(id);
            }

        });
    }

    @Override
    void SendFile() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                // MainFragment_.super calls the base body; calling SendFile here would queue the
                // task again without end.
                MainFragment_.super.SendFile();
            }

        });
    }

    @Override
    void SendPost(final String text) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                // text is captured as final, so the task posts the value given at call time.
                MainFragment_.super.SendPost(text);
            }

        });
    }

    @Override
    void Play() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                MainFragment_.super.Play();
            }

        });
    }

    @Override
    void SendAnalyticsShare() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                MainFragment_.super.SendAnalyticsShare();
            }

        });
    }

}
