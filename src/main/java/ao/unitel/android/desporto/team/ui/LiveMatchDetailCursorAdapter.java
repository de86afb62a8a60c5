/*
 * Fills live-match rows from a cursor of match occurrences, reading each row through a single
 * shared Occurrence bean. Rows alternate between light and dark backgrounds through two view
 * types. A video block and click-to-play are added only when the application reports isTMNCarrier
 * and the occurrence has a media URL. When showSponsor is set, a sponsor icon is shown and a
 * sponsor toast appears before the player starts. Rows with a null or empty description are
 * hidden.
 */
package ao.unitel.android.desporto.team.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ao.unitel.android.desporto.FutebolApp;
import pt.sapo.mobile.android.sapokit.ui.widget.ImageSizeLimitsConfiguration;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.providers.data.jackson.Occurrence;
import ao.unitel.android.desporto.util.OccurrenceTypeConstants;

import pt.sapo.android.sapokit.mediaplayer.ui.legacy.MediaPlayerFragmentActivity;
import pt.sapo.mobile.android.sapokit.common.Log;

public class LiveMatchDetailCursorAdapter extends CursorAdapter {

	private static final String TAG = "LiveMatchDetailCursorA";
	
	private LayoutInflater layoutInflater;
	private boolean mediumScreenPhone;
	/**
	 * This bean is shared by all rows and repositioned on each bind, so its getters are valid only
	 * right after lsetCursor.
	 */
	private Occurrence occurence;
	private boolean isTMNCarrier = false;
	private boolean showSponsor = false;

	public LiveMatchDetailCursorAdapter(Context context, Cursor c, Occurrence occurence, boolean showSponsor) {
		super(context, c);
		layoutInflater = LayoutInflater.from(context);
		this.occurence = occurence;
		// A smaller side above 320 clears mediumScreenPhone: for example, 320 keeps it true and
		// 480 makes it false. The flag later selects the video host.
		int smallerSize = ImageSizeLimitsConfiguration.getInstance(context).getSmallerSize();
		mediumScreenPhone = true;
		if (smallerSize > 320) {
			mediumScreenPhone = false;
		}

		this.isTMNCarrier = FutebolApp.class.cast(
				context.getApplicationContext()).isTMNCarrier();
		
		if (Log.isVerbose()) Log.v(TAG, "LiveMatchDetailCursorAdapter: isTMNCarrier: " + this.isTMNCarrier);
		
		this.showSponsor = showSponsor;
	}

	protected static final int DATA_TYPE_DARK = 0;
	protected static final int DATA_TYPE_LIGHT = 1;

	@Override
	public int getItemViewType(int position) {
		// Even positions are light and odd positions are dark, so 0 is light and 1 is dark.
		// Because the view type count is 2, recycled views keep the background set in newView.
		return (position % 2 == 0) ? DATA_TYPE_LIGHT : DATA_TYPE_DARK;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		int viewType = getItemViewType(cursor.getPosition());

		// Light rows keep the layout's default background, and only dark rows get the dark
		// selector.
		View view = layoutInflater.inflate(R.layout.live_match_detail_item,
				null);
		if (viewType == DATA_TYPE_DARK) {
			view.setBackgroundResource(R.drawable.background_list_item_selector_dark);
		}

		// The holder caches the child lookups on the view's tag so that bindView can reuse them.
		EventViewHolder holder = new EventViewHolder();

		holder.tv_live_detail_minute = TextView.class.cast(view
				.findViewById(R.id.tv_live_detail_minute));
		holder.iv_live_detail_event_type = ImageView.class.cast(view
				.findViewById(R.id.iv_live_detail_event_type));
		holder.tv_live_detail_description = TextView.class.cast(view
				.findViewById(R.id.tv_live_detail_description));

		holder.iv_live_detail_video = ImageView.class.cast(view
				.findViewById(R.id.iv_live_detail_video));
		holder.ll_live_detail_video = LinearLayout.class.cast(view
				.findViewById(R.id.ll_live_detail_video));
		holder.ll_live_detail_minute_and_description = LinearLayout.class
				.cast(view.findViewById(R.id.ll_live_detail_minute_and_description));

		holder.ll_sponsor_tmn = LinearLayout.class.cast(view
				.findViewById(R.id.ll_sponsor_tmn));

		view.setTag(holder);
		return view;

	}

