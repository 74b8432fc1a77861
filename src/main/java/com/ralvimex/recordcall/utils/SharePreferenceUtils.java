package com.ralvimex.recordcall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;

/**
 * Internal Use of app only
 */
public class SharePreferenceUtils {
    /**
     * Every value in this class lives in this one private file.
     */
    private static final String FILE_NAME = "RecAppPreferences";
    /**
     * Below will wrap the singleton object of context
     */
    private static Context mContext;

    /**
     * Below will provide the singleton instance of this class
     */
    private static SharePreferenceUtils instance;

    /**
     * Below are the key which is going to store the audio source
     */
    private String KEY_AUDIO_SOURCE = "aud_source";
    /**
     * The chosen source is kept twice: as an int under KEY_AUDIO_SOURCE and as a display label
     * under KEY_STRING_AUDIO_SOURCE.
     */
    private String KEY_STRING_AUDIO_SOURCE = "str_aud_source";

    /**
     * A private constructor to block instance creation
     */
    private SharePreferenceUtils() {
    }

    /**
     * @return an instance of this class
     */
    public static SharePreferenceUtils getInstance() {

        /**
         * thread safe singleton implementation
         */
        if (instance == null) {
            // The lock is taken only while instance is unset. The second check stops two waiting
            // threads from each creating one.
            synchronized (SharePreferenceUtils.class) {
                if (instance == null) {
                    instance = new SharePreferenceUtils();
                }
            }
        }
        return instance;

    }


    /**
     * Below is the generic method to save the integer value in shared preference
     *
     * @param c                   as the android context
     * @param key                 as the key of the value to be the identity
     * @param intToBeStoredValues as the integer values which will be stored
     */
    public void putIntPref(Context c, String key, int intToBeStoredValues) {
        SharedPreferences uiState = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = uiState.edit();
        editor.putInt(key, intToBeStoredValues);
        // commit() writes synchronously on the calling thread, so a read right after sees the
        // value. Its boolean result is ignored.
        editor.commit();

    }

    /**
     * Below is the generic method to get the stored integer value from shared preference
     *
     * @param c          as the android context
     * @param key        as the key of the value to be the identity
     * @param defaultInt as the default value if the value s not present in preference
     * @return the integer value from the preference file
     */
    public int getIntPref(Context c, String key, int defaultInt) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // If the key holds a value of another type, getInt throws ClassCastException instead of
        // returning the default.
        return sharedPreferences.getInt(key, defaultInt);
    }

    /**
     * Below is the generic method to save the String value in shared preference
     *
     * @param c              as the android context
     * @param key            as the key of the value to be the identity
     * @param stringToBeSave as the string values which will be stored
     */
    public void putStringPref(Context c, String key, String stringToBeSave) {
        SharedPreferences uiState = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = uiState.edit();
        editor.putString(key, stringToBeSave);
        editor.commit();

    }


    /**
     * Below is the generic method to get the stored string value from shared preference
     *
     * @param c             as the android context
     * @param key           as the key of the value to be the identity
     * @param defaultString as the default value if the value s not present in preference
     * @return the String value from the preference file
     */
    public String getStringPref(Context c, String key, String defaultString) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultString);
    }

    /**
     * Below is the abstracted method to get the Boolean value from the shared
     * preference by passing the key
     *
     * @param c             as android context
     * @param key           identification key of the value
     * @param defaultValue as the default value if it is not set
     * @return the value of the boolean
     */
    public boolean getBooleanPref(Context c, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * @param c   as the android context
     * @param key as the key from the shared preference file
     * @param boolPref as the toggle value of the
     */
    public void putBooleanPref(Context c, String key, boolean boolPref) {
        SharedPreferences prefs;
        prefs = c.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(key, boolPref);
        editor.commit();

    }

    /**
     * The below section is for Audio source management
     */

    /**
     * @param context
     * @param audioSource = 1, => Audio Source is MIC
     *                    audioSource = 4, => Audio Source is VOICE CALL
     *                    any other value is shown as DEFAULT
     */
    public void setAudioSource(Context context, int audioSource) {
        SharedPreferences uiState = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = uiState.edit();
        editor.putInt(KEY_AUDIO_SOURCE, audioSource);
        // The int and the label are separate commits, so between them the label still names the
        // previous source.
        editor.commit();
        String audioSourceString = "Default";
        // Values other than MIC and VOICE_CALL are stored as given but labelled "Default".
        switch (audioSource) {
            case MediaRecorder.AudioSource.MIC:
                audioSourceString = "Mic";
                break;
            case MediaRecorder.AudioSource.VOICE_CALL:
                audioSourceString = "Voice Call";
                break;
        }
        setStringAudioSource(context, audioSourceString);
    }

    public int getAudioSource(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Before any set, this returns MIC while getStringAudioSource returns "Default".
        return sharedPreferences.getInt(KEY_AUDIO_SOURCE, MediaRecorder.AudioSource.MIC);
    }

    private void setStringAudioSource(Context context, String audioType) {
        SharedPreferences uiState = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = uiState.edit();
        editor.putString(KEY_STRING_AUDIO_SOURCE, audioType);
        editor.commit();
    }

    public String getStringAudioSource(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_STRING_AUDIO_SOURCE, "Default");
    }


}
