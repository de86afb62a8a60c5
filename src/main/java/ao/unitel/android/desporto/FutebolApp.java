/*
 * Application subclass that prepares shared infrastructure when the process starts and then serves
 * as a process-wide lookup point for competition metadata, tags and feed URLs. onCreate sets up
 * logging, HTTP, workers and bean factories. It then starts a background handler thread that
 * queues pipeline work and launches the live-match sync service, opens the news database once, and
 * registers a screen on/off receiver. Finally it fills the competition hashtables from the content
 * provider and reads the SIM operator. Later callers pass a competition id string to get a
 * type-based color or background, a name or an emblem from those hashtables; type-based lookups
 * fall back to type 0 for unknown ids. Tag names and per-league tag maps are read through the
 * content resolver on first request and cached in insertion-ordered maps for the life of the
 * process.
 */
package ao.unitel.android.desporto;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Menu;

import ao.unitel.android.desporto.exceptions.InvalidCompetitionException;
import ao.unitel.android.desporto.live.LiveMatchSyncAction;
import ao.unitel.android.desporto.news.data.EditorialWorker;
import ao.unitel.android.desporto.news.data.MyDateSymbols;
import ao.unitel.android.desporto.news.providers.EditorialTypes;
import ao.unitel.android.desporto.news.providers.NewsDatabaseHelper;
import ao.unitel.android.desporto.news.providers.data.bean.FutebolDataTypeFactory;
import ao.unitel.android.desporto.news.providers.data.bean.FutebolDatabaseConfigurationFactory;
import ao.unitel.android.desporto.news.providers.data.bean.JacksonServiceProcessor;
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.utils.widgets.ScreenOffReceiver;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.annotation.UserAgentGlobal;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.HttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.sapoApplication.SapoApplication;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDatabaseConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.Workers;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IServiceProcess;
import pt.sapo.mobile.android.sapokit.ui.widget.AsyncImageUtils;

public class FutebolApp extends SapoApplication {
	
	private static final String TAG = "FutebolApp";

	/**
	 * Null means not yet computed; froyoVersion() fills it on its first call and returns the
	 * cached value afterwards.
	 */
	private Boolean froyoVersion = null;
	
	/**
	 * Service classes already passed to syncService in this process; created in onCreate, so
	 * syncService must not be called before that.
	 */
	private List<Class<? extends Service>> sessionCheckedServices;
	
	public static boolean notificationShown = false;
	
	/**
	 * League id to tag map, filled only by getNewsTagsMap; only leagues whose query returned rows
	 * are stored, so a league with no tags is queried again on every call.
	 */
	private Map<String, Map<String, Tag>> cachedTagMaps;
	/**
	 * Tag to display name, filled both by getTagName and by getNewsTagsMap, so loading a league's
	 * tag map also answers later getTagName calls without a query.
	 */
	private Map<String, String> cachedTagNames;
	
	boolean isCommMessageShown;
	
	/**
	 * Monitor taken by mapCompetitonType and by the competition getters, so type writes and reads
	 * do not interleave.
	 */
	private Object mapCompetitionLock = new Object();
	
	/**
	 * All three tables are keyed by competition id; initCompetitionData seeds ids 0 and -1, and
	 * loadCompetitionData then adds or overwrites entries from the provider.
	 */
	private Hashtable<Integer, Integer> mapCompetitionTypes = new Hashtable<Integer, Integer>();
	private Hashtable<Integer, String> mapCompetitionsEmblems = new Hashtable<Integer, String>();	
	private Hashtable<Integer, String> mapCompetitionsNames = new Hashtable<Integer, String>();
	
	/**
	 * Keyed by the LEAGUE_COMPETITION column of the COMPETITIONS table; filled once by
	 * setOtherCompetitionNames at the end of onCreate.
	 */
	private Hashtable<Integer, String> mapOtherCompetitionNames = new Hashtable<Integer, String>();
	
	public static final int MENU_FINISH_CALL = Menu.FIRST;
	
	/**
	 * Running total that starts at 0 and changes only through changeAlreadyIncrementedSize.
	 */
	private float alreadyIncrementedSize;
	
	private boolean alreadyShowNoNetworkMessage;
	
	/**
	 * Returned by the getter until setLastCompetitionIdSelected replaces it.
	 */
	private String lastCompetitionIdSelected = "3353";
	
