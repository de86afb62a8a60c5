/*
 * Holds every date pattern the news and fixture feeds use and exposes parse and format helpers
 * over them. Feed publication dates are tried against a list of RFC 822 variants in GMT. Fixture
 * and match dates each use a single pattern of their own, one of them pinned to the Europe/Lisbon
 * zone, and the output formats use the device's default zone. Every method is synchronized on the
 * one shared instance because SimpleDateFormat keeps mutable parsing state and is not thread-safe.
 * Parse helpers return null, -1 or 0 on failure instead of throwing.
 */
package ao.unitel.android.desporto.news.data;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import pt.sapo.mobile.android.sapokit.common.Log;

public class DateParser {
	private static final String TAG = "DateParser";

	private static DateParser instance;

	/**
	 * These patterns are tried in array order, so when two of them accept the same string the
	 * earlier one decides the result.
	 */
	private SimpleDateFormat[] rfc822DateFormats;
	/**
	 * This is a time-only pattern, so a parsed value falls on the epoch day at the given GMT time.
	 */
	private SimpleDateFormat[] jacksonDateTypes;

	private SimpleDateFormat solrDateFormats;

	private SimpleDateFormat ligaFixturesFormats;

	// fixtures formats
	private SimpleDateFormat fixtureFeedsDateFormat;
	private SimpleDateFormat mundialFixtureFeedsDateFormat;

	// write formats
	private SimpleDateFormat outMatchDate;
	private SimpleDateFormat outDayDate;
	private SimpleDateFormat outMatchTime;

	private SimpleDateFormat detailMatchTimestamp;

