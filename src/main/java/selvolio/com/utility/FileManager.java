package selvolio.com.utility;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.androidannotations.annotations.EBean;

@EBean
public class FileManager {

    private int Registers = 0;

    /**
     * Returns the local file for the URL, downloading it only when absent. If the path cannot be
     * built the result is null; other failures are printed and the file is still returned, though
     * it does not exist.
     */
    public File DownloadFile(String linkAudioDownload) {

        File mediaFile = null;

        try {
            // The name comes from the URL's hashCode, so a repeated URL reuses the saved file. A
            // negative hash gives a name like googleWoman_-42.
            mediaFile = CreateMediaFile(linkAudioDownload.hashCode());
            if (!mediaFile.exists()) {

                URL u = new URL(linkAudioDownload);
                URLConnection uc = u.openConnection();

                // The request carries a fixed browser User-Agent and Referer header.
                uc.addRequestProperty("User-Agent","Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_5_8; en-US) AppleWebKit/532.5 (KHTML, like Gecko) Chrome/4.0.249.0 Safari/532.5");
                uc.addRequestProperty("Referer", "http://translate.google.com/");

                InputStream raw = uc.getInputStream();
                try {
                    SaveMediaFile(raw, mediaFile);
                } finally {
                    raw.close();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaFile;
    }

    private File CreateMediaFile(int fileHash) {

        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/GoogleWoman");
        File mediaFile;

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists())
            mediaStorageDir.mkdirs();

        mediaFile = new File(mediaStorageDir,"googleWoman_"+fileHash);

        return mediaFile;
    }

    private void SaveMediaFile(InputStream raw, File mediaFile) throws IOException {

        FileOutputStream fos = new FileOutputStream(mediaFile);
        try {
            byte[] buf = new byte[16384];
            int numread;
            // read returns -1 at end of stream; only numread bytes of the 16384-byte buffer are
            // written each pass.
            while ((numread = raw.read(buf)) > 0){
                fos.write(buf, 0, numread);
            }
            fos.flush();
        } catch (IOException e) {
            // A partial file would be taken for a finished download by every later call.
            mediaFile.delete();
            throw e;
        } finally {
            fos.close();
        }
    }
}