	/**
	 * Set once in onCreate from the SIM operator code and read through isTMNCarrier().
	 */
	private boolean isTMNCarrier = false;
	
	public void setLastCompetitionIdSelected(String lastCompetitionIdSelected) {
		this.lastCompetitionIdSelected = lastCompetitionIdSelected;
	}

	public String getLastCompetitionIdSelected() {
		return lastCompetitionIdSelected;
	}
	
	public boolean isTMNCarrier(){
		return isTMNCarrier;
	}

	@Override
	@UserAgentGlobal
	@SuppressWarnings("unchecked")
	public void onCreate() {

		// Logging is configured before anything else so the rest of the start-up sequence can
		// already log.
		Log.configFromContext(this);
		
		// Forçar a inicialização do HttpClient nas suas configurações globais
		HttpClientConfiguration.getInstance(this);
		Workers.init();	
		EditorialWorker.init();
		// Inicializar os bean datatypes
		IAndroidBeanDataType.Factory.setFactory(new FutebolDataTypeFactory());
		IAndroidBeanDatabaseConfiguration.Factory.setFactory(new FutebolDatabaseConfigurationFactory());
		IServiceProcess.BuildInstance.setFactory(JacksonServiceProcessor.class);
		
		MyDateSymbols.getInstance(getApplicationContext());
				
		// onLooperPrepared runs on the new thread once its looper exists, so every message below
		// is handled off the main thread, in the order it was queued.
		HandlerThread thread = new HandlerThread("pipelinethread"){
			@Override
			protected void onLooperPrepared() {
				super.onLooperPrepared();
				
				PipelineHandler handler = new PipelineHandler(getLooper());
				
				// Queued first, with the application context as the message object; the runnable
				// and the empty message 0 run after it on the same looper.
				Message map_comp_message = handler.obtainMessage(2, getApplicationContext());
				handler.sendMessage(map_comp_message);
								
				handler.post(new Runnable() {
					
					public void run() {	
						
						// Starts the live-match sync service only after message 2 has been
						// handled, because the handler processes its queue in order.
						Intent intent = new Intent(getApplicationContext(), LiveMatchSyncAction.class);
						startService(intent);
						
					}
				});	

				
				handler.sendEmptyMessage(0);
			}
		};
		// The thread is started before super.onCreate, so its queued work can run at the same time
		// as the rest of this method.
		thread.start();
		
		super.onCreate();	
		
		AsyncImageUtils.getInstance().cleanUpCache(getApplicationContext(), true);
		
		sessionCheckedServices = new ArrayList<Class<? extends Service>>();
		
		isCommMessageShown = false;

		this.cachedTagMaps = new LinkedHashMap<String, Map<String,Tag>>();
		this.cachedTagNames = new LinkedHashMap<String, String>();
		
		// making sure we open the DB...
		NewsDatabaseHelper _newsDatabaseHelper = new NewsDatabaseHelper(getApplicationContext());
		_newsDatabaseHelper.getWritableDatabase();
		_newsDatabaseHelper.close();
		
		
		// One receiver instance is registered under two filters, so it gets both screen-on and
		// screen-off broadcasts; these actions reach only receivers registered at run time.
		ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver();
		IntentFilter screenOnIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		IntentFilter screenOffIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);

		registerReceiver(screenOffReceiver, screenOffIntentFilter);
		registerReceiver(screenOffReceiver, screenOnIntentFilter);
		
		// Seeds the defaults first, so a provider row with id 0 loaded next overwrites them
		// instead of being overwritten.
		initCompetitionData();
		
		loadCompetitionData();
		
		// isTMNCarrier becomes true only when the SIM operator code equals "26806" exactly; a
		// missing manager, a null operator or any other code leaves it false.
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

		if(telephonyManager == null)
			isTMNCarrier = false;
		else{
			String operator = telephonyManager.getSimOperator();
			isTMNCarrier = operator == null ? false : !operator.equals("26806") ? false : true;
		}

