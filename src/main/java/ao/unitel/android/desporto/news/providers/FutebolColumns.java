/*
 * Turns parsed JSON feeds (photo galleries, gallery photos, videos, competitions and match alerts)
 * into ContentValues rows, writes them through a ContentResolver and returns the content URIs to
 * notify. Callers reach it through a lazily created singleton. Gallery, photo and video parsing
 * first prune older rows with a raw DELETE sent to a RawQueries URI, then insert one row per item.
 * Competition and match-alert parsing also clear the queue shared through
 * AndroidBean.lgetListContentValues(), bulk-insert whatever it holds and clear it again, so
 * concurrent calls would mix each other's rows.
 */
package ao.unitel.android.desporto.news.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.exceptions.ParseJSONException;
import ao.unitel.android.desporto.news.data.DateParser;
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchAlerts;
import ao.unitel.android.desporto.news.providers.data.jackson.OccurrenceType;
import ao.unitel.android.desporto.photos.ui.GalleryPhotoItemParser;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.provider.RawQueries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * Used by parsers to insert parsed feed data through the content resolver.
 */
public class FutebolColumns{

	private static final String TAG = "FutebolColumns";
	
	/**
	 * Value of a competition's "test" field that marks it as a test competition.
	 */
	private static final String TESTING_1 = "1";
	
	/**
	 * Created on the first getInstance call and kept in a static field from then on.
	 */
	private static FutebolColumns instance;
	
	
	private FutebolColumns (){
		
	}	
	
	public static FutebolColumns getInstance(){
		if (instance==null){
			instance = new FutebolColumns();
		}
		
		return instance;
	}

	/**
	 * Method used to populate the GALLERY table of database.
	 * @param jsonArray {@code JSONArray} that contain the galleries.
	 * @param database
	 * @throws ParseJSONException
	 */
	public List<Uri> parseGallery(JSONArray jsonArray,ContentResolver database, Context context, String leagueId) throws ParseJSONException {
		// Checked before pruning, so a null array leaves the table untouched.
		if (jsonArray == null){
			throw new ParseJSONException("null jsonArray");
		}
		
		
		// Keeps the 20 newest ZZZ_GALLERY rows of this league by PUB_DATE, with rowid as the key.
		// It runs before the inserts below, so afterwards the league can hold 20 rows plus this
		// batch.
		deleteOldRecords(context,"ZZZ_GALLERY", "PUB_DATE","LEAGUE",leagueId,"rowid");
		
		
		// Replaced after each item, so keys set for one item never carry over into the next item's
		// row.
		ContentValues gallery = new ContentValues();
		List<Uri> uriToNotify = new ArrayList<Uri>();
		
			
		for (int i = 0 ; i < jsonArray.length() ; i++) {
			// A non-object element makes the cast throw ClassCastException, which ends the loop
			// and the method.
			JSONObject photoJSON = JSONObject.class.cast(jsonArray.opt(i));
			try{
			// A missing "media:thumbnail" gives null here, and the resulting exception is
			// swallowed, so the column is simply left unset.
			gallery.put("GALLERY_THUMNBNAIL_LINK",photoJSON.optJSONObject("media:thumbnail").optString("url"));
			}catch (Exception e) {
				// ignore
			}
			try{
				// A missing or unparsable pubDate leaves PUB_DATE unset for this row.
				gallery.put("PUB_DATE",DateParser.getInstance().parseRFC822DatesToMilis(photoJSON.optString("pubDate")));
			}catch (Exception e) {
				// ignore
			}
			gallery.put("TITLE",photoJSON.optString("title"));
			// Not guarded: a missing or non-numeric id throws NumberFormatException out of the
			// method, after earlier items have already been inserted.
			gallery.put("GALLERY_ID",Integer.parseInt(photoJSON.optString("sapoFotos:id")));
			try{
			gallery.put("GALLERY_USER",photoJSON.optJSONObject("media:credit").optString("value"));
			}catch (Exception e) {
				// ignore
			}
			gallery.put("LEAGUE",leagueId);
			
			// With no resolver, setting i to the length ends the loop after the first item is
			// built; nothing is inserted but the URI is still returned.
			if (database == null){
				i = jsonArray.length();
			} else{
				database.insert(FutebolDataTypes.GALLERY.getContentUri(leagueId), gallery);
			}
			gallery = new ContentValues();
		}
		// Added even when the array was empty.
		uriToNotify.add(FutebolDataTypes.GALLERY.getContentUri(leagueId));
		
		return uriToNotify;
	}
	
