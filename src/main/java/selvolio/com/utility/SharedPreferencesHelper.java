/*
 * Static helpers that read and write boolean and int values in one private SharedPreferences file.
 * Each call fetches that file again through the application context from App, so App must be set
 * up before any call. A missing key reads as false or 0, so containsKey is the only way to tell an
 * unset key from a stored default.
 */
package selvolio.com.utility;

import android.content.Context;
import android.content.SharedPreferences;

import selvolio.com.startup.App;

public class SharedPreferencesHelper {

    public static void WriteBoolean(String key, boolean value){

        String PREFS_NAME = "selvolio.com.translatorwoman";

        SharedPreferences sharedPref = App.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(key, value);
        // commit writes synchronously before returning, and its success result is ignored.
        editor.commit();
    }

    public static boolean GetBoolean(String key){

        String PREFS_NAME = "selvolio.com.translatorwoman";

        SharedPreferences sharedPref = App.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);

        return sharedPref.getBoolean(key,false);
    }

    public static boolean containsKey(String key){

        String PREFS_NAME = "selvolio.com.translatorwoman";

        SharedPreferences sharedPref = App.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);

        return sharedPref.contains(key);
    }

    public static void WriteInt(String key, int value){

        String PREFS_NAME = "selvolio.com.translatorwoman";

        SharedPreferences sharedPref = App.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt(key, value);
        editor.commit();
    }

    public static int GetInt(String key){

        String PREFS_NAME = "selvolio.com.translatorwoman";

        SharedPreferences sharedPref = App.getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);

        // An absent key gives 0; a key stored as another type makes getInt throw
        // ClassCastException.
        return sharedPref.getInt(key,0);
    }
}
