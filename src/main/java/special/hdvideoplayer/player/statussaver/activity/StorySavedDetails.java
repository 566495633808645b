/*
 * Full-screen viewer that pages through a list of saved status items with a ViewPager, whose
 * adapter builds one StatusPageFragment per list entry. The list, start position and a status
 * value come from the launching Intent or, after recreation, from the state that
 * onSaveInstanceState wrote. The position field is shared: the page-change callback updates it,
 * and the four share buttons read it to choose the file. Each page change activates the new page
 * and deactivates its neighbours through PagerItemCallback. goToNext and goToPrevious let the
 * fragments' tap zones move the pager within the list bounds.
 */
package special.hdvideoplayer.player.statussaver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import special.hdvideoplayer.player.MyApplication;
import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.model.SavedStatusModel;
import special.hdvideoplayer.player.pager.PagerItemCallback;
import special.hdvideoplayer.player.pager.RotatePageTransformer;
import special.hdvideoplayer.player.pager.StatusFileUtils;

public class StorySavedDetails extends AppCompatActivity  {



    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Share buttons: three send to a fixed package through shareToPackage, and the last opens the
     * system chooser.
     */
    LinearLayout fbLayout, wtsLayout, instaLayout, moreLayout;


    private ArrayList<SavedStatusModel> statusList;
    public static final String MODEL_SAVED_KEY = "model_saved";


    private ViewPager pager;