	/**
	 * Method used to populate the GALLERY_PHOTOS table of database.
	 * @param jsonObject {@code JSONObject} that contain the photos of one album.
	 * @param database
	 * @throws ParseJSONException
	 */
	public List<Uri> parsePhotosGallery(JSONObject jsonObject,ContentResolver database, Context context, String user, String album, int higherScreenSize, String leagueId) throws ParseJSONException {
		if (jsonObject == null){
			throw new ParseJSONException("null jsonObject");
		}
		
		
		// Keeps only rows whose GALLERY_ID appears among the 100 newest rows by PUB_DATE, across
		// all albums and leagues. Because the key is GALLERY_ID, every row of an album survives if
		// at least one of its rows is among those 100.
		deleteOldRecords(context,"ZZZ_PHOTOS_GALLERY", "PUB_DATE","GALLERY_ID");
		
		
		List<Uri> uriToNotify = new ArrayList<Uri>();
		
		GalleryPhotoItemParser galleryPhotoItemParser = GalleryPhotoItemParser.getInstance();
			
		try {
			// A missing "rss" or "channel" object throws JSONException, which is caught below; the
			// method then logs and returns an empty list.
			JSONObject channelJson = jsonObject.getJSONObject("rss").getJSONObject("channel");
			
			JSONObject itemJson = null;
			int addedItems = 0;
			JSONArray arrayJson = null;
			// getJSONArray throws when "item" is an object. If "item" is neither an array nor an
			// object, the fallback throws and the outer catch handles it.
			try {
				arrayJson = channelJson.getJSONArray("item");
			} catch (JSONException e) {
				// a single item is not wrapped in an array
				itemJson = channelJson.getJSONObject("item");
			}
			if (arrayJson != null) {
				for (int i = 0 ; i < arrayJson.length() ; i++){
					itemJson = arrayJson.getJSONObject(i);
				
					// The album and user come from the arguments, not from the item JSON.
					ContentValues values = galleryPhotoItemParser.parse(itemJson,higherScreenSize);
					
					values.put("GALLERY_ID",album);
					values.put("GALLERY_USER", user);
					
					Uri galleryPhotosUri = database.insert(FutebolDataTypes.GALLERY_PHOTOS.getContentUri(leagueId,user,""+album), values);
					
					// A null URI means the insert did not happen. addedItems only feeds the log
					// line.
					if (galleryPhotosUri != null){
						addedItems++;
					}
				}
			} else if (itemJson != null) {
				ContentValues values = galleryPhotoItemParser.parse(itemJson,higherScreenSize);
				
				values.put("GALLERY_ID",album);
				values.put("GALLERY_USER", user);
				
				Uri galleryPhotosUri = database.insert(FutebolDataTypes.GALLERY_PHOTOS.getContentUri(leagueId,user,""+album), values);
				
				if (galleryPhotosUri != null){
					addedItems++;
				}
			}
			if (Log.isVerbose()){
				Log.v(TAG,"parsePhotosGallery: added: "+addedItems+" - "+user+":"+album);
			}
			// Only reached on success, so a JSON error returns an empty list.
			uriToNotify.add(FutebolDataTypes.GALLERY_PHOTOS.getContentUri(leagueId,user,""+album));
			
		} catch (JSONException e) {
			Log.w(TAG,"parsePhotosGallery: "+user+":"+album,e);
		}
		
		
		return uriToNotify;
	}	
	
	
	/**
	 * Method used to populate the VIDEOS table of database.
	 * @param jsonArray {@code JSONArray} that contain the videos.
	 * @param database
	 * @throws ParseJSONException
	 */
	public List<Uri> parseVideos(JSONArray jsonArray,ContentResolver database, Context context, String leagueId) throws ParseJSONException {
		if (jsonArray == null){
			throw new ParseJSONException("null jsonArray");
		}
		
		
		deleteOldRecords(context, "ZZZ_VIDEOS", "PUB_DATE","LEAGUE",leagueId,"LEAGUE");
		DateParser dateParser= DateParser.getInstance();
		
		// Replaced after each insert for the same reason as in parseGallery.
		ContentValues video = new ContentValues();
		List<Uri> uriToNotify = new ArrayList<Uri>();
		
			
		for (int i = 0 ; i < jsonArray.length() ; i++) {
			JSONObject videoJSON = JSONObject.class.cast(jsonArray.opt(i));
			video.put("DESCRIPTION",videoJSON.optString("description"));
			String videlink  = videoJSON.optString("link");
			// The hash is taken from the raw link, while LINK stores it with "/mov" appended, so
			// the two values come from different strings.
			int link_hash = videlink.hashCode();
			video.put("LINK",videlink+"/mov");
			video.put("LINK_HASH", link_hash);
			// An item without a "media:content" object gets no image url.
			JSONObject mediaContent = videoJSON.optJSONObject("media:content");
			video.put("MEDIACONTENTURL",mediaContent == null ? null : mediaContent.optString("url"));
			video.put("PUB_DATE",dateParser.parseRFC822DatesToMilis(videoJSON.optString("pubDate")));
			video.put("TIME",videoJSON.optString("sapo:time"));
			video.put("TITLE",videoJSON.optString("title"));
			video.put("LEAGUE",leagueId);
			

			// Rows are inserted one at a time; each item uses the same league URI.
			database.insert(FutebolDataTypes.VIDEOS.getContentUri(leagueId), video);
			video = new ContentValues();
		}
		uriToNotify.add(FutebolDataTypes.VIDEOS.getContentUri(leagueId));
		
		return uriToNotify;
	}		
	
