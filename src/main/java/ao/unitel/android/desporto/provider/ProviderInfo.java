/*
 * Maps each FutebolDataTypes value to a QueryInfo that names a table, gives a selection with ?
 * placeholders, takes the matching arguments from a request Uri's path segments, and lists table
 * names with their primary-key columns. The private constructor builds every entry once, and
 * getInstance creates the one shared instance on first use. getQueryInfo then looks up an entry by
 * type, and returns null for a type that was never registered. A caller pairs getSelection with
 * getSelectionArgs for the same Uri, so the number of ? marks must equal the size of the argument
 * list, in the same order.
 */
package ao.unitel.android.desporto.provider;

import android.net.Uri;

import ao.unitel.android.desporto.news.providers.ChannelItemColumns;
import ao.unitel.android.desporto.news.providers.data.COMPETITION_EDITORIAL_TABLE;
import ao.unitel.android.desporto.news.providers.data.EDITORIAL_TAGS_TABLE;
import ao.unitel.android.desporto.news.providers.data.GALLERY_TABLE;
import ao.unitel.android.desporto.news.providers.data.NEWS_TABLE;
import ao.unitel.android.desporto.news.providers.data.NEWS_TAGS_TABLE;
import ao.unitel.android.desporto.news.providers.data.PHOTOS_GALLERY_TABLE;
import ao.unitel.android.desporto.news.providers.data.TAGS_TABLE;
import ao.unitel.android.desporto.news.providers.data.VIDEOS_TABLE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProviderInfo
{
	private static final String TAG = "ProviderInfo";

	private static ProviderInfo instance;

	/**
	 * Filled only by the constructor and read through getQueryInfo. Hashtable rejects null keys,
	 * so a lookup with a null type throws NullPointerException instead of returning null.
	 */
	private Map<FutebolDataTypes, QueryInfo> providerInfo = new Hashtable<FutebolDataTypes, QueryInfo>();


	private ProviderInfo()
	{
		// ALL_TAGS reads the whole view with no filter, but its insert map points at the TAGS
		// table rather than at the view.
		providerInfo.put(FutebolDataTypes.ALL_TAGS, new QueryInfo()
		{
			// Constant fields are allowed in an anonymous class here. getTable returns the same
			// constant, so the table queried and any insert-map key built from it always agree.
			public static final String TABLE_NAME = "ALL_TAGS_VIEW";

			@Override
			public String getTable()
			{
				return TABLE_NAME;
			}


			@Override
			public String getSelection()
			{
				return null;
			}

			@Override
			public List<String> getSelectionArgs(Uri uri)
			{
				return null;
			}


			@Override
			public Map<String, String[]> getInsertTableIfColumnExists()
			{
				Map<String, String[]> tableDecisionColumns = new HashMap<String, String[]>();
				tableDecisionColumns.put("TAGS", TAGS_TABLE.PRIMARYKEYS);
				return tableDecisionColumns;
			}		
		});	



		providerInfo.put(FutebolDataTypes.COMPETITIONS, new QueryInfo()
		{
			public static final String TABLE_NAME = "COMPETITION_EDITORIAL";

			@Override
			public String getTable()
			{
				return TABLE_NAME;
			}

			@Override
			public String getSelection()
			{
				return null;
			}

			@Override
			public List<String> getSelectionArgs(Uri uri)
			{
				return null;
			}


			// Because of the LinkedHashMap, iterating the result yields MEDIA_TAGS, then
			// COMPETITION_EDITORIAL, then TAGS. With a HashMap that sequence would not be kept.
			@Override
			public Map<String, String[]> getInsertTableIfColumnExists()
			{
				// insertion order matters here
				Map<String, String[]> tableDecisionColumns = new LinkedHashMap<String, String[]>();
				tableDecisionColumns.put("MEDIA_TAGS", EDITORIAL_TAGS_TABLE.PRIMARYKEYS);
				tableDecisionColumns.put(TABLE_NAME, COMPETITION_EDITORIAL_TABLE.PRIMARYKEYS);
				tableDecisionColumns.put("TAGS", TAGS_TABLE.PRIMARYKEYS);
				return tableDecisionColumns;
			}		
		});	



		// Reads the same table as COMPETITIONS, narrowed to one competition taken from the Uri.
		providerInfo.put(FutebolDataTypes.COMPETITIONS_ID, new QueryInfo()
		{
			public static final String TABLE_NAME = "COMPETITION_EDITORIAL";



			@Override
			public String getTable()
			{
				return TABLE_NAME;
			}

			@Override
			public String getSelection()
			{
				return "ID_COMPETITION = ? ";
			}

			// Takes the second path segment, so segments [x, 42] give ["42"]. A path with fewer
			// than two segments throws IndexOutOfBoundsException.
			@Override
			public List<String> getSelectionArgs(Uri uri)
			{
				List<String> pathSegments = uri.getPathSegments();
				return new ArrayList<String>(Arrays.asList(pathSegments.get(1)));						
			}


			@Override
			public Map<String, String[]> getInsertTableIfColumnExists()
			{
				Map<String, String[]> tableDecisionColumns = new HashMap<String, String[]>();
				tableDecisionColumns.put(TABLE_NAME, COMPETITION_EDITORIAL_TABLE.PRIMARYKEYS);
				return tableDecisionColumns;
			}		
		});
		// ALL_NEWS, NEWS and NEWS_HIGHLIGHTED return null for table, selection and arguments, and
		// an empty insert map. A caller that uses these entries gets no table name from them.
		providerInfo.put(FutebolDataTypes.ALL_NEWS, new QueryInfo()
		{
			@Override
			public String getTable()
			{
				return null;
			}

			@Override
			public String getSelection()
			{
				return null;
			}

			@Override
			public List<String> getSelectionArgs(Uri uri)
			{
				return null;
			}


			@Override
			public Map<String, String[]> getInsertTableIfColumnExists()
			{
				Map<String, String[]> tableDecisionColumns = new HashMap<String, String[]>();
				return tableDecisionColumns;
			}		
		});
		providerInfo.put(FutebolDataTypes.NEWS, new QueryInfo()
		{
			@Override
			public String getTable()
			{
				return null;
			}

			@Override
			public String getSelection()
			{
				return null;
			}

			@Override
			public List<String> getSelectionArgs(Uri uri)
			{
				return null;
			}


			@Override
			public Map<String, String[]> getInsertTableIfColumnExists()
			{
				Map<String, String[]> tableDecisionColumns = new HashMap<String, String[]>();
				return tableDecisionColumns;
			}		
		});

		providerInfo.put(FutebolDataTypes.NEWS_HIGHLIGHTED, new QueryInfo()
		{
			@Override
			public String getTable()
			{
				return null;
			}

			@Override
			public String getSelection()
			{
				return null;
			}

			@Override
			public List<String> getSelectionArgs(Uri uri)
			{
				return null;
			}


			@Override
			public Map<String, String[]> getInsertTableIfColumnExists()
			{
				Map<String, String[]> tableDecisionColumns = new HashMap<String, String[]>();
				return tableDecisionColumns;
			}		
		});
		
		providerInfo.put(FutebolDataTypes.NEWS_TAGS, new QueryInfo()
		{
			public static final String TABLE_NAME = "NEWS_TAGS";

			@Override
			public String getTable()
			{
				return TABLE_NAME;
			}

			// Unlike the null returned by other entries, this one gives an empty selection and an
			// empty argument list, so both sides still hold zero placeholders.
			@Override
			public String getSelection()
			{
				return "";
			}

			@Override
			public List<String> getSelectionArgs(Uri uri)
			{
				return new ArrayList<String>();

			}


			@Override
			public Map<String, String[]> getInsertTableIfColumnExists()
			{
				Map<String, String[]> tableDecisionColumns = new HashMap<String, String[]>();
				tableDecisionColumns.put(TABLE_NAME, NEWS_TAGS_TABLE.PRIMARYKEYS);
				return tableDecisionColumns;
			}		
		});
		
		providerInfo.put(FutebolDataTypes.NEWS_ID, new QueryInfo()
		{
			public static final String TABLE_NAME = "NEWS_TABLE";

			@Override
			public String getTable()
			{
				return TABLE_NAME;
			}

			// Compares the GUID_HC column with a single bound value, which getSelectionArgs takes
			// from the last path segment.
			@Override
			public String getSelection()
			{
				return new StringBuilder().append(ChannelItemColumns.GUID_HC).append(" = ?").toString();
			}

			@Override
			public List<String> getSelectionArgs(Uri uri)
			{
				return new ArrayList<String>(Arrays.asList(uri.getLastPathSegment()));						

			}


			@Override
			public Map<String, String[]> getInsertTableIfColumnExists()
			{
				Map<String, String[]> tableDecisionColumns = new HashMap<String, String[]>();
				tableDecisionColumns.put(TABLE_NAME, NEWS_TABLE.PRIMARYKEYS);
				return tableDecisionColumns;
			}		
		});




		providerInfo.put(FutebolDataTypes.VIDEOS, new QueryInfo()
		{
			public static final String TABLE_NAME = "ZZZ_VIDEOS";



			@Override
			public String getTable()
			{
				return TABLE_NAME;
			}

			@Override
			public String getSelection()
			{
				return "LEAGUE = ?";
			}

			@Override
			public List<String> getSelectionArgs(Uri uri)
			{
				// the league is the second-to-last path segment
				List<String> pathSegments = uri.getPathSegments();
				return new ArrayList<String>(pathSegments.subList(pathSegments.size()-2, pathSegments.size()-1));						
			}


			@Override
			public Map<String, String[]> getInsertTableIfColumnExists()
			{
				Map<String, String[]> tableDecisionColumns = new HashMap<String, String[]>();
				tableDecisionColumns.put(TABLE_NAME, VIDEOS_TABLE.PRIMARYKEYS);
				return tableDecisionColumns;
			}		
		});	


		providerInfo.put(FutebolDataTypes.VIDEOS_ID, new QueryInfo()
		{
			public static final String TABLE_NAME = "ZZZ_VIDEOS";



			@Override
			public String getTable()
			{
				return TABLE_NAME;
			}

			@Override
			public String getSelection()
			{
				return "LEAGUE = ? AND LINK_HASH = ?";
			}

			// Segments 1 and 3 bind LEAGUE and LINK_HASH in that order, and segment 2 is skipped.
			// For example, [v, L, y, H] gives ["L", "H"]. The path needs at least four segments.
			@Override
			public List<String> getSelectionArgs(Uri uri)
			{
				List<String> pathSegments = uri.getPathSegments();
				return new ArrayList<String>(Arrays.asList(pathSegments.get(1), pathSegments.get(3)));						
			}


			@Override
			public Map<String, String[]> getInsertTableIfColumnExists()
			{
				Map<String, String[]> tableDecisionColumns = new HashMap<String, String[]>();
				tableDecisionColumns.put(TABLE_NAME, VIDEOS_TABLE.PRIMARYKEYS);
				return tableDecisionColumns;
			}		
		});		

		providerInfo.put(FutebolDataTypes.GALLERY, new QueryInfo()
		{
			public static final String TABLE_NAME = "ZZZ_GALLERY";



			@Override
			public String getTable()
			{
				return TABLE_NAME;
			}

			@Override
			public String getSelection()
			{
				return "LEAGUE = ?";
			}

			// Only segment 1 is used as the league value, whatever follows it.
			@Override
			public List<String> getSelectionArgs(Uri uri)
			{
				List<String> pathSegments = uri.getPathSegments();
				return new ArrayList<String>(Arrays.asList(pathSegments.get(1)));						
			}


			@Override
			public Map<String, String[]> getInsertTableIfColumnExists()
			{
				Map<String, String[]> tableDecisionColumns = new HashMap<String, String[]>();
				tableDecisionColumns.put(TABLE_NAME, GALLERY_TABLE.PRIMARYKEYS);
				return tableDecisionColumns;
			}		
		});


		providerInfo.put(FutebolDataTypes.GALLERY_ID, new QueryInfo()
		{
			public static final String TABLE_NAME = "ZZZ_GALLERY";



			@Override
			public String getTable()
			{
				return TABLE_NAME;
			}

			@Override
			public String getSelection()
			{
				return "LEAGUE = ? AND GALLERY_USER = ?  AND GALLERY_ID = ?";
			}

			// Segments 1, 3 and 4 bind LEAGUE, GALLERY_USER and GALLERY_ID, and segment 2 is
			// skipped. The path therefore needs at least five segments, as in [g, L, y, U, 7]
			// giving ["L", "U", "7"].
			@Override
			public List<String> getSelectionArgs(Uri uri)
			{
				List<String> pathSegments = uri.getPathSegments();
				return new ArrayList<String>(Arrays.asList(pathSegments.get(1), pathSegments.get(3), pathSegments.get(4)));						
			}


			@Override
			public Map<String, String[]> getInsertTableIfColumnExists()
			{
				Map<String, String[]> tableDecisionColumns = new HashMap<String, String[]>();
				tableDecisionColumns.put(TABLE_NAME, GALLERY_TABLE.PRIMARYKEYS);
				return tableDecisionColumns;
			}		
		});
		providerInfo.put(FutebolDataTypes.GALLERY_PHOTOS, new QueryInfo()
		{
			public static final String TABLE_NAME = "ZZZ_PHOTOS_GALLERY";



			@Override
			public String getTable()
			{
				return TABLE_NAME;
			}

			@Override
			public String getSelection()
			{
				return "GALLERY_USER = ?  AND GALLERY_ID = ?";
			}

			// Uses segment positions 3 and 4 for GALLERY_USER and GALLERY_ID, as GALLERY_ID does,
			// but adds no league filter.
			@Override
			public List<String> getSelectionArgs(Uri uri)
			{
				List<String> pathSegments = uri.getPathSegments();
				return new ArrayList<String>(Arrays.asList(pathSegments.get(3), pathSegments.get(4)));
			}


			@Override
			public Map<String, String[]> getInsertTableIfColumnExists()
			{
				Map<String, String[]> tableDecisionColumns = new HashMap<String, String[]>();
				tableDecisionColumns.put(TABLE_NAME, PHOTOS_GALLERY_TABLE.PRIMARYKEYS);
				return tableDecisionColumns;
			}		
		});
		providerInfo.put(FutebolDataTypes.GALLERY_PHOTOS_ID, new QueryInfo()
		{
			public static final String TABLE_NAME = "ZZZ_PHOTOS_GALLERY";



			@Override
			public String getTable()
			{
				return TABLE_NAME;
			}

			// Matches SQLite's implicit rowid against the last path segment, so one photo row is
			// picked by its row number.
			@Override
			public String getSelection()
			{
				return "rowid = ?";
			}

			@Override
			public List<String> getSelectionArgs(Uri uri)
			{
				return new ArrayList<String>(Arrays.asList(uri.getLastPathSegment()));						
			}


			@Override
			public Map<String, String[]> getInsertTableIfColumnExists()
			{
				Map<String, String[]> tableDecisionColumns = new HashMap<String, String[]>();
				tableDecisionColumns.put(TABLE_NAME, PHOTOS_GALLERY_TABLE.PRIMARYKEYS);
				return tableDecisionColumns;
			}		
		});

		// Builds the same table, selection and arguments as GALLERY_PHOTOS_ID. Anything that
		// treats a thumbnail differently is outside this class.
		providerInfo.put(FutebolDataTypes.GALLERY_PHOTOS_ID_THUMB, new QueryInfo()
		{
			public static final String TABLE_NAME = "ZZZ_PHOTOS_GALLERY";



			@Override
			public String getTable()
			{
				return TABLE_NAME;
			}

			@Override
			public String getSelection()
			{
				return "rowid = ?";
			}

			@Override
			public List<String> getSelectionArgs(Uri uri)
			{
				return new ArrayList<String>(Arrays.asList(uri.getLastPathSegment()));						
			}


			@Override
			public Map<String, String[]> getInsertTableIfColumnExists()
			{
				Map<String, String[]> tableDecisionColumns = new HashMap<String, String[]>();
				tableDecisionColumns.put(TABLE_NAME, PHOTOS_GALLERY_TABLE.PRIMARYKEYS);
				return tableDecisionColumns;
			}		
		});
	}






	/**
	 * The first call runs the constructor, which builds every entry. Every later call returns that
	 * same object.
	 */
	public static ProviderInfo getInstance()
	{
		if (instance == null)
		{
			instance = new ProviderInfo();
		}
		return instance;
	}

	/**
	 * Synchronized on the shared instance. It returns null for a data type with no registered
	 * entry.
	 */
	public synchronized QueryInfo getQueryInfo(FutebolDataTypes futDataType)
	{
		return providerInfo.get(futDataType);
	}


}
