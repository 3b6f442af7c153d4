/*
 * Fades in a splash image, then starts MainActivity as the root of a new task once the animation
 * ends and closes itself. Back presses do nothing while it runs, and pausing stops the animations
 * and turns off the transition animation.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.alvivik.thepersonaldevelopmentapp.R;

public class LoadingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        startFadeInAnimation();
    }

    private void startFadeInAnimation(){
        final Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        // Start image animation
        final View image = findViewById(R.id.loading_image);
        image.startAnimation(myFadeInAnimation);

        // Run the main activity
        myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                launchMainActivity();
            }
        });
    }

    private void launchMainActivity(){
        Intent startupIntent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity already in the task, so back from
        // MainActivity cannot reach this screen; finish() ends this one explicitly.
        startupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startupIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        findViewById(R.id.splash).clearAnimation();
        findViewById(R.id.loading_image).clearAnimation();
        // Passing 0, 0 turns off the transition animation.
        overridePendingTransition(0, 0);
    }
}