	/**
	 * Method used to populate COMPETITIONS table of database.
	 * @param jsonArray {@code JSONArray} that contain possible competitions.
	 * @param database
	 * @throws ParseJSONException
	 */
	public List<Uri> parseCompetition(JSONArray jsonArray,ContentResolver database, Context context,  boolean testingMode) throws ParseJSONException {
		
	    // Mixes three row shapes: competition rows, tag rows (TAG_NAME, TAG, TAGS_ORDER) and
	    // editorial links (ID_COMPETITION, ID_TAG, ID_EDITORIAL_TYPE). All of them are
	    // bulk-inserted through the COMPETITIONS URI.
	    List<ContentValues> contentValues = new ArrayList<ContentValues>();
	    
	    String harcoded_data_news_commom_tag_name = context.getString(R.string.harcoded_data_news_commom_tag_name);
	    String harcoded_data_news_commom_tag = context.getString(R.string.harcoded_data_news_commom_tag);
	    
	    int order = 0;
	    // The common tag takes order 0. The counter then runs across every competition's tags. For
	    // example, two tags on the first kept competition get 1 and 2, and the next competition's
	    // first tag gets 3.
	    contentValues.add(getValueForTags(harcoded_data_news_commom_tag_name, harcoded_data_news_commom_tag, order++));
	    ContentValues values = new ContentValues();
		List<Uri> uriToNotify = new ArrayList<Uri>();
		
		String harcoded_feed_photo_album = context.getString(R.string.feed_photos_albums);
		context.getString(R.string.feed_limit_offset);
		String harcoded_limit_page = context.getString(R.string.feed_limit_page);
		String harcoded_limit_start = context.getString(R.string.feed_limit_start);
		
		
		if (jsonArray != null){
			for (int i = 0 ; i < jsonArray.length() ; i++){
				JSONObject competitionJSON = JSONObject.class.cast(jsonArray.opt(i));
				
                //ignore dummy competition
                String test_competition = competitionJSON.optString("test");
                
                boolean is_test = false;
                // Only the exact value "1" marks a test competition; "0", an empty value or a
                // missing key do not.
                if (!TextUtils.isEmpty(test_competition) && test_competition.equals(TESTING_1) ){
                    is_test = true;
                }
                
                
                boolean hasAndroid2platform = false;
                boolean hasAndroidPlatform = false;
                
                // Test competitions skip this block, so both platform flags stay false for them.
                if (!is_test){
                    //filter on platform
			        JSONObject pltformsJSON = competitionJSON.optJSONObject("platforms");
			        if (pltformsJSON != null){
			            JSONArray platfomsJSONArray = pltformsJSON.optJSONArray("platform");
			            
			            for(int j=0; j< platfomsJSONArray.length() ;j++){
			                String platform = platfomsJSONArray.optString(j);
			                if (platform != null){
        			                if (platform.equals("android2")){
        			                    hasAndroid2platform = true;
        			                }
        			                if (platform.equals("android")){
        			                    hasAndroidPlatform = true;
        			                }
        			            
			                }
			            }
			        }
                }
                 
                // In normal mode a competition is kept when it is not a test and lists "android2".
                // In testing mode it is kept when it does not list "android", so test competitions
                // always pass. For example, platforms [android, android2] with "test" = "0" are
                // kept normally but dropped in testing mode.
                if ((!testingMode && !is_test && hasAndroid2platform)|| (testingMode && !hasAndroidPlatform)){
                     
				
				
					// The same id fills both ID_COMPETITION and LEAGUE_COMPETITION.
					String id = competitionJSON.optString("competitionid");
					values.put("ID_COMPETITION", id);
					values.put("NAME_COMPETITION", competitionJSON.optString("name"));
					values.put("LEAGUE_COMPETITION", id);
					// getNewsFeed adds any missing query flags plus a trailing "{0}". An empty
					// feed stays empty.
					values.put("NEWS_FEED", getNewsFeed(competitionJSON.optString("newsfeed")));
					values.put("VIDEOS_FEED", getVideosFeed(harcoded_limit_page,competitionJSON));
					values.put("PHOTOS_ALBUMS_FEED", getPhotosAlbumFeed(harcoded_limit_start,competitionJSON));
					values.put("PHOTOS_FEED",harcoded_feed_photo_album);
					values.put("SPONSOR_URL",getSponsor(competitionJSON));
		            values.put("PUB_ZONE_ID", getPubZoneId(competitionJSON));
					// The object goes into the list as is and is replaced further down. Without
					// that replacement, later puts would change rows already queued.
					contentValues.add(values);
					
					// Every kept competition is linked to the common news tag.
					contentValues.add(getValueForEditorialTags(id, harcoded_data_news_commom_tag));
					
					// "name,tag" pairs separated by ';'
					String newstag = competitionJSON.optString("newstag");
	            	if (!TextUtils.isEmpty(newstag)){
	            		// For example, "Goals,goals;Recap,recap" yields two tag rows with
	            		// consecutive orders and two editorial links. A pair without exactly one
	            		// comma, such as "a,b,c", is skipped.
	            		String[] newsTags = newstag.split(";");
	            		
	            		 for (String newstags : newsTags) {
	            		     try{
		            			String[] tag = newstags.split(",");
		            			
		            			if (tag.length == 2){
		            				contentValues.add(getValueForTags(tag[0].trim(), tag[1].trim(), order++));
		            				contentValues.add(getValueForEditorialTags(id, tag[1].trim()));
		            			}
	            		     }catch (Exception e) {
	            		         // skip malformed tag
	            		     }
	            		 }
	            	}
	            	
					
					values = new ContentValues();
                 }
			}
			
		} 
		
        // The common tag row is always in the list, so this always runs. Every competition except
        // the nine listed ids is therefore deleted on each call, even when jsonArray is null.
        if (contentValues.size() > 0){
            //dont delete the fake competitions
            int idx = 0;
            // The nine placeholders must match the nine values below; adding an id means extending
            // both.
            String selection = "ID_COMPETITION not in (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            String[] selectionArgs = new String[9];
            selectionArgs[idx++] = "0";
            selectionArgs[idx++] = "-107";
            selectionArgs[idx++] = "-102";
            selectionArgs[idx++] = "-106";
            selectionArgs[idx++] = "-105";
            selectionArgs[idx++] = "-103";
            selectionArgs[idx++] = "-104";
            selectionArgs[idx++] = "-108";
            selectionArgs[idx++] = "-101";
            
            database.delete(FutebolDataTypes.COMPETITIONS.getContentUri(), selection, selectionArgs); 
        }
		// Runs before the null check further down, so a null array still replaces the competitions
		// with just the common tag row.
		database.bulkInsert(
		        FutebolDataTypes.COMPETITIONS.getContentUri(),
		        contentValues.toArray(new ContentValues[contentValues.size()])
		        );
		
		
		// Cleared so the bulk insert below only sees rows queued while this loop runs.
		BlockingQueue<ContentValues> lcontentValues = AndroidBean.lgetListContentValues();
		lcontentValues.clear();
		ContentValues[] cArray = contentValues.toArray(new ContentValues[contentValues.size()]);
		// Counts only rows that have both an id and a name, that is, competition rows; tag and
		// link rows lack NAME_COMPETITION. Competitions therefore get sort orders 0, 1, 2 in feed
		// order.
		int i = 0;
		for(ContentValues cValue : cArray){
            
		    // A non-numeric id string gives null here, and the row is skipped.
		    final Integer competitionId = cValue.getAsInteger("ID_COMPETITION");
		    final String competitionName = cValue.getAsString("NAME_COMPETITION");
		    
		    if (competitionId==null||competitionName==null) continue;
			// The object is not kept here, so its only effect is whatever its setters do.
			final Competition mainCompetition = new Competition();
			mainCompetition.setCompetitionId(competitionId);
			mainCompetition.setEditorialName(competitionName);
			mainCompetition.setEditorialSortOrder(i++);
			mainCompetition.setHasEditorial(true);
			
		}
		database.bulkInsert(
				FutebolJacksonDataTypes.Competition.lgetContentUri(),
				lcontentValues.toArray(new ContentValues[0])
				);
		// Cleared afterwards so leftover rows do not reach the next bulk insert that uses the
		// queue.
		lcontentValues.clear();
		
		// Thrown only after all the database work above has been done.
		if (jsonArray == null){
			throw new ParseJSONException("null jsonArray ");
		}
		uriToNotify.add(FutebolDataTypes.COMPETITIONS.getContentUri());
		
		return uriToNotify;
	}
	
