/*
 * Shows the splash layout and attaches an AnimationListener, built with this activity, to its
 * Lottie view. The activity starts no other screen itself, so anything after the animation is up
 * to that listener.
 */
package ru.quaririx.monitor.ui.splashscreen.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import app.animation.AnimationListener;

import ru.quaririx.monitor.R;

public class SplashScreenAnimationView extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_animation_screen);

        final LottieAnimationView animationView = findViewById(R.id.animation_view);
        final AnimationListener animatorListener = new AnimationListener(9, this);
        animationView.addAnimatorListener(animatorListener);
    }

}
