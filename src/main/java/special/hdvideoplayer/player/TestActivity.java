/*
 * Drives the home screen. Creation starts a background album load, a version check against the
 * app's store page and four ad loaders, and it starts a device registration ping when the stored
 * count allows. The first finished load attaches an adapter to the grid, and later loads only
 * notify it. A refresh flagged through MediaUtils.refreshPending and picked up in onResume reloads
 * the media and replaces the adapter. Opening the status screen, and leaving on first run, both
 * show an ad and then poll that ad manager's static pending and closed flags on a Timer before
 * starting the next activity.
 */
package special.hdvideoplayer.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import special.hdvideoplayer.player.UI.ExitActivity;
import special.hdvideoplayer.player.UI.SplashActivity;
import special.hdvideoplayer.player.ads.BannerAdManager;
import special.hdvideoplayer.player.ads.InterstitialAdManager;
import special.hdvideoplayer.player.ads.SecondaryAdManager;
import special.hdvideoplayer.player.ads.VideoPlayerAdManager;
import special.hdvideoplayer.player.statussaver.activity.StatusmainActivity;
import special.hdvideoplayer.player.utils.FirstRunPrefs;
import special.hdvideoplayer.player.utils.HttpPinger;
import special.hdvideoplayer.player.video.AlbumFragment;
import special.hdvideoplayer.player.video.AlbumItemActivity;
import special.hdvideoplayer.player.video.album.AlbumAdapter;
import special.hdvideoplayer.player.video.data.DialogHelper;
import special.hdvideoplayer.player.video.data.MediaUtils;

/**
 * Home screen that shows the album grid and the ad slots, opens the status screen behind an
 * interstitial, checks the store for a newer version and registers the device id while the stored
 * registration count is low.
 */
public class TestActivity extends AppCompatActivity implements AlbumItemActivity.RefreshListener, Animation.AnimationListener {


    private GridView albumGrid;

    /**
     * Static holder; onActivityResult forwards every result to it whenever it is non-null.
     */
    public static AlbumFragment albumFragment;
    /**
     * Exposes this activity as a RefreshListener through a static field; each onCreate overwrites
     * it, so it refers to the most recently created instance.
     */
    public static AlbumItemActivity.RefreshListener albumListener;

    private AlbumAdapter albumAdapter;
    /**
     * False until the first LoadAlbumsTask finishes; it decides whether onPostExecute builds the
     * adapter or just notifies the existing one.
     */
    private boolean albumsLoaded = false;
    /**
     * Working copy of the stored registration count, read and incremented only in
     * RegisterDeviceTask.onPostExecute.
     */
    int registrationCount;
    SharedPreferences sharedPrefs;
    /**
     * Serves both as the preference key for the registration count and as the app_id value in the
     * registration URL.
     */
    String appPrefKey = "HD_Video_Player(SpecialGallery)";
    /**
     * Filled from Settings.Secure.ANDROID_ID in onCreate and sent as regID by RegisterDeviceTask.
     */
    String deviceId;
    private LinearLayout bannerLayout;

