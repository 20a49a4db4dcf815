package com.telbera.app.scaleimg;

/**
 * Generic interface for any touch event based gesture listener
 */
public interface OnGestureListener
{
	/**
	 * Callback invoked when the user is dragging the image.
	 * 
	 * @param dx Delta on the x axis
	 * @param dy Delta on the y axis
	 */
	public void onDrag(float dx, float dy);

	/**
	 * Callback invoked when the user is flinging the image.
	 * 
	 * @param startX X position at fling start
	 * @param startY Y position at fling start
	 * @param velocityX velocity at fling start on x axis
	 * @param velocityY velocity at fling start on y axis
	 */
	public void onFling(float startX, float startY, float velocityX, float velocityY);

	/**
	 * Callback invoked when the user is scaling the image.
	 * 
	 * @param scaleFactor
	 * @param focusX
	 * @param focusY
	 */
	public void onScale(float scaleFactor, float focusX, float focusY);
}
