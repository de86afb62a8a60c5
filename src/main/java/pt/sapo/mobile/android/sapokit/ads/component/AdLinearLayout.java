package pt.sapo.mobile.android.sapokit.ads.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import pt.sapo.mobile.android.sapokit.ads.R;

/**
 * Extends LinearLayout to provide custom properties.
 * 
 */
public class AdLinearLayout extends LinearLayout {

    /**
     * Default time in seconds for the banner visibility.
     * 
     */
    private static final int TIME_IN_SECONDS_FOR_BANNER_VISIBILITY = 5;

    /**
     * A flag that indicates if the AdLinearLayout is transparent or not.
     */
    private boolean transparentFlag;
    
    /**
     * A flag that indicates if the AdLinearLayout is temporal or not.
     */
    private boolean temporalFlag;
    
    /**
     * A flag that indicates if the AdLinearLayout is clickable or not.
     */
    private boolean clickableFlag;

    /**
     * Should this ads be hideable?
     * 
     */
    private boolean hideableFlag;
    
    /**
     * Determines if background color must be retrieved from the ad asset or if it remains the one chosen by the developer
     */
    private boolean allowBackground;

    /**
     * Seconds the temporal banner stays visible; only meaningful when temporalFlag is true.
     */
    private int temporalValueInSeconds;

    /**
     * Constructs a new object instance with the following values:
     * - transparentFlag=false;
     * - transparent=false;
     * - temporal=false;
     * - temporalValueSeconds=5
     * - clickable=false.
     * 
     * @param context the context which will be used to grab information about the layout
     * @param attrs the attributes of the XML tag that is inflating the view
     */
    public AdLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Indexes into the AdLinearLayout styleable
        final TypedArray customAttributes = context.obtainStyledAttributes(attrs, R.styleable.AdLinearLayout);
        // Indexes 0 to 5 must match the attribute order declared in the AdLinearLayout styleable;
        // reordering the XML attributes silently swaps these flags. All flags default to false
        // when the attribute is absent.
        this.transparentFlag = customAttributes.getBoolean(R.styleable.AdLinearLayout_transparent, false);
        this.temporalFlag = customAttributes.getBoolean(R.styleable.AdLinearLayout_temporal, false);
        this.clickableFlag = customAttributes.getBoolean(R.styleable.AdLinearLayout_clickable, false);
        this.hideableFlag = customAttributes.getBoolean(R.styleable.AdLinearLayout_hideable, false);
        this.allowBackground = customAttributes.getBoolean(R.styleable.AdLinearLayout_allow_background, false);
        // Falls back to 5 seconds when the layout gives no value. No range check is made, so zero
        // or a negative value passes through unchanged.
        this.temporalValueInSeconds = customAttributes.getInteger(R.styleable.AdLinearLayout_temporal_value_in_seconds,
                                                                  AdLinearLayout.TIME_IN_SECONDS_FOR_BANNER_VISIBILITY);
        // The TypedArray is a shared resource and must be recycled once read; no attribute may be
        // read after this line.
        customAttributes.recycle();
    }

    /**
     * Is this view transparent?
     * 
     * @return if this view is transparent or not
     */
    public boolean isTransparent() {
        return this.transparentFlag;
    }
    
    /**
     * Is this view a temporal banner?
     * 
     * @return true if this is a temporal banner, false otherwise
     */
    public boolean isTemporal() {
        return this.temporalFlag;
    }
    
    /**
     * Is this view clickable or not?
     * 
     * @return true if this is a view is clickable, false otherwise
     */
    @Override
    public boolean isClickable() {
        // Overrides View.isClickable, so the framework sees only the XML flag here, not the
        // clickable state set through setClickable.
        return this.clickableFlag;
    }
    
    /**
     * Is this view hideable or not?
     * 
     * @return true if this is a view is hideable, false otherwise
     */
    public boolean isHideableFlag() {
        return this.hideableFlag;
    }

    /**
     * Is this view allowed to change its background or not?
     * 
     * @return true if this view is allowed to change its background programmatically, false otherwise
     */
    public boolean allowBackground() {
        return this.allowBackground;
    }
    
    /**
     * How much time does the temporal banner remain visible?
     * 
     * @return how much time (in seconds) does the temporal banner remain visible?
     */
    public int getTemporalValueInSeconds() {
        return this.temporalValueInSeconds;
    }
}
