// Stands in for androidx.core.view.ViewPropertyAnimatorCompat (obfuscated androidx.core.n.j0): the view's ViewPropertyAnimator.
package androidx.core.n;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class j0 {
    private final View view;
    private final ViewPropertyAnimator animator;

    j0(View view) {
        this.view = view;
        this.animator = view.animate();
    }

    public void a(float alpha) {
        animator.alpha(alpha);
    }

    public long f() {
        return animator.getStartDelay();
    }

    public void q(long duration) {
        animator.setDuration(duration);
    }

    /**
     * A null listener is still wrapped, so each later animation event reaches a null, while the
     * compat class takes null as clearing the listener.
     */
    public void s(final k0 listener) {
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                listener.a(view);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                listener.b(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.c(view);
            }
        });
    }

    public void u(long delay) {
        animator.setStartDelay(delay);
    }

    public void z(float scale) {
        animator.scaleX(scale).scaleY(scale);
    }

    public void translationY(float y) {
        animator.translationY(y);
    }
}
