/*
 * Shows one news article from the local news provider and lets the user swipe between the articles
 * of the same list. onStart queries the provider for the list the caller asked for, either
 * highlighted or by category and newest first, and feeds it to a Gallery of titles. Selecting a
 * title parses that row into a ChannelItem, fills the detail views and keeps the item for the
 * share and browser actions. onCreate wires the views and the text size buttons, which resize four
 * text views in sp steps and replay the step total kept on the application object. The video
 * thumbnail starts the media player with the current item's video URL.
 */
package ao.unitel.android.desporto.news.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.data.ChannelItem;
import ao.unitel.android.desporto.news.data.ChannelItemParser;
import ao.unitel.android.desporto.news.providers.ChannelItemColumns;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.utils.ListenActivity;
import ao.unitel.android.desporto.utils.MenuUtil;

import java.util.Date;

import pt.sapo.android.sapokit.mediaplayer.ui.legacy.MediaPlayerFragmentActivity;
import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.ui.annotations.InjectView;
import pt.sapo.mobile.android.sapokit.ui.aspects.InjectViewAspect;

public class NewsDetail extends ListenActivity {

    public static final String EVENT_POSITION = "EventPosition";
    public static String EXTRA_CATEGORY = "extra_category";
	public static String EXTRA_IS_HIGHLIGH = "extra_is_highligh";
    private static final String TAG = "NewsDetail";
	/**
	 * Category filter read from the intent in onStart, where a missing extra becomes an empty
	 * string so the length check there never meets null.
	 */
	private String category;
	/**
	 * Row to select in the gallery once the list is loaded; read from the intent in onStart and 0
	 * when absent.
	 */
	private int position;
	@InjectView(R.id.event_image)
	private ImageView image;
	@InjectView(R.id.event_type_video_thumb)
	private ImageView video_thumb;

	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
    private TextView lead;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
    private TextView pub_date;
    @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
    private TextView description;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
    private TextView news_copyright;
	@InjectView(R.id.btn_text_increase)
    private Button btn_text_increase;
	@InjectView(R.id.btn_text_decrease)
    private Button btn_text_decrease;
	
	/**
	 * Views resized together by changeTextSize; it stays null when scaledDensity is not positive,
	 * and then changeTextSize does nothing.
	 */
	TextView[] textsToChangeTextSize;
	float scaleDensity;
	/**
	 * Pixel size of lead right after inflation, before any saved increment is replayed;
	 * changeTextSize compares lead's size to it to decide whether the decrease button is enabled.
	 */
	private float MIN_TEXT_SIZE = 0;
	