	@SuppressWarnings("unused")
	public void bindView(View view, final Context context, Cursor cursor) {

		EventViewHolder holder = EventViewHolder.class.cast(view.getTag());

		// get the event description
		occurence.lsetCursor(cursor);
		String eventDescription = occurence.getText();
		Integer eventMinute = occurence.getMinute();

		// A null minute becomes 0, which hides the minute view below.
		if (eventMinute == null)
			eventMinute = 0;

		String eventType = null;
		if (occurence.getOccurrenceType() != null
				&& occurence.getOccurrenceType().getValue() != null)
			eventType = occurence.getOccurrenceType().getValue();

		if (eventType != null)
			eventType.toLowerCase();

		String eventVideoUrl = occurence.getMedia().getUrl();
		final Uri eventVideoThumbUri;
		final Uri eventVideoUri;
		if (eventVideoUrl != null) {
			// On medium screens the host is replaced. For a URL U, the video is U/mov and the
			// thumbnail is U/pic/120x90.
			if (mediumScreenPhone)
				eventVideoUrl = eventVideoUrl.replace("videos.sapo.pt",
						"mobile.videos.sapo.pt");

			eventVideoUri = Uri.parse(eventVideoUrl + "/mov");
			eventVideoThumbUri = Uri.parse(eventVideoUrl + "/pic/120x90");
		} else {
			eventVideoUri = null;
			eventVideoThumbUri = null;
		}

		if (eventMinute < 1) {
			holder.tv_live_detail_minute.setVisibility(View.GONE);
		} else {
			holder.tv_live_detail_minute.setVisibility(View.VISIBLE);
			// %2d pads to width two, so minute 5 shows as " 5'".
			holder.tv_live_detail_minute.setText(String.format("%2d'", eventMinute));
		}

		holder.tv_live_detail_description.setText(eventDescription);

		// The listener is cleared and the video block hidden on every bind because views are
		// recycled, so a previous row's video and click action could otherwise remain.
		holder.ll_live_detail_minute_and_description
				.setOnClickListener(null);
		holder.ll_live_detail_video.setVisibility(View.GONE);

		if (isTMNCarrier && eventVideoUri != null) {

			holder.ll_live_detail_video.setVisibility(View.VISIBLE);
			if (eventVideoThumbUri != null) {
				holder.iv_live_detail_video.setImageURI(eventVideoThumbUri);
				Log.v(TAG, "" + eventVideoThumbUri.toString());
			}

			// Visibility is set in both branches so that a recycled row does not keep the previous
			// row's sponsor state.
			if (showSponsor) {
				// Add TMN sponsor icon
				holder.ll_sponsor_tmn.setVisibility(View.VISIBLE);
			} else {
				holder.ll_sponsor_tmn.setVisibility(View.GONE);
			}
			
			// A final copy is made so that the anonymous listener can capture it.
			final String fEventVideoUri = eventVideoUri.toString();

			holder.ll_live_detail_minute_and_description
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (showSponsor) {
								// Show sponsor toast
								showToast(context.getApplicationContext());
							}
							
							String videoUri = fEventVideoUri;

							Intent playVideo = new Intent(context,
									MediaPlayerFragmentActivity.class);

							// The player activity reads the URL from the "MediaPlayerVideoUrl"
							// extra.
							playVideo.putExtra("MediaPlayerVideoUrl", videoUri);

							context.startActivity(playVideo);

						}
					});

		}

		if (occurence.getOccurrenceType() != null
				&& occurence.getOccurrenceType().getValue() != null) {

			String eventTypeValue = occurence.getOccurrenceType().getValue();

			// The type value must equal an OccurrenceTypeConstants name exactly, or valueOf
			// throws. Its ordinal is used as the image level to pick the icon.
			holder.iv_live_detail_event_type
					.setImageLevel(OccurrenceTypeConstants.valueOf(
							eventTypeValue).ordinal());
		}

		// A null or empty description hides the whole row, and any other text makes it visible
		// again.
		if (eventDescription == null) {
			view.setVisibility(View.GONE);
		} else if (eventDescription.length() < 1) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	private class EventViewHolder {

		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		public TextView tv_live_detail_minute;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		public TextView tv_live_detail_description;

		public ImageView iv_live_detail_event_type;
		public ImageView iv_live_detail_video;
		public LinearLayout ll_live_detail_video;
		public LinearLayout ll_live_detail_minute_and_description;
		public LinearLayout ll_sponsor_tmn;
	}

	private void showToast(Context context) {

		Log.v(TAG, "showToast");

		// The custom sponsor layout is shown at the bottom for the long duration.
		View layout = layoutInflater.inflate(R.layout.sponsor_tmn_toast, null);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

}
