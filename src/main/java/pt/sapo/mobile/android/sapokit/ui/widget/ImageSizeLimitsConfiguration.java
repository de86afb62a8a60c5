/*
 * Lazily created shared object that stores the display's longer and shorter side in pixels and its
 * density factor. The values are read once, from the Context passed to the first getInstance call,
 * and returned unchanged afterwards.
 */
package pt.sapo.mobile.android.sapokit.ui.widget;

import android.content.Context;
import android.view.WindowManager;

public class ImageSizeLimitsConfiguration {

	private int largerSize; //large side size
	private int smallerSize;
	private float pixelFactor;
	private static ImageSizeLimitsConfiguration instance = null;
	
	private ImageSizeLimitsConfiguration(Context c){
		WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		
		// Taking the max and min makes the result independent of orientation: a 480x800 display
		// gives largerSize 800 and smallerSize 480 whether held upright or sideways.
		largerSize = height;
		smallerSize = width;
		if(width > height){
			largerSize = width; 
		}
		if(height < width){
			smallerSize = height; 
		}
		// pixels per density-independent pixel, e.g. 1.5 on a hdpi screen
		pixelFactor = c.getResources().getDisplayMetrics().density;
	}
	

	/**
	 * Only the first call's ctx is used; later calls ignore their argument and return the stored
	 * instance.
	 */
	public static ImageSizeLimitsConfiguration getInstance(Context ctx) {
		if (instance == null) {
			instance = new ImageSizeLimitsConfiguration(ctx);
		}
		return instance;
	}
	
	public int getLargerSize() {
		return largerSize;
	}
	
	public int getSmallerSize() {
		return smallerSize;
	}
	
	public float getPixelFactor() {
		return pixelFactor;
	}
}