	private Gallery gallery;
	private ChannelItemParser channelItemParser;
    private ChannelItem channelItem;
    /**
     * URL handed to the media player by the video thumbnail; setTextContentView2 replaces it for
     * each article shown.
     */
    private String videoUrl = "";

	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.news_detail);
        // The @InjectView fields (image, video_thumb and both buttons) are never assigned with
        // findViewById here, so this call, placed after setContentView, is what fills them before
        // video_thumb is used below.
        InjectViewAspect.aspectOf().ajc$after$pt_sapo_mobile_android_sapokit_ui_aspects_InjectViewAspect$1$4c01fecb(this);

        lead = (TextView) findViewById(R.id.lead);
		pub_date = (TextView) findViewById(R.id.pub_date);
        description = (TextView) findViewById(R.id.description);
		news_copyright = (TextView) findViewById(R.id.news_copyright);
		gallery = (Gallery) findViewById(R.id.gallery);

		// videoUrl is read when the click happens, not captured here, so the player gets the URL
		// of whichever article is shown at that moment.
		video_thumb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// CHAMA VIDEO PLAYER
				Intent playVideo = new Intent(NewsDetail.this, MediaPlayerFragmentActivity.class);
				playVideo.putExtra("MediaPlayerVideoUrl", videoUrl);
				startActivity(playVideo);
			}
		});
		
		// The optional action shows a share icon and the refresh action a browser icon, matching
		// action_optional (share) and action_refresh (open the article link) below.
		setActionOptionalImage(R.drawable.quick_action_share);
		setActionRefreshImage(R.drawable.quick_action_browser);
		
		scaleDensity = getResources().getDisplayMetrics().scaledDensity;
		MIN_TEXT_SIZE = lead.getTextSize();
		btn_text_decrease.setEnabled(false); // O texto começa no tamanho mínimo
		
		Log.v(TAG, "MIN_TEXT_SIZE: " + MIN_TEXT_SIZE);
		
		// A positive density is required because changeTextSize divides by it; otherwise no
		// listeners are set and the text keeps its layout size.
		if (scaleDensity > 0) {

			textsToChangeTextSize = new TextView[] {lead, pub_date, description, news_copyright};

			if (btn_text_increase != null) {
				btn_text_increase.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Aumentar Tamanho dos TextViews
						changeTextSize(1.0F);
						
						// The same step is passed to the application object, whose
						// getAlreadyIncrementedSize is read in onCreate so a later detail screen
						// starts from that amount.
						FutebolApp.class.cast(getApplicationContext()).changeAlreadyIncrementedSize(1.0F);
					}
				});
			}

			if (btn_text_decrease != null) {
				btn_text_decrease.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Diminuir Tamanho dos TextViews
						changeTextSize(-1.0F);
						
						FutebolApp.class.cast(getApplicationContext()).changeAlreadyIncrementedSize(-1.0F);
					}
				});
			}
			
			// Replays the stored amount in one call, e.g. 2 turns 14sp text into 16sp and enables
			// the decrease button because lead no longer equals MIN_TEXT_SIZE.
			float alreadyIncremented = FutebolApp.class.cast(getApplicationContext()).getAlreadyIncrementedSize(); 
			
			if (alreadyIncremented != 0)
				changeTextSize(alreadyIncremented);
		}
    }

	/**
	 * Converts each view's pixel size back to sp by dividing by scaledDensity, adds increment and
	 * sets the result in sp, so one step is one sp on every screen. Example: scaledDensity 2 and
	 * 28px give 14sp, plus 1 gives 15sp, drawn at 30px. The decrease button is enabled only while
	 * lead differs from its starting pixel size, so decreasing stops once the starting size is
	 * reached.
	 */
	private void changeTextSize(float increment) {
		
		if (textsToChangeTextSize != null) {
			for (TextView textView : textsToChangeTextSize) {
				float oldSize = textView.getTextSize();
				float oldSizeFixed = oldSize / scaleDensity;
				float newSize = oldSizeFixed + increment;
				
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize);
			}
			Log.v(TAG, "new size: " + lead.getTextSize());
			
			if (MIN_TEXT_SIZE == lead.getTextSize()) {
				btn_text_decrease.setEnabled(false);
			} else {
				btn_text_decrease.setEnabled(true);
			}
		}
	}

    /**
     * Parses the row the cursor currently points at, so callers must move the cursor first; the
     * result stays in channelItem for the share and browser actions.
     */
    private void populateContent(Cursor cursor) {
        channelItemParser = ChannelItemParser.getInstance();
        channelItem = channelItemParser.parse(cursor);

        setTextContentView2(channelItem);
	}

	/**
	 * Runs on every return to the screen, so the query and gallery are rebuilt each time; the
	 * position comes from the intent, which the selection listener below updates so the last
	 * viewed article is selected again.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		position = getIntent().getIntExtra("EVENT_POSITION", 0);
		category = getIntent().getStringExtra("EXTRA_CATEGORY");
		boolean isHighligh = getIntent().getBooleanExtra("IS_HIGHLIGH", false);

		Uri newsListUri = null;
		String sortOrder = null;

		if (category == null) {
			category = "";
		}

		setTitle(getString(R.string.title_news_detail));

		// Highlighted lists are capped by appending LIMIT to the sort order string passed to the
		// provider; with a category the category's highlighted URI is used, otherwise the general
		// news URI with "ishighlight".
		if (isHighligh) {

			if (category.length() > 0) {
				newsListUri = FutebolDataTypes.NEWS_HIGHLIGHTED.getContentUri(LEAGUE_ID, category, "ishighlight");
			} else {
				newsListUri = FutebolDataTypes.NEWS.getContentUri(LEAGUE_ID, "ishighlight");
			}

			sortOrder = ChannelItemColumns.PUB_DATE + " DESC" + " LIMIT " + ListSportNews.NUMBER_OF_HIGHLIGHED_NEWS;
		} else {
			newsListUri = FutebolDataTypes.NEWS.getContentUri(LEAGUE_ID, category);

			sortOrder = ChannelItemColumns.PUB_DATE + " DESC";
		}

        String[] projection = new String[] { "*" };
		String selection = null;
		String[] selectionArgs = null;

		// managedQuery hands the cursor to the activity to manage, so it is not closed here.
		Cursor cursor = managedQuery(newsListUri, projection, selection, selectionArgs, sortOrder);

		// With no rows the gallery gets no adapter and nothing is parsed, so channelItem stays
		// null and both actions return early.
		if (cursor.getCount() > 0) {
			
			String[] columnsToDisplay = new String[] { ChannelItemColumns.TITLE };
			int[] itemViewsToDisplay = new int[] { R.id.tv_news_title };
			SimpleCursorAdapter simpleNewsCursorAdapter = new NewsDetailHighlightCursorAdpater(this, R.layout.news_detail_header_item, cursor, columnsToDisplay, itemViewsToDisplay);

			gallery.setAdapter(simpleNewsCursorAdapter);
			
			// Selection events wait until a fling stops, so only the article the gallery settles
			// on is parsed and shown.
			gallery.setCallbackDuringFling(false);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					
					Cursor adapterCursor = CursorAdapter.class.cast(parent.getAdapter()).getCursor();
					// Gallery positions map one to one to cursor rows, so moving the adapter's
					// cursor makes populateContent read the selected article.
					if (!adapterCursor.moveToPosition(position)) {
						return;
					}
					
					// Writing the position back into the intent lets the next onStart reselect
					// this article instead of the one first requested.
					getIntent().putExtra("EVENT_POSITION", position);
					populateContent(adapterCursor);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) { }
				
			});
			
			// Selecting the stored position fires onItemSelected, the only caller of
			// populateContent, which is what fills the detail views.
			gallery.setSelection(position);
		}
	}

    private Intent createShareIntent(String subject, String text) {

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (text != null) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        }

        shareIntent.setType("text/plain");

        return shareIntent;
    }

    /**
     * Bound to the browser icon set in onCreate, so it opens the article link rather than
     * refreshing; forceSync is not used.
     */
    @Override
    public void action_refresh(boolean forceSync) {
        if (channelItem == null) {
            return;
        }
        action_original(channelItem);
    }

    /**
     * Bound to the share icon; does nothing until an article has been shown.
     */
    @Override
    public void action_optional() {
        if (channelItem == null) {
            return;
        }
        action_share(channelItem);
    }


	/**
	 * Shares the title as subject and the link as text through a chooser; if starting it throws,
	 * the stack trace is printed and the user sees nothing.
	 */
	private void action_share(ChannelItem item) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	    sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, item.title);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, item.link);

        try {
            startActivity(Intent.createChooser(sharingIntent, "Partilhar usando"));
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	private void action_original(ChannelItem item) {
		goToOriginalContent(this, item);
	}
	
	/**
	 * Static so other screens can open an item's link with their own context;
	 * FLAG_ACTIVITY_NO_HISTORY keeps the launched viewer out of the back stack once the user
	 * leaves it.
	 */
	public static void goToOriginalContent(Context context, ChannelItem item) {
		Intent intent = new Intent();
	    intent.setAction(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse(item.link));
	    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	    
	    context.startActivity(intent);
	}

    /**
     * Fills the detail views from one item; each text field falls back to an empty string, so a
     * missing value clears text left by the previous article. Example: author "Desk" gives "Desk,
     * " followed by the relative time, while no author gives only the relative time.
     */
    private void setTextContentView2(ChannelItem item) {

		String author = item.author;
		if (author == null) {
			author = "";
		} else if (!"".equals(author)) {
			author = author + ", ";
		}

        String pubDate = DateUtils.getRelativeTimeSpanString(item.pub_date, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
		if (pubDate==null) {
			pubDate = "";
		}
        pub_date.setText("".equals(author)? pubDate: author + pubDate);


		Date pubDateDate = null;
        if(item.pub_date > 0){
        	pubDateDate = new Date(item.pub_date);
        }else{
        	pubDateDate = new Date();
        }
        
        news_copyright.setText(getString(R.string.news_copyright, pubDateDate.getYear()+1900));

        String desc = item.description;
		if (desc == null) {
			desc = "";
		} else {
			// Html.fromHtml treats plain newlines as spaces, so they become <br> to keep the line
			// breaks.
			desc = desc.replaceAll("\n", "<br>");
		}
		description.setText(Html.fromHtml(desc));

        String lead_text = item.lead;
		if (lead_text == null) {
			lead_text = "";
		}
		lead.setText(lead_text);

        if (item.image_url != null) {
            image.setImageURI(Uri.parse(item.image_url));
        } else {
            // Clears the previous article's image when this one has none.
            image.setImageURI(null);
        }
        
        videoUrl = item.video_url;
    	// INVISIBLE rather than GONE keeps the thumbnail's space, so the layout does not shift
    	// between articles with and without video.
    	if(TextUtils.isEmpty(videoUrl)){
    		video_thumb.setVisibility(View.INVISIBLE);
    	}else{
    		video_thumb.setVisibility(View.VISIBLE);
    	}
	}

    @AboutInjection
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Returning true makes the menu built by MenuUtil appear.
        MenuUtil.buildMenu(menu, this);

		return true;
	}
}