    ImageView moreButton;
    ImageView statusIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView; Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_test);

        albumGrid = findViewById(R.id.gvAlbumName);
        albumListener = this;
        // setNestedScrollingEnabled exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            albumGrid.setNestedScrollingEnabled(true);
        }
        // The adapter does not exist yet; this task's onPostExecute creates it because
        // albumsLoaded is still false.
        new LoadAlbumsTask().execute();
        checkForUpdate();
        // Must be assigned before the registration check below, which reads the stored count from
        // these preferences.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        deviceId = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID);
        moreButton = findViewById(R.id.img_more);
        statusIcon = findViewById(R.id.Statusicon);
        bannerLayout = findViewById(R.id.Banner_ad);
        BannerAdManager.load(this, bannerLayout);
        Log.e("testactivity", "-back-" + MyApplication.backCount);
        Log.e("testactivity", "-click-" + MyApplication.clickCount);
        VideoPlayerAdManager.load(this);
        InterstitialAdManager.load(this);
        SecondaryAdManager.load(this);

        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        statusIcon.startAnimation(animation);

        statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InterstitialAdManager.show(TestActivity.this);

                // The task first runs immediately and then every 5 ms on the Timer's own thread
                // until one of the branches cancels it.
                Timer timer = new Timer();
                // Polls until the interstitial has been closed, then opens the status screen
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // While an ad is pending, each tick returns until closed turns true. Both
                        // flags are then reset so a later show starts from a clean state, and the
                        // timer is cancelled so the screen opens once.
                        if (InterstitialAdManager.pending == true) {

                            if (InterstitialAdManager.closed) {
                                Log.d("AAA", "" + InterstitialAdManager.closed);
                                InterstitialAdManager.closed = false;
                                InterstitialAdManager.pending = false;
                                timer.cancel();
                                openStatusScreen();
                            } else {
                                Log.d("AAA", "" + InterstitialAdManager.closed);
                                return;
                            }
                        } else {
                            // No ad was pending at this tick, so the screen opens on this tick
                            // without waiting. The flags are reset the same way as after a close.
                            InterstitialAdManager.closed = false;
                            InterstitialAdManager.pending = false;
                            timer.cancel();
                            openStatusScreen();

                        }
                    }

                    private void openStatusScreen() {
                        startActivity(new Intent(TestActivity.this, StatusmainActivity.class));
                    }
                }, 0, 5);
            }

        });

        // The count defaults to 0 and rises after each finished task. Stored values 0, 1 and 2
        // pass this check; once three tasks have finished the value is 3 and the ping is skipped.
        if (MyApplication.isNetworkAvailable(this)) {
            if (sharedPrefs.getInt(appPrefKey, 0) <= 2) {
                new RegisterDeviceTask().execute();
            }
        }

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(TestActivity.this, v);
                // Every handled item returns false, as does the fallthrough for unknown ids.
                popup.getMenuInflater().inflate(R.menu.poupup_menu_more, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.Privacy_policy:
                                // Only the privacy policy entry checks connectivity; Share and
                                // Rate start their intents without it.
                                if (!MyApplication.isNetworkAvailable(TestActivity.this)) {
                                    Toast.makeText(TestActivity.this, "Please Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(MyApplication.privacyPolicyUrl));
                                // Starts the browser activity in a new task instead of this
                                // activity's task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                return false;

                            case R.id.Share:
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                                // The share text is a greeting, a blank line, then a quote mark
                                // followed by the store listing link for this package name.
                                String shareMessage = "\n" + "Let me recommend you this application" + "\n\n";
                                shareMessage = shareMessage + "\"" + "https://play.google.com/store/apps/details?id=" + getPackageName();
                                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                startActivity(Intent.createChooser(sendIntent, "Choose one"));
                                return false;

                            case R.id.Rate:
                                // Opens the https store listing for this package in whatever app
                                // handles VIEW for that link.
                                Intent intentRate = new Intent("android.intent.action.VIEW");
                                intentRate.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                startActivity(intentRate);
                                return false;
                        }

                        return false;
                    }
                });
                //Showing the popup menu
                popup.show();
            }
        });
    }

    /**
     * Each call creates a new AlbumAdapter and replaces whatever adapter the grid had; the first
     * album load and every RefreshAlbumsTask use it.
     */
    private void initAlbumAdapter() {
        Log.i("Gallery", "AlbumFragment Loading");

        albumAdapter = new AlbumAdapter(this);
        albumGrid.setAdapter(albumAdapter);
    }

    /**
     * Starts a new LoadAlbumsTask. When MediaUtils.dataLoaded is nonzero that task skips reloading
     * and only notifies the existing adapter.
     */
    @Override
    public void refresh() {
        new LoadAlbumsTask().execute();
    }

    /**
     * Reads the installed versionName from the package manager and passes it, with this activity
     * as the context, to UpdateCheckTask, which compares it with the version shown on the store
     * page.
     */
    public void checkForUpdate() {
        PackageManager pm = this.getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        String currentVersion = pInfo.versionName;

        new UpdateCheckTask(currentVersion, this).execute();
    }

    /**
     * Results are passed on to the static albumFragment after the default handling.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (albumFragment != null)
            albumFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super.onBackPressed is never called, so back never finishes this activity directly. On first
     * run it shows the video ad and then opens ExitActivity; otherwise it asks for confirmation.
     */
    public void onBackPressed() {
        if (FirstRunPrefs.isFirstRun(this)) {
            VideoPlayerAdManager.show(this);
            Timer timer = new Timer();
            // Polls until the ad has been closed, then opens the exit screen
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Same polling rule as the status icon: wait while an ad is pending and not
                    // yet closed, otherwise reset both flags, cancel the timer and open the exit
                    // screen.
                    if (VideoPlayerAdManager.pending == true) {

                        if (VideoPlayerAdManager.closed) {
                            Log.d("AAA", "" + VideoPlayerAdManager.closed);
                            VideoPlayerAdManager.closed = false;
                            VideoPlayerAdManager.pending = false;
                            timer.cancel();
                            openExitScreen();
                        } else {
                            Log.d("AAA", "" + VideoPlayerAdManager.closed);
                            return;
                        }
                    } else {
                        VideoPlayerAdManager.closed = false;
                        VideoPlayerAdManager.pending = false;
                        timer.cancel();
                        openExitScreen();

                    }
                }

                private void openExitScreen() {
                    startActivity(new Intent(TestActivity.this, ExitActivity.class));
                }
            }, 0, 5);

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Exit This App")
                    .setMessage("Are you sure you want to close this App?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Finishes this activity and every activity below it in the current
                            // task that shares its affinity.
                            finishAffinity();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Clearing the flag before starting the task means one pending request triggers one reload.
     * RefreshAlbumsTask ignores dataLoaded and rebuilds the adapter.
     */
    @Override
    public void onResume() {
        if (MediaUtils.refreshPending == 1) {
            MediaUtils.refreshPending = 0;
            new RefreshAlbumsTask().execute("");
        }
        super.onResume();
    }

    /**
     * Scrapes this app's store page for the published version and offers an update when it differs
     * from the installed one. The version travels from doInBackground to onPostExecute through the
     * latestVersion field.
     */
    public class UpdateCheckTask extends AsyncTask<String, String, JSONObject> {

        private String latestVersion;
        private String currentVersion;
        private Context context;

        public UpdateCheckTask(String currentVersion, Context context) {
            this.currentVersion = currentVersion;
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                org.jsoup.nodes.Document doc;

                // Waits up to 30000 ms. hl=en requests the English page so the "Current Version"
                // label below can match; the user agent and referrer are sent with the request.
                doc = org.jsoup.Jsoup.connect("https://play.google.com/store/apps/details?id=" + this.context.getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get();

                if (doc != null) {
                    // latestVersion takes the text of each sibling of each matching element, so
                    // the last sibling of the last match wins. For example, a "Current Version"
                    // label whose only sibling reads 1.5 gives "1.5".
                    for (org.jsoup.nodes.Element element : doc.getElementsContainingOwnText("Current Version")) {
                        if (element.siblingElements() != null) {
                            for (org.jsoup.nodes.Element sibling : element.siblingElements()) {
                                latestVersion = sibling.text();
                            }
                        }
                    }
                }

            } catch (IOException ignored) {
            }

            // The returned object is always empty. latestVersion stays null if the request threw
            // IOException or no element matched, and then onPostExecute shows nothing.
            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            // The dialog appears only when a version was found, it differs from the installed one
            // ignoring case, the context is not SplashActivity and the activity is not finishing.
            // For example, installed "1.4" against page "1.4" shows nothing, while page "1.5"
            // shows the dialog. The cast requires the context to be an Activity.
            if (latestVersion != null) {
                if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                    if (!(context instanceof SplashActivity)) {
                        if (!((Activity) this.context).isFinishing()) {

                            showUpdateDialog();
                        }
                    }
                }
            }

            super.onPostExecute(jsonObject);
        }

        public void showUpdateDialog() {
            try {
                final Dialog dialog = new Dialog(TestActivity.this, R.style.UserDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.update_layout);
                ImageView cancelBtn = dialog.findViewById(R.id.cancel);
                ImageView logoView = dialog.findViewById(R.id.logo);
                RelativeLayout updateBtn = dialog.findViewById(R.id.update);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                updateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                });
                dialog.show();
            } catch (Exception ignored) {

            }

        }
    }

    /**
     * Loads media and albums off the main thread only when MediaUtils.dataLoaded is 0, then
     * attaches or refreshes the grid adapter.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadAlbumsTask extends AsyncTask<Void, Void, Void> {

        Dialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            // With a nonzero dataLoaded the background step does nothing, and onPostExecute works
            // on the albums already held by MediaUtils.
            if (MediaUtils.dataLoaded == 0) {
                MediaUtils.loadMedia(TestActivity.this);
                MediaUtils.loadAlbums(TestActivity.this);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // progressDialog exists only when onPreExecute saw showProgress true. Each run closes
            // its own; clearing the flag here keeps later runs from showing one again.
            if (progressDialog != null) {
                MediaUtils.showProgress = false;
                DialogHelper.dismiss(progressDialog);
            }

            // The first finished load builds the adapter. Later loads notify the current one,
            // whose null check covers a load that has not built one yet.
            if (!albumsLoaded) {
                initAlbumAdapter();
                albumsLoaded = true;
            } else {
                if (albumAdapter != null)
                    albumAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown before the background work starts and cannot be
            // cancelled by the user; onPostExecute dismisses it.
            if (MediaUtils.showProgress) {
                progressDialog = new Dialog(TestActivity.this, R.style.CustomDialogTheme);
                progressDialog.setContentView(R.layout.dialog_progress);
                progressDialog.setCancelable(false);
                progressDialog.show();

            }
        }
    }

    /**
     * Reloads media and albums unconditionally, unlike LoadAlbumsTask, then installs a fresh
     * adapter on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class RefreshAlbumsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... params) {
            MediaUtils.loadMedia(TestActivity.this);
            MediaUtils.loadAlbums(TestActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            initAlbumAdapter();
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Sends one registration request for this device and then raises the stored registration
     * count.
     */
    private class RegisterDeviceTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The GET URL carries deviceId as regID and appPrefKey as app_id.
            String url = "http://push-service.example/GCM/gcm.php?" + "&regID=" + deviceId + "&app_id=" + appPrefKey;
            HttpPinger httpPinger = new HttpPinger();
            httpPinger.ping(url, 1);
            return  null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Rereads the stored value instead of relying on the field, then stores it plus one;
            // for example 2 becomes 3. apply() writes in the background without blocking the main
            // thread.
            registrationCount = sharedPrefs.getInt(appPrefKey, 0);
            registrationCount++;
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(appPrefKey, registrationCount);
            editor.apply();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

    }

}
