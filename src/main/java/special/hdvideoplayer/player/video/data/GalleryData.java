package special.hdvideoplayer.player.video.data;

import android.os.Environment;

import java.util.ArrayList;

import special.hdvideoplayer.player.video.model.AlbumInfo;
import special.hdvideoplayer.player.video.model.MediaItem;

/**
 * Shared state read and written by the loaders, the adapter and the album screen.
 */
public class GalleryData {

    public static ArrayList<AlbumInfo> albums = new ArrayList<>();
    public static ArrayList<MediaItem> mediaItems = new ArrayList<>();

    public static final String GALLERY_ALBUM = "Gallery";
    public static final String FAVORITE_ALBUM = "Favorite";

    public static String galleryDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + GALLERY_ALBUM;
    public static String galleryDirPrefix = galleryDir + "/";
    public static ArrayList<MediaItem> favoriteItems = new ArrayList<>();

    public static String EXTRA_ALBUM_NAME = "INT_albumName";
    public static String EXTRA_BUCKET_ID = "INT_bucketId";

    /**
     * Set on each album tap, according to whether the album name equals FAVORITE_ALBUM, ignoring
     * case.
     */
    public static boolean isFavoriteAlbum = false;

}
