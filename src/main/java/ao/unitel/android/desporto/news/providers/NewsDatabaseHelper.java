/*
 * Creates, seeds and rebuilds the app's local SQLite database of competitions, tags, news,
 * galleries and videos. The framework calls onCreate when no database file exists: it first has
 * the bean ORM library add its own structure, then adds views and tables with raw SQL, then calls
 * setHardcodedData to fill lookup rows. onUpgrade drops the same objects and calls onCreate again,
 * so any version change rebuilds the schema and erases stored data. The string arrays read in the
 * constructor are the only shared state, and setHardcodedData needs them to be loaded first.
 */
package ao.unitel.android.desporto.news.providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.news.providers.data.COMPETITION_EDITORIAL_TABLE;
import ao.unitel.android.desporto.news.providers.data.EDITORIAL_TAGS_TABLE;
import ao.unitel.android.desporto.news.providers.data.EDITORIAL_TYPE_TABLE;
import ao.unitel.android.desporto.news.providers.data.GALLERY_TABLE;
import ao.unitel.android.desporto.news.providers.data.NEWS_TABLE;
import ao.unitel.android.desporto.news.providers.data.NEWS_TAGS_TABLE;
import ao.unitel.android.desporto.news.providers.data.PHOTOS_GALLERY_TABLE;
import ao.unitel.android.desporto.news.providers.data.TAGS_TABLE;
import ao.unitel.android.desporto.news.providers.data.VIDEOS_TABLE;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDatabaseStructure;

/**
 * Schema owner for the news database; it has no query helpers, and the only instance state is the
 * seed SQL loaded from resources.
 */