    /**
     * Starts true and is cleared when the item at the start position has a fileType other than 2,
     * so only that type is activated automatically on launch.
     */
    boolean autoPlayEnabled = true;
    /**
     * Index of the page whose file is shared; it is set from the input in onCreate and from each
     * page change.
     */
    private int position = 0;
    /**
     * Read from the input and written back in onSaveInstanceState; no other code here uses it.
     */
    private int status;



    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * mapped to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public void goToNext() {
        // With 5 items and the pager on page 4, the check 4 >= 4 returns; from page 3 it moves to
        // 4. The null guard covers calls before onCreate has found the pager.
        if (pager == null || pager.getCurrentItem() >= this.statusList.size() - 1) {
            return;
        }
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    public void goToPrevious() {
        // On page 0 the check 0 < 1 returns, so the pager never goes below the first item.
        if (pager == null || pager.getCurrentItem() < 1) {
            return;
        }
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    public void shareWithChooser(final String path) {
        // The file is scanned first so the send intent can carry the Uri from the scan callback;
        // sharing happens only when the scan completes.
        MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String scannedPath, Uri uri) {
                Intent intent = new Intent("android.intent.action.SEND");
                // The MIME type comes from checking the original path, not the scanned Uri.
                intent.setType(StatusFileUtils.isVideoFile(path) ? "video/*" : "image/*");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                startActivity(Intent.createChooser(intent, getString(R.string.share_this)));
            }
        });
    }

    public void shareToPackage(final String path, final String packageName) {
        // An installed package gets the scanned file sent directly; otherwise the user sees a
        // toast and the package's store listing.
        if (isAppInstalled(this, packageName)) {
            MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String scannedPath, Uri uri) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType(StatusFileUtils.isVideoFile(path) ? "video/*" : "image/*");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    // Limits the send to the one package instead of showing a chooser.
                    intent.setPackage(packageName);
                    StorySavedDetails.this.startActivity(intent);
                }
            });
            // Stops the not-installed branch below from running after the scan has been queued.
            return;
        }
        Toast.makeText(this, getString(R.string.app_not_install), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        startActivity(intent);
    }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.story_details_share);


            // Saved state takes priority over the Intent, so position reflects the last page
            // viewed rather than the original start index.
            if (savedInstanceState != null) {
                statusList = (ArrayList<SavedStatusModel>) savedInstanceState.getSerializable(MODEL_SAVED_KEY);
                position = savedInstanceState.getInt("position", 0);
                status = savedInstanceState.getInt("status", 5);

            } else {


                statusList = (ArrayList<SavedStatusModel>) getIntent().getSerializableExtra(MODEL_SAVED_KEY);
                position = getIntent().getIntExtra("position", 0);
                status = getIntent().getIntExtra("status", 5);
            }


            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            M().z0("");

            M().X(true);
            pager = findViewById(R.id.pagerStatus);

            fbLayout = findViewById(R.id.Lout_fb);
            instaLayout = findViewById(R.id.Lout_insta);
            wtsLayout = findViewById(R.id.Lout_wts);
            moreLayout = findViewById(R.id.Lout_more);

            try {

                // Throws IndexOutOfBoundsException for an empty list or a position outside it,
                // which the catch below handles.
                if (this.statusList.get(position).fileType != 2) {
                    autoPlayEnabled = false;
                }
                final StatusPagerAdapter adapter = new StatusPagerAdapter(u());
                pager.setAdapter(adapter);
                pager.setCurrentItem(position);

                // Posted to the pager's message queue so activation runs after onCreate returns
                // rather than during setup.
                pager.post(new Runnable() {
                    @Override
                    public void run() {

                        if (autoPlayEnabled) {
                            ((PagerItemCallback) adapter.j(pager, position)).onPageActivated();
                        }
                    }
                });

                // The page transformer is instantiated reflectively from its class
                try {
                    // newInstance needs an accessible no-argument constructor; any failure is
                    // printed and the pager keeps its default page transition.
                    @SuppressWarnings("unchecked")
                    final ViewPager.PageTransformer transformer = new PageClassHolder(RotatePageTransformer.class).pageClass.newInstance();
                    pager.setPageTransformer(true, transformer);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                pager.c(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int page, float offset, int offsetPixels) {
                    }

                    @Override
                    public void c(int state) {
                    }
                    @Override
                    public void d(int page) {
                        // Stores page for the share buttons, activates it, then deactivates the
                        // pages on either side so a neighbour still playing gets paused. The bound
                        // checks keep page+1 and page-1 inside the list.
                        position = page;
                        ((PagerItemCallback)adapter.j(pager, page)).onPageActivated();
                        if (pager.getCurrentItem() < statusList.size() - 1 ) {
                            ((PagerItemCallback)adapter.j(pager, page + 1)).onPageDeactivated();
                        }
                        if (pager.getCurrentItem() > 0 ) {
                            ((PagerItemCallback)adapter.j(pager, page - 1)).onPageDeactivated();
                        }
                    }
                });

            } catch (IndexOutOfBoundsException ex) {
                // A start index outside the list, or an empty list, ends the activity with a toast.
                ex.printStackTrace();
                Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
                finish();
            }

            // Each listener reads position when clicked, so it always shares the file of the page
            // shown at that moment.
            this.fbLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    shareToPackage(statusList.get(position).filePath, MyApplication.FACEBOOK_PACKAGE);
                }
            });
            this.wtsLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    shareToPackage(StorySavedDetails.this.statusList.get(StorySavedDetails.this.position).filePath, MyApplication.WHATSAPP_PACKAGE);
                }
            });
            this.instaLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    shareToPackage(StorySavedDetails.this.statusList.get(StorySavedDetails.this.position).filePath, MyApplication.INSTAGRAM_PACKAGE);
                }
            });
            this.moreLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    shareWithChooser(StorySavedDetails.this.statusList.get(StorySavedDetails.this.position).filePath);
                }
            });

        }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys onCreate reads, so a recreated activity reopens on the same list and
        // page.
        outState.putSerializable(MODEL_SAVED_KEY, statusList);
        outState.putInt("position", position);
        outState.putInt("status", status);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Pairs a transformer class with its simple name, which toString returns.
     */
    private static final class PageClassHolder {
        final Class<? extends ViewPager.PageTransformer> pageClass;
        final String simpleName;

        public PageClassHolder(Class<? extends ViewPager.PageTransformer> pageClass) {
            this.pageClass = pageClass;
            simpleName = pageClass.getSimpleName();
        }

        @Override
        public String toString() {
            return simpleName;
        }
    }

    private class StatusPagerAdapter extends n {

        StatusPagerAdapter(androidx.fragment.app.i fm) {
            super(fm);
        }

        @Override
        public Fragment v(int pos) {
            // Builds a new page fragment from the list entry at pos.
            return StatusPageFragment.newInstance(statusList.get(pos));
        }

        @Override
        public int e() {
            // The page count is the list size, the same bound that goToNext and the page-change
            // callback check against.
            return statusList.size();
        }
    }

}
