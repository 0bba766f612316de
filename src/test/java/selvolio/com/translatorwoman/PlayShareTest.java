/*
 * The server runs on a free local port and records what it gets: lastUrl and downloads for speech
 * requests, and posted for form bodies. Its handler threads write these while the test thread
 * reads them. Each test types a phrase, picks a language index, presses a button and idles the
 * main looper. It then checks the request, the saved file, the player's state, the started intent
 * and the toasts.
 */
package selvolio.com.translatorwoman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import selvolio.com.utility.FileManager_;

/**
 * Play and Share against an in-process server that answers the speech download and the POST.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayShareTest {

    private static final byte[] AUDIO = {'I', 'D', '3', 4, 0, 0, 1, 2, 3};

    /**
     * These fields are atomic, volatile or copy-on-write because the server's handler threads
     * write them while the test thread reads them.
     */
    private final AtomicInteger downloads = new AtomicInteger();
    private final List<String> posted = new CopyOnWriteArrayList<>();
    private volatile String lastUrl;
    private volatile boolean dropping;
    private HttpServer server;
    private MediaPlayer player;
    private ActivityController<MainActivity_> controller;
    private MainActivity_ activity;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and base reads it back.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        String base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/translate_tts", exchange -> {
            lastUrl = base + exchange.getRequestURI();
            downloads.incrementAndGet();
            if (dropping) {
                // Declares length 0, which means a chunked body, then sends 4 of the 9 bytes and
                // throws, so the client sees the body end short.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(AUDIO, 0, 4);
                exchange.getResponseBody().flush();
                throw new IOException("connection dropped");
            }
            answer(exchange, AUDIO);
        });
        server.createContext("/text", exchange -> {
            posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, new byte[0]);
        });
        server.start();
        // Set before the activity is built, so the services read this server's address.
        System.setProperty("tts.url", base + "/translate_tts");
        System.setProperty("rest.url", base + "/text");

        BackgroundExecutor.setExecutor(Runnable::run);
        // Every data source is taken as 1000 ms long with no preparation delay, so any file plays
        // and completes after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // player always holds the most recently created MediaPlayer.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void playDownloadsTheSpeechOnceAndPlaysIt() throws IOException {
        type("Bom dia", 0);
        press(R.id.playButton);

        // Position 0 gives tl=pt, and the space in the phrase is encoded as +.
        assertTrue(lastUrl, lastUrl.contains("?ie=UTF-8&q=Bom+dia&tl=pt&"));
        File saved = savedFile();
        assertArrayEquals(AUDIO, Files.readAllBytes(saved.toPath()));
        // Asking FileManager for the same URL returns the saved file without a second request, as
        // the count of 1 then shows.
        assertEquals(saved, FileManager_.getInstance_(activity).DownloadFile(lastUrl));
        assertEquals(1, downloads.get());
        assertPlaying(saved);
        assertEquals(android.view.View.INVISIBLE, activity.findViewById(R.id.progressBarCircularIndeterminate).getVisibility());

        // A second press plays the saved file again.
        press(R.id.playButton);
        assertPlaying(savedFile());

        // A finished player is released, and so is the one playing when the screen goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After its 1000 ms of media time, the finished player is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        press(R.id.playButton);
        assertPlaying(savedFile());
        controller.pause().stop().destroy();
        // Destroying the activity releases the player that was still playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aDroppedDownloadIsFetchedAgainInFull() throws IOException {
        dropping = true;
        type("Bom dia", 0);
        press(R.id.playButton);

        dropping = false;
        // The partial file from the short body isn't reused: the next request downloads it again
        // in full, which makes two downloads.
        assertArrayEquals(AUDIO, Files.readAllBytes(FileManager_.getInstance_(activity).DownloadFile(lastUrl).toPath()));
        assertEquals(2, downloads.get());
    }

    @Test
    public void shareSendsTheAudioToWhatsAppAndPostsThePhrase() {
        type("Buenos días", 2);
        press(R.id.shareFileButton);
        // Without com.whatsapp installed, the share only shows a toast, yet the phrase is still
        // posted.
        assertEquals(activity.getString(R.string.whatss_not_installed), ShadowToast.getTextOfLatestToast());
        // The body is UTF-8 form encoded: í becomes %C3%AD and the space becomes +.
        assertEquals(List.of("text=Buenos+d%C3%ADas"), posted);

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        press(R.id.shareFileButton);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("audio/mp3", sent.getType());
        assertEquals("com.whatsapp", sent.getPackage());
        // The stream is a file Uri of the audio saved for the last speech URL.
        assertEquals(Uri.fromFile(savedFile()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(savedFile().exists());
    }

    @Test
    public void emptyTextOrNoConnectionOnlyShowsAToast() {
        // With no text, neither button reaches the server.
        assertToast(R.string.text_length_zero, R.id.playButton);
        assertToast(R.string.text_length_zero, R.id.shareFileButton);

        // A connected network that is neither Wi-Fi nor mobile counts as no connection.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Ethernet network still counts as no connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        type("Ciao", 5);
        assertToast(R.string.connection_fail, R.id.playButton);
        assertToast(R.string.connection_fail, R.id.shareFileButton);
        // Nothing reached the server in any of these cases.
        assertEquals(0, downloads.get());
        assertTrue(posted.isEmpty());
    }

    /**
     * language is a position in the spinner held in the action bar's custom view.
     */
    private void type(String text, int language) {
        ((EditText) activity.findViewById(R.id.editTextShare)).setText(text);
        ((Spinner) activity.getSupportActionBar().getCustomView().findViewById(R.id.spinnerLanguage)).setSelection(language);
    }

    private void press(int button) {
        activity.findViewById(button).performClick();
        // Runs what the press posted to the main thread, such as toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertToast(int text, int button) {
        // Cleared so the check sees only this press's toast.
        ShadowToast.reset();
        press(button);
        assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private void assertPlaying(File file) {
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()), shadowOf(player).getDataSource());
    }

    /** The file FileManager names after the hash of the last requested URL. */
    private File savedFile() {
        // hashCode may be negative, giving a name such as googleWoman_-42.
        return new File(Environment.getExternalStorageDirectory(), "GoogleWoman/googleWoman_" + lastUrl.hashCode());
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        // -1 means no response body; otherwise the exact length is declared.
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
