/*
 * Keeps two player settings in the private player_prefs file, and each is read with a default when
 * it has never been written.
 */
package special.hdvideoplayer.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's stored settings: the play/pause tap count and whether audio is on (on by default).
 */
public class PrefFile {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("player_prefs", Context.MODE_PRIVATE);
    }

    public static int getVideoCount(Context context) {
        return prefs(context).getInt("video_count", 0);
    }

    public static void setVideoCount(Context context, int count) {
        // apply writes to disk in the background, but the next read through the same preferences
        // sees the new value at once.
        prefs(context).edit().putInt("video_count", count).apply();
    }

    public static boolean isAudioEnabled(Context context) {
        return prefs(context).getBoolean("audio_enabled", true);
    }

    public static void setAudioEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("audio_enabled", enabled).apply();
    }
}
