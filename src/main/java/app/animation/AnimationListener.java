/*
 * Runs one of two end-of-animation actions chosen by kind, with target cast to the type that
 * action needs. Any other kind does nothing when the animation ends.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import ru.quaririx.monitor.ui.previouslyconnecteddevices.view.PreviouslyConnectedDeviceView;
import ru.quaririx.monitor.ui.splashscreen.view.SplashScreenAnimationView;

/**
 * kind picks what happens when the animation ends: 5 hides the played LottieAnimationView,
 * 9 leaves the splash animation for the start screen.
 */
public final class AnimationListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public AnimationListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        switch (kind) {
            // GONE also gives up the view's layout space once it has played.
            case 5 -> ((LottieAnimationView) target).setVisibility(View.GONE);
            case 9 -> {
                final SplashScreenAnimationView activity = (SplashScreenAnimationView) target;
                activity.startActivity(new Intent(activity, PreviouslyConnectedDeviceView.class));
                // finish comes after the start, so pressing back on the next screen does not
                // return to the splash.
                activity.finish();
            }
        }
    }
}
