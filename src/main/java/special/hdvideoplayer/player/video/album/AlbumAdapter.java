package special.hdvideoplayer.player.video.album;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import special.hdvideoplayer.player.MyApplication;
import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.utils.AppPrefs;
import special.hdvideoplayer.player.ads.VideoPlayerAdManager;
import special.hdvideoplayer.player.video.AlbumItemActivity;
import special.hdvideoplayer.player.video.data.GalleryData;
import special.hdvideoplayer.player.video.model.AlbumInfo;

/**
 * Builds one grid cell per entry of the shared album list. Taps go through an optional ad before
 * opening the album.
 */
public class AlbumAdapter extends BaseAdapter {

    private Activity activity;

    public AlbumAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Scales by powers of 1024. For example, 1536 gives log1024 ≈ 1.06, which is group 1, so the
     * result is "1.5 KB". Zero or negative input returns "0".
     */
    public static String formatSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Recursive byte total for a folder. For a plain file, it returns that file's length. A folder
     * that cannot be listed counts as 0.
     */
    public static long folderSize(File directory) {
        long length = 0;
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    length += folderSize(file);
                }
            }
        } else length = directory.length();
        return length;
    }

    /**
     * Subtracts one for every full 7 positions. For example, 6 maps to 6, 13 maps to 12, and 14
     * maps to 12.
     */
    public int mapIndex(int position) {
        int count = position / 7;
        return position - count;
    }

    /**
     * The guess uses only the file name's extension, not the contents. An unknown extension gives
     * null and so false.
     */
    public boolean isVideoFile(final String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    @Override
    public int getCount() {
        // The count follows the shared list, so changes to it show up after notifyDataSetChanged.
        try {
            return GalleryData.albums.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        try {
            return position;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private File selectedFile;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // A new row is inflated on every call, and convertView is not reused.
        View cellView = LayoutInflater.from(activity).inflate(R.layout.adapter_album, parent, false);

        TextView txtAlbum = cellView.findViewById(R.id.txtAlbum);
        TextView txtCount = cellView.findViewById(R.id.txtCount);
        ImageView newBadge = cellView.findViewById(R.id.tv_folder_new);
        TextView tvSize = cellView.findViewById(R.id.tvSize);

        try {
            AlbumInfo album = GalleryData.albums.get(position);
            long albumSize = folderSize(new File(album.getPath()));
            tvSize.setText(formatSize(albumSize) + "");
            File file = new File(GalleryData.albums.get(position).getName());
            txtAlbum.setText(file.getName());
            txtCount.setText("(" + GalleryData.albums.get(position).getCount() + ")");


            // The marker icon is hidden once this folder name has been stored as playing. Clicking
            // a cell stores it.
            if (AppPrefs.isPlaying(activity, file.getName() + "")) {
                newBadge.setVisibility(View.GONE);
            } else
                newBadge.setVisibility(View.VISIBLE);


        } catch (ArrayIndexOutOfBoundsException ignore) {
        }

        cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedFile = new File(GalleryData.albums.get(position).getName());

                MyApplication.albumClickCount++;

                // The ad path runs only on the click that makes MyApplication.albumClickCount equal 1. Every
                // other click opens the album straight away.
                if (MyApplication.albumClickCount == 1) {
                    VideoPlayerAdManager.show(activity);
                    Timer timer = new Timer();
                    // Polls the ad state and opens the album once the ad is done
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (VideoPlayerAdManager.pending) {
                                if (VideoPlayerAdManager.closed) {
                                    Log.d("AAA", VideoPlayerAdManager.closed + "");
                                    // Both flags are reset before opening, so the next ad starts
                                    // from a clean state.
                                    VideoPlayerAdManager.closed = false;
                                    VideoPlayerAdManager.pending = false;
                                    // Cancelling before the open step keeps later ticks from
                                    // opening the album a second time.
                                    timer.cancel();

                                    String name = GalleryData.albums.get(position).getName();

                                    GalleryData.isFavoriteAlbum = name.equalsIgnoreCase(GalleryData.FAVORITE_ALBUM);
                                    Intent intent = new Intent(activity, AlbumItemActivity.class);
                                    AppPrefs.setSongPosition(activity, position);
                                    intent.putExtra(GalleryData.EXTRA_ALBUM_NAME, GalleryData.albums.get(position).getName());
                                    intent.putExtra(GalleryData.EXTRA_BUCKET_ID, GalleryData.albums.get(position).getBucketId());
                                    AppPrefs.setStoredString(activity, GalleryData.albums.get(position).getPath());
                                    activity.startActivity(intent);
                                    AppPrefs.setPlaying(activity, true, selectedFile.getName() + "");

                                } else Log.d("AAA", VideoPlayerAdManager.closed + "");


                            } else {
                                VideoPlayerAdManager.closed = false;
                                VideoPlayerAdManager.pending = false;
                                timer.cancel();
                                String name = GalleryData.albums.get(position).getName();

                                GalleryData.isFavoriteAlbum = name.equalsIgnoreCase(GalleryData.FAVORITE_ALBUM);
                                Intent intent = new Intent(activity, AlbumItemActivity.class);
                                AppPrefs.setSongPosition(activity, position);
                                intent.putExtra(GalleryData.EXTRA_ALBUM_NAME, GalleryData.albums.get(position).getName());
                                intent.putExtra(GalleryData.EXTRA_BUCKET_ID, GalleryData.albums.get(position).getBucketId());
                                AppPrefs.setStoredString(activity, GalleryData.albums.get(position).getPath());
                                activity.startActivity(intent);
                                AppPrefs.setPlaying(activity, true, selectedFile.getName() + "");
                            }

                        }
                    }, 0, 5);

                } else {
                    // The counter returns to 0 when it equals MyApplication.albumAdInterval, so the cycle can
                    // restart.
                    if (MyApplication.albumClickCount == MyApplication.albumAdInterval) {
                        MyApplication.albumClickCount = 0;
                    }

                    String name = GalleryData.albums.get(position).getName();

                    GalleryData.isFavoriteAlbum = name.equalsIgnoreCase(GalleryData.FAVORITE_ALBUM);
                    Intent intent = new Intent(activity, AlbumItemActivity.class);
                    AppPrefs.setSongPosition(activity, position);
                    intent.putExtra(GalleryData.EXTRA_ALBUM_NAME, GalleryData.albums.get(position).getName());
                    intent.putExtra(GalleryData.EXTRA_BUCKET_ID, GalleryData.albums.get(position).getBucketId());
                    AppPrefs.setStoredString(activity, GalleryData.albums.get(position).getPath());
                    activity.startActivity(intent);
                    AppPrefs.setPlaying(activity, true, selectedFile.getName() + "");
                }
            }
        });


        return cellView;

    }
}
