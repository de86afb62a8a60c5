/*
 * Provides match time and date parsing and formatting for live-match and notification display. All
 * four formatters are built together when getInstance first creates the single instance. Each
 * takes its day and month names from MyDateSymbols and uses the device default time zone. Every
 * method is synchronized because the SimpleDateFormat objects are shared and not thread-safe. The
 * parse methods log any failure and return null.
 */
package ao.unitel.android.desporto.news.data;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Date parser where all the formatters are initialized on call to singleton
 * getInstance method
 * 
 */
public class ExpensiveDateParser {

	private static final String TAG = "ExpensiveDateParser";

	private static ExpensiveDateParser instance;

	public static synchronized ExpensiveDateParser getInstance() {
		if (instance == null) {
			instance = new ExpensiveDateParser();
		}
		return instance;
	}

	private DateFormatSymbols dateFormatSymbols;
	private SimpleDateFormat liveMatchDateFormat;
	private SimpleDateFormat matchTime;
	private SimpleDateFormat matchDate;
	private SimpleDateFormat matchTimeForNotification;

	private ExpensiveDateParser() {

		dateFormatSymbols = MyDateSymbols.getInstance().getDateFormatSymbols();
		// Accepts only a fraction of exactly the quoted seven zeros, followed by a numeric offset
		// such as +0100 that fixes the parsed instant.
		liveMatchDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss'.0000000'Z", dateFormatSymbols);
		matchTime = new SimpleDateFormat("HH:mm", dateFormatSymbols);
		matchDate = new SimpleDateFormat("dd/MM/yy", dateFormatSymbols);
		matchTimeForNotification = new SimpleDateFormat(
				"yyyy-MM-dd '√†s' HH:mm", dateFormatSymbols);

	}

	public synchronized DateFormatSymbols getDateFormatSymbols() {
		return dateFormatSymbols;
	}

	/**
	 * Only hours and minutes are read, so the result lies on the epoch day in the default zone.
	 */
	public synchronized Date parseMatchTime(String dateString) {
		Date pubDate = null;
		try {
			pubDate = matchTime.parse(dateString);
		} catch (ParseException e) {
			Log.e(TAG, "parse feed date", e);
		}
		return pubDate;
	}

	public synchronized String parseMatchTime(long timestamp) {
		return matchTime.format(new Date(timestamp));
	}

	public synchronized String parseMatchDate(long timestamp) {
		return matchDate.format(new Date(timestamp));
	}

	public synchronized String parseMatchTimeForNotificationBar(long timestamp) {
		return matchTimeForNotification.format(new Date(timestamp));
	}

	public synchronized Date parseLiveMatchFeed(String dateString) {
		Date pubDate = null;
		try {
			pubDate = liveMatchDateFormat.parse(dateString);
		} catch (ParseException e) {
			Log.e(TAG, "parse live match feed date", e);
		}
		return pubDate;
	}

}
