package pt.sapo.mobile.android.sapokit.parse;

/**
 * Elements to be returned by the parser
 *
 */
public class ParserObject<T> {

	// if parser came to successful conclusion
	private boolean result;
	
	// fault string (if an error occurred). unavailable if result of the parser was true
	private String faultString;
	
	// parser object (if a success happened). unavailable if result of the parser was false
	private T parsedObject;


	/**
	 * Getter for the success flag. When it is false, the fault string should be read instead of
	 * the parsed object.
	 */
	public boolean getResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public String getFaultString() {
		return faultString;
	}
	public void setFaultString(String faultString) {
		this.faultString = faultString;
	}
	public T getParsedObject() {
		return parsedObject;
	}
	public void setParsedObject(T parsedObject) {
		this.parsedObject = parsedObject;
	}
	
}
