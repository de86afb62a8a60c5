/*
 * Holds one parsed message as public fields; getDate parses dateTime with a fixed date-time
 * pattern and numeric zone offset, returning null when parsing throws ParseException, and getUri
 * wraps uri with Uri.parse.
 */
package pt.sapo.mobile.android.sapokit.notification;

import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bean Object used to store information regarding application notifications.
 */
public class NotificationBO {
	public Integer id;
	public String dateTime;
	public String desc;
	public String title;
	public String type;
	public String uri;
	
	public Date getDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		Date formattedDate;
		
		formattedDate = null;
		try {
			formattedDate = df.parse(dateTime);
		} catch (ParseException e) {}
		return formattedDate;
	}
	
	public Uri getUri() { return Uri.parse(uri); }

}
