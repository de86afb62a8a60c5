/*
 * Decides whether the device counts as a tablet from two checks: the configuration's screen-size
 * bucket is at least xlarge, or the physical screen diagonal computed from display metrics falls
 * in a 7-inch band. isTabletDevice reads screenLayout through reflection, then ORs in
 * is7InchTablet.
 */
package pt.sapo.mobile.android.sapokit.common;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class UiUtils {

	public static boolean isTabletDevice(Context context) {
		final Configuration configuration = context.
				getApplicationContext().getResources().getConfiguration();
		// If reflection fails this small value remains, so only the diagonal check can return
		// true.
		int screenLayout = Configuration.SCREENLAYOUT_SIZE_SMALL;
		try {
			Field field = configuration.getClass().getDeclaredField("screenLayout");
			screenLayout = field.getInt(configuration);
		} catch (Exception e) {}
		// The mask keeps only the size bits of screenLayout.
		boolean sizeTablet = 
				(screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 
				Configuration.SCREENLAYOUT_SIZE_XLARGE;
		boolean is7inchTablet = is7InchTablet(context);
		return sizeTablet || is7inchTablet;
	}
	
	// Squared screen diagonal between 6.5 and 7.5 inches.
	public static boolean is7InchTablet(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
	    ((WindowManager)context.getSystemService(
	    		Context.WINDOW_SERVICE)).getDefaultDisplay().
	    		getMetrics(metrics);
	    // Inches are pixels over dots per inch: 600 by 1024 pixels at 170 dpi gives about 3.53 and
	    // 6.02, whose squares sum to about 48.7, inside the band.
	    float screenWidth = (float) metrics.widthPixels /
	                        metrics.xdpi;
	    float screenHeight = (float) metrics.heightPixels /
	                         metrics.ydpi;
	    double sizeScreen = screenWidth * screenWidth + 
	    					screenHeight * screenHeight;
	    if (sizeScreen>=42.25 && sizeScreen<=56.25){
	     	return true;
	    }else {
	    	return false;
	    }
	}
}
