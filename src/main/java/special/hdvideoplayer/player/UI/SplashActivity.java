/*
 * Shows a full-screen splash layout and stores the screen width and density in MyApplication. It
 * then sends the user to PermissionActivity, or, when both storage permissions are held, loads
 * albums through MediaUtils and opens TestActivity, finishing itself either way. When
 * MyApplication.isNetworkAvailable returns true, AdsConfigTask fetches a JSON config off the main
 * thread and copies its fields into static MyApplication fields. Its onPostExecute then uses
 * splashOn to decide whether to route at once or wait for the n listener callbacks. Otherwise the
 * same routing runs after a fixed 3000 ms delay.
 */
package special.hdvideoplayer.player.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.c_2;

import com.google.android.gms.ads.f;
import com.google.android.gms.ads.n;

import org.json.JSONException;
import org.json.JSONObject;

import special.hdvideoplayer.player.MyApplication;
import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.TestActivity;
import special.hdvideoplayer.player.utils.HttpStringFetcher;
import special.hdvideoplayer.player.video.data.MediaUtils;

public class SplashActivity extends AppCompatActivity {
    /**
     * Static, so it is shared across instances. It is created in onPostExecute and is shown and
     * dismissed only from the J callback.
     */
    public static Dialog progressDialog;
    /**
     * hasPermissions checks these as a pair, and both must be granted to reach TestActivity.
     */
    String[] permissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Never assigned in this class, so while it stays 0 the J callback always runs its
     * show-then-delay step.
     */
    int adState = 0;
    /**
     * Null until onPostExecute creates it.
     */
    private n interstitial;

