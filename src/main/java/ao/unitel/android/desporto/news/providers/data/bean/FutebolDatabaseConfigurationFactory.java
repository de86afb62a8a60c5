/*
 * Supplies the ORM with its database and content provider settings: authority, URI scheme, the
 * matcher start index and the list of bean classes that become tables. Authority and scheme
 * together form the provider URIs, and the start index offsets the matcher codes the ORM assigns
 * so they stay clear of those used for FutebolDataTypes. Database name and version come back as
 * null and -1.
 */
package ao.unitel.android.desporto.news.providers.data.bean;

import ao.unitel.android.desporto.news.providers.data.jackson.Area;
import ao.unitel.android.desporto.news.providers.data.jackson.AreaType;
import ao.unitel.android.desporto.news.providers.data.jackson.Club;
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.CompetitionMatchSet;
import ao.unitel.android.desporto.news.providers.data.jackson.CompetitionStageType;
import ao.unitel.android.desporto.news.providers.data.jackson.CompetitionType;
import ao.unitel.android.desporto.news.providers.data.jackson.Formation;
import ao.unitel.android.desporto.news.providers.data.jackson.LeagueTableRow;
import ao.unitel.android.desporto.news.providers.data.jackson.LiveMatchStatus;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchAlerts;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchPeriod;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchPerson;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchSet;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchStatus;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics;
import ao.unitel.android.desporto.news.providers.data.jackson.Media;
import ao.unitel.android.desporto.news.providers.data.jackson.MediaChannel;
import ao.unitel.android.desporto.news.providers.data.jackson.MediaType;
import ao.unitel.android.desporto.news.providers.data.jackson.Occurrence;
import ao.unitel.android.desporto.news.providers.data.jackson.OccurrenceType;
import ao.unitel.android.desporto.news.providers.data.jackson.Person;
import ao.unitel.android.desporto.news.providers.data.jackson.PersonType;
import ao.unitel.android.desporto.news.providers.data.jackson.Position;
import ao.unitel.android.desporto.news.providers.data.jackson.Season;
import ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications;
import ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotificationsChecklist;
import ao.unitel.android.desporto.news.providers.data.jackson.Stadium;
import ao.unitel.android.desporto.news.providers.data.jackson.Staff;
import ao.unitel.android.desporto.news.providers.data.jackson.Statistics;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;
import ao.unitel.android.desporto.news.providers.data.jackson.TeamSlot;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.provider.NewsProvider;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDatabaseConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class FutebolDatabaseConfigurationFactory implements IAndroidBeanDatabaseConfiguration {

	@Override
	public String getDatabaseName() {

		// Returns null, so no database name is given here.
		return null;
	}

	@Override
	public int getDatabaseVersion() {

		// Returns -1 rather than a real schema version.
		return -1;
	}

	@Override
	public String getAuthority() {

		// The authority is the Java package name of NewsProvider, so the provider must be
		// registered in the manifest under that same string.
		return NewsProvider.class.getPackage().getName();
	}

	@Override
	public String getScheme() {

		return "content";
	}

	@Override
	public int uriMatcherStartIndex() {

		// Equals the number of FutebolDataTypes constants, so indexes from here on sit above every
		// ordinal the same matcher returns for news URIs, such as those NewsCursorBuilder checks.
		return FutebolDataTypes.values().length;
	}

	@Override
	public Class<? extends AndroidBean>[] getTableBeans() {

		// A new array of 33 bean classes is built on every call; the unchecked suppression is
		// needed because Java cannot create a generic array directly.
		@SuppressWarnings("unchecked")
		Class<? extends AndroidBean>[] androidBeans = new Class[] { Season.class, MediaType.class, Media.class, CompetitionType.class, CompetitionStageType.class, Competition.class, AreaType.class, Area.class, Position.class, Person.class, PersonType.class, Stadium.class, TeamSlot.class, Club.class, Team.class, MatchTeamStatistics.class, MatchStatus.class, MatchPeriod.class, Match.class, LiveMatchStatus.class, Statistics.class, OccurrenceType.class, Occurrence.class, MediaChannel.class, Staff.class, Formation.class, LeagueTableRow.class, MatchSet.class, MatchPerson.class, CompetitionMatchSet.class, SoccerNotifications.class, SoccerNotificationsChecklist.class, MatchAlerts.class };
		return androidBeans;
	}

	private Class<? extends AndroidBean>[]	foundedBeans;

}
