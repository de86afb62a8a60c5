/*
 * Parses and formats the date and time strings of feeds and screens through one lazily created
 * shared instance that owns a fixed set of SimpleDateFormat objects. SimpleDateFormat is not
 * thread-safe, so every public method is synchronized on the instance. Multi-format parsers try
 * each pattern in order and return the first match, logging how many attempts failed, and the
 * single-format parsers log the error and return null. Formats built without an explicit time zone
 * use the device default.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import pt.sapo.mobile.android.sapokit.common.Log;

public class DateParser {

	private static final String TAG = "DateParser";

	/**
	 * Created on first call to getInstance and kept for the life of the process.
	 */
	private static DateParser instance;

	/**
	 * Tried in array order, so when several patterns could read the same text the earlier one
	 * decides the result.
	 */
	private SimpleDateFormat[] rfc822DateFormats;
	private SimpleDateFormat predictionDay;
	private SimpleDateFormat[] jacksonDateTypes;
	private SimpleDateFormat solrDateFormats;
	private SimpleDateFormat ligaFixturesFormats;

	private SimpleDateFormat fixtureFeedsDateFormat;
	private SimpleDateFormat mundialFixtureFeedsDateFormat;
	private SimpleDateFormat outMatchDate;
	private SimpleDateFormat outDayDate;
	private SimpleDateFormat outMatchTime;
	private SimpleDateFormat detailMatchTimestamp;

	private DateParser() {
		// Day and month names for outMatchDate come from these symbols rather than from a Locale.
		DateFormatSymbols dateFormatSymbols = MyDateSymbols.getInstance().getDateFormatSymbols();

		rfc822DateFormats = new SimpleDateFormat[] { 
			new SimpleDateFormat("EEE, d MMM yy HH:mm:ss z", Locale.ENGLISH),
			new SimpleDateFormat("EEE, d MMM yy HH:mm z", Locale.ENGLISH),
			new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH), 
			new SimpleDateFormat("EEE, d MMM yyyy HH:mm z", Locale.ENGLISH), 
			new SimpleDateFormat("d MMM yy HH:mm z", Locale.ENGLISH), 
			new SimpleDateFormat("d MMM yy HH:mm:ss z", Locale.ENGLISH), 
			new SimpleDateFormat("d MMM yyyy HH:mm z", Locale.ENGLISH),
			new SimpleDateFormat("d MMM yyyy HH:mm:ss z", Locale.ENGLISH), 
			new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH), 
		};
		predictionDay = 
			new SimpleDateFormat("d MMM");
		
		jacksonDateTypes = new SimpleDateFormat[] {
				new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
		};

		// RFC 822 texts carry their own zone, and GMT only applies when a pattern leaves it
		// undetermined.
		for(SimpleDateFormat dateFormat : rfc822DateFormats){
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		}

		for(SimpleDateFormat dateFormat : jacksonDateTypes){
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		}

		// GMT datetimeformat, solr returns dates like this
		solrDateFormats = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss\'Z\'", Locale.ENGLISH);
		solrDateFormats.setTimeZone(TimeZone.getTimeZone("GMT"));

		ligaFixturesFormats = new SimpleDateFormat("dd-MM-yyyy\'T\'HH:mm", Locale.ENGLISH);
		// Liga fixture times are read as Lisbon local time, unlike the GMT Solr format above.
		ligaFixturesFormats.setTimeZone(TimeZone.getTimeZone("Europe/Lisbon"));
		
		fixtureFeedsDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		
		mundialFixtureFeedsDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		
		// The weekday and month names in the output depend on the symbols loaded at construction.
		outMatchDate = new SimpleDateFormat("EEEE, d MMM", dateFormatSymbols);
		outDayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		outMatchTime = new SimpleDateFormat("HH:mm");
		detailMatchTimestamp = new SimpleDateFormat("dd-MM-yy HH:mm", Locale.ENGLISH);
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two instances.
	 */
	public static synchronized DateParser getInstance() {
		if (instance == null) {
			instance = new DateParser();
		}
		return instance;
	}

	/**
	 * Returns -1 when no pattern matches, so a caller cannot tell that case from the instant one
	 * millisecond before the epoch.
	 */
	public synchronized long parseRFC822DatesToMilis(String text) {
		Date d = parseRFC822Dates(text);
		if (d != null) {
			return d.getTime();
		} else {
			return -1;
		}
	}
	
	/**
	 * DateFormat.parse(String) may stop before the end of the text, so a pattern that matches only
	 * a leading part still counts as a success.
	 */
	public synchronized Date parseRFC822Dates(String text) {

		Date result = null;
		int numParseFails = 0;
		try {
			for (SimpleDateFormat rfc822Date : rfc822DateFormats) {
				try {
					result = rfc822Date.parse(text);
					// Returning here still runs the finally block, which logs how many patterns
					// failed before this one.
					return result;
				} catch (ParseException e) {
					numParseFails++;
				} 
			}
		} finally {
			if(numParseFails > 0) {
				// The failure count equals the array length only when no pattern matched and
				// result is still null.
				if (numParseFails == rfc822DateFormats.length) {
					if(Log.isVerbose()) {
						Log.v(TAG, "Faill parse of " + numParseFails + " date formats");
					}
				} else {
					if(Log.isVerbose()) {
						Log.v(TAG, "parse success after " + numParseFails + " attempts of " + rfc822DateFormats.length + " date formats");
					}
				}
			}
		}
		// Reached only when every pattern failed, so the result is null.
		return result;
	}
	
	/**
	 * Same first-match loop as parseRFC822Dates, but over the time-only pattern, so the Date falls
	 * on the epoch day in GMT.
	 */
	public synchronized Date parseJacksonDateTypes(String text) {

		Date result = null;
		int numParseFails = 0;
		try {
			for (SimpleDateFormat jacksonDate : jacksonDateTypes) {
				try {
					result = jacksonDate.parse(text);
					return result;
				} catch (ParseException e) {
					numParseFails++;
				} 
			}
		} finally {
			if(numParseFails > 0) {
				if (numParseFails == jacksonDateTypes.length) {
					if(Log.isVerbose()) {
						Log.v(TAG, "Faill parse of " + numParseFails + " date formats");
					}
				} else {
					if(Log.isVerbose()) {
						Log.v(TAG, "parse success after " + numParseFails + " attempts of " + jacksonDateTypes.length + " date formats");
					}
				}
			}
		}
		return result;
	}


	public synchronized String parseMatchDate(long timeMilis) {
		Date fixtureDate = new Date(timeMilis);
		return outMatchDate.format(fixtureDate);
	}
	
	public synchronized long parseDayDate(long timeMilis) {
		long result;
		try {
			// Formatting to "yyyy-MM-dd" and parsing it back truncates to midnight in the default
			// zone; with a UTC default, 108000000 gives "1970-01-02" and then 86400000.
			result = outDayDate.parse(outDayDate.format(new Date(timeMilis))).getTime();
		} catch (ParseException e) {
			if(Log.isWarn()) {
				Log.w(TAG, "convert get timestamp of the day (" + timeMilis + ")", e);
			}
			// A failed round trip yields 0, which is also the epoch midnight.
			result = 0;
		}
		return result;
	}

	public synchronized String parseDayDateString(long timeMilis) {
		Date dt = new Date(timeMilis);
		return outDayDate.format(dt);
	}
	
	public synchronized String parseMundialFixtureFeed(long timeMilis) {
		Date dt = new Date(timeMilis);
		return mundialFixtureFeedsDateFormat.format(dt);
	}
	
	public synchronized String parseMundialFixtureFeed(Date dt) {
		return mundialFixtureFeedsDateFormat.format(dt);
	}
	
	/**
	 * Returns null on text that does not match "yyyy-MM-dd".
	 */
	public synchronized Date parseMundialFixtureFeed(String str) {
		Date result = null;
		try {
			result = mundialFixtureFeedsDateFormat.parse(str);
		} catch (ParseException e1) {
			if(Log.isError()) {
				Log.e(TAG, "parse feed date", e1);
			}
		}
		return result;
	}
	
	public synchronized Date parseMundialFixtureFeedMatchDate(String str) {
		Date result = null;
		try {
			// Match times use the GMT Solr pattern, while the day-only overloads above use the
			// default zone.
			result = solrDateFormats.parse(str);
		} catch (ParseException e1) {
			if(Log.isError()) {
				Log.e(TAG, "parse feed date", e1);
			}
		}
		return result;
	}
	
	public synchronized Date parseLigaFixtureFeedMatchDate(String str) {
		Date result = null;
		try {
			result = ligaFixturesFormats.parse(str);
		} catch (ParseException e1) {
			if(Log.isError()) {
				Log.e(TAG, "parse feed date", e1);
			}
		}
		return result;
	}

	public synchronized Date parseFixtureFeed(String str) {
		Date result = null;
		try {
			result = fixtureFeedsDateFormat.parse(str);
		} catch (ParseException e1) {
			if(Log.isError()) {
				Log.e(TAG, "parse feed date", e1);
			}
		}
		return result;
	}

	public synchronized String parseMatchTime(long timeMilis) {
		return outMatchTime.format(new Date(timeMilis));
	}

	public synchronized String parseDetailMatchTimestamp(Date timeMilis) {
		// The parameter holds a Date despite its name, and it is formatted in the default zone.
		return detailMatchTimestamp.format(timeMilis);
	}

	public synchronized String parsePredictionDay(Date predictionDate) {
		// No Locale is given, so month names follow the device default locale.
		return predictionDay.format(predictionDate);
	}
}
