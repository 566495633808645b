package special.hdvideoplayer.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstRunPrefs {

    // True the first time it is asked on this install, false after
    public static boolean isFirstRun(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("first_run", Context.MODE_PRIVATE);
        boolean firstRun = prefs.getBoolean("first_run", true);
        if (firstRun) {
            prefs.edit().putBoolean("first_run", false).apply();
        }
        return firstRun;
    }
}
