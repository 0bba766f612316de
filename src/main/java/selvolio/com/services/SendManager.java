/*
 * Downloads an audio file through FileManager and either shares it to WhatsApp or returns it for
 * playback; it also shares a plain-text promotion of the app. The share path is ExecuteShare, then
 * DownloadAndShare, then ShareFile, which checks that WhatsApp is installed before sending the
 * intent and shows a toast if it is not.
 */
package selvolio.com.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

import selvolio.com.startup.App;
import selvolio.com.translatorwoman.R;
import selvolio.com.utility.FileManager;

@EBean
public class SendManager {

    String TYPE_AUDIO = "audio/mp3";

    @Bean
    FileManager _fileManager;

    /**
     * Only ExecutePlay writes this flag, and it writes true.
     */
    boolean _audioPlaying = false;

    public boolean is_audioPlaying() {
        return _audioPlaying;
    }

    public void ExecuteShare(String linkAudioDownload, View view) {

        DownloadAndShare(linkAudioDownload, view);

    }

    void DownloadAndShare(String linkAudioDownload, View view) {

        // DownloadFile may return null; nothing is shared then, and no message is shown.
        File mediaFile = _fileManager.DownloadFile(linkAudioDownload);

        if (mediaFile != null) {
            ShareFile(mediaFile, view);
        }
    }

    public File ExecutePlay(String linkAudioDownload) {

        // The flag is set before the download, so it reads true even when the download returns
        // null.
        _audioPlaying = true;

        return _fileManager.DownloadFile(linkAudioDownload);

    }

    private void ShareFile(File file, View view) {

        // getPackageInfo throws NameNotFoundException when the package is absent, and
        // isPackageInstalled turns that exception into false.
        if (isPackageInstalled("com.whatsapp", App.getContext())) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context is not
            // an Activity.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setType(TYPE_AUDIO);
            sendIntent.setPackage("com.whatsapp");
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            view.getContext().startActivity(sendIntent);

        } else {
            ShowToast();
        }
    }

    @UiThread
    void ShowToast() {
        // A Toast must be shown from the main thread; the @UiThread annotation provides that.
        Toast.makeText(App.getContext(), App.getContext().getResources().getString(R.string.whatss_not_installed), Toast.LENGTH_LONG).show();
    }

    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;

        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public void ShareApp(View view) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.setType("text/plain");
        // The store message and the store URL are joined with a single space.
        sendIntent.putExtra(Intent.EXTRA_TEXT, view.getResources().getString(R.string.app_playstore_message) + " " + view.getResources().getString(R.string.app_playstore_url));


        view.getContext().startActivity(sendIntent);
    }
}
