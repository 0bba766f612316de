/*
 * Main screen of the translator: the user types text, picks a language in a spinner placed in the
 * action bar, and either plays the spoken text or shares it as audio. Click handlers run on the UI
 * thread, show the progress spinner and count presses toward an interstitial ad, then call
 * @Background methods. Those methods check connectivity, build a TextShare from the text and the
 * spinner position, call SendManager, and always post the spinner back to invisible. Playback uses
 * one MediaPlayer field, guarded by the fragment's monitor, which PlayFile, the completion
 * listener and onDestroy share. A logo image hides while the soft keyboard is open.
 */
package selvolio.com.translatorwoman;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonFloat;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import selvolio.com.services.RestSend;
import selvolio.com.services.SendManager;
import selvolio.com.services.TextShare;
import selvolio.com.startup.App;
import selvolio.com.startup.SoftKeyboardListenedRelativeLayout;
import selvolio.com.utility.ConnectionStatus;
import selvolio.com.utility.SharedPreferencesHelper;

@EFragment(R.layout.fragment_main)
public class MainFragment extends Fragment {

    @Bean
    SendManager sendManager;

    @Bean
    ConnectionStatus connectionStatus;

    @Bean
    RestSend _restSend;

    /**
     * Replaced on each fresh play. This field and isPlaying are touched by the background play
     * thread and by the completion callback, so both go through the fragment's lock.
     */
    private MediaPlayer mp = new MediaPlayer();
    private MediaPlayer.OnCompletionListener onCompletion;
    private boolean isPlaying = false;

    Spinner spinnerLanguage;

    @ViewById
    ProgressBarCircularIndeterminate progressBarCircularIndeterminate;

    @ViewById
    ButtonFloat clearTextButton, shareFileButton, playButton;

    @ViewById
    EditText editTextShare;

    @ViewById
    ImageView imageView;

    @ViewById
    SoftKeyboardListenedRelativeLayout myLayout;

    public MainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the host to be MainActivity, whose action bar is restyled here.
        MainActivity activity = (MainActivity) getActivity();

        activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF27B7D3")));
        View customNav = LayoutInflater.from(App.getContext()).inflate(R.layout.spinner_actionbar, null);
        activity.getSupportActionBar().setCustomView(customNav);

        // This must happen here, before @AfterViews, because GetLanguage sets the spinner's
        // selection.
        spinnerLanguage = (Spinner) customNav.findViewById(R.id.spinnerLanguage);