public class NewsDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Log tag for every message written by this helper.
	 */
	private static final String TAG = "NewsDatabaseHelper"; 
	/**
	 * File name of the database; changing it makes the framework open a new, empty file and run
	 * onCreate, leaving the old file in place.
	 */
	private static final String DATABASE_NAME = "futebol_20.db";
	/**
	 * Raising this value makes the framework call onUpgrade on existing installs, which wipes and
	 * rebuilds every table listed there.
	 */
	private static final int DATABASE_VERSION = 70;

	/**
	 * Seed statements for the TAGS table, read from resources; each entry is a format pattern
	 * filled in setHardcodedData.
	 */
	private String[] harcoded_news_tags_inserts;
	/**
	 * Tag values that are linked to competition 0 as NEWS rows in setHardcodedData.
	 */
	private String[] harcoded_data_general_news_tag;
	/**
	 * Complete SQL statements that setHardcodedData runs verbatim before any other seed step.
	 */
	private String[] harcoded_data_occurence_types;

	public NewsDatabaseHelper(Context context) {
		// Opening is lazy: onCreate or onUpgrade runs only on the first getReadableDatabase or
		// getWritableDatabase call, after this constructor has finished.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		// The arrays are read here because onCreate and onUpgrade receive only the database, not a
		// Context; they must be set before the first database open.
		harcoded_news_tags_inserts = context.getResources().getStringArray(R.array.harcoded_data_news_tags);
		harcoded_data_general_news_tag = context.getResources().getStringArray(R.array.harcoded_data_general_news_tag);
		harcoded_data_occurence_types = context.getResources().getStringArray(R.array.harcoded_data_occurence_types);
	
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.w(TAG, "Create database with version " + DATABASE_VERSION);
		// The library's tables are created first, so the raw statements below are added on top of
		// whatever structure the ORM beans define.
		IAndroidBeanDatabaseStructure.Factory.createStructure(db);
		
		// earliest followed match whose start plus four hours is still in the future
		String viewQuery = "select m.match_Timestamp from VIEW_NOTIFICATION_LIST as m where m."
				+ "match_timestamp > 0 AND datetime((m.match_timestamp/1000)+(4 * 60 * 60),'unixepoch') > datetime('now')" +
				"order by match_timestamp ASC LIMIT 1";
		// Timestamps are stored in milliseconds: a match at 1,000,000,000,000 ms becomes
		// 1,000,000,000 s, plus 14,400 s for four hours, giving 1,000,014,400 s, which is then
		// compared with the current UTC time.
		db.execSQL("CREATE VIEW FOLLOW_NEXT_SCHEDULED AS " + viewQuery);
		
		// Every table below uses ON CONFLICT REPLACE on its primary key, so inserting a row with
		// an existing key deletes the old row and stores the new one instead of failing.
		db.execSQL("CREATE TABLE COMPETITION_EDITORIAL"
				+ " ("
				+ "ID_COMPETITION INTEGER, "
				+ "NAME_COMPETITION TEXT, "
				+ "ICON_COMPETITION TEXT, "
				+ "COLOR_COMPETITION TEXT, "
				+ "LEAGUE_COMPETITION INTEGER, "
				+ "NEWS_FEED TEXT, "
				+ "VIDEOS_FEED TEXT, "
				+ "PHOTOS_ALBUMS_FEED TEXT, "
				+ "PHOTOS_FEED TEXT, "
				+ "SPONSOR_URL TEXT, "
				+ "PUB_ZONE_ID TEXT, "
				+ "PRIMARY KEY (" + TextUtils.join(",", COMPETITION_EDITORIAL_TABLE.PRIMARYKEYS) 
				+ ") ON CONFLICT REPLACE);");

		// EDITORIAL_TAGS_TABLE
		db.execSQL("CREATE TABLE MEDIA_TAGS ("
				+ "ID_COMPETITION INTEGER, "
				+ "ID_TAG TEXT, "
				+ "ID_EDITORIAL_TYPE INTEGER, "
				+ "PRIMARY KEY (" + TextUtils.join(",", EDITORIAL_TAGS_TABLE.PRIMARYKEYS) + ") ON CONFLICT REPLACE, "
				+ "FOREIGN KEY (ID_COMPETITION) REFERENCES "
				+ "COMPETITION_EDITORIAL (ID_COMPETITION), "
				+ "FOREIGN KEY (ID_TAG) REFERENCES TAGS (TAG), "
				+ "FOREIGN KEY (ID_EDITORIAL_TYPE) REFERENCES EDITORIAL_TYPE (ID_EDITORIAL)"
				+ ");");

		// TAGS_TABLE
		db.execSQL("CREATE TABLE TAGS ("
				+ "TAG TEXT, "
				+ "TAG_NAME TEXT, "
				+ "TAGS_ORDER INTEGER, "
				+ "PRIMARY KEY (" + TextUtils.join(",", TAGS_TABLE.PRIMARYKEYS) + ") ON CONFLICT REPLACE"
				+ ");");

		// NEWS_TAGS_TABLE
		db.execSQL("CREATE TABLE NEWS_TAGS ("
				+ "GUID_HC INTEGER, "
				+ "TAG TEXT, "
				+ "PRIMARY KEY (" + TextUtils.join(",", NEWS_TAGS_TABLE.PRIMARYKEYS) + ") ON CONFLICT REPLACE, "
				+ "FOREIGN KEY (GUID_HC) REFERENCES "
				+ NEWS_TABLE.class.getSimpleName() + " (" + ChannelItemColumns.GUID_HC + ")"
				+ ");");

		// EDITORIAL TYPE_TABLE
		db.execSQL("CREATE TABLE EDITORIAL_TYPE ("
				+ "ID_EDITORIAL INTEGER, "
				+ "EDITORIAL TEXT, "
				+ "PRIMARY KEY (" + TextUtils.join(",", EDITORIAL_TYPE_TABLE.PRIMARYKEYS) + ") ON CONFLICT REPLACE"
				+ ");");

		// The LEFT JOINs keep each MEDIA_TAGS row even when no competition or tag matches, leaving
		// those columns null. The NEWS ordinal is written into the view's SQL when it is created,
		// so reordering the EditorialTypes constants requires a rebuild.
		db.execSQL("CREATE VIEW ALL_TAGS_VIEW"
				+ " AS SELECT c.*, t.*, et.* FROM "
				+ "MEDIA_TAGS as et "
				+ "LEFT JOIN COMPETITION_EDITORIAL as c "
				+ "ON et.ID_COMPETITION = c.ID_COMPETITION "
				+ "LEFT JOIN TAGS as t "
				+ "ON et.ID_TAG = t.TAG "
				+ "WHERE et.ID_EDITORIAL_TYPE = " + EditorialTypes.NEWS.ordinal());

		// NEWS_TABLE
		db.execSQL("CREATE TABLE " + NEWS_TABLE.class.getSimpleName() + " ("
				+ ChannelItemColumns.GUID_HC + " INTEGER,"
				+ "LEAGUE_ID INTEGER," 
				+ ChannelItemColumns.GUID + " TEXT,"
				+ ChannelItemColumns.TITLE + " TEXT,"
				+ ChannelItemColumns.LINK + " TEXT,"
				+ ChannelItemColumns.PUB_DATE + " INTEGER,"
				+ ChannelItemColumns.IMAGE_URL + " TEXT,"
				+ ChannelItemColumns.DESCRIPTION + " TEXT,"
				+ ChannelItemColumns.AUTHOR + " TEXT,"
				+ ChannelItemColumns.LEAD + " TEXT,"
				+ ChannelItemColumns.VIDEO_URL + " TEXT,"
				+ "PRIMARY KEY (" + TextUtils.join(",", NEWS_TABLE.PRIMARYKEYS) + ") ON CONFLICT REPLACE"
				+ ");");
		
		// GALLERY TABLE 
		db.execSQL("CREATE TABLE " 
				+ "ZZZ_GALLERY ("
				+ "TITLE TEXT, "
				+ "PUB_DATE INTEGER, "
				+ "GALLERY_ID INTEGER, "
				+ "GALLERY_USER TEXT, "
				+ "GALLERY_THUMNBNAIL_LINK TEXT,"
				+ "LEAGUE INTEGER, "
				+ "PRIMARY KEY (" + TextUtils.join(",", GALLERY_TABLE.PRIMARYKEYS) + ") ON CONFLICT REPLACE);"); 
		
		
		// PHOTOS GALLERY TABLE 
		db.execSQL("CREATE TABLE " 
				+ "ZZZ_PHOTOS_GALLERY ("
				+ "TITLE TEXT, "
				+ "PUB_DATE INTEGER, "
				+ "GALLERY_ID INTEGER, "
				+ "GALLERY_USER TEXT, "
				+ "MEDIA_CONTENT_URL TEXT, "
				+ "LINK TEXT, "
				+ "DESCRIPTION TEXT, "
				+ "PRIMARY KEY (" + TextUtils.join(",", PHOTOS_GALLERY_TABLE.PRIMARYKEYS) + ") ON CONFLICT REPLACE);"); 
		
		//VIDEOS TABLE
		db.execSQL("CREATE TABLE ZZZ_VIDEOS ("
				 + "TITLE TEXT, "
				 + "DESCRIPTION TEXT, "
				 + "TIME TEXT, "
				 + "MEDIACONTENTURL TEXT, "
				 + "PUB_DATE INTEGER, "
				 + "LEAGUE INTEGER, "
				 + "LINK TEXT,"
				 + "LINK_HASH INTEGER,"
				 + "PRIMARY KEY (" + TextUtils.join(",", VIDEOS_TABLE.PRIMARYKEYS) + ") ON CONFLICT REPLACE)");

		// Seeding runs last, after every table it writes to exists.
		setHardcodedData(db);

	}

	/**
	 * No data is migrated. Whatever the old and new versions are, the schema is dropped and
	 * recreated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Logged as a warning because every cached row is lost.
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

		// Lets the ORM library remove its own structure before this helper drops the objects it
		// created in onCreate.
		IAndroidBeanDatabaseStructure.Factory.cleanStruture(db);


		// IF EXISTS keeps each drop from failing when the object is absent, for example on an
		// install that never had it.
		db.execSQL("DROP VIEW IF EXISTS FOLLOW_NEXT_SCHEDULED");

		db.execSQL("DROP VIEW IF EXISTS FOLLOW_ONE_RUNNING");


		// Every table created in onCreate is dropped here; a table added to onCreate but not to
		// this list would still exist when onCreate runs again, and its CREATE TABLE would fail.
		db.execSQL("DROP TABLE IF EXISTS COMPETITION_EDITORIAL");
		db.execSQL("DROP TABLE IF EXISTS MEDIA_TAGS");
		db.execSQL("DROP TABLE IF EXISTS TAGS");
		db.execSQL("DROP TABLE IF EXISTS NEWS_TAGS");
		db.execSQL("DROP TABLE IF EXISTS EDITORIAL_TYPE");
		
		db.execSQL("DROP VIEW IF EXISTS ALL_TAGS_VIEW");
		
		// The news table name comes from the class's simple name in both places, so creation and
		// drop stay consistent if the class is renamed.
		db.execSQL("DROP TABLE IF EXISTS " + NEWS_TABLE.class.getSimpleName());
		db.execSQL("DROP TABLE IF EXISTS ZZZ_GALLERY");
		db.execSQL("DROP TABLE IF EXISTS ZZZ_PHOTOS_GALLERY");
		db.execSQL("DROP TABLE IF EXISTS ZZZ_VIDEOS");

		
		
		
		// Rebuilds the schema and seed data from scratch on the same connection.
		onCreate(db);
	}

	/**
	 * Fills the lookup data after the tables exist: occurrence types, competition rows, tags,
	 * editorial types, and then the MEDIA_TAGS links that join them. MEDIA_TAGS rows come last
	 * because they refer to competitions, tags and editorial types inserted earlier.
	 */
	private void setHardcodedData(SQLiteDatabase db) {
		if (Log.isVerbose()) Log.v(TAG, "start ");
		String occurencetype; 
		// An empty array skips this step; a malformed entry throws from execSQL and stops
		// onCreate.
		for (int i = 0; i < harcoded_data_occurence_types.length; i++) {
			occurencetype = harcoded_data_occurence_types[i];
			db.execSQL(occurencetype);
		}

		// Each competition row is written with insert, which returns the new row id, or -1 if the
		// insert fails, and does not throw. Feed templates are stored with their {0} to {3}
		// placeholders unfilled. SPONSOR_URL, PUB_ZONE_ID and COLOR_COMPETITION are never set, so
		// they stay null.
		ContentValues cv = new ContentValues();
		// parseInt of a literal just produces the int 0; the same pattern gives the fixed negative
		// ids below.
		cv.put("ID_COMPETITION", Integer.parseInt("0"));
		cv.put("NAME_COMPETITION", "Geral");
		cv.put("ICON_COMPETITION", "http://desporto_stats.imgs.sapo.pt/1/Competitions/1.png");
		cv.put("LEAGUE_COMPETITION", Integer.parseInt("0"));
		cv.put("NEWS_FEED", "http://services.sapo.pt/Sport/SapoDesporto/RSS?categoria=/futebol&tags=futebol_angola&withTags=1&jsonVar=false&entireBody=1&extra_lead=1&withGalleries=1&extra_pretitle=1{0}");
		cv.put("VIDEOS_FEED", "http://services.sapo.pt/Videos/JSON2/Query?user=sapodesporto&limit=30&tag=futebol+AND+meo_mobile&thumbsize=560x420");
		cv.put("PHOTOS_ALBUMS_FEED", "http://services.sapo.pt/Photos/JSON/sapodesporto/conjuntos/?cid=392&limit={0}&start={1}");
		cv.put("PHOTOS_FEED", "http://services.sapo.pt/Photos/JSON/sapodesporto/conjuntos/?cid=392");

		db.insert("COMPETITION_EDITORIAL", null, cv);

		// In these rows ID_COMPETITION and LEAGUE_COMPETITION always hold the same number.
		ContentValues cv1 = new ContentValues();
		cv1.put("ID_COMPETITION", Integer.parseInt("-102"));
		cv1.put("NAME_COMPETITION", "Basquetebol");
		cv1.put("ICON_COMPETITION", "http://desporto_stats.imgs.sapo.pt/1/Competitions/1.png");
		cv1.put("LEAGUE_COMPETITION", Integer.parseInt("-102"));
		cv1.put("NEWS_FEED", "http://services.sapo.pt/Sport/SapoDesporto/RSS?categoria=/basquetebol/&tags=basquetebol_angola&withTags=1&jsonVar=false&entireBody=1&extra_lead=1&withGalleries=1&extra_pretitle=1{0}");
		cv1.put("PHOTOS_ALBUMS_FEED", "http://services.sapo.pt/Photos/JSON/sapodesporto/conjuntos?cid=389&limit={0}&start={1}");
		cv1.put("PHOTOS_FEED", "http://services.sapo.pt/Photos/JSON/{2}/albuns?aid={3}&limit={0}&start={1}");
		cv1.put("VIDEOS_FEED", "http://services.sapo.pt/Videos/JSON2/Query?user=sapodesporto&tag=basquetebol+AND+meo_mobile&limit={0}&page={1}");

		// The returned row id is kept only for the verbose log below.
		long r = db.insert("COMPETITION_EDITORIAL", null, cv1);
		
		if (Log.isVerbose()) Log.v(TAG, "insert: basket: " + r);

		ContentValues cv2 = new ContentValues();
		cv2.put("ID_COMPETITION", Integer.parseInt("-103"));
		cv2.put("NAME_COMPETITION", "Andebol");
		cv2.put("ICON_COMPETITION", "http://desporto_stats.imgs.sapo.pt/1/Competitions/1.png");
		cv2.put("LEAGUE_COMPETITION", Integer.parseInt("-103"));
		cv2.put("NEWS_FEED", "http://services.sapo.pt/Sport/SapoDesporto/RSS?categoria=/andebol/&tags=andebol_angola&withTags=1&jsonVar=false&entireBody=1&extra_lead=1&withGalleries=1&extra_pretitle=1{0}");
		cv2.put("PHOTOS_ALBUMS_FEED", "http://services.sapo.pt/Photos/JSON/sapodesporto/conjuntos?cid=404&limit={0}&start={1}");
		cv2.put("PHOTOS_FEED", "http://services.sapo.pt/Photos/JSON/{2}/albuns?aid={3}&limit={0}&start={1}");
		cv2.put("VIDEOS_FEED", "http://services.sapo.pt/Videos/JSON2/Query?user=sapodesporto&tag=andebol+AND+meo_mobile&limit={0}&page={1}");

		r = db.insert("COMPETITION_EDITORIAL", null, cv2);
		
		
		if (Log.isVerbose()) Log.v(TAG, "insert: HANDBALL: " + r);

		ContentValues cv3 = new ContentValues();
		cv3.put("ID_COMPETITION", Integer.parseInt("-104"));
		cv3.put("NAME_COMPETITION", "Hóquei");
		cv3.put("ICON_COMPETITION", "http://desporto_stats.imgs.sapo.pt/1/Competitions/1.png");
		cv3.put("LEAGUE_COMPETITION", Integer.parseInt("-104"));
		cv3.put("NEWS_FEED", "http://services.sapo.pt/Sport/SapoDesporto/RSS?categoria=/hoquei/&tags=hoquei_angola&withTags=1&jsonVar=false&entireBody=1&extra_lead=1&withGalleries=1&extra_pretitle=1{0}");
		cv3.put("PHOTOS_ALBUMS_FEED", "http://services.sapo.pt/Photos/JSON/sapodesporto/conjuntos?cid=428&limit={0}&start={1}");
		cv3.put("PHOTOS_FEED", "http://services.sapo.pt/Photos/JSON/{2}/albuns?aid={3}&limit={0}&start={1}");
		cv3.put("VIDEOS_FEED", "http://services.sapo.pt/Videos/JSON2/Query?user=sapodesporto&tag=hoquei+AND+meo_mobile&limit={0}&page={1}");

		r = db.insert("COMPETITION_EDITORIAL", null, cv3);
		
		if (Log.isVerbose()) Log.v(TAG, "insert: HOCKEY: " + r);

		ContentValues cv4 = new ContentValues();
		cv4.put("ID_COMPETITION", Integer.parseInt("-105"));
		cv4.put("NAME_COMPETITION", "Futsal");
		cv4.put("ICON_COMPETITION", "http://desporto_stats.imgs.sapo.pt/1/Competitions/1.png");
		cv4.put("LEAGUE_COMPETITION", Integer.parseInt("-105"));
		cv4.put("NEWS_FEED", "http://services.sapo.pt/Sport/SapoDesporto/RSS?categoria=/futsal/&withTags=1&jsonVar=false&entireBody=1&extra_lead=1&withGalleries=1&extra_pretitle=1{0}");
		cv4.put("PHOTOS_ALBUMS_FEED", "http://services.sapo.pt/Photos/JSON/sapodesporto/conjuntos?cid=402&limit={0}&start={1}");
		cv4.put("PHOTOS_FEED", "http://services.sapo.pt/Photos/JSON/{2}/albuns?aid={3}&limit={0}&start={1}");
		cv4.put("VIDEOS_FEED", "http://services.sapo.pt/Videos/JSON2/Query?user=sapodesporto&tag=futsal+AND+meo_mobile&limit={0}&page={1}");

		r = db.insert("COMPETITION_EDITORIAL", null, cv4);
		
		if (Log.isVerbose()) Log.v(TAG, "insert: FUTSAL: " + r);

		ContentValues cv5 = new ContentValues();
		cv5.put("ID_COMPETITION", Integer.parseInt("-106"));
		cv5.put("NAME_COMPETITION", "Motores");
		cv5.put("ICON_COMPETITION", "http://desporto_stats.imgs.sapo.pt/1/Competitions/1.png");
		cv5.put("LEAGUE_COMPETITION", Integer.parseInt("-106"));
		cv5.put("NEWS_FEED", "http://services.sapo.pt/Sport/SapoDesporto/RSS?categoria=/motores/&withTags=1&jsonVar=false&entireBody=1&extra_lead=1&withGalleries=1&extra_pretitle=1{0}");
		cv5.put("PHOTOS_ALBUMS_FEED", "http://services.sapo.pt/Photos/JSON/sapodesporto/conjuntos?cid=390&limit={0}&start={1}");
		cv5.put("PHOTOS_FEED", "http://services.sapo.pt/Photos/JSON/{2}/albuns?aid={3}&limit={0}&start={1}");
		cv5.put("VIDEOS_FEED", "http://services.sapo.pt/Videos/JSON2/Query?user=sapodesporto&tag=motores+AND+meo_mobile&limit={0}&page={1}");

		r = db.insert("COMPETITION_EDITORIAL", null, cv5);
		
		if (Log.isVerbose()) Log.v(TAG, "insert: ENGINE: " + r);

		ContentValues cv6 = new ContentValues();
		cv6.put("ID_COMPETITION", Integer.parseInt("-107"));
		cv6.put("NAME_COMPETITION", "Atletismo");
		cv6.put("ICON_COMPETITION", "http://desporto_stats.imgs.sapo.pt/1/Competitions/1.png");
		cv6.put("LEAGUE_COMPETITION", Integer.parseInt("-107"));
		cv6.put("NEWS_FEED", "http://services.sapo.pt/Sport/SapoDesporto/RSS?categoria=/atletismo/&withTags=1&jsonVar=false&entireBody=1&extra_lead=1&withGalleries=1&extra_pretitle=1{0}");
		cv6.put("PHOTOS_ALBUMS_FEED", "http://services.sapo.pt/Photos/JSON/sapodesporto/conjuntos?cid=393&limit={0}&start={1}");
		cv6.put("PHOTOS_FEED", "http://services.sapo.pt/Photos/JSON/{2}/albuns?aid={3}&limit={0}&start={1}");
		cv6.put("VIDEOS_FEED", "http://services.sapo.pt/Videos/JSON2/Query?user=sapodesporto&tag=atletismo+AND+meo_mobile&limit={0}&page={1}");

		r = db.insert("COMPETITION_EDITORIAL", null, cv6);
		
		if (Log.isVerbose()) Log.v(TAG, "insert: ATHLETICS: " + r);

		ContentValues cv7 = new ContentValues();
		cv7.put("ID_COMPETITION", Integer.parseInt("-108"));
		cv7.put("NAME_COMPETITION", "Mais Modalidades");
		cv7.put("ICON_COMPETITION", "http://desporto_stats.imgs.sapo.pt/1/Competitions/1.png");
		cv7.put("LEAGUE_COMPETITION", Integer.parseInt("-108"));
		cv7.put("NEWS_FEED", "http://services.sapo.pt/Sport/SapoDesporto/RSS?categoria=/mais_modalidades/&withTags=1&jsonVar=false&entireBody=1&extra_lead=1&withGalleries=1&extra_pretitle=1{0}");
		cv7.put("PHOTOS_ALBUMS_FEED", "http://services.sapo.pt/Photos/JSON/sapodesporto/conjuntos?cid=398&limit={0}&start={1}");
		cv7.put("PHOTOS_FEED", "http://services.sapo.pt/Photos/JSON/{2}/albuns?aid={3}&limit={0}&start={1}");
		cv7.put("VIDEOS_FEED", "http://services.sapo.pt/Videos/JSON2/Query?user=sapodesporto&tag=mais_modalidades+AND+meo_mobile&limit={0}&page={1}");

		r = db.insert("COMPETITION_EDITORIAL", null, cv7);
		
		if (Log.isVerbose()) Log.v(TAG, "insert: OTHER: " + r);

		// Unlike the rows above, this one sets no ICON_COMPETITION, so that column is null.
		ContentValues cv8 = new ContentValues();
		cv8.put("ID_COMPETITION", Integer.parseInt("-101"));
		cv8.put("NAME_COMPETITION", "Jogo Ol\u221a\u2260mpicos");
		cv8.put("LEAGUE_COMPETITION", Integer.parseInt("-101"));
		cv8.put("NEWS_FEED", "http://services.sapo.pt/Sport/SapoDesporto/RSS?categoria=/jogos_olimpicos/londres_2012/&withTags=1&jsonVar=false&entireBody=1&extra_lead=1&withGalleries=1&extra_pretitle=1{0}");
		cv8.put("PHOTOS_ALBUMS_FEED", "http://services.sapo.pt/Photos/JSON/sapodesporto/conjuntos?cid=584&limit={0}&start={1}");
		cv8.put("PHOTOS_FEED", "http://services.sapo.pt/Photos/JSON/{2}/albuns?aid={3}&limit={0}&start={1}");
		cv8.put("VIDEOS_FEED", "http://services.sapo.pt/Videos/JSON2/Query?user=sapodesporto&tag=londres2012+AND+meo_mobile&limit={0}&page={1}");

		r = db.insert("COMPETITION_EDITORIAL", null, cv8);
		
		if (Log.isVerbose()) Log.v(TAG, "insert: JO: " + r);

		String sqlInsert;
		// Each pattern receives the table name and three column names as the first four arguments,
		// and the loop index as the fifth. For example, the third entry gets 2, so the value
		// depends on the entry's position in the resource array.
		for (int i = 0; i < harcoded_news_tags_inserts.length; i++) {
			
			sqlInsert = String.format(harcoded_news_tags_inserts[i], 
					"TAGS", 
					"TAGS_ORDER",
					"TAG_NAME",
					"TAG",
					i
					);
			
			
			// Runs as raw SQL, so a pattern that references a missing argument throws from
			// String.format before anything is executed.
			db.execSQL(sqlInsert);
		}

		// EDITORIAL_TYPE_TABLE
		db.execSQL("INSERT INTO EDITORIAL_TYPE"
				+ "(ID_EDITORIAL , EDITORIAL)"
				+ " VALUES (" + EditorialTypes.NEWS.ordinal() + ", '" + EditorialTypes.NEWS.name() + "')");

		// Each editorial type is stored as its enum ordinal with its name as text; these ids must
		// match the ID_EDITORIAL_TYPE values written to MEDIA_TAGS below.
		db.execSQL("INSERT INTO EDITORIAL_TYPE"
				+ "(ID_EDITORIAL , EDITORIAL)"
				+ " VALUES (" + EditorialTypes.VIDEOS.ordinal() + ", '" + EditorialTypes.VIDEOS.name() + "')");

		db.execSQL("INSERT INTO EDITORIAL_TYPE"
				+ "(ID_EDITORIAL , EDITORIAL)"
				+ " VALUES (" + EditorialTypes.PHOTOS.ordinal() + ", '" + EditorialTypes.PHOTOS.name() + "')");


		// These rows link each negative competition id to the NEWS type with an empty ID_TAG,
		// through insert, which returns -1 rather than throwing on failure.
		ContentValues cv9 = new ContentValues();
		cv9.put("ID_COMPETITION", Integer.parseInt("-107"));
		cv9.put("ID_TAG", "");
		cv9.put("ID_EDITORIAL_TYPE", EditorialTypes.NEWS.ordinal());

		db.insert("MEDIA_TAGS", null, cv9);

		ContentValues cv10 = new ContentValues();
		cv10.put("ID_COMPETITION", Integer.parseInt("-102"));
		cv10.put("ID_TAG", "");
		cv10.put("ID_EDITORIAL_TYPE", EditorialTypes.NEWS.ordinal());

		db.insert("MEDIA_TAGS", null, cv10);

		ContentValues cv11 = new ContentValues();
		cv11.put("ID_COMPETITION", Integer.parseInt("-106"));
		cv11.put("ID_TAG", "");
		cv11.put("ID_EDITORIAL_TYPE", EditorialTypes.NEWS.ordinal());

		db.insert("MEDIA_TAGS", null, cv11);

		ContentValues cv12 = new ContentValues();
		cv12.put("ID_COMPETITION", Integer.parseInt("-105"));
		cv12.put("ID_TAG", "");
		cv12.put("ID_EDITORIAL_TYPE", EditorialTypes.NEWS.ordinal());

		db.insert("MEDIA_TAGS", null, cv12);

		ContentValues cv13 = new ContentValues();
		cv13.put("ID_COMPETITION", Integer.parseInt("-103"));
		cv13.put("ID_TAG", "");
		cv13.put("ID_EDITORIAL_TYPE", EditorialTypes.NEWS.ordinal());

		db.insert("MEDIA_TAGS", null, cv13);

		ContentValues cv14 = new ContentValues();
		cv14.put("ID_COMPETITION", Integer.parseInt("-104"));
		cv14.put("ID_TAG", "");
		cv14.put("ID_EDITORIAL_TYPE", EditorialTypes.NEWS.ordinal());

		db.insert("MEDIA_TAGS", null, cv14);


		ContentValues cv15 = new ContentValues();
		cv15.put("ID_COMPETITION", Integer.parseInt("-108"));
		cv15.put("ID_TAG", "");
		cv15.put("ID_EDITORIAL_TYPE", EditorialTypes.NEWS.ordinal());

		db.insert("MEDIA_TAGS", null, cv15);

		// Each general tag goes between the single quotes without escaping, so entries in that
		// resource must not contain a quote character, or the statement is malformed and throws.
		String gp1 = "INSERT INTO MEDIA_TAGS(ID_COMPETITION , ID_TAG , ID_EDITORIAL_TYPE) VALUES (0, '";

		String gp2 = "', "+EditorialTypes.NEWS.ordinal()+")";

		// One MEDIA_TAGS row per entry, all with competition 0 and the NEWS type; an empty array
		// inserts none.
		for (int i = 0; i < harcoded_data_general_news_tag.length; i++) {
			String s = harcoded_data_general_news_tag[i];
			String sql = gp1+s+gp2;
			 db.execSQL(sql);
		}

		// Also links competition 0 to the NEWS type with an empty tag, written as raw SQL, so a
		// failure here throws instead of returning -1.
		db.execSQL("INSERT INTO MEDIA_TAGS" +
				"(ID_COMPETITION , "
				+"ID_TAG , "
				+"ID_EDITORIAL_TYPE) " +
				"VALUES (0, '', "+EditorialTypes.NEWS.ordinal()+")");

		// The last link, for the -101 competition row inserted above with the other competition
		// rows.
		ContentValues cv16 = new ContentValues();
		cv16.put("ID_COMPETITION", Integer.parseInt("-101"));
		cv16.put("ID_TAG", "");
		cv16.put("ID_EDITORIAL_TYPE", EditorialTypes.NEWS.ordinal());

		r = db.insert("MEDIA_TAGS", null, cv16);
		
		// Only this last insert's result is logged; the earlier MEDIA_TAGS inserts discard their
		// return values.
		if (Log.isVerbose()) Log.v(TAG, "insert "+r);

	}
}
