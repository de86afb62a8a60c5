/*
 * Describes media channels linked to a match purely as local data. There is no endpoint, the
 * response type is Void and no middle action is built, so only the cursor wrapper and the
 * VIEW_MEDIA_CHANNEL view definition carry information. getViewConfiguration picks the channel's
 * logo, name and match, then the url of the logo media and the id of the match. That map is built
 * once and reused, and getInstance hands out the one shared configuration.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.Media;
import ao.unitel.android.desporto.news.providers.data.jackson.MediaChannel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

public class MediaChannelConfiguration implements IAndroidBeanDataTypeConfiguration<MediaChannel,Void>{
	
	protected static final String TAG = "MediaChannelConfiguration";

	private static IAndroidBeanDataTypeConfiguration<MediaChannel,Void> instance;
	
	/**
	 * There is no remote source, and getEndpoind returns null without reading this field.
	 */
	String endpointPatterns =  null;

	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;

	/**
	 * Never assigned in this class, so getMiddleAction returns whatever this field holds.
	 */
	IMiddleAction<Void> action;
	
	private MediaChannelConfiguration(){
	}

	public static IAndroidBeanDataTypeConfiguration<MediaChannel,Void> getInstance(){
		if(instance == null){
			instance = new MediaChannelConfiguration();
		}
		return instance;
	}
	
	@Override
	public MediaChannel getCursorObjectWrapper() {
		// Passes the lower-cased name "mediachannel" together with logo and match, the two
		// reference fields that also appear in the view map.
		return AndroidBean.lgetCursorObjectWrapper(MediaChannel.class, true, MediaChannel.class.getSimpleName().toLowerCase(),
				"logo", "match");
	}

	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException {
		// Filled on the first call only. Renaming any listed field makes the reflective lookup
		// throw NoSuchFieldException.
		if(viewConfiguration==null){
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
			viewConfiguration.put(MediaChannel.class, new Field[]{
				MediaChannel.class.getDeclaredField("logo"),
				MediaChannel.class.getDeclaredField("name"),
				MediaChannel.class.getDeclaredField("match")				
			});						
			viewConfiguration.put(Media.class, new Field[]{
				Media.class.getDeclaredField("url")
			});			
			viewConfiguration.put(Match.class, new Field[]{
				Match.class.getDeclaredField("matchId")
			});
		}
		return viewConfiguration;
	}

	@Override
	public Class<Void> getResponseContainer() {
		// Void.class matches the Void type parameter, since no response container exists for this
		// data.
		return Void.class;
	}

	@Override
	public String getEndpoind(String token, String query) {
		// Returns null for every token and query.
		return null;
	}

	@Override
	public IMiddleAction<Void> getMiddleAction() {
		return action;
	}

	@Override
	public String getViewNameToBuild() {
		return "VIEW_MEDIA_CHANNEL";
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
