/*
 * Builds a custom window title bar for an activity obtained from an ITitleBarSupport and routes
 * the bar's three action buttons back to that object. setTitleBar must run first: it installs the
 * title_bar layout, looks up the title, subtitle and action views, wires focus tinting and click
 * callbacks, and loads the two animations. Every other method uses fields that setTitleBar fills
 * and throws a NullPointerException if called before it. The setters then show or hide each
 * action's frame and change the title text. The two TextView fields carry an annotation that names
 * a font file in assets.
 */
package ao.unitel.android.desporto.utils;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;

@SuppressWarnings("deprecation")
public class TitleBarBuilder {
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
	protected TextView title;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
	protected TextView subTitle;
	protected ImageView iv_action_refresh;
	protected ImageView iv_action_optional;
	protected ImageView iv_action_competition;
	protected FrameLayout fl_action_refresh;
	protected FrameLayout fl_action_optional;
	protected FrameLayout fl_action_competition;
	protected Animation indeterminate_animation;
	protected Animation determinate_animation;
	/**
	 * Receives the button callbacks; activity is read from it once, in the constructor.
	 */
	protected ITitleBarSupport titleBarSupport;
	protected Activity activity;

	public TitleBarBuilder(ITitleBarSupport context) {
		titleBarSupport = context;
		activity = titleBarSupport.getActivity();
	}
	
	public void setTitleBar() {

		// For this layout to appear, the activity needs to have requested
		// Window.FEATURE_CUSTOM_TITLE before setting its content view.
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_bar);
		// The title layout is expected to use the platform ids text1 and text2 for title and
		// subtitle; the class casts throw ClassCastException if those ids belong to other view
		// types.
		title = TextView.class.cast(activity.findViewById(android.R.id.text1));
		subTitle = TextView.class.cast(activity.findViewById(android.R.id.text2));
		
		iv_action_refresh = ImageView.class.cast(activity.findViewById(R.id.iv_action_refresh));
		iv_action_optional = ImageView.class.cast(activity.findViewById(R.id.iv_action_optional));
		iv_action_competition = ImageView.class.cast(activity.findViewById(R.id.iv_action_competition));

		fl_action_refresh = FrameLayout.class.cast(activity.findViewById(R.id.fl_action_refresh));
		fl_action_optional = FrameLayout.class.cast(activity.findViewById(R.id.fl_action_optional));
		fl_action_competition = FrameLayout.class.cast(activity.findViewById(R.id.fl_action_competition));

		// One listener is shared by all three action icons: gaining focus tints the bitmap's paint
		// with default_color_light, and losing focus tints the image view white. The cast to
		// BitmapDrawable requires each icon's drawable to be a bitmap.
		View.OnFocusChangeListener fcl = new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					BitmapDrawable d = (BitmapDrawable) ImageView.class.cast(v).getDrawable();
					d.getPaint().setColorFilter(
							new PorterDuffColorFilter(v.getResources().getColor(R.color.default_color_light),PorterDuff.Mode.SRC_ATOP));
				}else{
					ImageView.class.cast(v).setColorFilter(
							v.getResources().getColor(android.R.color.white),PorterDuff.Mode.SRC_ATOP);
					BitmapDrawable d = (BitmapDrawable) ImageView.class.cast(v).getDrawable();
				}
			}
			
		};
		iv_action_refresh.setOnFocusChangeListener(fcl);
		iv_action_optional.setOnFocusChangeListener(fcl);
		iv_action_competition.setOnFocusChangeListener(fcl);
		
		// Refresh passes true to action_refresh; the other two buttons call their no-argument
		// callbacks.
		iv_action_refresh.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				titleBarSupport.action_refresh(true);
				}
			});
		iv_action_optional.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				titleBarSupport.action_optional();
			}});
		
		iv_action_competition.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				titleBarSupport.action_competition();				
			}			
		});
		
		// Repeats without end and restarts from its first frame each cycle; with fill turned off,
		// the view does not keep the final transform once the animation stops.
		indeterminate_animation = AnimationUtils.loadAnimation(activity, R.anim.indeterminate_animation);
		indeterminate_animation.setFillEnabled(false);
		indeterminate_animation.setFillAfter(false);
		indeterminate_animation.setRepeatCount(Animation.INFINITE);
		indeterminate_animation.setRepeatMode(Animation.RESTART);
		
		// Repeat settings are left as loaded from the resource; fill is turned off as for the
		// indeterminate animation.
		determinate_animation = AnimationUtils.loadAnimation(activity, R.anim.determinate_animation);
		determinate_animation.setFillEnabled(false);
		determinate_animation.setFillAfter(false);
	}
	

	/**
	 * A positive resource id shows the frame with that image; zero or a negative value hides the
	 * whole frame, not only the icon. Example: setActionOptionalImage(0) sets fl_action_optional
	 * to GONE.
	 */
	public void setActionOptionalImage(int imageId) {
		if (imageId > 0) {
			iv_action_optional.setImageResource(imageId);
			fl_action_optional.setVisibility(View.VISIBLE);
		}else{
			fl_action_optional.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same positive-id rule as setActionOptionalImage, for the refresh frame.
	 */
	public void setActionRefreshImage(int imageId) {
		if (imageId > 0) {
			iv_action_refresh.setImageResource(imageId);
			fl_action_refresh.setVisibility(View.VISIBLE);
		}else{
			fl_action_refresh.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same positive-id rule as setActionOptionalImage, for the competition frame.
	 */
	public void setActionCompetitionImage(int imageId) {
		if (imageId > 0) {
			iv_action_competition.setImageResource(imageId);
			fl_action_competition.setVisibility(View.VISIBLE);
		}else{
			fl_action_competition.setVisibility(View.GONE);
		}
	}


	public void setTitle(CharSequence text) {
		title.setText(text);
	}
	
	public void setTitle(int titleId) {
		title.setText(titleId);
	}
	
	public void setTitleColor(int textColor) {
		title.setTextColor(textColor);
	}
	
	/**
	 * Null or empty text leaves the subtitle unchanged, visibility included, so this never hides a
	 * subtitle that was shown earlier.
	 */
	public void setSubTitle(CharSequence text) {
		if (!TextUtils.isEmpty(text)){
			subTitle.setText(text);
			subTitle.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only positive resource ids update the subtitle; 0 leaves it as it was.
	 */
	public void setSubTitle(int titleId) {
		if(titleId> 0){
			subTitle.setText(titleId);
			subTitle.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Shows the competition frame with the fixed quick_action_competitions drawable; the image is
	 * the same whatever URI is passed.
	 */
	public void setCompetitionEmblem(String competitionEmblemUri) {
		fl_action_competition.setVisibility(View.VISIBLE);
		iv_action_competition.setImageResource(R.drawable.quick_action_competitions);
	}

}