	private DateParser() {
		// Day and month names for outMatchDate come from these shared symbols rather than from a
		// fixed locale.
		DateFormatSymbols dateFormatSymbols = MyDateSymbols.getInstance()
				.getDateFormatSymbols();
		rfc822DateFormats = new SimpleDateFormat[] {
				new SimpleDateFormat("EEE, d MMM yy HH:mm:ss z", Locale.ENGLISH),
				new SimpleDateFormat("EEE, d MMM yy HH:mm z", Locale.ENGLISH),
				new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z",
						Locale.ENGLISH),
				new SimpleDateFormat("EEE, d MMM yyyy HH:mm z", Locale.ENGLISH),
				new SimpleDateFormat("d MMM yy HH:mm z", Locale.ENGLISH),
				new SimpleDateFormat("d MMM yy HH:mm:ss z", Locale.ENGLISH),
				new SimpleDateFormat("d MMM yyyy HH:mm z", Locale.ENGLISH),
				new SimpleDateFormat("d MMM yyyy HH:mm:ss z", Locale.ENGLISH),
				new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH),

		};

		jacksonDateTypes = new SimpleDateFormat[] { new SimpleDateFormat(
				"HH:mm:ss", Locale.ENGLISH), };

		// GMT applies where the input carries no zone, as with the trailing yyyy-MM-dd pattern;
		// patterns ending in z take the zone from the string.
		for (SimpleDateFormat sdf : rfc822DateFormats) {
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
		for (SimpleDateFormat sdf : jacksonDateTypes) {
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		}

		solrDateFormats = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",
				Locale.ENGLISH);
		solrDateFormats.setTimeZone(TimeZone.getTimeZone("GMT"));

		// Liga fixture times are read as Lisbon local time, so the resulting instant follows that
		// zone's offset rather than the device's.
		ligaFixturesFormats = new SimpleDateFormat("dd-MM-yyyy'T'HH:mm",
				Locale.ENGLISH);
		ligaFixturesFormats.setTimeZone(TimeZone.getTimeZone("Europe/Lisbon"));

		// No zone is set for these or for the output formats, so they use the device default.
		fixtureFeedsDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		mundialFixtureFeedsDateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.ENGLISH);

		outMatchDate = new SimpleDateFormat("EEEE, d MMM", dateFormatSymbols);
		outDayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		outMatchTime = new SimpleDateFormat("HH:mm");

		detailMatchTimestamp = new SimpleDateFormat("dd-MM-yy HH:mm",
				Locale.ENGLISH);

	}

	public synchronized static DateParser getInstance() {
		if (instance == null) {
			instance = new DateParser();
		}
		return instance;
	}

	/**
	 * Returns the epoch milliseconds from the first matching pattern, or -1 when none match.
	 * ChannelItemParser stores this value as the publication date.
	 */
	public synchronized long parseRFC822DatesToMilis(String pubDate) {
		Date date = parseRFC822Dates(pubDate);
		if (date != null) {
			return date.getTime();
		} else
			return -1;
	}

	/**
	 * Returns at the first pattern that parses. A ParseException just moves on to the next
	 * pattern, and null means every pattern failed.
	 */
	public synchronized Date parseRFC822Dates(String pubDate) {
		int failed = 0;
		for (SimpleDateFormat sdf : rfc822DateFormats) {
			try {
				return sdf.parse(pubDate);
			} catch (ParseException e) {
				failed++;
			}
		}
		return null;
	}

	public synchronized Date parseJacksonDateTypes(String pubDate) {
		int failed = 0;
		for (SimpleDateFormat sdf : jacksonDateTypes) {
			try {
				return sdf.parse(pubDate);
			} catch (ParseException e) {
				failed++;
			}
		}
		return null;
	}

	public synchronized String parseMatchDate(long tstamp) {
		return outMatchDate.format(new Date(tstamp));
	}

	/**
	 * Truncates the timestamp to the start of its day in the default zone by formatting it as
	 * yyyy-MM-dd and parsing that back. For example, 15:30 local becomes 00:00 of the same day.
	 * Returns 0 if the round trip fails.
	 */
	public synchronized long parseDayDate(long tstamp) {
		long timestamp = 0;
		try {
			timestamp = outDayDate.parse(outDayDate.format(new Date(tstamp)))
					.getTime();
		} catch (ParseException e) {
			Log.e(TAG, "convert get timestamp of the day (" + tstamp + ")", e);
		}
		return timestamp;
	}

	public synchronized String parseDayDateString(long tstamp) {
		return outDayDate.format(new Date(tstamp));
	}

	public synchronized String parseMundialFixtureFeed(long date) {
		return mundialFixtureFeedsDateFormat.format(new Date(date));
	}

	public synchronized String parseMundialFixtureFeed(Date date) {
		return mundialFixtureFeedsDateFormat.format(date);
	}

	/**
	 * Parses yyyy-MM-dd strings, and logs and returns null when the string does not match.
	 */
	public synchronized Date parseMundialFixtureFeed(String date) {
		Date pubdate = null;
		try {
			pubdate = mundialFixtureFeedsDateFormat.parse(date);
		} catch (ParseException e) {
			Log.e(TAG, "parse feed date", e);
		}
		return pubdate;
	}

	/**
	 * Expects the yyyy-MM-ddTHH:mm:ss form followed by a literal Z, read as GMT.
	 */
	public synchronized Date parseMundialFixtureFeedMatchDate(String date) {
		Date pubdate = null;
		try {
			pubdate = solrDateFormats.parse(date);
		} catch (ParseException e) {
			Log.e(TAG, "parse feed date", e);
		}
		return pubdate;
	}

	public synchronized Date parseLigaFixtureFeedMatchDate(String date) {
		Date pubdate = null;
		try {
			pubdate = ligaFixturesFormats.parse(date);
		} catch (ParseException e) {
			Log.e(TAG, "parse feed date", e);
		}
		return pubdate;
	}

	public synchronized Date parseFixtureFeed(String date) {
		Date pubdate = null;
		try {
			pubdate = fixtureFeedsDateFormat.parse(date);
		} catch (ParseException e) {
			Log.e(TAG, "parse feed date", e);
		}
		return pubdate;
	}

	public synchronized String parseMatchTime(long timestamp) {
		return outMatchTime.format(new Date(timestamp));
	}

	public synchronized String parseDetailMatchTimestamp(Date timestamp) {
		return detailMatchTimestamp.format(timestamp);
	}

}
