/*
 * Full-screen host with a banner ad, a toolbar title and a bottom navigation that swaps the recent
 * and saved status fragments in one container. The recent list is placed only on first creation,
 * and each navigation choice puts a new fragment in the container and sets the matching title.
 * Back, from the system or the toolbar button, asks for confirmation. The Yes choice shows an
 * interstitial and closes the screen once any pending ad is closed.
 */
package special.hdvideoplayer.player.statussaver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Timer;
import java.util.TimerTask;

import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.ads.BannerAdManager;
import special.hdvideoplayer.player.ads.InterstitialAdManager;
import special.hdvideoplayer.player.status.fragment.RecentStatusFragment;
import special.hdvideoplayer.player.status.fragment.SavedStatusFragment;

public class StatusmainActivity extends AppCompatActivity {

    TextView titleText;
    ImageView backButton, howToUseButton;

    private LinearLayout bannerLayout;

    @Override
    public void onBackPressed() {
        // Super is not called, so leaving happens only through the Yes handler, which finishes the
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.g(android.R.drawable.ic_dialog_alert);
        builder.K("Back This App");
        builder.n("Do You Want To Back this App?");
        builder.C("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                InterstitialAdManager.show(StatusmainActivity.this);
                final Timer timer = new Timer();
                // Waits until a pending interstitial has been closed before finishing
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs every 5 ms on the timer's own thread: with no pending ad it
                        // finishes on the first tick, and otherwise it returns until the ad
                        // reports closed.
                        if (InterstitialAdManager.pending) {
                            if (!InterstitialAdManager.closed) {
                                Log.d("AAA", "" + InterstitialAdManager.closed);
                                return;
                            }
                            Log.d("AAA", "" + InterstitialAdManager.closed);
                        }

                        // Both flags are reset before finishing, so the next back confirmation
                        // does not see a closed state left from this one.
                        InterstitialAdManager.closed = false;
                        InterstitialAdManager.pending = false;
                        timer.cancel();
                        finish();
                    }
                }, 0, 5);
            }
        });
        builder.s("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });

        builder.O();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window calls come before setContentView, which requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//enable full screen
        setContentView(R.layout.activity_status_main);
        titleText = findViewById(R.id.toolabr_title);
        backButton = findViewById(R.id.toolbar_back);
        howToUseButton = findViewById(R.id.Use);
        // bannerLayout is assigned inline and handed over as the ad container.
        BannerAdManager.load(this, bannerLayout = findViewById(R.id.Banner_ad));
        // A recreated activity keeps the fragment the system restored.
        if (savedInstanceState == null)
            u().b()
                    .z(R.id.fragment_container, new RecentStatusFragment())
                    .o();
        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        bottomNav.setOnNavigationItemSelectedListener(navigationListener);

        // Matches the Recent fragment shown first; a recreated activity restores the saved title.
        titleText.setFreezesText(true);
        titleText.setText("Recent Stories");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button takes the same confirmation path as the system back key.
                onBackPressed();
            }
        });
        howToUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help screen on top, and this screen stays underneath.
                startActivity(new Intent(StatusmainActivity.this, HowToUseActivity.class));
            }
        });

    }

    /**
     * Each choice builds a new fragment, so switching tabs rebuilds the list instead of reusing
     * the earlier instance; returning true keeps the chosen item marked as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment selectedFragment = null;
            switch (item.getItemId()) {
                case R.id.Recent:
                    titleText.setText("Recent Stories");
                    selectedFragment = new RecentStatusFragment();
                    break;
                case R.id.Saved:
                    titleText.setText("Saved Stories");
                    selectedFragment = new SavedStatusFragment();
                    break;
            }
            u().b()
                    .z(R.id.fragment_container, selectedFragment)
                    .o();
            return true;
        }
    };
}
