package special.hdvideoplayer.player.VideoEditorUtils;

/**
 * Player state shared by VideoActivity's handlers.
 */
public class PlaybackState {
    // 1 takes 500 px off the video's height in updateVideoSize
    public static int layoutMode;
    // 1 while the user has paused
    public static int userPaused;
    // 1 while the bars are shown
    public static int controlsState;
    // 55 while the screen is locked
    public static int lockState;
}
