/*
 * Stand-in for the Leonids particle library, which no registry here serves. It renders no
 * particles: oneShot shows the particle drawable over the emitter for the particles' lifetime.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;

public class ParticleSystem {

	private Activity activity;
	private int drawableResId;
	private long timeToLive;

	public ParticleSystem(Activity activity, int particleCount, int drawableResId, long timeToLive) {
		this.activity = activity;
		this.drawableResId = drawableResId;
		this.timeToLive = timeToLive;
	}

	/**
	 * These setters do nothing in this stub, unlike Leonids, where they shape how particles scale,
	 * move, rotate and fade.
	 */
	public void setScaleRange(float minScale, float maxScale) {
	}

	public void setSpeedRange(float minSpeed, float maxSpeed) {
	}

	public void setAcceleration(float acceleration, int angle) {
	}

	public void setRotationSpeedRange(float minSpeed, float maxSpeed) {
	}

	public void setFadeOut(long milliseconds, Interpolator interpolator) {
	}

	/**
	 * Shows one image whatever numParticles is, unlike Leonids, which emits that many moving
	 * particles.
	 */
	public void oneShot(View emitter, int numParticles) {
		final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		final ImageView particle = new ImageView(activity);
		particle.setImageResource(drawableResId);
		int[] emitterLocation = new int[2];
		int[] contentLocation = new int[2];
		emitter.getLocationInWindow(emitterLocation);
		content.getLocationInWindow(contentLocation);
		particle.setX(emitterLocation[0] - contentLocation[0]);
		particle.setY(emitterLocation[1] - contentLocation[1]);
		content.addView(particle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		particle.postDelayed(new Runnable() {
			@Override
			public void run() {
				content.removeView(particle);
			}
		}, timeToLive);
	}
}
