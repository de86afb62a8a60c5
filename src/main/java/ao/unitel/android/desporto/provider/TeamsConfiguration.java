/*
 * Configures Team beans loaded from the GetTeams service into a GetTeamsByCompetitionContainer and
 * exposed through VIEW_TEAMS, which the notification list query joins on team_teamId. A lazily
 * created shared instance returns the URL, the response class and the fields to include for each
 * bean type: Team and the nested Media, Stadium and Area.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.Area;
import ao.unitel.android.desporto.news.providers.data.jackson.GetTeamsByCompetitionContainer;
import ao.unitel.android.desporto.news.providers.data.jackson.Media;
import ao.unitel.android.desporto.news.providers.data.jackson.Stadium;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

public class TeamsConfiguration implements IAndroidBeanDataTypeConfiguration<Team, GetTeamsByCompetitionContainer>{
	protected static final String TAG = "TeamsConfiguration";
	private static IAndroidBeanDataTypeConfiguration<Team, GetTeamsByCompetitionContainer> instance = null;
	IMiddleAction<GetTeamsByCompetitionContainer> action;
	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetTeams?ESBToken=%s%s";
	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;

	private TeamsConfiguration(){

	}

	public static IAndroidBeanDataTypeConfiguration<Team, GetTeamsByCompetitionContainer> getInstance() { 
		if (instance == null)	instance = new TeamsConfiguration(); 
		return instance; 
	} 

	
	@Override
	public Team getCursorObjectWrapper() {
		// The prefix is the lowercased simple class name, so Team gives team, which matches column
		// names like team_teamId that other queries join on.
		return AndroidBean.lgetCursorObjectWrapper(Team.class, true,  Team.class.getSimpleName().toLowerCase(), "country", "stadium", "emblem", "homeKit", "awayKit");
	}

	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException {
		// Built once and cached. Each nested type contributes only the one field listed, so other
		// Media, Stadium or Area fields are left out of the mapping. A renamed field makes
		// getDeclaredField throw NoSuchFieldException.
		if(viewConfiguration == null) {
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
			viewConfiguration.put(Team.class, new Field[]{
					Team.class.getDeclaredField("teamId"),
					Team.class.getDeclaredField("name"),
					Team.class.getDeclaredField("initials"),
					Team.class.getDeclaredField("country"),
					Team.class.getDeclaredField("stadium"),
					Team.class.getDeclaredField("emblem"),
					Team.class.getDeclaredField("homeKit"),
					Team.class.getDeclaredField("awayKit")
			});
			viewConfiguration.put(Media.class, new Field[]{
					Media.class.getDeclaredField("url")
			});
			viewConfiguration.put(Stadium.class, new Field[]{
					Stadium.class.getDeclaredField("name")
			});
			viewConfiguration.put(Area.class, new Field[]{
					Area.class.getDeclaredField("name")
			});
		}
		return viewConfiguration;
	}

	@Override
	public Class<GetTeamsByCompetitionContainer> getResponseContainer() {
		return GetTeamsByCompetitionContainer.class;
	}

	@Override
	public String getEndpoind(String token, String others) {
		// Unlike the GetMatches patterns, nothing follows the placeholders here, so others ends
		// the URL: token t with others &CompetitionId=3 gives a URL ending in
		// ESBToken=t&CompetitionId=3.
		if(token == null)
			token = "YOUR_ESB_TOKEN"; 
		return String.format(endpointPatterns,token,others);
	}

	@Override
	public IMiddleAction<GetTeamsByCompetitionContainer> getMiddleAction() {
		return action;
	}

	@Override
	public String getViewNameToBuild() {
		// The notification list query joins this view by this exact name, so the two must change
		// together.
		return "VIEW_TEAMS";
	}
	@Override
	public String getViewQuery() {
		return null;
	}

	@Override
	public Cursor getHomebrewCursor() {
		return null;
	}

}
