/*
 * Builds a VastAd from the SAX events of one VAST XML document. startDocument creates the VastAd,
 * startElement decides which element's text to collect, characters appends that text to builder,
 * and endElement stores it on the VastAd by element name. The three methods share builder,
 * parseString, focusedEvent and creativeCount, so one instance should serve a single document.
 * Impression text is read anywhere, but Tracking, Duration, MediaFile and AdParameters are read
 * only inside the first Creative.
 */
package pt.sapo.android.sapokit.mediaplayer.parser;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import pt.sapo.android.sapokit.mediaplayer.network.response.VastAd;

public class AdHandler extends DefaultHandler {

	private static final String ELEMENT_DURATION = "Duration";
	private static final String ELEMENT_MEDIA_FILE = "MediaFile";
	private static final String ELEMENT_IMPRESSION = "Impression";
	private static final String ELEMENT_AD = "Ad";
	private static final String ELEMENT_CREATIVE = "Creative";
	private static final String ELEMENT_AD_PARAMETERS = "AdParameters";
	private static final String ELEMENT_TRACKING = "Tracking";

	/**
	 * Maps a Tracking element's event attribute to the index that the switch in endElement
	 * dispatches on. Keys match exactly and are case-sensitive, unlike element names, which are
	 * compared ignoring case.
	 */
	private static final HashMap<String, Integer> EVENTS = new HashMap<String, Integer>();

	static {
		EVENTS.put("creativeView", 0);
		EVENTS.put("start", 1);
		EVENTS.put("midpoint", 2);
		EVENTS.put("firstQuartile", 3);
		EVENTS.put("thirdQuartile", 4);
		EVENTS.put("complete", 5);
		EVENTS.put("mute", 6);
		EVENTS.put("unmute", 7);
		EVENTS.put("pause", 8);
		EVENTS.put("rewind", 9);
		EVENTS.put("resume", 10);
		EVENTS.put("fullscreen", 11);
		EVENTS.put("expand", 12);
		EVENTS.put("collapse", 13);
		EVENTS.put("acceptInvitation", 14);
		EVENTS.put("close", 15);
		EVENTS.put("click", 16);
	}

	/**
	 * Count of Creative start tags seen so far. It is never reset, including in startDocument, so
	 * a reused handler would keep counting.
	 */
	private int creativeCount;

	private VastAd vastAd;

	/**
	 * Collects the text of the element being read; it is set to null once that text is stored.
	 */
	private StringBuilder builder;
	/**
	 * True only while the most recently started element is one whose text is wanted. Every start
	 * tag clears it, so text after a nested child is not collected and the outer closing tag is
	 * then ignored.
	 */
	private boolean parseString;
	/**
	 * Index from EVENTS for the Tracking element now being read.
	 */
	private int focusedEvent;

