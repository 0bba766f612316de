/*
 * Sends one phrase to the configured server as a URL-encoded form POST, and blocks the caller
 * until the reply status arrives.
 */
package selvolio.com.services;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.androidannotations.annotations.EBean;

@EBean
public class RestSend {

    // Setting: the server that keeps the shared phrases.
    String URL_POST = System.getProperty("rest.url", "http://localhost:8099/text");

    /**
     * Posts the text as the form field "text" on the calling thread. Failures are only printed.
     */
    public void POST(String text) {
        try {
            // URL_POST was fixed when this instance was built, so rest.url has to be set before
            // then.
            HttpURLConnection connection = (HttpURLConnection) new URL(URL_POST).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            OutputStream os = connection.getOutputStream();
            // For example "Buenos días" is written as text=Buenos+d%C3%ADas.
            os.write(("text=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
            os.close();

            // Reading the status sends the request and waits for the answer; the value itself is
            // dropped.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
