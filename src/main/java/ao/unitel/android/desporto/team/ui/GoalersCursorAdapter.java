/*
 * Shows goal occurrences from a cursor as list rows, reading each row through an Occurrence bean
 * bound to that cursor. Each row shows the scoring team's emblem, a minute-and-player line and a
 * description. When the app reports the carrier flag and the goal has a media URL, a video block
 * appears and tapping the row opens the media player. The two row types differ only in background
 * and share one layout.
 */
package ao.unitel.android.desporto.team.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import pt.sapo.mobile.android.sapokit.ui.widget.ImageSizeLimitsConfiguration;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.providers.data.jackson.Media;
import ao.unitel.android.desporto.news.providers.data.jackson.Occurrence;

import java.util.Arrays;

import pt.sapo.android.sapokit.mediaplayer.ui.legacy.MediaPlayerFragmentActivity;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.DownloadJacksonObjectSynchronous;

public class GoalersCursorAdapter extends CursorAdapter {

	private static final String	TAG	= GoalersCursorAdapter.class.getSimpleName();
	LayoutInflater				layoutInflater;
	private boolean				enabledItems;
	private boolean				mediumScreenPhone;
	private Occurrence		occurence;
	private boolean	isTMNCarrier	= false;

	public GoalersCursorAdapter(Context context, Cursor c, boolean enabledItems, AndroidBean occurence, boolean showSponsor) {
		super(context, c);
		this.layoutInflater = LayoutInflater.from(context);
		this.enabledItems = enabledItems;
		this.occurence = Occurrence.class.cast(occurence);
		this.occurence.lsetCursor(c);

		// Screens whose smaller side is 320 or less count as medium phones and get the mobile
		// video host. For example, 320 gives true and 480 gives false.
		int smallerSize = ImageSizeLimitsConfiguration.getInstance(context).getSmallerSize();

		this.mediumScreenPhone = true;
		if (smallerSize > 320) {
			this.mediumScreenPhone = false;
		}

		// Read once here; video blocks appear only when this flag is true.
		isTMNCarrier = FutebolApp.class.cast(context.getApplicationContext()).isTMNCarrier();
		if (Log.isVerbose()) {
			Log.v(TAG, "GoalersCursorAdapter: isTMNCarrier: " + this.isTMNCarrier);
		}

		this.showSponsor = showSponsor;

	}

	/**
	 * Both enabled checks ignore the position and return the constructor flag.
	 */
	@Override
	public boolean isEnabled(int position) {
		return this.enabledItems;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return this.enabledItems;
	}

