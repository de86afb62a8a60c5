/*
 * Contract for the selection, sort order and service query strings that drive a calendar.
 */
package ao.unitel.android.desporto.team.ui;

public interface ICalendarConf {
	public String competitionSelection();
	public String matchesSelection();
	public String matchesSortOrder();
	public String serviceQuery();
}
