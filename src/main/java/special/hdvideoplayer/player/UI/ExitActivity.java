/*
 * Shows the exit layout and asks NativeAdManager to fill its native ad container. It then wires
 * the two buttons: finishAffinity ends this activity and the ones below it in the task with the
 * same affinity, while finish ends only this one.
 */
package special.hdvideoplayer.player.UI;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.ads.NativeAdManager;

/**
 * Exit screen with a native ad slot: yes closes the app's screens, no returns to the home screen.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
        // The container is looked up first because load is given the view to fill.
        NativeAdManager.load(this, nativeAdContainer);
        Button yesButton = findViewById(R.id.exit_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        Button noButton = findViewById(R.id.exit_no);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
