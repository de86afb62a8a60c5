/*
 * Shared constants for the app: league and sport ids as strings, match status codes, intent extra
 * keys, settings names, sponsor timing, video path suffixes and a kickoff-time pattern. Nested
 * static classes group related keys so callers write names such as
 * HardcodedStrings.EXTRA.MATCH_ID. The two static methods ignore their league argument and return
 * the Mundial status codes, so every league gets the same scheduled and finished values.
 */
package ao.unitel.android.desporto;

import java.util.regex.Pattern;

public class HardcodedStrings {
	
	public static final String GENERAL_LEAGUE_ID = "0";
	public static final String TACA_LIGA_LEAGUE_ID = "5";
	public static final String LEAGUE_ID = "2";
	public static final String CHAMPIONS_LEAGUE_ID = "6";
	public static final String EUROPEAN_CUP_LEAGUE_ID = "8";
	public static final String EURO_LEAGUE_ID = "7";
	public static final String FRIENDLY_LEAGUE_ID = "9";
	public static final String SECOND_LEAGUE_ID = "3";
	public static final String GIRABOLA_LEAGUE_ID = "3353";
	public static final String TACA_PORTUGAL_LEAGUE_ID = "10";
	
	/**
	 * These ids are negative, so they cannot collide with the positive league ids above;
	 * OTHER_SPORTS continues the same sequence from -102 to -108.
	 */
	public static final String OTHER_SPORTS_LEAGUE_ID = "-100";
	public static final String JO_ID = "-101";
	
	public static final String LEAGUE_NAME = "SuperLiga";

	public static final String STAGE_DEFAULT = "Liga";
	public static final String STAGE_ID_DEFAULT = "1";
	public static final String GROUP_DEFAULT = "Liga";
	public static final String GROUP_ID_DEFAULT = "1";

	public static final String MUNDIAL_LEAGUE_ID = "1";
	public static final String MUNDIAL_MATCH_SCHEDULED = "3";
	public static final String MUNDIAL_MATCH_FINNISHED = "1";
	public static final int MUNDIAL_COACH_ROLE_ID = 6; 

	/**
	 * These football status codes differ from the Mundial ones, but matchScheduled and
	 * matchFinnished below return only the Mundial values.
	 */
	public static final String FUTEBOL_MATCH_SCHEDULED = "491";
	public static final String FUTEBOL_MATCH_FINNISHED = "5";
	 
	public static final boolean MATCH_DETAIL_TYPE_IS_FULL = true;
	
	public static class PUB_ZONE_ID{
		public static final String IS_ANDROID = "android2";
	}
	
	public static class EXTRA{
		public static final String STATUS = "EXTRA_STATUS";
		public static final String ACTIVE_SEPARATOR = "EXTRA_ACTIVE_SEPARATOR";
		public static final String REFRESH = "EXTRA_REFRESH";
		public static final String CATEGORY = "EXTRA_CATEGORY";
		public static final String MATCH_ID = "EXTRA_MATCH_ID";
		public static final String STATUS_SEASON_ID = "EXTRA_STATUS_SEASON_ID";
		public static final String IS_HIGHLIGH = "IS_HIGHLIGH";
		public static final String CONTEXT = "EXTRA_CONTEXT";
		public static final String CATEGORY_CHECKED_PAGES ="EXTRA_CATEGORY_CHECKED_PAGES";
		public static final String CATEGORY_FIRED_LAST_PAGE ="EXTRA_CATEGORY_FIRED_LAST_PAGE";
		public static final String CHECKED_PAGES ="EXTRA_CHECKED_PAGES";
		public static final String POSITION = "EXTRA_POSITION";
		public static final String IS_BENCH = "EXTRA_IS_BENCH";
		public static final String GALLERY_ALBUM = "EXTRA_GALLERY_ID";
		public static final String GALLERY_NAME = "EXTRA_GALLERY_NAME";
		public static final String GALLERY_USER = "EXTRA_GALLERY_USER";
		public static final String CONTEXT_DATA_POSITION = "EXTRA_CONTEXT_DATA_POSITION";
		public static final String FOCUS = "EXTRA_FOCUS";
		public static final String FOCUS_POSITION = "EXTRA_FOCUS_POSITION";
		public static final String PHOTO_POSITION = "EXTRA_PHOTO_POSITION";
		public static final String EVENT_POSITION = "EVENT_POSITION";
	}
	
	
	public static class Settings {
		/**
		 * Built from the package name at class load, so it resolves to
		 * "ao.unitel.android.desporto.ApplicationSettings".
		 */
		public static final String GENERAL_SETTINGS = HardcodedStrings.class.getPackage().getName()
				+ ".ApplicationSettings";

		public static class SPONSOR {
			public static final long DEFAULT_VALUE = 0L;
			/**
			 * Sponsor passes DURATION to Handler.postDelayed, so it is read as milliseconds: 3000
			 * keeps the splash screen up for 3 seconds.
			 */
			public static final long DURATION = 3000L;
			public static final long FREQUENCY = 600000L;
			public static final String LAST_UPDATE = "sponsor";
		}
	}
	
	public static class VIDEO_THUMB{
		public static final String PIC_120X90 ="/pic/120x90";
		public static final String MOV ="/mov";
	}
	
	public static final String LIVEMATCHEVENT_GOALTYPE = "golo";
	public static final String LIVEMATCHEVENT_FINNISHTYPE = "final";
	
	/**
	 * Matches two digits, an 'h' and two digits, so a kickoff time such as "20h45" fits but "9h30"
	 * has too few hour digits to match.
	 */
	public static final Pattern LIVEMATCH_FIXTURE_PATTERN = Pattern.compile("\\d\\dh\\d\\d");
	public static final String LIVEMATCH_FINNISHED = "Terminado";
	
	public static class SPONSOR{
		public static final String TMN_NAME = "portugal";
		public static final int TMN_ID = 7184;
	}
	
	public static class TMN {
		// for portugal
		public static final String TMN_OPERATOR_MCC_MNC = "26806";
	}
	
	public static class OTHER_SPORTS {
		public static final String BASKET_ID = "-102";
		public static final String HANDBALL_ID = "-103";
		public static final String HOCKEY_ID = "-104";
		public static final String FUTSAL_ID = "-105";
		public static final String ENGINE_ID = "-106";
		public static final String ATHLETICS_ID = "-107";
		public static final String OTHER_ID = "-108";
	}
	
	public static class Utils {
		/**
		 * The literal text "null", not a Java null reference.
		 */
		public static final String NULL = "null";
	}
	
	/**
	 * Returns "3" for any leagueId, including null, because the argument is never read.
	 */
	public static final String matchScheduled(String leagueId) {
		return HardcodedStrings.MUNDIAL_MATCH_SCHEDULED;
	}
	
	/**
	 * Returns "1" for any leagueId, including null, because the argument is never read.
	 */
	public static final String matchFinnished(String leagueId) {
		return MUNDIAL_MATCH_FINNISHED;
	}
	
}
