/*
 * Shows one news item as a dialog over this activity. onCreate only calls showDialog.
 * onCreateDialog reads the position, category and league id from the launching Intent, queries
 * that category's news newest first and parses the row at that position. If the row exists,
 * buildDetailDialog inflates the detail layout into the view fields, fills them through
 * setTextContentView2 and wires the browser, share and category buttons; otherwise the activity
 * finishes. Dismissing the dialog finishes the activity.
 */
package ao.unitel.android.desporto.news.widgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.news.data.ChannelItem;
import ao.unitel.android.desporto.news.data.ChannelItemParser;
import ao.unitel.android.desporto.news.providers.ChannelItemColumns;
import ao.unitel.android.desporto.news.ui.NewsDetail;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.utils.ListenActivityNoAds;

import java.util.Date;

public class NewsWidgetDetail extends ListenActivityNoAds {

	// components used
	private ImageView image;

	private TextView lead;

	private TextView pub_date;

	private TextView news_copyright;

	private TextView description;

	private ImageButton ndw_ib_browser;

	private ImageButton ndw_ib_email;

	// some data to manage
	private int position;

	// some data to manage
	private String category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showDialog(0);
	}

	private void setTextContentView2(ChannelItem event) {

		StringBuilder sb = new StringBuilder();
		// With an author the line reads like "author, 5 minutes ago"; without one, only the
		// relative time is shown, at minute resolution.
		sb.append(event.author == null ? "" : event.author + ", ");
		sb.append(DateUtils.getRelativeTimeSpanString(
				event.pub_date, System.currentTimeMillis(),
				DateUtils.MINUTE_IN_MILLIS).toString());

		pub_date.setText(sb.toString());

		// take year from pub_date and not system
		Date tmpDate;
		// A pub_date of zero or less falls back to the current date, so a missing date shows the
		// current year rather than 1970.
		if (event.pub_date > 0) {
			tmpDate = new Date(event.pub_date);
		} else {
			tmpDate = new Date();
		}

		news_copyright.setText(getString(R.string.news_copyright,
				tmpDate.getYear() + 1900));

		// The description is parsed as HTML into styled text; a null description becomes empty.
		description.setText(Html
				.fromHtml(event.description == null ? "" : event.description));
		lead.setText(event.lead == null ? "" : event.lead);

		if (event.image_url != null) {
			image.setImageURI(Uri.parse(event.image_url));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		AlertDialog dialog = null;

		// With missing extras the position is 0, the newest item, and a null league id becomes
		// "0".
		position = getIntent().getIntExtra("EVENT_POSITION", 0);
		category = getIntent().getStringExtra("EXTRA_CATEGORY");
		String leagueId = getIntent().getStringExtra("EXTRA_LEAGUE_ID");
		leagueId = leagueId == null ? "0" : leagueId;

		Uri newsUri = FutebolDataTypes.NEWS.getContentUri(leagueId, category);
		ChannelItem item = null;

		Cursor cursor = null;

		try {
			String[] projection = { "*" };
			String selection = null;
			String[] selectionArgs = null;
			// Newest-first order is what gives position its meaning; changing it would show a
			// different item for the same position.
			String sortOrder = ChannelItemColumns.PUB_DATE + " DESC";

			cursor = getContentResolver().query(newsUri, projection, selection,
					selectionArgs, sortOrder);

			// A position past the end leaves item null, which leads to finish below.
			if (cursor.moveToPosition(position))
				item = ChannelItemParser.getInstance().parse(cursor);

		} finally {
			cursor.close();
		}
		// get url
		final String feedUrl = item == null ? null : item.link;

		if (item != null) {
			dialog = buildDetailDialog(item, category, feedUrl, leagueId);
		} else {
			finish();
		}

		// Null when no item was found, after finish has been called.
		return dialog;
	}

	private AlertDialog buildDetailDialog(final ChannelItem item,
			final String category, final String feedUrl, final String leagueId) {

		final AlertDialog d;

		// build Dialog
		View newsDetail = this.getLayoutInflater().inflate(
				R.layout.news_detail_widget, null);
		// These fields are set only here, so setTextContentView2 must run after this inflation, as
		// it does further down.
		image = ImageView.class.cast(newsDetail.findViewById(R.id.event_image));
		lead = TextView.class.cast(newsDetail.findViewById(R.id.lead));
		pub_date = TextView.class.cast(newsDetail.findViewById(R.id.pub_date));
		news_copyright = TextView.class.cast(newsDetail
				.findViewById(R.id.news_copyright));
		description = TextView.class.cast(newsDetail
				.findViewById(R.id.description));

		ndw_ib_browser = ImageButton.class.cast(newsDetail
				.findViewById(R.id.ndw_ib_browser));
		ndw_ib_email = ImageButton.class.cast(newsDetail
				.findViewById(R.id.ndw_ib_email));

		ndw_ib_browser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				action_original(item);
			}
		});

		ndw_ib_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				action_share(item);
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = getLayoutInflater().inflate(R.layout.title_widget_detail, null);
		TextView title = (TextView) v.findViewById(R.id.dialog_title);
		// The title shows the category's tag name, looked up through the application object, which
		// must be a FutebolApp for the cast to succeed.
		title.setText(FutebolApp.class.cast(getApplicationContext())
				.getTagName(category));
		builder.setCustomTitle(v);

		setTextContentView2(item);
		builder.setView(newsDetail);
		d = builder.create();
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});

		// the category button (and the title) opens the full news detail
		final ImageButton catButton = (ImageButton) v
				.findViewById(R.id.category_button);
		catButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes on the same position, category and league id so NewsDetail can load the
				// same item; dismissing the dialog then also finishes this activity.
				Intent intent = new Intent(NewsWidgetDetail.this,
						NewsDetail.class);
				intent.putExtra("EVENT_POSITION", position);
				intent.putExtra("EXTRA_CATEGORY", category);
				intent.putExtra("EXTRA_LEAGUE_ID", leagueId);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(intent);
				d.dismiss();
			}
		});

		// Tapping anywhere on the custom title acts like pressing the category button.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				catButton.performClick();
			}
		});

		return d;

	}

	private void action_share(ChannelItem event) {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The title goes in as the subject, and the link goes in as body text only when it is
		// present.
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, event.title);
		if (event.link != null) {
			shareIntent.putExtra(Intent.EXTRA_TEXT, event.link);
		}
		// share as plain text
		shareIntent.setType("text/plain");
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(shareIntent);
	}

	private void action_original(ChannelItem event) {
		Intent intent = new Intent();

		intent.setAction(android.content.Intent.ACTION_VIEW);
		// Opens the item's link in whatever handles ACTION_VIEW; NO_HISTORY keeps that activity
		// off the back stack once the user leaves it.
		intent.setData(Uri.parse(event.link));
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		startActivity(intent);
	}

}
