/*
 * Plays the path passed as the url string extra, full screen, inside a d_2 instance created in
 * onCreate. Each lifecycle callback forwards to d_2 after a null check. onCreate registers a
 * Runnable that finishes the activity and an error listener that logs both codes, shows a toast
 * and finishes. It also registers empty p and s listeners, then hands the path to r0 and B0.
 */
package special.hdvideoplayer.player.UI;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.khizar1556.mkvideoplayer.d_2;

import special.hdvideoplayer.player.R;

public class Videoplayer extends AppCompatActivity {
    private d_2 player;

    @Override
    public void onBackPressed() {
        // Default Back handling runs only when there is no player or d0() returns false. A true
        // result from d0 consumes the press.
        if (player == null || !player.d0()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (player != null) {
            player.g0(config);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videoplayer);

        (player = new d_2(this))
                .f0(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                })
                .l0(new d_2.p() {
                    @Override
                    public void a(int width, int height) {
                    }
                }).k0(new d_2.o() {
                    @Override
                    public void a(int what, int extra) {
                        // what and extra are logged on separate lines under one tag before the
                        // toast and finish.
                        Log.e("videoooo", "-excv-1-" + what);
                        Log.e("videoooo", "-excv-2-" + extra);
                        Toast.makeText(getApplicationContext(), "video play error", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
        this.player.x0(new d_2.s() {
            @Override
            public void b() {
            }

            @Override
            public void a() {
            }
        });

        // A missing url extra gives null, which is passed unchanged to both r0 and B0.
        String videoPath = getIntent().getStringExtra("url");

        player.r0(videoPath);


        player.B0(videoPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // j0 runs on destroy, while m0 on pause and o0 on resume form the other pair.
            player.j0();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.m0();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.o0();
        }
    }
}