        onCompletion = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mPlayer) {
                // Locks the same monitor as PlayFile and onDestroy, so the release and the flag
                // reset can't interleave with a new play.
                synchronized (MainFragment.this) {
                    mPlayer.release();
                    isPlaying = false;
                }
            }
        };
        mp.setOnCompletionListener(onCompletion);

        // Returning null lets the generated subclass inflate the fragment_main layout named in
        // @EFragment.
        return null;
    }

    @AfterViews
    void InstanceView() {
        GetLanguage();

        progressBarCircularIndeterminate.setVisibility(View.INVISIBLE);
        progressBarCircularIndeterminate.setBackgroundColor(Color.parseColor("#FF27B7D3"));

        playButton.setBackgroundColor(Color.parseColor("#FF27B7D3"));
        clearTextButton.setBackgroundColor(Color.parseColor("#FF27B7D3"));
        shareFileButton.setBackgroundColor(Color.parseColor("#FF27B7D3"));

        CreateListenerKeyboard();
    }

    void CreateListenerKeyboard() {
        // The keyboard listener is only added above Jelly Bean (API 16); on older devices the
        // image is hidden for good.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            myLayout.addSoftKeyboardListener(new SoftKeyboardListenedRelativeLayout.SoftKeyboardListener() {

                @Override
                public void onSoftKeyboardShow() {
                    imageView.setVisibility(View.GONE);
                }

                @Override
                public void onSoftKeyboardHide() {
                    imageView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the device language code to a spinner index, so the case order must match the spinner's
     * entries. For example "ja" selects 3, and an unlisted code such as "ko" falls to 1, the same
     * as "en".
     */
    void GetLanguage() {
        String deviceLocale = Locale.getDefault().getLanguage();
        switch (deviceLocale)
        {
            case "pt":
                spinnerLanguage.setSelection(0);
                break;
            case "en":
                spinnerLanguage.setSelection(1);
                break;
            case "es":
                spinnerLanguage.setSelection(2);
                break;
            case "ja":
                spinnerLanguage.setSelection(3);
                break;
            case "ru":
                spinnerLanguage.setSelection(4);
                break;
            case "it":
                spinnerLanguage.setSelection(5);
                break;
            case "fr":
                spinnerLanguage.setSelection(6);
                break;
            case "pl":
                spinnerLanguage.setSelection(7);
                break;
            case "de":
                spinnerLanguage.setSelection(8);
                break;
            default:
                spinnerLanguage.setSelection(1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Synchronized so the release can't run in the middle of a PlayFile on the background thread.
     */
    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        mp.release();
    }

    /**
     * Logs the app-share event, then shares through the fragment's root view.
     */
    void shareAppButton() {
        SendAnalyticsShareApp();
        sendManager.ShareApp(getView());
    }

    @Click
    void shareFileButton() {

        // The spinner is shown here on the UI thread; SendFile hides it again when its background
        // work ends.
        progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
        VerifyBanner();

        SendFile();
    }

    /**
     * The press counter lives in shared preferences, so it carries over between sessions. Starting
     * from 0, presses one to five store 1 to 5; the sixth reads 5, resets the counter to 0 and
     * asks MainActivity for an interstitial. That makes every sixth share or play press show an
     * ad.
     */
    private void VerifyBanner() {
        //Configurar o anucio
        int count = SharedPreferencesHelper.GetInt("share");
        if (count >= 5) {
            SharedPreferencesHelper.WriteInt("share", 0);
            ((MainActivity) getActivity()).CreateRandomInterstitialAd();
        } else {
            SharedPreferencesHelper.WriteInt("share", count + 1);
        }
    }

    @Click
    void clearTextButton() {
        editTextShare.setText("");
    }

    @Background
    void SendFile() {
        // The connectivity check comes first; without a connection only the failure toast is
        // shown.
        if (connectionStatus.isConnect(App.getContext())) {
            String text = editTextShare.getText().toString();
            // The spinner position is passed as the language index, which ties this value to the
            // order GetLanguage uses.
            TextShare textShare = new TextShare(text, spinnerLanguage.getSelectedItemPosition());

            if (textShare.isValid) {
                // After sharing the audio link, the raw text is posted in its own background task
                // and the share event is logged.
                sendManager.ExecuteShare(textShare.GetLinkAudio(), getView());
                SendPost(text);
                SendAnalyticsShare();
            } else {
                ShowToast(R.string.text_length_zero);
            }
        } else {
            ShowToast(R.string.connection_fail);
        }

        // Posted to the spinner's view because this runs off the UI thread. It runs on every path,
        // including the toast paths, so the spinner never stays visible.
        progressBarCircularIndeterminate.post(new Runnable() {
            @Override
            public void run() {
                progressBarCircularIndeterminate.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Background
    void SendPost(String text) {
        // Runs as a separate background task, so this method only hands the text to RestSend.
        _restSend.POST(text);
    }

    @Click
    void playButton() {
        progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
        VerifyBanner();
        Play();
    }

    @Background
    void Play() {
        if (connectionStatus.isConnect(App.getContext())) {
            TextShare textShare = new TextShare(editTextShare.getText().toString(), spinnerLanguage.getSelectedItemPosition());

            if (textShare.isValid) {
                // ExecutePlay returns a local file; PlayFile then takes the fragment lock before
                // touching the player.
                File mediaFile = sendManager.ExecutePlay(textShare.GetLinkAudio());
                PlayFile(mediaFile);
            } else {
                ShowToast(R.string.text_length_zero);
            }
        } else {
            ShowToast(R.string.connection_fail);
        }

        progressBarCircularIndeterminate.post(new Runnable() {
            @Override
            public void run() {
                progressBarCircularIndeterminate.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Called from the Play background thread. A second press while playing restarts the same
     * player with the new file. Otherwise the old player is released and a new one is created. A
     * failed setDataSource or prepare is only logged, and start() is still called.
     */
    synchronized void PlayFile(File mediaFile) {
        if (!isPlaying) {
            // Drops the previous player and builds a fresh one that uses the same completion
            // listener, which clears isPlaying when playback ends.
            mp.release();
            mp = new MediaPlayer();
            mp.setOnCompletionListener(onCompletion);
            try {
                mp.setDataSource(mediaFile.getAbsolutePath());
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mp.start();
            isPlaying = true;
        } else {
            // stop and reset return the player to its idle state, which setDataSource needs before
            // it accepts the new file.
            isPlaying = false;
            mp.stop();
            mp.reset();
            try {
                mp.setDataSource(mediaFile.getAbsolutePath());
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mp.start();
            isPlaying = true;
        }
    }

    /**
     * Runs on the UI thread because SendFile and Play call it from background threads.
     */
    @UiThread
    void ShowToast(Integer id) {
        Toast.makeText(App.getContext(), App.getContext().getResources().getString(id), Toast.LENGTH_LONG).show();
    }

    @Background
    void SendAnalyticsShare() {
        // Any failure while getting the tracker or sending the event is only printed, and nothing
        // else depends on this task.
        try {
            Tracker t = ((App) App.getContext().getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("Category_Share")
                    .setAction("Action_Share")
                    .setLabel("Label_Share")
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread; shareAppButton is its only caller shown here, and it calls it just
     * before sharing.
     */
    @UiThread
    void SendAnalyticsShareApp() {
        Tracker t = ((App) App.getContext().getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory("Category_App_Share")
                .setAction("Action_App_Share")
                .setLabel("Label_App_Share")
                .build());
    }
}
