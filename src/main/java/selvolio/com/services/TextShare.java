/*
 * Builds a text-to-speech download URL from a message and a language index. The URL is the base
 * address and query start, then the URL-encoded message, then a language tail and a random client
 * suffix. If the message is empty, isValid becomes false and GetLinkAudio returns the empty
 * string.
 */
package selvolio.com.services;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class TextShare {

    public Boolean isValid = true;

    private String audioText = "";
    private String linkInit = "";
    private String linkFinish = "";

    private String backspace = "%20";
    private String Empty = "";


    public TextShare(String Message, int Language) {

        audioText = Message;

        // Setting: the text-to-speech server; a phone keeps Google's.
        linkInit = System.getProperty("tts.url", "https://translate.google.com/translate_tts") + "?ie=UTF-8&q=";

        // Indices 0 to 8 select pt, en, es, ja, ru, it, fr, pl and de. Any other value leaves the
        // tail empty, so the URL gets no tl parameter.
        switch (Language) {
            case 0:
                linkFinish = "&tl=pt&total=8&idx=3&textlen=58&prev=input";
                break;
            case 1:
                linkFinish = "&tl=en&total=8&idx=3&textlen=58&prev=input";
                break;
            case 2:
                linkFinish = "&tl=es&total=8&idx=3&textlen=58&prev=input";
                break;
            case 3:
                linkFinish = "&tl=ja&total=8&idx=3&textlen=58&prev=input";
                break;
            case 4:
                linkFinish = "&tl=ru&total=8&idx=3&textlen=58&prev=input";
                break;
            case 5:
                linkFinish = "&tl=it&total=8&idx=3&textlen=58&prev=input";
                break;
            case 6:
                linkFinish = "&tl=fr&total=8&idx=3&textlen=58&prev=input";
                break;
            case 7:
                linkFinish = "&tl=pl&total=8&idx=3&textlen=58&prev=input";
                break;
            case 8:
                linkFinish = "&tl=de&total=8&idx=3&textlen=58&prev=input";
                break;

        }

        if (Message.length() == 0) {
            isValid = false;
        } else {

            try {
                // UTF-8 encoding turns spaces into + and escapes reserved characters. If it
                // throws, the raw message is kept.
                audioText = URLEncoder.encode(Message, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // For example, a random draw of 42 appends &client=teste42 after the language tail.
            linkFinish += "&client=teste" + GetRandomNumber();
            // For "oi" with index 0, the result is the base URL followed by ?ie=UTF-8&q=oi&tl=pt,
            // the fixed parameters and &client=testeN.
            audioText = linkInit + audioText + linkFinish;
        }
    }

    private String GetRandomNumber() {

        Random random = new Random();
        // nextInt(199) returns 0 to 198, so the suffix ranges from 1 to 199.
        int randomNumber = random.nextInt(199) + 1;

        return String.valueOf(randomNumber);
    }

    public String GetLinkAudio() {
        return audioText;
    }

}
