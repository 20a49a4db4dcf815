/*
 * Defines how a touch gesture detector takes motion events, reports whether scaling is in
 * progress, and accepts a listener.
 */
package com.telbera.app.scaleimg;

import android.view.MotionEvent;

/**
 * Generic interface for a touch event gesture detector. 
 */
public interface GestureDetector {

	public abstract boolean onTouchEvent(MotionEvent ev);
	public abstract boolean isScaling();
	public abstract void setOnGestureListener(OnGestureListener listener);
	
}