		// Runs last; it fills only the separate map used by getOtherCompetitionNames.
		setOtherCompetitionNames();
		
		
	}
	
	/**
	 * Synchronized on the application instance, so concurrent callers query one at a time. Returns
	 * the feed column of the first row at the editorial type's URI for leagueId, or null when the
	 * cursor is null or has no rows.
	 */
	public synchronized String getDynamicEndpoint(String leagueId, EditorialTypes editorialTypes) {
		
		String _dynamicUrl = null;
		
		Uri _uri = editorialTypes.getFutebolDatatype().getContentUri(leagueId);
		String[] projection = new String[] { "*" };
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = null;
		
		Cursor _cursor = null;
		try {
			_cursor = getContentResolver().query(_uri, projection, selection, selectionArgs, sortOrder);
			
			if(_cursor != null && _cursor.moveToFirst()) {
				_dynamicUrl = _cursor.getString(_cursor.getColumnIndex(editorialTypes.getFeedColumnName()));
				
			}
			
		} finally {
			// Runs even if the query or read throws, so the cursor is always released.
			if(_cursor != null && !_cursor.isClosed()) { _cursor.close(); }
		}
		
		return _dynamicUrl;
	}

	/**
	 * A cache hit returns with no query. On a miss, LIKE treats % and _ in tag as wildcards, and
	 * when several rows match, the lowest TAGS_ORDER wins because of the sort. A miss that finds
	 * no row returns null and caches nothing, so the next call queries again.
	 */
	public String getTagName(String tag){
		
		String _tagName = this.cachedTagNames.get(tag);
		if (_tagName == null) {
        	Cursor _cursor = null;

			try {
				
				Uri _uri = FutebolDataTypes.ALL_TAGS.getContentUri();
	    		String[] _projection = new String[] {
	    			"TAG_NAME"
	    		};
	    		String _selection = "TAG LIKE ? ";
	    		String[] _selectionArgs = new String[] { String.valueOf(tag) };
	    		String _sortOrder = "TAGS_ORDER ASC";
	    		
	    		_cursor = this.getContentResolver().query(_uri, _projection, _selection, _selectionArgs, _sortOrder);
	    		if (_cursor != null && _cursor.moveToFirst()) {
	    			_tagName = _cursor.getString(0);
	    			this.cachedTagNames.put(tag, _tagName);
	    		}
			} finally {
        		if (_cursor != null && _cursor.isClosed() == false)
        			_cursor.close();
        	}
		}
		
		return _tagName;
	}
	
	/**
	 * Returns the cached map itself, so a caller that changes it changes what later calls see.
	 * With no rows it returns null and caches nothing.
	 */
	public Map<String, Tag> getNewsTagsMap(String leagueId) {
		
		Map<String, Tag> _tagsMap = this.cachedTagMaps.get(leagueId);
		if (_tagsMap == null) {
			
			Cursor _cursor = null;
			try {
	        	
				Uri _uri = FutebolDataTypes.ALL_TAGS.getContentUri();
	    		String[] _projection = new String[] {"*"};
	    		String _selection = "ID_COMPETITION = ? ";
	    		String[] _selectionArgs = new String[] {leagueId};
	    		String _sortOrder = "TAGS_ORDER ASC";
	    		
	    		_cursor = this.getContentResolver().query(_uri, _projection, _selection, _selectionArgs, _sortOrder);
	    		if (_cursor != null && _cursor.moveToFirst()) {
	    			
	    			// The map is cached before it is filled. Insertion order follows TAGS_ORDER
	    			// ascending; a repeated TAG keeps its first position but takes the last row's
	    			// Tag.
	    			_tagsMap = new LinkedHashMap<String, Tag>();
	    			this.cachedTagMaps.put(leagueId, _tagsMap);
	    			
	    			do {
	    				String _tag = _cursor.getString(_cursor.getColumnIndex("TAG"));
	    				String _tagName = _cursor.getString(_cursor.getColumnIndex("TAG_NAME"));
	    				int _order = _cursor.getInt(_cursor.getColumnIndex("TAGS_ORDER"));
	    				Tag _tagObj = new Tag(_tag, _tagName, _order);
	    				_tagsMap.put(_tag, _tagObj);
	    				this.cachedTagNames.put(_tag, _tagName);
	    			} while (_cursor.moveToNext());
	    			
	    			
	    		}
	    		
			} finally {
	        		if (_cursor != null && _cursor.isClosed() == false)
	        			_cursor.close();
	        	}
		}
		
		return _tagsMap;
	}
	
	/**
	 * A null or empty leagueId returns null without querying.
	 */
	public String getSponsorUrl(String leagueId) {
		
		String sponsorUrl = null;
		
		if(TextUtils.isEmpty(leagueId)) {
			if(Log.isVerbose()) {
				Log.v(TAG, "getPubZoneId: leagueId: null or empty");
			}
		}else {
			Cursor _cursor = null;
			try {
	        	
				Uri _uri = FutebolDataTypes.COMPETITIONS.getContentUri();
	    		String[] _projection = new String[] {"SPONSOR_URL"};
	    		String _selection = "ID_COMPETITION = ? ";
	    		String[] _selectionArgs = new String[] {leagueId};
	    	
	    		_cursor = this.getContentResolver().query(_uri, _projection, _selection, _selectionArgs, null);
	    		
	    		// Needs exactly one matching row; zero rows or duplicate competition rows both
	    		// give null.
	    		if (_cursor != null && _cursor.getCount() == 1) {
	    			
	    			if(_cursor.moveToFirst()) {
	    				sponsorUrl = _cursor.getString(_cursor.getColumnIndex("SPONSOR_URL"));
	    			}

	    		}else {
	    			if(Log.isVerbose()) {
	    				Log.v(TAG, "getSponsorUrl: url null or cursor != 1");
	    			}
	    		}
	    		
			} finally {
	        		if (_cursor != null && _cursor.isClosed() == false) { _cursor.close(); }
	        }
			
		}
		
		return sponsorUrl;
	}
	
	/**
	 * One entry per COMPETITIONS row, in cursor order. Returns an empty array when there are no
	 * rows and null when the cursor itself is null.
	 */
	public String[] getSponsorUrl() {
		
		String[] sponsorUrl = null;
		
			Cursor _cursor = null;
			try {
	        	
				Uri _uri = FutebolDataTypes.COMPETITIONS.getContentUri();
	    		String[] _projection = new String[] {"SPONSOR_URL"};   	
	    		_cursor = this.getContentResolver().query(_uri, _projection, null, null, null);
	    		
	    		if (_cursor != null ) {
	    			sponsorUrl = new String[_cursor.getCount()];
	    			for (int i = 0; i < _cursor.getCount(); i++) {
	    				if(_cursor.moveToPosition(i)) {
	    					sponsorUrl[i] = _cursor.getString(_cursor.getColumnIndex("SPONSOR_URL"));
	    				} 
					}

	    		}else {
	    			if(Log.isVerbose()) {
	    				Log.v(TAG, "getSponsorUrl: cursor null or empty");
	    			}
	    		}
	    		
			} finally {
	        		if (_cursor != null && _cursor.isClosed() == false) { _cursor.close(); }
	        }
		
		return sponsorUrl;
	}
	
	/**
	 * Gives the same value whatever leagueId is passed.
	 */
	public String getPubZoneId(String leagueId) {
		return "2720";
	}
	
	/**
	 * Returns true the first time a given class is passed in this process and false on every later
	 * call. Example: syncService(X) gives true, then false on the next call.
	 */
	public boolean syncService(Class<? extends Service> clazz) {
		boolean res;
		
		if (this.sessionCheckedServices.contains(clazz))
			res = false;
		else {
			this.sessionCheckedServices.add(clazz);
			res = true;
		}
		
		return res;
	}
	
	/**
	 * Uses reflection to look for FROYO among Build's nested VERSION_CODES class. It is true only
	 * when that field exists on the running platform; any caught exception, or no such nested
	 * class, leaves it false through the finally block. The result is cached, so the reflection
	 * runs once.
	 */
	public boolean froyoVersion() {
		
		if (this.froyoVersion == null) {
			try {
				Class<?> classBuild = Class.forName("android.os.Build");
				Class<?>[] classesBuild = classBuild.getClasses();
				
				for (Class<?> buildClass : classesBuild)
					if ("VERSION_CODES".equals(buildClass.getSimpleName()))
						this.froyoVersion = buildClass.getField("FROYO") != null ? true : false;
				
			} catch (SecurityException e) {} catch (ClassNotFoundException e) {} catch (NoSuchFieldException e) {}
			finally {
				if (this.froyoVersion == null)
					this.froyoVersion = false;
			}
		}
			
		return this.froyoVersion;
	}
	
	/**
	 * A later call for the same id replaces the type; Hashtable throws NullPointerException on a
	 * null id or type.
	 */
	public void mapCompetitonType(Integer competitionType, Integer competitionId) {
		synchronized (this.mapCompetitionLock) {
			if(mapCompetitionTypes == null){
				mapCompetitionTypes = new Hashtable<Integer, Integer>();
			}
			mapCompetitionTypes.put(competitionId, competitionType);
		}
	}
	
	/**
	 * A null URL is ignored, so an earlier emblem for that id stays in place.
	 */
	public void mapCompetitonEmblem(String emblemUrl, Integer competitionId) {
		if(emblemUrl != null) {
			if(mapCompetitionsEmblems == null){
				mapCompetitionsEmblems = new Hashtable<Integer, String>();
			}
			mapCompetitionsEmblems.put(competitionId, emblemUrl);
		}
	}
	
	/**
	 * A null name is ignored, keeping any name already stored for the id.
	 */
	public void mapCompetitonName(String competitonName, Integer competitionId) {
		if(competitonName != null) {
			if(mapCompetitionsNames == null){
				mapCompetitionsNames = new Hashtable<Integer, String>();
			}
			mapCompetitionsNames.put(competitionId, competitonName);
		}
	}
	
	
	private void mapOtherCompetitonName(String competitonName, Integer competitionId) {
		if(competitonName != null) {
			if(mapOtherCompetitionNames == null){
				mapOtherCompetitionNames = new Hashtable<Integer, String>();
			}
			mapOtherCompetitionNames.put(competitionId, competitonName);
		}
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for non-numeric ids. Unknown ids give null,
	 * and "0" gives the empty string seeded by initCompetitionData.
	 */
	public String getEmblem(final String _sCompetitionId){
		
		final Integer competitionId = Integer.parseInt(_sCompetitionId);
		
		synchronized (this.mapCompetitionLock) {
			if (mapCompetitionTypes != null) {
				String competitionEmblem = mapCompetitionsEmblems.get(competitionId);
				return competitionEmblem;
			} 
	
	       return null;
		}
	}
	
	/**
	 * "0" gives "Geral" and "-1" gives "Todas" unless the provider overwrote them; unknown ids
	 * give null.
	 */
	public String getCompetitionName(final String _sCompetitionId){
		
		final Integer competitionId = Integer.parseInt(_sCompetitionId);
		
		synchronized (this.mapCompetitionLock) {
			if (this.mapCompetitionTypes != null) {
				String competitionEmblem = mapCompetitionsNames.get(competitionId);
				return competitionEmblem;
			} 
	
	       return null;
		}
	}
	
	/**
	 * Looks only at the table filled from the COMPETITIONS rows, not at the competition names
	 * loaded from beans.
	 */
	public String getOtherCompetitionName(final String _sCompetitionId){
		
		final Integer competitionId = Integer.parseInt(_sCompetitionId);
		
		synchronized (this.mapCompetitionLock) {
			if (mapOtherCompetitionNames != null) {
				return mapOtherCompetitionNames.get(competitionId);
			} 
	
	       return null;
		}
	}
	/**
	 * Returns the same style for every id; nothing here throws the declared exception.
	 */
	public Integer getTheme(String competitionId) throws InvalidCompetitionException {
		return R.style.UnitelLightDefault;
	}
	
	public Integer getAllTheme(String competitionId) throws InvalidCompetitionException {
		return R.style.UnitelLightDefault;
	}
	
	/**
	 * The id is mapped to its stored type, with 0 for unknown ids, and the type picks the color.
	 * Example: an id missing from the map gives type 0 and geral_color_dark. An unlisted type such
	 * as 4 keeps default_color_dark.
	 */
	public int getColor(String sCompetitionId){	
		
		int colorResource = R.color.default_color_dark;
		
		final Integer competitionId = Integer.parseInt(sCompetitionId);
		Integer competitionType = 0;
		
		synchronized (this.mapCompetitionLock) {
			if (this.mapCompetitionTypes != null) {
				Integer mapCompetitionType = this.mapCompetitionTypes.get(competitionId);
				if(mapCompetitionType != null)
					competitionType = mapCompetitionType;
			} 
		}
		
		// The type is compared as text, so "10" matches only type 10 and never type 1.
		String typeString = competitionType +"";
		
		if(typeString.equals("2")){ // Primeira Liga
			
			colorResource = R.color.primeira_liga_color_dark;
		
		}else
		if(typeString.equals("3")){ // Segunda Liga
			
			colorResource = R.color.segunda_liga_color_dark;
		
		} else
			
		if(typeString.equals("8")){ // Campeonato Europeu
			
			colorResource = R.color.euro_color_dark;
		
		} else
			
		if(typeString.equals("9")){
			
			colorResource = R.color.default_color_dark;
		
		}else

		if(typeString.equals("6")){ // Liga dos Campeoes
			
			colorResource = R.color.liga_campeoes_color_dark;
		
		} else
		
		if(typeString.equals("7")){ // Liga Europa
			
			colorResource = R.color.liga_europa_color_dark;
		
		} else
			
		if(typeString.equals("1")){ // Campeonato do Mundo
			
			colorResource = R.color.mundial_color_dark;
		
		} else
			
		if(typeString.equals("0")){ // Geral
			
			colorResource = R.color.geral_color_dark;
		
		} else
		
		if(typeString.equals("5")){ // Taça da Liga
			
			colorResource = R.color.taca_liga_color_dark;
		
		} else
		
		if(typeString.equals("10")){ // Taça de Portugal
			
			colorResource = R.color.taca_portugal_color_dark;
		
		}
		
	       return colorResource;
	}
	
	/**
	 * Same type resolution as getColor. Unknown ids give type 0 and background_geral, while
	 * unlisted types such as 4 keep background_girabola.
	 */
	public int getHighlightBackground(String sCompetitionId){
		
		final Integer competitionId = Integer.parseInt(sCompetitionId);
		Integer competitionType = 0;
		
		synchronized (this.mapCompetitionLock) {
			if (this.mapCompetitionTypes != null) {
				Integer mapCompetitionType = this.mapCompetitionTypes.get(competitionId);
				if(mapCompetitionType != null)
					competitionType = mapCompetitionType;
			} 
		}
		
		String typeString = competitionType +"";
		
		int returnInt  = R.drawable.background_girabola;
		if(typeString.equals("2")){ // Primeira Liga
			
			returnInt = R.drawable.background_primeira_liga;
		
		} else
		if(typeString.equals("3")){ // Segunda Liga
			
			returnInt = R.drawable.background_segunda_liga;
			
		}else
		if(typeString.equals("8")){ // Campeonato Europeu
			
			returnInt = R.drawable.background_euro;
		
			
		} else

		if(typeString.equals("9")){
			
			returnInt = R.drawable.background_default;
		
		} else
			
		if(typeString.equals("6")){ // Liga dos Campeoes
			
			returnInt = R.drawable.background_liga_campeoes;
		
		} else
			
		if(typeString.equals("7")){ // Liga Europa
			
			returnInt = R.drawable.background_liga_europa;
		
		} else

		if(typeString.equals("1")){ // Campeonato do Mundo
			
			returnInt = R.drawable.background_mundial;
		
		} else
			
		if(typeString.equals("0")){ // Geral
			
			returnInt = R.drawable.background_geral;
				
		} else
		
		if(typeString.equals("5")){ // Taça da Liga
			
			returnInt = R.drawable.background_taca_liga;
		
		} else
		
		if(typeString.equals("10")){ // Taça de Portugal
			
			returnInt = R.drawable.background_taca_portugal;
		
		}
		
	       return returnInt;
	}
	
	/**
	 * initCompetitionData alone puts one entry, id 0, in the type map, so true means at least one
	 * more type has been mapped, normally from loadCompetitionData.
	 */
	public boolean hasCompetitionTypes() {
		synchronized (this.mapCompetitionLock) {
			
			return mapCompetitionTypes != null && mapCompetitionTypes.size() >= 2 ? true : false;
		}
	}
	
	/**
	 * Id -1 receives only a name, so getColor("-1") falls back to type 0, and getEmblem("-1")
	 * returns null.
	 */
	public void initCompetitionData(){
		
		mapCompetitonType(0, 0);
		mapCompetitonEmblem("", 0);
		mapCompetitonName("Geral", 0);
		
		mapCompetitonName("Todas", -1);

	}
	
	 /**
	  * Reads only root competitions, those with distance 0 to the root.
	  */
	 private void loadCompetitionData() {
	    						
			Uri _uri = FutebolJacksonDataTypes.Competition.lgetContentUri();
			String[] projection = new String[] {"*"};
			String selection = "Competition_DistanceToRoot = 0";
		
			Cursor cursor = null;
						
			try{ 
			
				cursor = this.getContentResolver().query(_uri, projection, selection, null, null);
									
				if(cursor != null && cursor.isBeforeFirst())
				{
					// The single bean is bound to the cursor, so each getter reads whatever row
					// the loop has just moved to.
					Competition bean = Competition.class.cast(FutebolJacksonDataTypes.Competition.getAndroidBean());
					bean.lsetCursor(cursor);
					
					while(cursor.moveToNext())			
				    {
						
						Integer competitionType = bean.getCompetitionType().getCompetitionTypeId();
						Integer competitionId = bean.getCompetitionId();
						// Prefers the alternate emblem URL and then the plain URL. For the name it
						// tries the editorial name, then the name, then the full name; if all are
						// null, no name is stored.
						String competitonIconUrl = bean.getEmblem().getAlternateUrl();
						if (competitonIconUrl == null)
							competitonIconUrl = bean.getEmblem().getUrl();
						
						String competitonName = bean.getEditorialName();
						if (competitonName == null)
							competitonName = bean.getName();
						if (competitonName == null)
							competitonName = bean.getFullName();
											
						mapCompetitonType(competitionType, competitionId);
						mapCompetitonEmblem(competitonIconUrl, competitionId);
						mapCompetitonName(competitonName, competitionId);
				    }
				}
				
			}finally {
				if (cursor != null && cursor.isClosed() == false) {
					cursor.close();
				}
			}


		}
	 
	 /**
	  * Maps NAME_COMPETITION (column 1) under LEAGUE_COMPETITION (column 0); a later row with the
	  * same league id overwrites an earlier one.
	  */
	 private void setOtherCompetitionNames() {
		 
	    	Cursor _cursor = null;
			try {
	    		
				Uri _uri = FutebolDataTypes.COMPETITIONS.getContentUri();
				
				String[] _projection = new String[] {"LEAGUE_COMPETITION",
						"NAME_COMPETITION"};

	    		String _selection = null;
				String[] _selectionArgs = null;
				String _sortOrder = null;
				
				_cursor = this.getContentResolver().query(_uri, _projection, _selection, _selectionArgs, _sortOrder);
				
				
				if (_cursor != null) {
					
					if (Log.isVerbose()) {
						Log.v(TAG, "setOtherCompetitionNames: size: " + _cursor.getCount());
					}
					
		            while (_cursor.moveToNext()) {
		            	mapOtherCompetitonName(_cursor.getString(1), _cursor.getInt(0));
		            	
		            	if (Log.isVerbose()) {
		            		Log.v(TAG, "setOtherCompetitionNames: " + _cursor.getString(1));
		            	}
		            	
		            }
				}else {
					if (Log.isVerbose()) {
						Log.v(TAG, "setOtherCompetitionNames: cursor: null or empty");
					}
				}
				
			} finally {
	    		if(_cursor != null && !_cursor.isClosed()){
	    			_cursor.close();
	    		}

	    	}
			
	    }

	

	/**
	 * Returns the logo URL from the first media-channel row for the match, or the empty string
	 * when there is no row or the cursor is null.
	 */
	public String getMediaChannelURL(int matchId){
		String url = "";
		
		FutebolJacksonDataTypes adapter = FutebolJacksonDataTypes.MediaChannel;
		ContentResolverArgs args = new ContentResolverArgs();
		args.setUri(adapter.lgetContentUri());
		args.setProjection(new String[]{"mediachannel_logo_url"});
		args.setSelection("mediachannel_match_matchId = ?");
		args.setSelectionArgs(new String[]{matchId+""});
		args.setDataType(adapter.toString());

		Cursor c = this.getContentResolver().query(args.getUri(), args.getProjection(), args.getSelection(), args.getSelectionArgs(), args.getSortOrder());

		if(c != null && c.getCount() > 0){
			if(c.moveToFirst()){
				url = c.getString(0);

				if (Log.isVerbose()) {
					Log.v(TAG, "getMediaChannelURL: url channel: "  + url);
				}
			}
		}

		if(c != null && !c.isClosed()){
			c.close();
		}

		return url;
	}
	
	public float getAlreadyIncrementedSize() {
		return alreadyIncrementedSize;
	}

	/**
	 * Adds the change to the running total, so a negative amount lowers it.
	 */
	public void changeAlreadyIncrementedSize(float alreadyIncrementedSizeAmountChange) {
		this.alreadyIncrementedSize += alreadyIncrementedSizeAmountChange;
	}

	/**
	 * Plain flag that starts false; only the setter changes it.
	 */
	public boolean getAlreadyShowNoNetworkMessage() {
		return alreadyShowNoNetworkMessage;
	}

	public void setAlreadyShowNoNetworkMessage(boolean alreadyShowNoNetworkMessage) {
		this.alreadyShowNoNetworkMessage = alreadyShowNoNetworkMessage;
	}

}