	/**
	 * Parse match alerts
	 * @param jsonObject
	 * @param database
	 * @param context 
	 * @return
	 * @throws ParseJSONException
	 */
	public List<Uri> parseMatchAlerts(JSONObject jsonObject, ContentResolver database, Context context) throws ParseJSONException {
		// Returns null, not an empty list, when the object is null or has no non-empty "alert"
		// array.
		if(jsonObject != null) {
			final JSONArray arrayAlerts = jsonObject.optJSONArray("alert");
			if(arrayAlerts != null && arrayAlerts.length() > 0) {
				
				// The shared queue is cleared and then bulk-inserted; the MatchAlerts and
				// OccurrenceType setters called here queue their rows into it.
				final BlockingQueue<ContentValues> ljcontentValues = AndroidBean.lgetListContentValues();
				ljcontentValues.clear();
				for(int i = 0; i < arrayAlerts.length(); i++) {
					JSONObject jsonAlerts = JSONObject.class.cast(arrayAlerts.opt(i));
					if(jsonAlerts != null) {
						// A missing "inactive" reads as 0, so only the value 1 marks an alert
						// inactive.
						final int inactive = jsonAlerts.optInt("inactive");
						// optString returns an empty string for a missing key, so the null checks
						// below do not reject missing names or titles.
						final String safename = jsonAlerts.optString("safename");
						final String title = jsonAlerts.optString("title");
						// The keys are read as "occorrences" and "occorrence"; the feed must use
						// exactly these spellings.
						JSONObject jsonOccurrences = jsonAlerts.optJSONObject("occorrences");
						if(jsonOccurrences != null) {
							// A list of occurrences arrives as an array, and a single occurrence
							// arrives as a plain value, which the else branch handles.
							JSONArray arrayOccurrences = jsonOccurrences.optJSONArray("occorrence");
							if(arrayOccurrences != null) {
								// An alert with an empty occurrence array produces no MatchAlerts
								// object.
								if(safename != null && title != null && arrayOccurrences.length() > 0) {
									MatchAlerts matchAlerts = new MatchAlerts();
									matchAlerts.setSafename(safename);
									matchAlerts.setTitle(title);
									matchAlerts.setInactive(inactive == 1);
									List<OccurrenceType> occurrenceTypesList = new ArrayList<OccurrenceType>();
									for(int j = 0; j < arrayOccurrences.length(); j++) {
										final String occorrence = arrayOccurrences.optString(j);
										if(occorrence != null) {
											OccurrenceType occurrenceType = new OccurrenceType();
											occurrenceType.setValue(occorrence);
											occurrenceTypesList.add(occurrenceType);
										}
									}
									matchAlerts.setOccurencesTypes(occurrenceTypesList);
								}
								
							} else {
								final String occorrence = jsonOccurrences.optString("occorrence");
								if(occorrence != null && safename != null && title != null) {
									MatchAlerts matchAlerts = new MatchAlerts();
									matchAlerts.setSafename(safename);
									matchAlerts.setTitle(title);
									matchAlerts.setInactive(inactive == 1);
									List<OccurrenceType> occurrenceTypesList = new ArrayList<OccurrenceType>();
									OccurrenceType occurrenceType = new OccurrenceType();
									occurrenceType.setValue(occorrence);
									occurrenceTypesList.add(occurrenceType);
									matchAlerts.setOccurencesTypes(occurrenceTypesList);
								}
							}	
						}						
					}
				}				
				// Inserts whatever the setters above queued, then clears the queue for the next
				// user.
				database.bulkInsert(
						FutebolJacksonDataTypes.MatchAlerts.lgetContentUri(),
						ljcontentValues.toArray(new ContentValues[0])
						);
				ljcontentValues.clear();
				
				// Arrays.asList gives a fixed-size list, so callers cannot add to it.
				return Arrays.asList(FutebolJacksonDataTypes.MatchAlerts.lgetContentUri());
			}
		}
		return null;
	}