	@Override
	public int getItemViewType(int position) {
		if (position % 2 == 0) {
			return DATA_TYPE_LIGHT;
		} else {
			return DATA_TYPE_DARK;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	protected static final int	DATA_TYPE_DARK	= 0;
	protected static final int	DATA_TYPE_LIGHT	= 1;

	private boolean				showSponsor		= false;

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		GoalerViewHolder viewHolder = GoalerViewHolder.class.cast(view.getTag());

		// Follows the occurrence's team and then its emblem, and takes the URL of the last object
		// reached. A null URL hides the logo with INVISIBLE, which keeps the logo's space in the
		// row.
		String logoUrl = Media.class.cast(DownloadJacksonObjectSynchronous.getLastObject(occurence, Arrays.asList(new String[] {
				"team", "emblem" }))).getUrl();
		if (logoUrl != null) {
			viewHolder.iv_team_logo.setImageURI(Uri.parse(logoUrl));
			viewHolder.iv_team_logo.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_team_logo.setVisibility(View.INVISIBLE);
		}

		String personName = occurence.getPerson().getName();

		Integer occurrenceMinute = occurence.getMinute();

		// A missing minute is shown as 0.
		if (occurrenceMinute == null)
			occurrenceMinute = 0;

		// Empty names and the literal text null fall back to a no-information string. For example,
		// minute 45 and name Player give 45' - Player.
		if (TextUtils.isEmpty(personName) || personName.equals("null")) {
			personName = context.getString(R.string.no_information_goal_player);
		}

		viewHolder.tv_minute_and_player.setText(String.format("%d' - %s", occurrenceMinute, personName));

		String description = occurence.getText();

		viewHolder.tv_live_detail_description.setText(description);

		String pathVideo = occurence.getMedia().getUrl();
		Uri video = null;
		Uri videoThumb = null;

		// For a media path P, the video URI is P/mov and the thumbnail is P/pic/120x90. On medium
		// phones the host is first swapped for its mobile variant.
		if (pathVideo != null) {
			if (this.mediumScreenPhone) {
				pathVideo = pathVideo.replace("videos.sapo.pt", "mobile.videos.sapo.pt");
			}
			video = Uri.parse(pathVideo + "/mov");
			videoThumb = Uri.parse(pathVideo + "/pic/120x90");
		}

		// Views are recycled, so the click listener and video block are reset on every bind.
		// Without this reset, a row with no video could keep an earlier row's player link.
		viewHolder.ll_goal_detail_minute_and_description.setOnClickListener(null);
		viewHolder.ll_live_detail_video.setVisibility(View.GONE);

		if (isTMNCarrier && video != null) {
			viewHolder.ll_live_detail_video.setVisibility(View.VISIBLE);

			// Copied into a final local so the click listener can capture it.
			final String fEventVideoUri = video.toString();

			if (videoThumb != null) {
				viewHolder.iv_live_detail_video.setImageURI(videoThumb);
				Log.v(TAG, "" + videoThumb.toString());
			}

			// The sponsor strip is shown or hidden only when the video block is visible.
			if (this.showSponsor) {
				viewHolder.ll_sponsor_tmn.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ll_sponsor_tmn.setVisibility(View.GONE);
			}

			viewHolder.ll_goal_detail_minute_and_description.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mediaPath = fEventVideoUri;

					Intent videoPlayer = new Intent(context, MediaPlayerFragmentActivity.class);
					videoPlayer.putExtra("MediaPlayerVideoUrl", mediaPath);
					context.startActivity(videoPlayer);
				}
			});
		}

	}

	private class GoalerViewHolder {
		public ImageView		iv_team_logo;

		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		public TextView			tv_minute_and_player;

		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		public TextView			tv_live_detail_description;

		public View				ll_live_detail_video;
		public LinearLayout		ll_goal_detail_minute_and_description;

		public ImageView		iv_live_detail_video;
		public LinearLayout		ll_sponsor_tmn;

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup arg2) {
		View view = null;

		int typeWeWant = getItemViewType(cursor.getPosition());

		// Both types use the same layout; only rows at odd positions get the dark selector
		// background.
		view = this.layoutInflater.inflate(R.layout.goaler_item, null);

		if (typeWeWant == GoalersCursorAdapter.DATA_TYPE_DARK) {
			view.setBackgroundResource(R.drawable.background_list_item_selector_dark);
		}

		GoalerViewHolder viewHolder = new GoalerViewHolder();

		viewHolder.iv_team_logo = ImageView.class.cast(view.findViewById(R.id.iv_team_logo));

		viewHolder.tv_minute_and_player = TextView.class.cast(view.findViewById(R.id.tv_minute_and_player));
		viewHolder.tv_live_detail_description = TextView.class.cast(view.findViewById(R.id.tv_live_detail_description));
		viewHolder.ll_live_detail_video = view.findViewById(R.id.ll_live_detail_video);
		viewHolder.ll_goal_detail_minute_and_description = LinearLayout.class.cast(view.findViewById(R.id.ll_goal_detail_minute_and_description));
		viewHolder.iv_live_detail_video = ImageView.class.cast(view.findViewById(R.id.iv_live_detail_video));
		viewHolder.ll_sponsor_tmn = LinearLayout.class.cast(view.findViewById(R.id.ll_sponsor_tmn));

		// bindView casts this tag back to a holder, so every view it receives must come from this
		// method.
		view.setTag(viewHolder);

		return view;
	}
}
