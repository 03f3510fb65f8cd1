/*
 * Wraps one private SharedPreferences file in a process-wide singleton. getInstance builds it from
 * the first Context it receives and returns that same object afterwards, keeping only the
 * preferences, not the context. saveData/getData and save_tone/get_tone write and read ints in the
 * same way, while put_text_size stores an int as a string. Reads return 0 or "" when a key is
 * missing.
 */
package jt.dont.touch.myphone;

import android.content.Context;
import android.content.SharedPreferences;

public class YourPreference {
    private SharedPreferences sharedPreferences;
    private static final String PREFS_NAME = "YourCustomNamedPreference";

    private static YourPreference yourPreference;
    public static YourPreference getInstance(Context context) {
        if(yourPreference == null)
        {
            yourPreference = new YourPreference(context);
        }
        return yourPreference;
    }
    private YourPreference(Context context) {
        this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    public  void saveData(String key,int value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key,value);
        // commit writes synchronously on the calling thread and returns only after the value is
        // stored.
        editor.commit();
    }
    public int getData(String key){
        if (sharedPreferences != null) {
            // Settings relies on this default of 0 to mean that no PIN is set.
            return sharedPreferences.getInt(key, 0);
        } else {
            return 0;
        }
    }
    public  void put_text_size(String key,int value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,String.valueOf(value));
        editor.commit();
    }
    public String get_text_size(String key){
        if (sharedPreferences != null) {
            return sharedPreferences.getString(key, "");
        } else {
            return "";
        }
    }
    public void save_tone(String key,int value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key,value);
        editor.commit();
    }
    public int get_tone(String key){
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(key, 0);
        } else {
            return 0;
        }
    }
}