	/**
	 * 
	 * @param competitionJSON
	 * @return the url for the competition logo/sponsor or null if none
	 */
	private String getSponsor(JSONObject competitionJSON) {
	    String result = competitionJSON.optString("competition_splash_url");
	    // A JSON null reaches here as the text "null", so it is treated as absent, just like an
	    // empty value.
	    if (TextUtils.isEmpty(result) || "null".equals(result)){
	        result = null;
	    }
        return result;
    }

    /**
	 * 
	 * @param competitionJSON
	 * @return the videos feed url with the given suffix, or an empty string if none
	 */
	private String getVideosFeed(String harcoded_limit_page, JSONObject competitionJSON) {
        
        // A missing "videosfeed" object causes an exception that is swallowed, so the result stays
        // "". A present object without "cdata" returns the page suffix alone.
        String result = "";
        try {
            JSONObject videosFeedJSON = competitionJSON.optJSONObject("videosfeed");
            result = videosFeedJSON.optString("cdata");
            result+=harcoded_limit_page;
            
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
	 * 
	 * @param competitionJSON
	 * @return the photo albums feed url with the given suffix, or an empty string if none
	 */
	private String getPhotosAlbumFeed(String harcoded_limit_start, JSONObject competitionJSON) {
	    
	    // Same fallback as getVideosFeed: "" without a "photosfeed" object, or the start suffix
	    // alone when "cdata" is missing.
	    String result = "";
	    try {
            JSONObject photosFeedJSON = competitionJSON.optJSONObject("photosfeed");
            result = photosFeedJSON.optString("cdata");
            result+=harcoded_limit_start;
            
        } catch (Exception e) {
            // ignore
        }
        return result;
    }
	
	private String getPubZoneId(JSONObject competitionJSON) {
	    String res = null;
	    
	    JSONObject platformsJSON = competitionJSON.optJSONObject("pubs");
	    JSONArray platforms = null;
	    if (platformsJSON!=null){
	        platforms = platformsJSON.optJSONArray("platforms");
	    }
	    if (platforms!=null){
	        for (int i = 0; i < platforms.length(); i++) {
                JSONObject platform = platforms.optJSONObject(i);
                if (platform!=null){
                    String platformStr = platform.optString("platform");
                    // Only the first entry whose platform is "android2" (ignoring case) is
                    // considered. If its zone_id is empty or "null", the loop breaks and null is
                    // returned instead of checking later entries.
                    if (!TextUtils.isEmpty(platformStr) && platformStr.toLowerCase().equals("android2".toLowerCase())){
                        String zone_id = platform.optString("zone_id");
                        if (!TextUtils.isEmpty(zone_id) && !"null".equals(zone_id)){
                            return zone_id;
                        }
                        break;
                    }
                }
            }
	    }
	    
	    
	    return res;
	}

	/**
	 * Links a tag to the competition as a news editorial tag.
	 * @param id
	 * @param key 
	 * @return
	 */
	private ContentValues getValueForEditorialTags(String id, String key) {
		ContentValues c = new ContentValues();
		c.put("ID_COMPETITION", id);
		c.put("ID_TAG", key);
		// NEWS.ordinal() is 0 while NEWS stays the first constant of EditorialTypes.
		c.put("ID_EDITORIAL_TYPE", EditorialTypes.NEWS.ordinal());
		return c;
	}
	
	/**
	 * Builds one tag row; order becomes TAGS_ORDER.
	 */
	private ContentValues getValueForTags(String tagName, String tag, int order) {
		ContentValues c = new ContentValues();
		c.put("TAG_NAME", tagName);
		c.put("TAG", tag);
		c.put("TAGS_ORDER", order);
		return c;
	}

    private String getNewsFeed(String originalFeed) {
        if (TextUtils.isEmpty(originalFeed)){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        
        // The checks match substrings, so "withTags=10" already counts as present. For example, a
        // feed containing only "withTags=1" gets
        // "&jsonVar=false&entireBody=1&extra_lead=1&withGalleries=1&extra_pretitle=1{0}" appended.
        if (!originalFeed.contains("withTags=1")){
            sb.append("&withTags="+"1");
        }
        if (!originalFeed.contains("jsonVar=false")){
            sb.append("&jsonVar="+"false");
        }
        if (!originalFeed.contains("entireBody=1")){
            sb.append("&entireBody="+"1");
        }
        if (!originalFeed.contains("extra_lead=1")){
            sb.append("&extra_lead="+"1");
        }
        if (!originalFeed.contains("withGalleries=1")){
            sb.append("&withGalleries="+"1");
        }
        if (!originalFeed.contains("extra_pretitle=1")){
            sb.append("&extra_pretitle="+"1");
        }
        
        sb.append("{0}");
        
        return originalFeed+sb.toString();
    }
	
    
    /**
     * Delete old records of the given league from the given <b>table</b>, keeping the 20 newest.
     * @param context
     * @param table
     */
    public void deleteOldRecords(Context context, String table, String timestampColumnName, String leagueIdColumnName, String leagueId, String pk){
        
        // Only the league id is escaped. String.valueOf turns a null id into the text "null".
        // Table and column names are concatenated as given.
        String leagueIdLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(leagueId));
        // Deletes the league's rows whose pk is not among that league's 20 newest by timestamp.
        // For the gallery call this is "DELETE FROM ZZZ_GALLERY WHERE LEAGUE = '…' AND rowid NOT
        // IN (SELECT rowid … ORDER BY PUB_DATE DESC LIMIT 20)".
        String query =    "DELETE " +
        		"FROM "+table+" " +
        				"WHERE "+leagueIdColumnName+" = "+leagueIdLiteral+" " +
        				"AND "+pk+" NOT IN ( " +
        				"SELECT "+pk+" " +
        				"FROM  "+table+" " +
        				"WHERE "+leagueIdColumnName+" = "+leagueIdLiteral+" " +
        				"ORDER BY "+timestampColumnName+" DESC " +
        				"LIMIT 20)";
        
        if (Log.isVerbose()){
            Log.v(TAG, "deleteOldRecords: query = "+query);
        }
        // The SQL text goes in as the delete selection with no arguments, and the RawQueries URI
        // decides how it is run.
        context.getContentResolver().delete(RawQueries.RAW_DELETE_OLD_RECORDS.lgetContentUri(), query, null);
    }
    
    
    /**
     * Delete old records from the given <b>table</b>, keeping the 100 newest.
     * @param context
     * @param table
     * @param idColumnName 
     * @param timestampColumnName 
     */
    private void deleteOldRecords(Context context, String table, String timestampColumnName, String idColumnName){
        
        // Not scoped by league. Rows survive when their id value is among the ids of the 100
        // newest rows, so a non-unique id column keeps every row that shares a surviving value.
        String query =    "DELETE " +
                "FROM "+table+" " +
                        "WHERE "+idColumnName+" NOT IN ( " +
                        "SELECT "+idColumnName+" " +
                        "FROM  "+table+" " +
                        "ORDER BY "+timestampColumnName+" DESC " +
                        "LIMIT 100)";
        
        if (Log.isVerbose()){
            Log.v(TAG, "deleteOldRecords: query: "+query);
        }
        context.getContentResolver().delete(RawQueries.RAW_DELETE_OLD_RECORDS.lgetContentUri(), query, null);
    }
    
}
