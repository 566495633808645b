package special.hdvideoplayer.player.UI;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.TestActivity;
import special.hdvideoplayer.player.video.data.MediaUtils;

/**
 * Asks for the splash's storage permissions. Granted, it loads the albums and opens the home
 * screen as the splash does; refused, it shows the splash's settings dialog.
 */
public class PermissionActivity extends AppCompatActivity {
    String[] permissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        checkPermissions();
    }

    private void checkPermissions() {
        if (SplashActivity.hasPermissions(this, this.permissions)) {
            openHome();
        } else {
            requestPermissions(this.permissions, 100);
        }
    }

    private void openHome() {
        MediaUtils.loadAlbums(this);
        startActivity(new Intent(this, TestActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (SplashActivity.hasPermissions(this, this.permissions)) {
            openHome();
        } else {
            SplashActivity.showPermissionDialog(this);
        }
    }

    // Back from the app's settings page (SplashActivity.openAppSettings): check again
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            checkPermissions();
        }
    }
}
