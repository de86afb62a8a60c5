/*
 * Provides one shared DateFormatSymbols for the process. getInstance(Context) builds it once. It
 * uses the JDK Portuguese symbols when the default locale is exactly "pt" or "pt_PT". Otherwise it
 * falls back to US symbols whose month and weekday names come from app string arrays.
 * getInstance() without arguments only hands back the instance already built, so the Context
 * variant has to be called first.
 */
package ao.unitel.android.desporto.news.data;

import android.content.Context;

import ao.unitel.android.desporto.R;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

public class MyDateSymbols {

	private static final String TAG = "MyDateSymbols";
	
	private static MyDateSymbols instance = null;
	private DateFormatSymbols dateFormatSymbols = null;



	/**
	 * Equality is exact, so a default locale such as "pt_BR" matches neither check and ends in the
	 * resource fallback.
	 */
	private MyDateSymbols(Context appContext) {
		
		// check if the default locale is supported
		final Locale ptLocale = new Locale("pt");
		final Locale ptpt = new Locale("pt", "PT");
		
		if (Locale.getDefault().equals(ptLocale)) {
			dateFormatSymbols = new DateFormatSymbols(ptLocale);
		}
		if (Locale.getDefault().equals(ptpt)) {
			dateFormatSymbols = new DateFormatSymbols(ptpt);
		}
		
		// A hit for "1" in the short weekday names discards the locale symbols and forces the
		// resource fallback below.
		if (dateFormatSymbols != null && Arrays.binarySearch(dateFormatSymbols.getShortWeekdays(), "1") > -1) {
			// weekday names given as numbers are not usable
			dateFormatSymbols = null;
		}

		// fall back to the symbols bundled in the resources
		if (dateFormatSymbols == null) {
			// Locale.US supplies every symbol except the four name arrays, which are replaced from
			// resources right after.
			dateFormatSymbols = new DateFormatSymbols(Locale.US);
			String[] months = appContext.getResources().getStringArray(R.array.harcoded_data_months);
			String[] shortMonths = appContext.getResources().getStringArray(R.array.harcoded_data_shortMonths);
			String[] shortWeekdays = appContext.getResources().getStringArray(R.array.harcoded_data_shortWeekdays);
			String[] weekdays = appContext.getResources().getStringArray(R.array.harcoded_data_weekdays);
			dateFormatSymbols.setMonths(months);
			dateFormatSymbols.setShortMonths(shortMonths);
			dateFormatSymbols.setShortWeekdays(shortWeekdays);
			dateFormatSymbols.setWeekdays(weekdays);
		}

		dateFormatSymbols.hashCode();
		
	}

	public static synchronized MyDateSymbols getInstance() {
		if (instance == null) {
			// Thrown when no earlier getInstance(Context) call has built the instance.
			throw new IllegalArgumentException("the symobls must be called first with context");
		}
		return instance;
	}
	
	/**
	 * The Context is used only on the first call; later calls ignore it and return the existing
	 * instance.
	 */
	public static synchronized MyDateSymbols getInstance(Context appContext) {
		if (instance == null) {
			instance = new MyDateSymbols(appContext);
		}
		return instance;
	}


	public synchronized DateFormatSymbols getDateFormatSymbols() {
		return dateFormatSymbols;
	}




}
