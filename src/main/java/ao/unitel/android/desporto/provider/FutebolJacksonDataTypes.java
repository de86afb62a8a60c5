/*
 * Binds each football data type to its configuration singleton and to two URI helpers built from
 * the constant itself. Calls about fetching and viewing data, such as the endpoint, response
 * container, middle action, view name, query, fields and cursor wrapper, are forwarded to the
 * configuration unchanged. Path, path id, content URI and MIME type come from an
 * AndroidBeanContentUriConfiguration, and the job start, stop, communication-error and no-network
 * URIs from an AndroidBeanActivitiesUriConfiguration. The constants add no logic of their own.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.AndroidBeanActivitiesUriConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.AndroidBeanContentUriConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanActivitiesUriConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanContentUriConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

/**
 * The football data types, each served from its configuration in this package under
 * content://{authority}/jackson/{name}. The order is the order the views are created in, so a
 * view built on another comes after it (Coach on Player, SoccerNotifications on Match and Team),
 * and the ordinals are the match codes after the FutebolDataTypes ones.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public enum FutebolJacksonDataTypes implements IAndroidBeanDataType {

	// Each constant calls its configuration's getInstance while the enum initialises, so the first
	// use of any constant makes all twenty getInstance calls.
	CompetitionType(CompetitionTypeConfiguration.getInstance()),
	Competition(CompetitionConfiguration.getInstance()),
	CompetitionLeagueTableRow(CompetitionLeagueTableRowConfiguration.getInstance()),
	Match(MatchConfiguration.getInstance()),
	RecentMatches(RecentMatchesConfiguration.getInstance()),
	LiveMatchStatus(LiveMatchStatusConfiguration.getInstance()),
	Occurence(OccurencesConfiguration.getInstance()),
	TeamLineup(MatchLineupsConfiguration.getInstance()),
	Team(TeamsConfiguration.getInstance()),
	Player(PlayersConfiguration.getInstance()),
	Coach(CoachsConfiguration.getInstance()),
	PlayerStatistics(PlayersStatisticsConfiguration.getInstance()),
	MatchTeamStatistics(MatchStatisticsConfiguration.getInstance()),
	MatchAlerts(MatchAlertsChecklistConfiguration.getInstance()),
	MediaChannel(MediaChannelConfiguration.getInstance()),
	SoccerNotifications(SoccerNotificationsConfiguration.getInstance()),
	SoccerNotificationsChecklist(SoccerNotificationsChecklistConfiguration.getInstance()),
	SoccerNotificationsChecklistInput(SoccerNotificationsChecklistInputConfiguration.getInstance()),
	SoccerNotificationsIds(SoccerNotificationsIdsConfiguration.getInstance()),
	MatchSoccerNotificationsChecklistInput(MatchSoccerNotificationsChecklistInputConfiguration.getInstance());

	// The configuration is raw, hence the rawtypes and unchecked suppression: every constant's
	// configuration has its own bean and container types, e.g. LeagueTableRow and
	// GetLeagueTablesContainer.
	private final IAndroidBeanDataTypeConfiguration configuration;
	private final IAndroidBeanContentUriConfiguration contentUri;
	private final IAndroidBeanActivitiesUriConfiguration activitiesUri;

	// configuration is assigned before the two URI helpers are built from this constant; each
	// helper is built once per constant and reused for every URI call.
	private FutebolJacksonDataTypes(IAndroidBeanDataTypeConfiguration configuration) {
		this.configuration = configuration;
		this.contentUri = new AndroidBeanContentUriConfiguration(this);
		this.activitiesUri = new AndroidBeanActivitiesUriConfiguration(this);
	}

	/**
	 * A new bean tree for reading rows of this type, to be bound with lsetCursor.
	 */
	@Override
	public AndroidBean getAndroidBean() {
		// Returns exactly what getCursorObjectWrapper returns, since both go to the same
		// configuration method.
		return configuration.getCursorObjectWrapper();
	}

	@Override
	public Cursor getHomebrewCursor() {
		return configuration.getHomebrewCursor();
	}

	@Override
	public String getViewNameToBuild() {
		return configuration.getViewNameToBuild();
	}

	@Override
	public String getViewQuery() {
		return configuration.getViewQuery();
	}

	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException {
		return configuration.getViewConfiguration();
	}

	@Override
	public String getEndpoind(String baseUrl, String path) {
		// The arguments pass through in order: in the configurations of this package the first
		// fills the ESBToken value, a null becoming "YOUR_ESB_TOKEN", and the second is appended
		// right after it.
		return configuration.getEndpoind(baseUrl, path);
	}

	@Override
	public Class getResponseContainer() {
		return configuration.getResponseContainer();
	}

	@Override
	public AndroidBean getCursorObjectWrapper() {
		return configuration.getCursorObjectWrapper();
	}

	@Override
	public IMiddleAction getMiddleAction() {
		return configuration.getMiddleAction();
	}

	@Override
	public String lgetPath() {
		// Content path, id path, URI and MIME type all come from the same contentUri helper built
		// in the constructor.
		return contentUri.lgetPath();
	}

	@Override
	public String lgetPathId() {
		return contentUri.lgetPathId();
	}

	@Override
	public Uri lgetContentUri() {
		return contentUri.lgetContentUri();
	}

	@Override
	public String lgetMimeType() {
		return contentUri.lgetMimeType();
	}

	@Override
	public Uri lgetJobStartUri() {
		// The four job URIs come from the activitiesUri helper that belongs to this constant.
		return activitiesUri.lgetJobStartUri();
	}

	@Override
	public Uri lgetJobStopUri() {
		return activitiesUri.lgetJobStopUri();
	}

	@Override
	public Uri lgetCommErrorUri() {
		return activitiesUri.lgetCommErrorUri();
	}

	@Override
	public Uri lgetNoNetworkUri() {
		return activitiesUri.lgetNoNetworkUri();
	}
}
