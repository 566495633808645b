/*
 * Wraps one View for chained calls. Immediate setters change translation and visibility, and
 * animate() returns a ViewAnimatorBuilder over the j0 that f0.f gives for that view. The builder
 * registers a ViewAnimatorListener whose a, b and c forward to the cancel, start and end listeners
 * held on the builder. whenReady defers work until the first pre-draw pass. The immediate setters
 * accept a null view, but animate() and whenReady need a non-null one.
 */
package special.hdvideoplayer.player.UI;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.n.f0;
import androidx.core.n.j0;
import androidx.core.n.k0;

public class ViewAnimator {
    /**
     * May be null, so each immediate setter checks it first.
     */
    View view;

    public ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator create(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator translationX(float x) {
        if (this.view != null) {
            f0.z1(this.view, x);
        }
        return this;
    }

    public ViewAnimator show() {
        if (this.view != null) {
            this.view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ViewAnimatorBuilder animate() {
        // Each call creates a new builder with its own listener registration.
        return new ViewAnimatorBuilder(this);
    }

    public ViewAnimator hide() {
        if (this.view != null) {
            this.view.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewAnimator translationY(float y) {
        if (this.view != null) {
            f0.m2(this.view, y);
        }
        return this;
    }

    // Notifies the listener once, right before the view is drawn for the first time.
    public void whenReady(final ViewAnimatorCallbacks.ViewReadyListener listener) {
        // view is dereferenced here, so it must be non-null when this is called.
        this.view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                if (ViewAnimator.this.view != null) {
                    // The listener removes itself on the first pass, so onReady fires only once.
                    ViewAnimator.this.view.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (listener != null) {
                        listener.onReady(ViewAnimator.this);
                    }
                }
                // Returning false cancels this drawing pass. The view is drawn on a later pass,
                // after onReady has run.
                return false;
            }
        });
    }

    /**
     * Keeps the builder rather than the listeners, so it reads whichever listener is set when a
     * callback arrives, even one set after animate().
     */
    static class ViewAnimatorListener implements k0 {
        ViewAnimatorBuilder builder;

        public ViewAnimatorListener(ViewAnimatorBuilder builder) {
            this.builder = builder;
        }

        public void a(View view) {
            // Does nothing when the builder or its listener is null, and the same holds for b and
            // c.
            if (this.builder != null && this.builder.cancelListener != null) {
                this.builder.cancelListener.onCancel();
            }
        }

        public void b(View view) {
            if (this.builder != null && this.builder.startListener != null) {
                this.builder.startListener.onAnimationStart();
            }
        }

        public void c(View view) {
            if (this.builder != null && this.builder.endListener != null) {
                this.builder.endListener.onAnimationEnd();
            }
        }
    }

    public static class ViewAnimatorBuilder {
        final j0 animator;
        final ViewAnimator owner;
        /**
         * No setter exists for this field, so it can only be assigned directly from within the
         * package.
         */
        ViewAnimatorCallbacks.AnimationCancelListener cancelListener;
        ViewAnimatorCallbacks.AnimationEndListener endListener;
        ViewAnimatorCallbacks.AnimationStartListener startListener;

        ViewAnimatorBuilder(ViewAnimator owner) {
            this.animator = f0.f(owner.view);
            this.owner = owner;
            // The listener is attached at construction, so every later callback goes through the
            // three fields above.
            this.animator.s(new ViewAnimatorListener(this));
        }

        public ViewAnimatorBuilder alpha(float alpha) {
            this.animator.a(alpha);
            return this;
        }

        /**
         * Sets translationX at once on the owner, and only alpha goes through the animator. For
         * example, translate(100, 1) jumps to x 100 and then animates alpha toward 1.
         */
        public ViewAnimatorBuilder translate(float translationX, float alpha) {
            this.owner.translationX(translationX);
            return alpha(alpha);
        }

        // Starts a new animation on another view, using this animation's start delay.
        public ViewAnimatorBuilder animateView(View view) {
            ViewAnimator anim = new ViewAnimator(view);
            // The first builder on the new view receives this animator's f() value through
            // startDelay, and the returned builder comes from a second animate() call.
            anim.animate().startDelay(this.animator.f());
            return anim.animate();
        }

        public ViewAnimatorBuilder duration(long duration) {
            this.animator.q(duration);
            return this;
        }

        public ViewAnimatorBuilder setOnStartListener(ViewAnimatorCallbacks.AnimationStartListener startListener) {
            this.startListener = startListener;
            return this;
        }

        public ViewAnimatorBuilder setOnEndListener(ViewAnimatorCallbacks.AnimationEndListener endListener) {
            this.endListener = endListener;
            return this;
        }

        public ViewAnimatorBuilder startDelay(long delay) {
            this.animator.u(delay);
            return this;
        }

        public ViewAnimatorBuilder scale(float scale) {
            this.animator.z(scale);
            return this;
        }

        public ViewAnimatorBuilder scaleXY(float translationY, float scale) {
            // Sets translationY at once on the owner and hands only scale to the animator.
            this.owner.translationY(translationY);
            return scale(scale);
        }

        /**
         * The first argument sets translationY at once; the animator then moves it to the second.
         */
        public ViewAnimatorBuilder slideY(float from, float to) {
            // For example, slideY(300, 0) places the view 300 px down at once, and the animator
            // then moves it to 0.
            this.owner.translationY(from);
            this.animator.translationY(to);
            return this;
        }
    }

    /**
     * Each interface here has a single method, so a lambda can implement it.
     */
    public static class ViewAnimatorCallbacks {

        public interface AnimationCancelListener {
            void onCancel();
        }

        public interface AnimationEndListener {
            void onAnimationEnd();
        }

        public interface AnimationStartListener {
            void onAnimationStart();
        }

        public interface ViewReadyListener {
            void onReady(ViewAnimator viewAnimator);
        }
    }
}
