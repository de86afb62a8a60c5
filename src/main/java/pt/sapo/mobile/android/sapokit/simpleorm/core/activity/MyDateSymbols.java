/*
 * Holds one process-wide DateFormatSymbols instance, chosen from the default locale when it is
 * first created. A default locale of pt or pt_PT uses that locale's symbols, unless their short
 * weekday names contain the string "1". Any other case loads US symbols and replaces their month
 * and weekday names with arrays from the app resources. getInstance(Context) must run before the
 * no-argument getInstance, which throws until the instance exists.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.content.Context;
import android.content.res.Resources;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

import pt.sapo.mobile.android.sapokit.simpleorm.R;

/**
 * singleton design pattern
 */
public class MyDateSymbols {

	private static MyDateSymbols instance;

	@SuppressWarnings("unused")
	private static final String TAG = "MyDateSymbols";

	private DateFormatSymbols dateFormatSymbols;

	/**
	 * Runs at most once, because getInstance(Context) caches the result, so later changes to the
	 * default locale do not change the symbols.
	 */
	private MyDateSymbols(final Context context) {

		final Locale locale = new Locale("pt");
		final Locale locale_pt = new Locale("pt", "PT");

		if (Locale.getDefault().equals(locale)) {

			this.dateFormatSymbols = new DateFormatSymbols(locale);
		}

		if (Locale.getDefault().equals(locale_pt)) {

			this.dateFormatSymbols = new DateFormatSymbols(locale_pt);
		}

		// symbols given as numbers are replaced by the hard-coded ones
		if (this.dateFormatSymbols != null &&

		Arrays.binarySearch(this.dateFormatSymbols.getShortWeekdays(), "1") > -1) {

			this.dateFormatSymbols = null;

		}

		// Reached when the locale is neither pt nor pt_PT, or when its symbols were discarded
		// above; the four resource arrays are applied as given.
		if (this.dateFormatSymbols == null) {

			this.dateFormatSymbols = new DateFormatSymbols(Locale.US);

			final Resources res = context.getResources();

			String[] months = res
					.getStringArray(R.array.harcoded_data_months);
			String[] shortMonths = res
					.getStringArray(R.array.harcoded_data_shortMonths);
			String[] shortWeekdays = res
					.getStringArray(R.array.harcoded_data_shortWeekdays);
			String[] weekdays = res
					.getStringArray(R.array.harcoded_data_weekdays);

			this.dateFormatSymbols.setMonths(months);
			this.dateFormatSymbols.setShortMonths(shortMonths);
			this.dateFormatSymbols.setShortWeekdays(shortWeekdays);
			this.dateFormatSymbols.setWeekdays(weekdays);
		}

		this.dateFormatSymbols.hashCode();
	}

	public static synchronized MyDateSymbols getInstance() {
		if (MyDateSymbols.instance == null) {

			throw new IllegalArgumentException(
					"the symobls must be called first with context");
		}
		return MyDateSymbols.instance;
	}

	/**
	 * The first context passed creates the instance; contexts passed in later calls are ignored.
	 */
	public static synchronized MyDateSymbols getInstance(final Context context) {

		if (MyDateSymbols.instance == null) {

			MyDateSymbols.instance = new MyDateSymbols(context);
		}
		return MyDateSymbols.instance;
	}

	public synchronized DateFormatSymbols getDateFormatSymbols() {

		return this.dateFormatSymbols;
	}
}
