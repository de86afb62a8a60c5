/*
 * Holds one parsed VAST ad: its id, duration, media file URL and a resolved copy of it,
 * close-button settings, and one list of URLs each for impressions, clicks and every tracking
 * event. Each list starts null and is created on its first add, so a getter returns null rather
 * than an empty list until something has been added, and afterwards returns the stored list object
 * itself. toString prints the scalars and one line per list entry for logging, and isEmptyAd
 * recognises the placeholder id "empty".
 */
package pt.sapo.android.sapokit.mediaplayer.network.response;

import java.util.ArrayList;

public class VastAd {

	/**
	 * An ad whose id equals this string exactly, case included, counts as empty in isEmptyAd.
	 */
	private static final String EMPTY_AD = "empty";

	protected String id;

	/**
	 * Kept as the raw text, not converted to a number.
	 */
	protected String duration;

	protected String mediaFile;
	/**
	 * Set independently of mediaFile and left out of toString.
	 */
	protected String mediaFileRedirectsResolved;

	/**
	 * Lists keep the order of their add calls and accept duplicates.
	 */
	protected ArrayList<String> impressionUrlList;

	/**
	 * Each event list belongs to one tracking event and is filled only through its own add method.
	 */
	protected ArrayList<String> eventCreativeViewList;
	protected ArrayList<String> eventStartList;
	protected ArrayList<String> eventMidpointList;
	protected ArrayList<String> eventFirstQuartileList;
	protected ArrayList<String> eventThirdQuartileList;
	protected ArrayList<String> eventCompleteList;
	protected ArrayList<String> eventMuteList;
	protected ArrayList<String> eventUnmuteList;
	protected ArrayList<String> eventPauseList;
	protected ArrayList<String> eventRewindList;
	protected ArrayList<String> eventResumeList;
	protected ArrayList<String> eventFullscreenList;
	protected ArrayList<String> eventExpandList;
	protected ArrayList<String> eventCollapseList;
	protected ArrayList<String> eventAcceptInvitationList;
	protected ArrayList<String> eventCloseList;

	/**
	 * Click URLs are kept apart from the tracking-event lists.
	 */
	protected ArrayList<String> eventClickList;

	/**
	 * Defaults to false until setAllowCloseButton is called.
	 */
	protected boolean allowCloseButton;

	/**
	 * Defaults to 0 until set.
	 */
	protected int timeForCloseButton;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getMediaFile() {
		return mediaFile;
	}

	public void setMediaFile(String mediaFile) {
		this.mediaFile = mediaFile;
	}

	public String getMediaFileRedirectsResolved() {
		return mediaFileRedirectsResolved;
	}

	public void setMediaFileRedirectsResolved(String mediaFileRedirectsResolved) {
		this.mediaFileRedirectsResolved = mediaFileRedirectsResolved;
	}

	/**
	 * Null if addImpressionUrl has never been called; callers must check before iterating.
	 */
	public ArrayList<String> getImpressionUrl() {
		return impressionUrlList;
	}

	/**
	 * The list is created on the first call; a null argument is stored as an element like any
	 * other value.
	 */
	public void addImpressionUrl(String impressionUrl) {
		if (this.impressionUrlList == null) {
			this.impressionUrlList = new ArrayList<String>();
		}
		this.impressionUrlList.add(impressionUrl);
	}

	public ArrayList<String> getEventCreativeView() {
		return eventCreativeViewList;
	}

	/**
	 * Same lazy creation as addImpressionUrl; every add method below follows this pattern for its
	 * own list.
	 */
	public void addEventCreativeView(String eventCreativeView) {
		if (this.eventCreativeViewList == null) {
			this.eventCreativeViewList = new ArrayList<String>();
		}
		this.eventCreativeViewList.add(eventCreativeView);
	}

	/**
	 * Null until addEventStart has been called at least once.
	 */
	public ArrayList<String> getEventStart() {
		return eventStartList;
	}

