/*
 * Stand-in for a particle emitter library (AppUtils.launchParticles). It draws for real: an
 * overlay view on the activity's content shows the drawable as particles that fly out of one
 * point at a random speed and angle, spin, accelerate, and vanish after their time to live.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final Bitmap bitmap;
    private final long timeToLive;
    private final Random random = new Random();
    private float minSpeed, maxSpeed;
    private int minAngle, maxAngle;
    private float rotationSpeed;
    private float acceleration, accelerationAngle;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableRes);
        this.timeToLive = timeToLive;
    }

    // Speeds in pixels per millisecond, angles in degrees.
    public ParticleSystem setSpeedModuleAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    // Degrees per second.
    public ParticleSystem setRotationSpeed(float degreesPerSecond) {
        this.rotationSpeed = degreesPerSecond;
        return this;
    }

    // Pixels per millisecond squared, toward the angle in degrees.
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    /**
     * Emits from (x, y) at particlesPerSecond for emittingTime ms, at most maxParticles at once.
     */
    public void emit(int x, int y, int particlesPerSecond, long emittingTime) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final Overlay overlay = new Overlay(activity, x, y, particlesPerSecond, emittingTime);
        content.addView(overlay);
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(overlay);
            }
        }, emittingTime + timeToLive);
    }

    private class Particle {
        long born;
        float vx, vy, rotation;
    }

    private class Overlay extends View {
        private final int x, y, perSecond;
        private final long start, emittingTime;
        private final List<Particle> particles = new ArrayList<>();
        private int emitted;

        Overlay(Context context, int x, int y, int perSecond, long emittingTime) {
            super(context);
            this.x = x;
            this.y = y;
            this.perSecond = perSecond;
            this.emittingTime = emittingTime;
            this.start = SystemClock.uptimeMillis();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long now = SystemClock.uptimeMillis();
            long elapsed = now - start;
            while (emitted < perSecond * Math.min(elapsed, emittingTime) / 1000 && particles.size() < maxParticles) {
                Particle p = new Particle();
                p.born = start + emitted * 1000L / perSecond;
                double angle = Math.toRadians(minAngle + random.nextInt(Math.max(1, maxAngle - minAngle)));
                float speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
                p.vx = (float) (speed * Math.cos(angle));
                p.vy = (float) (speed * Math.sin(angle));
                p.rotation = random.nextInt(360);
                particles.add(p);
                emitted++;
            }
            double accAngle = Math.toRadians(accelerationAngle);
            for (int i = particles.size() - 1; i >= 0; i--) {
                Particle p = particles.get(i);
                long t = now - p.born;
                if (t > timeToLive) {
                    particles.remove(i);
                    continue;
                }
                float half = acceleration * t * t / 2;
                float px = x + p.vx * t + (float) (half * Math.cos(accAngle));
                float py = y + p.vy * t + (float) (half * Math.sin(accAngle));
                canvas.save();
                canvas.rotate(p.rotation + rotationSpeed * t / 1000f, px, py);
                canvas.drawBitmap(bitmap, px - bitmap.getWidth() / 2f, py - bitmap.getHeight() / 2f, null);
                canvas.restore();
            }
            postInvalidateOnAnimation();
        }
    }
}
