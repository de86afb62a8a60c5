/*
 * Drives a two-part indicator drawn in a view's background: setBackground installs the indicator
 * drawable, and update sets the levels of two clip layers inside it. The primary clip covers the
 * items before the current one, and the secondary clip covers them through the current one.
 */
package ao.unitel.android.desporto.utils;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import ao.unitel.android.desporto.R;

public class GalleryBackgroundIndexUpdate {
    
    
    public static void setBackground(View view) {
        view.setBackgroundResource(R.drawable.default_indicator_background);
    }

    public static void update(View view, int intValue) {
        // A background that is not a LayerDrawable throws ClassCastException; a null background
        // passes the cast and is stopped by the check below.
        LayerDrawable background = LayerDrawable.class.cast(view.getBackground());
        
        if(background != null) {
            if(background.getDrawable(0) != null) {
                // drawable levels run from 0 to 10000, split here into three items
                LayerDrawable layerDraw = LayerDrawable.class.cast(background.getDrawable(0));                    
                // Layer 2 of the inner drawable is the primary clip and layer 1 the secondary;
                // either cast fails if those layers are not ClipDrawables.
                ClipDrawable progress = ClipDrawable.class.cast(layerDraw.getDrawable(2));
                ClipDrawable secondaryProgress = ClipDrawable.class.cast(layerDraw.getDrawable(1));
                // For intValue 1, the primary level is 3333 and the secondary level 6666.
                progress.setLevel(3333*intValue);
                secondaryProgress.setLevel(3333*(intValue+1));
            }
        }
    }
    
    public static void update(View view, int intValue, int max) {
        LayerDrawable background = LayerDrawable.class.cast(view.getBackground());
        
        if(background != null) {
            if(background.getDrawable(0) != null) {
                LayerDrawable layerDraw = LayerDrawable.class.cast(background.getDrawable(0));                    
                ClipDrawable progress = ClipDrawable.class.cast(layerDraw.getDrawable(2));
                ClipDrawable secondaryProgress = ClipDrawable.class.cast(layerDraw.getDrawable(1));
                // Uses integer division, so a max of 3 gives 3333, and a max of 0 throws
                // ArithmeticException. With a max of 4 and an intValue of 2, the levels are 5000
                // and 7500.
                int chunk = 10000 / max;
                progress.setLevel(chunk*intValue);
                secondaryProgress.setLevel(chunk*(intValue+1));
            }
        }
    }
}