	public void addEventStart(String eventStart) {
		if (this.eventStartList == null) {
			this.eventStartList = new ArrayList<String>();
		}
		this.eventStartList.add(eventStart);
	}

	public ArrayList<String> getEventMidpoint() {
		return eventMidpointList;
	}

	public void addEventMidpoint(String eventMidpoint) {
		if (this.eventMidpointList == null) {
			this.eventMidpointList = new ArrayList<String>();
		}
		this.eventMidpointList.add(eventMidpoint);
	}

	public ArrayList<String> getEventFirstQuartile() {
		return eventFirstQuartileList;
	}

	public void addEventFirstQuartile(String eventFirstQuartile) {
		if (this.eventFirstQuartileList == null) {
			this.eventFirstQuartileList = new ArrayList<String>();
		}
		this.eventFirstQuartileList.add(eventFirstQuartile);
	}

	public ArrayList<String> getEventThirdQuartile() {
		return eventThirdQuartileList;
	}

	public void addEventThirdQuartile(String eventThirdQuartile) {
		if (this.eventThirdQuartileList == null) {
			this.eventThirdQuartileList = new ArrayList<String>();
		}
		this.eventThirdQuartileList.add(eventThirdQuartile);
	}

	/**
	 * Null until addEventComplete has been called, like the other event getters.
	 */
	public ArrayList<String> getEventComplete() {
		return eventCompleteList;
	}

	public void addEventComplete(String eventComplete) {
		if (this.eventCompleteList == null) {
			this.eventCompleteList = new ArrayList<String>();
		}
		this.eventCompleteList.add(eventComplete);
	}

	public ArrayList<String> getEventMute() {
		return eventMuteList;
	}

	public void addEventMute(String eventMute) {
		if (this.eventMuteList == null) {
			this.eventMuteList = new ArrayList<String>();
		}
		this.eventMuteList.add(eventMute);
	}

	public ArrayList<String> getEventUnmute() {
		return eventUnmuteList;
	}

	public void addEventUnmute(String eventUnmute) {
		if (this.eventUnmuteList == null) {
			this.eventUnmuteList = new ArrayList<String>();
		}
		this.eventUnmuteList.add(eventUnmute);
	}

	public ArrayList<String> getEventPause() {
		return eventPauseList;
	}

	public void addEventPause(String eventPause) {
		if (this.eventPauseList == null) {
			this.eventPauseList = new ArrayList<String>();
		}
		this.eventPauseList.add(eventPause);
	}

	public ArrayList<String> getEventRewind() {
		return eventRewindList;
	}

	public void addEventRewind(String eventRewind) {
		if (this.eventRewindList == null) {
			this.eventRewindList = new ArrayList<String>();
		}
		this.eventRewindList.add(eventRewind);
	}

	public ArrayList<String> getEventResume() {
		return eventResumeList;
	}

	public void addEventResume(String eventResume) {
		if (this.eventResumeList == null) {
			this.eventResumeList = new ArrayList<String>();
		}
		this.eventResumeList.add(eventResume);
	}

	public ArrayList<String> getEventFullscreen() {
		return eventFullscreenList;
	}

	public void addEventFullscreen(String eventFullscreen) {
		if (this.eventFullscreenList == null) {
			this.eventFullscreenList = new ArrayList<String>();
		}
		this.eventFullscreenList.add(eventFullscreen);
	}

	public ArrayList<String> getEventExpand() {
		return eventExpandList;
	}

	public void addEventExpand(String eventExpand) {
		if (this.eventExpandList == null) {
			this.eventExpandList = new ArrayList<String>();
		}
		this.eventExpandList.add(eventExpand);
	}

	public ArrayList<String> getEventCollapse() {
		return eventCollapseList;
	}

	public void addEventCollapse(String eventCollapse) {
		if (this.eventCollapseList == null) {
			this.eventCollapseList = new ArrayList<String>();
		}
		this.eventCollapseList.add(eventCollapse);
	}

	public ArrayList<String> getEventAcceptInvitation() {
		return eventAcceptInvitationList;
	}

