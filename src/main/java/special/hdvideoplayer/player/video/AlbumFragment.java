package special.hdvideoplayer.player.video;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.video.album.AlbumAdapter;
import special.hdvideoplayer.player.video.data.DialogHelper;
import special.hdvideoplayer.player.video.data.MediaUtils;

/**
 * Lists album folders in a grid and reloads them when a refresh is requested. The static listener
 * lets other screens ask this fragment to refresh.
 */
public class AlbumFragment extends Fragment implements AlbumItemActivity.RefreshListener
{

    private GridView gridView;
    private boolean albumsLoaded = false;
    private AlbumAdapter albumAdapter;
    public static AlbumFragment instance;
    public static AlbumItemActivity.RefreshListener albumChangeListener;


    private void showAlbums()
    {
        Log.i("Gallery", "AlbumFragment Loading");
        albumAdapter = new AlbumAdapter(getActivity());
        gridView.setAdapter(albumAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_album,container,false);
        gridView = view.findViewById(R.id.gvAlbumName);
        // Each new view replaces the static listener, so only the most recently created view gets
        // refresh calls.
        albumChangeListener = this;

        // setNestedScrollingEnabled exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            gridView.setNestedScrollingEnabled(true);
        }
        new LoadAlbumsTask().execute();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (albumChangeListener == this) {
            albumChangeListener = null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadAlbumsTask extends AsyncTask<Void, Void, Void> {

        Dialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {

            // Skips the MediaStore query once dataLoaded is non-zero. The post step then shows
            // whatever the shared lists already hold.
            if (MediaUtils.dataLoaded == 0) {
                // loadMedia must run first, because loadAlbums builds albums from the items it
                // fills in.
                MediaUtils.loadMedia(getActivity());
                MediaUtils.loadAlbums(getActivity());
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Clearing the flag after dismissal means the dialog appears on one load only.
            if (MediaUtils.showProgress) {
                progressDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
                progressDialog.setContentView(R.layout.dialog_progress);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null) {
                MediaUtils.showProgress = false;
                DialogHelper.dismiss(progressDialog);
            }

            // The first completion creates and attaches the adapter. Later ones only redraw it,
            // because it reads the shared album list directly.
            if (!albumsLoaded) {
                showAlbums();
                albumsLoaded = true;
            } else {
                if (albumAdapter != null) {
                    albumAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onResume() {

        // The flag is cleared before the task starts, so one request triggers exactly one reload.
        if (MediaUtils.refreshPending == 1) {
            MediaUtils.refreshPending = 0;
            new RefreshAlbumsTask().execute("");
        }

        super.onResume();
    }


    /**
     * Always queries MediaStore again, whatever dataLoaded holds, and then attaches a new adapter.
     */
    private class RefreshAlbumsTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected String doInBackground(String... params)
        {
            MediaUtils.loadMedia(getActivity());
            MediaUtils.loadAlbums(getActivity());
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
        }

        @Override
        protected void onPostExecute(String result)
        {
            showAlbums();
        }
    }

    @Override
    public void refresh()
    {
        new LoadAlbumsTask().execute();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Both flags are checked on their own. If both are 1, two reloads run. Without a view both
        // stay set: onResume takes refreshPending, and a later visible call takes either.
        if (isVisibleToUser && getView() != null) {
            if (MediaUtils.refreshCount == 1) {
                MediaUtils.refreshCount = 0;
                new RefreshAlbumsTask().execute("");
            }

            if (MediaUtils.refreshPending == 1) {
                MediaUtils.refreshPending = 0;
                new RefreshAlbumsTask().execute("");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (instance != null) {
            instance.onActivityResult(requestCode, resultCode, data);
        }
    }


}
