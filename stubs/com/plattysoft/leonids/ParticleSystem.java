/*
 * Stand-in for a particle emitter library (AppUtils.launchParticles). The real one sends the
 * particles flying; this one shows each emitter's particles still, scattered over the activity's
 * content, and takes them away when their time is up. Speeds, angles, spin and acceleration are
 * taken and not used.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        return this;
    }

    public ParticleSystem setRotationSpeed(float degreesPerSecond) {
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        return this;
    }

    public void emit(int x, int y, int particlesPerSecond, long emittingTime) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout overlay = new FrameLayout(activity);
        Random random = new Random();
        for (int i = 0; i < maxParticles; i++) {
            ImageView particle = new ImageView(activity);
            particle.setImageResource(drawableRes);
            particle.setTranslationX(random.nextFloat() * content.getWidth());
            particle.setTranslationY(random.nextFloat() * content.getHeight());
            overlay.addView(particle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        content.addView(overlay);
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(overlay);
            }
        }, emittingTime + timeToLive);
    }
}