    /**
     * Returns true below API 23, and also when context or permissions is null or empty; otherwise
     * any result from c_2.a other than PackageManager.PERMISSION_GRANTED returns false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                // Stops at the first entry that is not granted. For example, with READ granted and
                // WRITE denied, it returns false on the second pass.
                if (c_2.a(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // With a 1080 px wide display at density 3.0, these store 1080 and 3.0.
        MyApplication.screenWidthPixels = displayMetrics.widthPixels;
        MyApplication.screenDensity = displayMetrics.density;
        if (MyApplication.isNetworkAvailable(this)) {
            // doInBackground ignores the argument, and routing waits for onPostExecute.
            new AdsConfigTask().execute("");
        } else {
            // Without a network no config is fetched, and the permission routing runs after 3000
            // ms on the main looper, because onCreate runs on the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!SplashActivity.hasPermissions(SplashActivity.this, SplashActivity.this.permissions)) {
                        SplashActivity.this.startActivity(new Intent(SplashActivity.this, PermissionActivity.class));
                    } else {
                        MediaUtils.loadAlbums(SplashActivity.this);
                        SplashActivity.this.startActivity(new Intent(SplashActivity.this, TestActivity.class));
                    }
                    // finish takes the splash off the back stack, so pressing Back on the next
                    // screen does not return here.
                    SplashActivity.this.finish();
                }
            }, 3000);
        }
    }

    public static void openAppSettings(Activity current) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", current.getPackageName(), null));
        // Request code 101 comes back to onActivityResult of the activity that was passed in, not
        // to this one.
        current.startActivityForResult(intent, 101);
    }

    /**
     * The listener captures current, which is why the parameter must be effectively final.
     */
    public static void showPermissionDialog(Activity current) {
        AlertDialog.Builder builder = new AlertDialog.Builder(current);
        builder.K("Need Permissions");
        builder.n("This app needs permission to use this feature. You can grant them in app settings.");
        builder.C("GO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                SplashActivity.openAppSettings(current);
            }
        });
        builder.s("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.O();
    }

    // Loads the ad unit ids and ad switches from the remote config, then shows the splash ad.
    public class AdsConfigTask extends AsyncTask<String, Void, String> {
        /**
         * Runs off the main thread, writes only static MyApplication fields and always returns
         * null. onPostExecute runs even when the fetch or parse fails.
         */
        protected String doInBackground(String[] params) {
            try {
                String json = new HttpStringFetcher().fetch("http://ads-config.example/Ads_id/hd_videoplayer_special.php");
                if (json != null) {
                    try {
                        // Expects an Ads_id array and reads only its element at index 0.
                        JSONObject jsonObject = new JSONObject(json).getJSONArray("Ads_id").getJSONObject(0);
                        // A JSONException stops at the first missing key. Fields assigned before
                        // that key keep their new values, and the rest keep their previous ones.
                        MyApplication.admobPublisherId = jsonObject.getString("Admob_publisher_id");
                        MyApplication.admobAppId = jsonObject.getString("Admob_app_id");
                        MyApplication.admobSplashId = jsonObject.getString("admob_splash");
                        MyApplication.interstitialAdUnitId = jsonObject.getString("admob_intrestial");
                        MyApplication.videoPlayerAdUnitId = jsonObject.getString("admob_intrestial_status");
                        MyApplication.secondaryAdUnitId = jsonObject.getString("admob_intrestial_extra");
                        MyApplication.nativeAdUnitId = jsonObject.getString("admob_native");
                        MyApplication.bannerAdUnitId = jsonObject.getString("admob_banner");
                        // These three use getInt, so a non-numeric value throws and leaves them
                        // and the fields after them unchanged.
                        MyApplication.splashOn = jsonObject.getInt("splash_on");
                        MyApplication.adInterval = jsonObject.getInt("item_click");
                        MyApplication.backPressLimit = jsonObject.getInt("back_click");
                    } catch (JSONException e) {
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // Runs on the main thread whether the fetch succeeded or not, so admobSplashId may
            // still hold its earlier value.
            SplashActivity.this.interstitial = new n(SplashActivity.this);
            SplashActivity.this.interstitial.k(MyApplication.admobSplashId);
            // The dialog is built on every path but shown only from J.
            SplashActivity.progressDialog = new Dialog(SplashActivity.this, R.style.TransparentBackground);
            SplashActivity.progressDialog.setContentView(R.layout.waiting_dilog);
            // Only a splashOn of exactly 1 defers routing to the callbacks. Any other value,
            // including one a failed fetch did not refresh, routes at once.
            if (MyApplication.splashOn == 1) {
                SplashActivity.this.interstitial.h(new f.a_2().f());
                SplashActivity.this.interstitial.i(new com.google.android.gms.ads.c_2() {
                    public void z() {
                        if (!SplashActivity.hasPermissions(SplashActivity.this, SplashActivity.this.permissions)) {
                            SplashActivity.this.startActivity(new Intent(SplashActivity.this, PermissionActivity.class));
                        } else {
                            MediaUtils.loadAlbums(SplashActivity.this);
                            SplashActivity.this.startActivity(new Intent(SplashActivity.this, TestActivity.class));
                        }
                        SplashActivity.this.finish();
                    }

                    // Routes exactly like z and the offline path, and ignores errorCode.
                    public void D(int errorCode) {
                        if (!SplashActivity.hasPermissions(SplashActivity.this, SplashActivity.this.permissions)) {
                            SplashActivity.this.startActivity(new Intent(SplashActivity.this, PermissionActivity.class));
                        } else {
                            MediaUtils.loadAlbums(SplashActivity.this);
                            SplashActivity.this.startActivity(new Intent(SplashActivity.this, TestActivity.class));
                        }
                        SplashActivity.this.finish();
                    }

                    public void J() {
                        // When adState is 0, J shows progressDialog, and 1100 ms later dismisses
                        // it and calls o() on the interstitial field.
                        if (SplashActivity.this.adState == 0) {
                            SplashActivity.progressDialog.show();
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    SplashActivity.progressDialog.dismiss();
                                    SplashActivity.this.interstitial.o();
                                }
                            }, 1100);
                        }
                    }
                });
            } else if (!SplashActivity.hasPermissions(SplashActivity.this, SplashActivity.this.permissions)) {
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, PermissionActivity.class));
                SplashActivity.this.finish();
            } else {
                MediaUtils.loadAlbums(SplashActivity.this);
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, TestActivity.class));
                SplashActivity.this.finish();
            }
        }
    }
}