	public void addEventAcceptInvitation(String eventAcceptInvitation) {
		if (this.eventAcceptInvitationList == null) {
			this.eventAcceptInvitationList = new ArrayList<String>();
		}
		this.eventAcceptInvitationList.add(eventAcceptInvitation);
	}

	public ArrayList<String> getEventClose() {
		return eventCloseList;
	}

	public void addEventClose(String eventClose) {
		if (this.eventCloseList == null) {
			this.eventCloseList = new ArrayList<String>();
		}
		this.eventCloseList.add(eventClose);
	}

	/**
	 * Null until addEventClick has been called.
	 */
	public ArrayList<String> getEventClick() {
		return eventClickList;
	}

	/**
	 * Appends to the click list, creating it on first use.
	 */
	public void addEventClick(String eventClick) {
		if (this.eventClickList == null) {
			this.eventClickList = new ArrayList<String>();
		}
		this.eventClickList.add(eventClick);
	}

	public boolean isAllowCloseButton() {
		return allowCloseButton;
	}

	public void setAllowCloseButton(boolean allowCloseButton) {
		this.allowCloseButton = allowCloseButton;
	}

	public int getTimeForCloseButton() {
		return timeForCloseButton;
	}

	public void setTimeForCloseButton(int timeForCloseButton) {
		this.timeForCloseButton = timeForCloseButton;
	}

	/**
	 * A null list writes nothing; otherwise each entry becomes its own line, so a list ["u1",
	 * "u2"] under "Event Start           : " gives two lines with that label.
	 */
	private void appendList(StringBuilder sb, ArrayList<String> list, String logString) {
		if (list != null) {
			String tempString;
			for (String string : list) {
				// The label is reset each iteration so labels do not pile up across entries.
				tempString = logString;
				tempString += string + "\n";
				sb.append(tempString);
			}
		}
	}

	@Override
	public String toString() {
		// Fields are printed in a fixed order; lists with no entries add no lines at all.
		StringBuilder sb = new StringBuilder();
		sb.append("ID                    : " + this.id + "\n");
		sb.append("Duration              : " + this.duration + "\n");
		sb.append("Media File            : " + this.mediaFile + "\n");
		appendList(sb, this.impressionUrlList, "Impression URL        : ");
		appendList(sb, this.eventCreativeViewList, "Event Creative View   : ");
		appendList(sb, this.eventStartList, "Event Start           : ");
		appendList(sb, this.eventMidpointList, "Event Midpoint        : ");
		appendList(sb, this.eventFirstQuartileList, "Event First Quartile  : ");
		appendList(sb, this.eventThirdQuartileList, "Event Third Quartile  : ");
		appendList(sb, this.eventCompleteList, "Event Complete        : ");
		appendList(sb, this.eventMuteList, "Event Mute            : ");
		appendList(sb, this.eventUnmuteList, "Event Unmute          : ");
		appendList(sb, this.eventPauseList, "Event Pause           : ");
		appendList(sb, this.eventRewindList, "Event Rewind          : ");
		appendList(sb, this.eventResumeList, "Event Resume          : ");
		appendList(sb, this.eventFullscreenList, "Event Fullscreen      : ");
		appendList(sb, this.eventExpandList, "Event Expand          : ");
		appendList(sb, this.eventCollapseList, "Event Collapse        : ");
		appendList(sb, this.eventAcceptInvitationList, "Event AcceptInvitation: ");
		appendList(sb, this.eventCloseList, "Event Close           : ");
		appendList(sb, this.eventClickList, "Event Click           : ");
		sb.append("Allow Close Button    : " + this.allowCloseButton + "\n");
		// The final line has no trailing newline, unlike every line before it.
		sb.append("Time for Close Button : " + this.timeForCloseButton);
		return sb.toString();
	}

	public boolean isEmptyAd() {
		// A null id returns false rather than throwing.
		return id == null ? false : id.equals(EMPTY_AD);
	}
}
