package pt.sapo.mobile.android.sapokit.c2dm.network.receive;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import pt.sapo.mobile.android.sapokit.sharedpreference.SharedPreferencesOperations;

/**
 * Holds one back-office reply and stores the user id taken from its feed.
 */
public class BackOfficeResponse {

	private static final String FIELD_UDID = "udId";
	protected String status;
    public static final String FIELD_STATUS = "status";

    /** 0 - O registo foi efetuado com sucesso;*/
	public static final String STATUS_OK = "0";

	/** 100 - Apesar de o parâmetro da conta SAPO ter sido aparentemente submetido corretamente, não foi possível encontrar o utilizador correspondente nos sistemas da plataforma;*/
	public static final String STATUS_USER_NOT_FOUND = "100";
	/** 101 - Não foi possível concluir o registo por não ter sido possível identificar o destino do Alerta RSS */
	public static final String STATUS_RSS_DESTINATION_NOT_FOUND = "101";
	
	/** 300 - Um ou mais parâmetros são inválidos ou estão em falta;*/
	public static final String STATUS_BAD_PARAMS= "300";
	/** 301 - O parâmetro deviceType ou o parâmetro application é inválido;*/
	public static final String STATUS_BAD_PARAM_APPLICATION= "301";


	protected String message;
    public static final String FIELD_MESSAGE = "message";

    // Attributes
	protected Data data = new Data();
    public static final String FIELD_OBJECT_DATA = "data";
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}

	// Only one data object is supported
	public class Data {
		protected String feed;
    	public static final String COLUMN_FEED = "feed";
    	public String getFeed() {
			return feed;
		}
		public void setFeed(String feed) {
			this.feed = feed;
		}
	}
   	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	private static final String SHARED_PREFS_FILE = "AlertasUserIdFile";
	private static final String SHARED_PREFS_KEY_USER_ID = "UserId";
	
	private String userId;
	
	public void initialize(Context context){
		// The feed must be present and mention udId; otherwise nothing is stored and the exception
		// signals a malformed reply.
		if(data == null || TextUtils.isEmpty(data.feed) || !data.feed.contains(FIELD_UDID)){
			throw new UnsupportedOperationException("Something went very wrong. The feed doesn't contain any UserID");
		}

		// The id is read from the udId query parameter of the feed URI, e.g. "...?udId=42" gives
		// "42"; a mention of udId only outside the query yields null.
		userId = Uri.parse(data.feed).getQueryParameter(FIELD_UDID);
		
		// This stored id is what isUserRegisteredInBackOffice later checks.
		setAlertasUserId(context, userId);
	}

	public static String getAlertasUserId(Context applicationContext) {
		// default is null to tell whether a value was ever stored
		return SharedPreferencesOperations.getInstance(applicationContext, SHARED_PREFS_FILE).retrieveStringValue(SHARED_PREFS_KEY_USER_ID, null);
	}

	private static void setAlertasUserId(Context contextWrapper, String UserId) {
		SharedPreferencesOperations.getInstance(contextWrapper, SHARED_PREFS_FILE).storeValue(SHARED_PREFS_KEY_USER_ID, UserId, false);
	}

	public static void removeAlertasUserId(Context contextWrapper){
		SharedPreferencesOperations.getInstance(contextWrapper, SHARED_PREFS_FILE).removeKey(SHARED_PREFS_KEY_USER_ID, false);
	}

	/**
	 * An empty stored value counts the same as none ever stored.
	 */
	public static boolean isUserRegisteredInBackOffice(Context applicationContext) {
		return !TextUtils.isEmpty(getAlertasUserId(applicationContext));
	}
}
