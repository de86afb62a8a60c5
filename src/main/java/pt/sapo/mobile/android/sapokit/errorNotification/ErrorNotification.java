package pt.sapo.mobile.android.sapokit.errorNotification;

import android.content.Context;
import android.text.TextUtils;

import java.text.MessageFormat;

import pt.sapo.mobile.android.sapokit.common.Log;

public class ErrorNotification {
    private static final String separate = ":trace:";
    private static final String TRACE_BEGIN = "<![CDATA[";
    private static final String TRACE_END = "]]>";
    
    private static final String TAG = "ErrorNotification";
    
    private String message = "";
    private String trace = "";
    
    public ErrorNotification(String errorNotification){
        if(TextUtils.isEmpty(errorNotification)){
            throw new NullPointerException("errorNotification cannot be null or empty");
        }
        // split with limit 2 keeps any later ":trace:" inside the trace; input without the
        // separator yields a one-element array, which leaves the trace empty.
        String [] eArray = errorNotification.split(separate, 2);
        message = eArray[0];
        if(eArray.length < 2 || TextUtils.isEmpty(eArray[1])){
            trace = "";
        } else {
            trace = eArray[1];
        }
    }
    
    /**
     * A null message is stored as "null" and an empty one as a single space, so toString never
     * starts with the separator and re-parsing keeps a non-empty message.
     */
    public ErrorNotification (String message, String trace){
        if(message == null){
            this.message = "null";
        } else {
            if(message.length() == 0){
                this.message = " ";
            } else {
                this.message = message;
            }
        }
        this.trace = trace;     
    }

   
    
    public String getMessage(){
        return message;
    }
    
    public String getTrace(){
        return trace;
    }
    
    /**
     * Stored form read back by the one-argument constructor; a message containing ":trace:" would
     * be split there on reload.
     */
    public String toString(){
        return message + separate + trace;
    }
    
    public static String createErrorMessageForBO(final Context context, final String message, final String trace){
    	String xmlFormat = "<root><namespace>{0}</namespace><type>ERROR</type>" +
        "<message>{1}</message><trace>{2}</trace></root>";
    	// MessageFormat treats single quotes in the pattern specially; the arguments are inserted
    	// XML-escaped, and the trace is wrapped in a CDATA section with any CDATA end marker split.
    	String escapedMessage = message == null ? null : TextUtils.htmlEncode(message);
    	String safeTrace = String.valueOf(trace).replace(TRACE_END, "]]" + TRACE_END + TRACE_BEGIN + ">");
    	String result = MessageFormat.format(xmlFormat, context.getPackageName(), escapedMessage, TRACE_BEGIN + safeTrace + TRACE_END);
    	Log.v(TAG, "createErrorMessageForBO: message: " + result);
    	return result;
    }
}
