package pt.sapo.mobile.android.sapokit.parse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PojoUtils {
	
	/**
	 * Values that getIndexer returns for strings starting with a digit or with any other character
	 * that is not a letter.
	 */
	public static final String INDEXER_NUMBER = "0-9";
    public static final String INDEXER_SPECIAL_CHARACTER = "#";
	
	private static SimpleDateFormat simpleDateFormat;
    private static SimpleDateFormat simpleDateFormatSecond;
    private static SimpleDateFormat simpleDateFormatStandard;
	
    /**
     * Returns the indexer character
     *
     * @param element String from which we want to get indexer character
     * @return Returns the indexer character.
     *   outputs might be letters, number or special characters
     */
    public static String getIndexer(final String element){
        // Throws on an empty string or null. Letters are returned with their case kept, so "a" and
        // "A" give different indexers.
        Character firstChar = Character.valueOf(element.charAt(0));

        if(Character.isLetter(firstChar.charValue())){
            return firstChar.toString();
        }else if(Character.isDigit(firstChar.charValue())){
            return INDEXER_NUMBER;
        }else{
            return INDEXER_SPECIAL_CHARACTER;
        }
    }

	/**
	 * Translates a String representing a XMLGregorianCalendar
	 * to a string with the timestamp in milliseconds
     *
	 * @param xmlGregorianCalendar
	 * @return timestamp in milliseconds of the XMLGregorianCalendar
	 */
	public static synchronized String translateXMLGregorianCalendarToTimestampString(final String xmlGregorianCalendar) {
		
		// This formatter is shared, so the method is synchronized to keep concurrent callers from
		// using one SimpleDateFormat at the same time.
		if (null == simpleDateFormatStandard) {
			simpleDateFormatStandard = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		}
		
		String dataString = null;
		Date date;
		try {
			// Only the first three fraction digits are milliseconds; the finer ones are dropped.
			date = simpleDateFormatStandard.parse(xmlGregorianCalendar.replaceFirst("(\\.\\d{3})\\d+", "$1"));
			dataString = String.valueOf(date.getTime());
		} catch (ParseException e) {
			dataString = null;
		}
		return dataString;
	}
	
	
	public static synchronized String translateXMLGregorianCalendarToTimestampString(final String xmlGregorianCalendar, final String dateTimeFormat) {
		// The formatter is reused while the format stays the same, and created again when a
		// different format is passed in.
		if (null == simpleDateFormat || !simpleDateFormat.toPattern().equals(dateTimeFormat)) {
			simpleDateFormat = new SimpleDateFormat(dateTimeFormat);
		}
		
		String dataString = null;
		Date date;
		try {
			date = simpleDateFormat.parse(xmlGregorianCalendar);
			dataString = String.valueOf(date.getTime());
		} catch (ParseException e) {
			dataString = null;
		}
		return dataString;
	}
	
	public static synchronized String safeTranslateXMLGregorianCalendarToTimestampString(final String xmlGregorianCalendar, final String[] dateTimeFormat) {
		
		Date date = null;
		boolean threadLoop = false;
		int arrayPosition = 0;		

		// tries each format in turn until one parses or the formats run out
		while (!threadLoop) {
			// Needs at least one format, because an empty array throws
			// ArrayIndexOutOfBoundsException. A new formatter is made on every try, and the last
			// one tried replaces the shared field.
			simpleDateFormat = new SimpleDateFormat(dateTimeFormat[arrayPosition++]);
		  			
			try {
				date = simpleDateFormat.parse(xmlGregorianCalendar);
				threadLoop = true;							
			} catch (ParseException e) {
				if (arrayPosition == dateTimeFormat.length) {
					threadLoop = true;
				}
			}
		}
		
		String dataString = null;
		if (null != date) {
			dataString = String.valueOf(date.getTime());
		}
		return dataString;
	}
		
	public static synchronized String safeOptimizedTranslateXMLGregorianCalendarToTimestampString(final String xmlGregorianCalendar,
								final String dateTimeFormatDst, final String dateTimeFormatNormal) {
		
		Date date;
		// Shares its field with translateXMLGregorianCalendarToTimestampString, so the formatter
		// is created again when it does not hold the dst format.
		if (null == simpleDateFormat || !simpleDateFormat.toPattern().equals(dateTimeFormatDst)) {
			simpleDateFormat = new SimpleDateFormat(dateTimeFormatDst);
		}
		
		try {
			date = simpleDateFormat.parse(xmlGregorianCalendar);
		} catch (ParseException e) {
			if (null == simpleDateFormatSecond || !simpleDateFormatSecond.toPattern().equals(dateTimeFormatNormal)) {
				simpleDateFormatSecond = new SimpleDateFormat(dateTimeFormatNormal);
			}

			try {
				date = simpleDateFormatSecond.parse(xmlGregorianCalendar);
			} catch (ParseException ex) {
				date = null;
			}
		}
		
		String dataString = null;
		if (null != date) {
			dataString = String.valueOf(date.getTime());
		}
		return dataString;
	}
	
	
	

}
