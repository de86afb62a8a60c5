/*
 * Handler that acts on message codes on whatever looper it is bound to. Code 2 warms up the
 * Jackson mapper for the competition container, code 0 shuts the looper down, and any other code
 * does nothing. The constructors only forward to Handler's matching constructors.
 */
package ao.unitel.android.desporto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ao.unitel.android.desporto.news.providers.data.bean.JacksonServiceProcessor;
import ao.unitel.android.desporto.news.providers.data.jackson.GetCompetitionContainer;

import pt.sapo.mobile.android.sapokit.common.Log;

public class PipelineHandler extends Handler {

	private static final String TAG = "PipelineHandler";
	
    public PipelineHandler() {
    }
    
    public PipelineHandler(Callback callback) {
    	super(callback);
    }
    
    public PipelineHandler(Looper looper) {
    	super(looper);
    }
    
    public PipelineHandler(Looper looper, Callback callback) {
    	super(looper, callback);
    }
	
	
	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be null or a Context, otherwise this cast throws ClassCastException before
		// any code is checked.
		Context ctx = Context.class.cast(msg.obj);
		
		if(msg.what == 2) {
			  loadJacksonCompetitionStructure();
		}else if (msg.what == 0) {
			// Interrupts the looper's thread, then quits the looper, so no later messages are
			// handled by this handler.
			getLooper().getThread().interrupt();
			getLooper().quit();
		}
		
	}
	
	/**
	 * Every exception is caught and logged, so a failed parse does not stop the handler from
	 * taking later messages.
	 */
	private void loadJacksonCompetitionStructure(){
		try
		{
			if(Log.isDebug()){
				Log.d(TAG, "start load competitioncontainer");
			}
			
			// parses an empty object so the mapper prepares the container type ahead of real use
			JacksonServiceProcessor.getMapper().readValue("{}", GetCompetitionContainer.class);			
			
			if(Log.isDebug()){
				Log.d(TAG, "finish load competitioncontainer");
			}
		}catch(Exception ex)
		{
			if(Log.isError()){
				Log.e(TAG, "error on load competitioncontainer", ex);
			}
		}
	}
	

}
