/*
 * Full-screen help screen whose one button opens WhatsApp through its launch intent when
 * StorySavedDetails reports the package installed, and otherwise shows a toast.
 */
package special.hdvideoplayer.player.statussaver.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import special.hdvideoplayer.player.R;

public class HowToUseActivity extends AppCompatActivity {

    LinearLayout openAppLayout;

    /**
     * Delegates to the default back handling, which closes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_how_to_use);
        openAppLayout = findViewById(R.id.lout_open_app);
        openAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The package is checked before the package manager is asked for its launch
                // intent, so the missing-app case shows a toast instead.
                if (StorySavedDetails.isAppInstalled(HowToUseActivity.this,
                        "com.whatsapp")) {
                    startActivity(getPackageManager()
                            .getLaunchIntentForPackage("com.whatsapp"));
                } else {
                    Toast.makeText(HowToUseActivity.this, "Whatsapp Not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
