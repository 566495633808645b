/*
 * Checks what RotatePageTransformer sets on a 200 × 400 page at positions −1 to 1, packing
 * rotation, alpha, translationX, pivot, scaleX and rotationY into one string per call.
 */
package special.hdvideoplayer.player.pager;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

import special.hdvideoplayer.player.AppTestBase;

public class RotatePageTransformerTest extends AppTestBase {

    private static String transform(View page, float position) {
        new RotatePageTransformer().transformPage(page, position);
        return page.getRotation() + " " + page.getAlpha() + " " + page.getTranslationX() + " "
                + page.getPivotX() + "," + page.getPivotY() + " " + page.getScaleX() + " " + page.getRotationY();
    }

    @Test
    public void tiltsSideSlidingPagesAroundTheirBottomCentreAndHidesFarOnes() {
        View page = new View(app);
        // Width 200 and height 400 put the expected pivot at 100,400, the bottom centre.
        page.layout(0, 0, 200, 400);
        // Non-default scaleX, rotationY and alpha show the transformer resets them to 1, 0 and 1.
        page.setScaleX(0.5f);
        page.setRotationY(30);
        page.setAlpha(0.5f);
        assertEquals("0.0 1.0 0.0 100.0,400.0 1.0 0.0", transform(page, 0f));
        // Rotation is position × 18.75: −0.5 gives −9.375; alpha stays 1 below a whole page away
        // and is 0 at ±1.
        assertEquals("-9.375 1.0 0.0 100.0,400.0 1.0 0.0", transform(page, -0.5f));
        assertEquals("18.75 0.0 0.0 100.0,400.0 1.0 0.0", transform(page, 1f));
        assertEquals("-18.75 0.0 0.0 100.0,400.0 1.0 0.0", transform(page, -1f));
        assertEquals("9.375 1.0 0.0 100.0,400.0 1.0 0.0", transform(page, 0.5f));
    }
}
