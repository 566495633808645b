/*
 * Full-screen viewer that pages through a list of DownloadStatusModel entries, handed in by intent
 * or restored state, starting at a given index. Each page comes from AltStatusPageFragment and is
 * told through PagerItemCallback when it becomes or stops being current, while the position field
 * tracks the page shown. The buttons act on that current entry: status type 5 copies it into the
 * saved folder behind a progress dialog, other types share it, and a separate button shares it
 * straight to WhatsApp. The list, index and type are saved across recreation under the keys
 * onCreate reads.
 */
package special.hdvideoplayer.player.statussaver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n;
import androidx.viewpager.widget.ViewPager;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.model.DownloadStatusModel;
import special.hdvideoplayer.player.pager.PagerItemCallback;
import special.hdvideoplayer.player.pager.RotatePageTransformer;
import special.hdvideoplayer.player.pager.StatusFileUtils;

public class StatusDetails extends AppCompatActivity {

    public static final String MODEL_STATUS_KEY = "model_status";
    public final static String APP_TITLE = "WhatsApp Status Downloader";
    public final static String VIDEO_TYPE = "video";
    ImageView shareWhatsappButton, setWhatsappButton;
    /**
     * Cleared in onCreate when the starting entry is not a video, and then the start page is not
     * activated on load.
     */
    boolean playVideoOnLoad = true;
    private ViewPager statusPager;
    private ArrayList<DownloadStatusModel> statusList;
    /**
     * Index of the page shown; it is set from the extras, updated on every page change, and read
     * by every button and by onSaveInstanceState.
     */
    private int position = 0;
    /**
     * 5 makes the download button save the file and any other value makes it share; it defaults to
     * 5 when neither the state nor the intent carries it.
     */
    private int statusType;
    ImageView downloadButton;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * A file name already in the saved folder closes the screen at once. Otherwise the copy runs
     * off the main thread while a non-cancelable dialog blocks the screen, and the screen closes
     * one second after the result arrives.
     */
    private void downloadStatus(DownloadStatusModel model) {
        Log.d("myFilName", model.toString());
        if (StatusFileUtils.isFileDownloaded(model.fileName)) {
            StatusFileUtils.showToast(getApplicationContext(), "Already downloaded");
            finish();
        } else {
            new AsyncTask<Void, Void, Boolean>() {
                private AlertDialog dialog;

                @Override
                protected Boolean doInBackground(Void... values) {
                    return StatusFileUtils.copyToGallery(model.filePath);
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    super.onPostExecute(success);

                    // Dismiss the progress dialog after a short delay, then close the screen
                    new Handler().postDelayed(new DismissDialogTask(), 1000);

                    // The toast shows at once, while the dialog stays up through the delay.
                    if (success) {
                        StatusFileUtils.showToast(getApplicationContext(), "Status saved");
                    } else {
                        StatusFileUtils.showToast(getApplicationContext(), "Failed to save");
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialog = new SpotsDialog(StatusDetails.this, "Downloading");
                    dialog.setCancelable(false);
                    dialog.show();
                }

                class DismissDialogTask implements Runnable {
                    @Override
                    public void run() {
                        // The check and the try keep a dismiss failure from stopping finish, which
                        // runs in every case.
                        if (dialog.isShowing()) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        finish();
                    }
                }

            }.execute();
        }

    }

    /**
     * Guesses from the extension, as in StatusFileUtils; a name without a known type gives false.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith(VIDEO_TYPE);
    }

    /**
     * Moves one page forward only when not already on the last one; with 4 entries, item 3 stays
     * put.
     */
    public void showNextPage() {
        if (statusPager != null) {
            if (statusPager.getCurrentItem() < (statusList.size() - 1)) {
                statusPager.setCurrentItem(statusPager.getCurrentItem() + 1);

            }
        }
    }

    /**
     * Moves back only from item 1 or later, so item 0 stays put.
     */
    public void showPreviousPage() {
        if (statusPager != null) {
            if (statusPager.getCurrentItem() >= 1) {
                statusPager.setCurrentItem(statusPager.getCurrentItem() - 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, as the framework requires for
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//enable full screen

        setContentView(R.layout.story_details);

        // Saved state takes precedence over the intent, so a recreated screen returns to the page
        // last shown rather than the original start.
        if (savedInstanceState != null) {
            statusList = (ArrayList<DownloadStatusModel>) savedInstanceState.getSerializable(MODEL_STATUS_KEY);
            position = savedInstanceState.getInt("position", 0);
            statusType = savedInstanceState.getInt("status", 5);
        } else {
            // Without saved state, the caller's intent supplies the list, the start index and the
            // type, with 0 and 5 as defaults.
            statusList = (ArrayList<DownloadStatusModel>) getIntent().getSerializableExtra(MODEL_STATUS_KEY);
            position = getIntent().getIntExtra("position", 0);
            statusType = getIntent().getIntExtra("status", 5);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        M().z0("");
        M().X(true);

        statusPager = findViewById(R.id.pagerStatus);
        downloadButton = findViewById(R.id.btn_download);
        shareWhatsappButton = findViewById(R.id.sharewhatsapp);
        setWhatsappButton = findViewById(R.id.setwhatsapp);

        final StatusPagerAdapter adapter;
        try {
            DownloadStatusModel statusModel = statusList.get(position);
            // File type 2 is a video
            if (statusModel.fileType != 2) {
                playVideoOnLoad = false;
            }

            adapter = new StatusPagerAdapter(u());

            // Setting the current item after the adapter makes the pager open on the chosen entry
            // instead of the first.
            statusPager.setAdapter(adapter);
            statusPager.setCurrentItem(position);

            // Activate the first page once the pager has its items
            statusPager.post(new Runnable() {
                @Override
                public void run() {
                    // The page found at position is cast to PagerItemCallback, so every page
                    // fragment must implement it.
                    if (playVideoOnLoad) {
                        ((PagerItemCallback) adapter.j(statusPager, position)).onPageActivated();
                    }
                }
            });
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        try {
            PageTransformerHolder holder = new PageTransformerHolder(RotatePageTransformer.class);
            // The transformer is created reflectively, which needs a public no-argument
            // constructor; a failure is only logged and the pager keeps its plain sliding.
            statusPager.setPageTransformer(true, holder.transformerClass.newInstance());
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
                Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        try {

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, so the button acts on whichever page is
                    // showing.
                    DownloadStatusModel statusModel = statusList.get(position);
                    // Either branch closes the screen: sharing at once, the download once its
                    // dialog is gone.
                    if (statusType == 5) {
                        downloadStatus(statusModel);
                    } else {
                        StatusFileUtils.shareFile(StatusDetails.this, statusModel.filePath);
                        finish();
                    }
                }
            });

            shareWhatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the one-second cooldown in StatusFileUtils, and the screen
                    // stays open afterwards.
                    StatusFileUtils.shareFile(StatusDetails.this, statusList.get(position).filePath);
                }
            });

            setWhatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadStatusModel statusModel = statusList.get(position);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType(isVideoFile(statusModel.filePath) ? "video/*" : "image/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, APP_TITLE);
                    shareIntent.putExtra(Intent.EXTRA_TITLE, "Status Downloader App ");

                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(statusModel.filePath)));
                    // The same share intent as shareFile, but restricted to the WhatsApp package
                    // and without the cooldown; a failure to start shows a toast.
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    try {
                        startActivity(Intent.createChooser(shareIntent, "Choose one..."));
                    } catch (Exception e) {
                        Toast.makeText(StatusDetails.this, "Not Installed Whatsapp!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Every page change updates position and tells the pages around it their new state
            // through PagerItemCallback.
            statusPager.c(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int page, float offset, int offsetPixels) {

                }

                @Override
                public void d(int page) {
                    // For example, with 3 entries and page 2 chosen, page 2 is activated, no next
                    // page exists, and page 1 is deactivated; the guards read the pager's current
                    // item rather than page.
                    position = page;

                    // Activate the current page now
                    ((PagerItemCallback) adapter.j(statusPager, page)).onPageActivated();

                    // Deactivate the next page, if there is one
                    if (statusPager.getCurrentItem() < statusList.size() - 1) {
                        ((PagerItemCallback) adapter.j(statusPager, page + 1)).onPageDeactivated();
                    }

                    // Deactivate the previous page, if there is one
                    if (statusPager.getCurrentItem() > 0) {
                        ((PagerItemCallback) adapter.j(statusPager, page - 1)).onPageDeactivated();
                    }
                }

                @Override
                public void c(int state) {

                }
            });
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow behaves like back; super still runs afterwards.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Keys and defaults must match those read in onCreate; the list is stored whole, so its
        // entries must stay Serializable.
        outState.putSerializable(MODEL_STATUS_KEY, statusList);
        outState.putInt("position", position);
        outState.putInt("status", statusType);
        super.onSaveInstanceState(outState);

    }

    /**
     * Builds one page per list entry: e reports the list size and v creates a fresh page fragment
     * for the given index.
     */
    private class StatusPagerAdapter extends n {

        StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int e() {
            return statusList.size();
        }

        @Override
        public Fragment v(int pos) {
            return AltStatusPageFragment.newInstance(statusList.get(pos));
        }
    }

    /**
     * Pairs a transformer class with its simple name, which toString returns, for example
     * RotatePageTransformer.
     */
    private static final class PageTransformerHolder {
        final Class<? extends ViewPager.PageTransformer> transformerClass;
        final String transformerName;

        public PageTransformerHolder(Class<? extends ViewPager.PageTransformer> transformerClass) {
            this.transformerClass = transformerClass;
            this.transformerName = transformerClass.getSimpleName();
        }

        @Override
        public String toString() {
            return transformerName;
        }
    }


}
