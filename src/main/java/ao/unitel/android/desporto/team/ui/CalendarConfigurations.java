/*
 * Named calendar layouts. Each one delegates the four ICalendarConf queries to the configuration
 * it wraps. Every constant wraps a GroupsByDayConf, so all seven return the same selections, sort
 * order and query template.
 */
package ao.unitel.android.desporto.team.ui;

public enum CalendarConfigurations implements ICalendarConf {
	GROUPS_BY_RUN(new GroupsByDayConf()),
	GROUPS_BY_DAY(new GroupsByDayConf()),
	GROUPSRUN_BY_DAY(new GroupsByDayConf()),
	RUNS_BY_GROUP(new GroupsByDayConf()),
	RUNS_BY_DAY(new GroupsByDayConf()),
	SHOW_RESULTS(new GroupsByDayConf()),
	SHOW_CALENDAR(new GroupsByDayConf());

	private ICalendarConf calendarConf;
	private CalendarConfigurations(ICalendarConf calendarConf) {
		this.calendarConf = calendarConf;
	}

	@Override
	public String competitionSelection() {
		return calendarConf.competitionSelection();
	}

	@Override
	public String matchesSelection() {
		return calendarConf.matchesSelection();
	}

	@Override
	public String matchesSortOrder() {
		return calendarConf.matchesSortOrder();
	}

	@Override
	public String serviceQuery() {
		return calendarConf.serviceQuery();
	}

}