	public VastAd getVastAd() {
		return vastAd;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		// A parser may deliver one element's text in several chunks, so each chunk is appended
		// rather than assigned.
		if (builder != null && parseString) {
			for (int i = start; i < start + length; i++) {
				builder.append(ch[i]);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);

		if (vastAd != null && parseString) {

			// Matching uses localName, which SaxParser fills by turning on namespace awareness.
			if (localName.equalsIgnoreCase(ELEMENT_DURATION)) {
				vastAd.setDuration(builder.toString());
				builder = null;
			} else if (localName.equalsIgnoreCase(ELEMENT_MEDIA_FILE)) {
				vastAd.setMediaFile(builder.toString());
				builder = null;
			} else if (localName.equalsIgnoreCase(ELEMENT_AD_PARAMETERS)) {
				String params = builder.toString();
				// Expects two key=value pairs separated by ';', e.g.
				// "allowCloseButton=true;timeForCloseButton=5" gives groups allowCloseButton,
				// true, timeForCloseButton, 5.
				Pattern p = Pattern.compile("([^=;]*)=([^;]*);([^=;]*)=([^;]*)");

				Matcher m = p.matcher(params);

				// Only the first match is used, so a third pair is ignored; text that does not
				// match leaves both settings untouched.
				if (m.find()) {
					String element1 = m.group(1);
					String element1Value = m.group(2);

					String element2 = m.group(3);
					String element2Value = m.group(4);

					// Boolean.valueOf yields true only for "true" in any case. A non-numeric time
					// makes Integer.valueOf throw NumberFormatException, which ends the parse.
					if (element1.equals("allowCloseButton")) {
						vastAd.setAllowCloseButton(Boolean.valueOf(element1Value));
					} else if (element1.equals("timeForCloseButton")) {
						vastAd.setTimeForCloseButton(Integer.valueOf(element1Value));
					}

					if (element2.equals("allowCloseButton")) {
						vastAd.setAllowCloseButton(Boolean.valueOf(element2Value));
					} else if (element2.equals("timeForCloseButton")) {
						vastAd.setTimeForCloseButton(Integer.valueOf(element2Value));
					}
				}

				builder = null;

			} else if (localName.equalsIgnoreCase(ELEMENT_IMPRESSION)) {
				vastAd.addImpressionUrl(builder.toString());
				builder = null;
			} else if (localName.equalsIgnoreCase(ELEMENT_TRACKING)) {
				// For example, event="midpoint" gives index 2, so the URL goes to
				// addEventMidpoint.
				switch (focusedEvent) {
					case 0:
						vastAd.addEventCreativeView(builder.toString());
						builder = null;
						break;
					case 1:
						vastAd.addEventStart(builder.toString());
						builder = null;
						break;
					case 2:
						vastAd.addEventMidpoint(builder.toString());
						builder = null;
						break;
					case 3:
						vastAd.addEventFirstQuartile(builder.toString());
						builder = null;
						break;
					case 4:
						vastAd.addEventThirdQuartile(builder.toString());
						builder = null;
						break;
					case 5:
						vastAd.addEventComplete(builder.toString());
						builder = null;
						break;
					case 6:
						vastAd.addEventMute(builder.toString());
						builder = null;
						break;
					case 7:
						vastAd.addEventUnmute(builder.toString());
						builder = null;
						break;
					case 8:
						vastAd.addEventPause(builder.toString());
						builder = null;
						break;
					case 9:
						vastAd.addEventRewind(builder.toString());
						builder = null;
						break;
					case 10:
						vastAd.addEventResume(builder.toString());
						builder = null;
						break;
					case 11:
						vastAd.addEventFullscreen(builder.toString());
						builder = null;
						break;
					case 12:
						vastAd.addEventExpand(builder.toString());
						builder = null;
						break;
					case 13:
						vastAd.addEventCollapse(builder.toString());
						builder = null;
						break;
					case 14:
						vastAd.addEventAcceptInvitation(builder.toString());
						builder = null;
						break;
					case 15:
						vastAd.addEventClose(builder.toString());
						builder = null;
						break;
					case 16:
						vastAd.addEventClick(builder.toString());
						builder = null;
						break;
				}
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A fresh VastAd per document; getVastAd returns it after parsing.
		vastAd = new VastAd();

	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);

		// Cleared on every start tag, so only elements chosen below have their text collected.
		parseString = false;
		if (localName.equalsIgnoreCase(ELEMENT_AD)) {
			builder = new StringBuilder();
			parseString = true;
			// Takes the Ad's first attribute, whatever its name; SAX returns null here if the Ad
			// has no attributes.
			vastAd.setId(attributes.getValue(0));
		} else if (localName.equalsIgnoreCase(ELEMENT_IMPRESSION)) {
			builder = new StringBuilder();
			parseString = true;
		} else {

			if (localName.equalsIgnoreCase(ELEMENT_CREATIVE)) {
				++creativeCount;
			}

			// True from the first Creative start tag until a second Creative begins, including
			// elements after the first Creative closes.
			if (creativeCount == 1) {
				if (localName.equalsIgnoreCase(ELEMENT_TRACKING)) {
					builder = new StringBuilder();
					parseString = true;
					// An unknown event name or a missing attribute makes EVENTS.get return null;
					// unboxing it throws NullPointerException, so the catch skips this Tracking
					// element.
					try {
						focusedEvent = EVENTS.get(attributes.getValue(0));
					} catch (Exception e) {
						builder = null;
						parseString = false;
					}
				} else if (localName.equalsIgnoreCase(ELEMENT_DURATION) || localName.equalsIgnoreCase(ELEMENT_MEDIA_FILE) || localName.equalsIgnoreCase(ELEMENT_AD_PARAMETERS)) {
					builder = new StringBuilder();
					parseString = true;
				}
			}
		}
	}

}
