/*
 * Installs a custom window title bar for an activity and wires its three action icons to the
 * ITitleBarSupport callbacks. setTitleBar must run first: it applies the title layout and looks up
 * the title text and the icon and frame views. It also attaches focus tinting and click listeners
 * and loads two animations. The image and title setters use the views it found and hit a null
 * field before it runs. Each action icon sits in its own frame, which the image setters show or
 * hide.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.utils;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import pt.sapo.mobile.android.sapokit.simpleorm.R;

public class TitleBarBuilder {

	// private
	// ---------------------------------------------------------------------------------
	protected ITitleBarSupport titleBarSupport;

	protected Activity activity;

	protected TextView title;

	protected FrameLayout fl_action_refresh;

	protected FrameLayout fl_action_optional;

	protected FrameLayout fl_action_competition;

	// public
	// ----------------------------------------------------------------------------------
	public ImageView iv_action_refresh;

	public ImageView iv_action_optional;

	public ImageView iv_action_competition;

	/**
	 * Loaded in setTitleBar; neither animation is started in this class.
	 */
	public Animation indeterminate_animation;

	public Animation determinate_animation;

	// constructor
	// ---------------------------------------------------------------------------------
	public TitleBarBuilder(ITitleBarSupport titleBarSupport) {

		this.titleBarSupport = titleBarSupport;

		this.activity = titleBarSupport.getActivity();
	}

	// public
	// ---------------------------------------------------------------------------------------------------
	public void setTitleBar() {

		// The views below belong to the custom title layout, so they are looked up only after it
		// is set on the window.
		this.activity.getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE,
				this.titleBarSupport.getTitleBarLayout());

		this.title = TextView.class.cast(this.activity.findViewById(
				android.R.id.text1));

		this.iv_action_refresh = ImageView.class
				.cast(this.activity.findViewById(R.id.iv_action_refresh));

		this.iv_action_optional = ImageView.class
				.cast(this.activity.findViewById(R.id.iv_action_optional));

		this.iv_action_competition = ImageView.class
				.cast(this.activity.findViewById(R.id.iv_action_competition));

		this.fl_action_refresh = FrameLayout.class
				.cast(this.activity.findViewById(R.id.fl_action_refresh));

		this.fl_action_optional = FrameLayout.class
				.cast(this.activity.findViewById(R.id.fl_action_optional));

		this.fl_action_competition = FrameLayout.class
				.cast(this.activity.findViewById(R.id.fl_action_competition));

		// One listener serves all three icons and casts the view to ImageView. A tint color of 0
		// means no tint and clears the filter; any other color is drawn with SRC_ATOP over the
		// icon's pixels, with separate colors for focused and unfocused.
		View.OnFocusChangeListener fcl = new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {

					if (TitleBarBuilder.this.titleBarSupport
							.getFocusTintColor() != 0) {

						ImageView.class.cast(v)
								.setColorFilter(
										new PorterDuffColorFilter(
												TitleBarBuilder.this.titleBarSupport
														.getFocusTintColor(),
												PorterDuff.Mode.SRC_ATOP));

					} else {

						ImageView.class.cast(v)
								.setColorFilter(null);
					}

				} else {

					if (TitleBarBuilder.this.titleBarSupport
							.getNormalTintColor() != 0) {

						ImageView.class.cast(v)
								.setColorFilter(
										TitleBarBuilder.this.titleBarSupport
												.getNormalTintColor(),
										PorterDuff.Mode.SRC_ATOP);

					} else {

						ImageView.class.cast(v)
								.setColorFilter(null);
					}
				}
			}
		};

		this.iv_action_refresh.setOnFocusChangeListener(fcl);

		this.iv_action_optional.setOnFocusChangeListener(fcl);

		this.iv_action_competition.setOnFocusChangeListener(fcl);

		// listeners
		this.iv_action_refresh.setOnClickListener(new View.OnClickListener() {

			// The refresh icon calls leftAction with true; the other two icons call optionalAction
			// and rightAction.
			public void onClick(View v) {

				TitleBarBuilder.this.titleBarSupport.leftAction(true);
			}
		});

		this.iv_action_optional.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				TitleBarBuilder.this.titleBarSupport.optionalAction();
			}
		});

		this.iv_action_competition
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						TitleBarBuilder.this.titleBarSupport.rightAction();
					}
				});

		this.indeterminate_animation = AnimationUtils.loadAnimation(
				this.activity, R.anim.indeterminate_animation);

		// With fill disabled and fill-after false, the view returns to its untransformed state
		// once the animation ends; the repeat settings make it restart from the beginning without
		// end.
		this.indeterminate_animation.setFillEnabled(false);

		this.indeterminate_animation.setFillAfter(false);

		this.indeterminate_animation.setRepeatCount(Animation.INFINITE);

		this.indeterminate_animation.setRepeatMode(Animation.RESTART);

		this.determinate_animation = AnimationUtils.loadAnimation(
				this.activity, R.anim.determinate_animation);

		// The determinate animation gets no repeat settings here, so it repeats only as its XML
		// resource defines.
		this.determinate_animation.setFillEnabled(false);

		this.determinate_animation.setFillAfter(false);

	}

	public void setActionOptionalImage(int imageResource) {

		// A positive resource ID shows the frame with the new image. 0 or a negative value hides
		// the whole frame with GONE, so it takes no layout space, and the old image stays set.
		if (imageResource > 0) {

			this.iv_action_optional.setImageResource(imageResource);

			this.fl_action_optional.setVisibility(View.VISIBLE);

		} else {

			this.fl_action_optional.setVisibility(View.GONE);
		}
	}

	public void setActionRefreshImage(int imageResource) {

		// Same rule as the optional action: e.g. 0 hides the refresh frame.
		if (imageResource > 0) {

			this.iv_action_refresh.setImageResource(imageResource);

			this.fl_action_refresh.setVisibility(View.VISIBLE);

		} else {

			this.fl_action_refresh.setVisibility(View.GONE);
		}
	}

	public void setActionCompetitionImage(int imageResource) {

		if (imageResource > 0) {

			this.iv_action_competition.setImageResource(imageResource);

			this.fl_action_competition.setVisibility(View.VISIBLE);

		} else {

			this.fl_action_competition.setVisibility(View.GONE);
		}
	}

	public void setTitle(CharSequence title) {

		this.title.setText(title);
	}

	public void setTitle(int titleId) {

		// The int overload reads a string resource ID.
		this.title.setText(titleId);
	}

	public void setTitleColor(int textColor) {

		this.title.setTextColor(textColor);
	}
}
