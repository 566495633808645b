package special.hdvideoplayer.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored album state: which folders and videos have been opened, the last tapped position and
 * the last stored path or folder name.
 */
public class AppPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("album_prefs", Context.MODE_PRIVATE);
    }

    public static boolean isPlaying(Context context, String name) {
        return prefs(context).getBoolean("playing_" + name, false);
    }

    public static void setPlaying(Context context, boolean playing, String name) {
        prefs(context).edit().putBoolean("playing_" + name, playing).apply();
    }

    public static void setSongPosition(Context context, int position) {
        prefs(context).edit().putInt("song_position", position).apply();
    }

    public static void setStoredString(Context context, String value) {
        prefs(context).edit().putString("stored_string", value).apply();
    }
}
