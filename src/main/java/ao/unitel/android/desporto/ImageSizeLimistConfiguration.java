package ao.unitel.android.desporto;

import android.content.Context;
import android.view.WindowManager;

public class ImageSizeLimistConfiguration {

	private int largerSize; //large side size
	private int smallerSize;
	private static ImageSizeLimistConfiguration instance = null;
	
	/**
	 * Stores the screen's long and short sides whatever the orientation, so limits do not change
	 * on rotation. For 480x800 both orientations give larger 800, smaller 480.
	 */
	private ImageSizeLimistConfiguration(Context c){
		WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		
		largerSize = height;
		smallerSize = width;
		if(width > height){
			largerSize = width; 
		}
		if(height < width){
			smallerSize = height; 
		}
	}
	

	/**
	 * Lazy singleton: the first caller's context sets the sizes for the life of the process. Not
	 * synchronized, so two threads at once could each build an instance.
	 */
	public static ImageSizeLimistConfiguration getInstance(Context ctx) {
		if (instance == null) {
			instance = new ImageSizeLimistConfiguration(ctx);
		}
		return instance;
	}
	
	public int getLargerSize() {
		return largerSize;
	}
	
	public int getSmallerSize() {
		return smallerSize;
	}
}
