package pt.sapo.mobile.android.sapokit.network.parser;

/**
 * Generic class that aggregates the result of the parser. Has the result of the parser and also an error.
 *
 * @param <T> Actual implementation that will hold the data from Network
 */
public class ParserObject<T> {

    /**
     * Defaults to false until a parser sets it.
     */
    private boolean result;
    private String faultString;
    private T parsedObject;

    /**
     * Getter for the result
     *
     * @return Indicates the result
     */
    public boolean getResult() {
        return result;
    }

    /**
     * Setter for the result
     *
     * @param result Indicates the result
     */
    public void setResult(final boolean result) {
        this.result = result;
    }

    /**
     * Getter for the faultString
     *
     * @return faultString from the Network
     */
    public String getFaultString() {
        return faultString;
    }

    /**
     * Setter for the faultString
     *
     * @param faultString faultString to assign
     */
    public void setFaultString(final String faultString) {
        this.faultString = faultString;
    }

    /**
     * Getter for the parsedObject
     *
     * @return Result of the Parser
     */
    public T getParsedObject() {
        return parsedObject;
    }

    /**
     * Setter for the parsedObject
     *
     * @param parsedObject Result of the parser
     */
    public void setParsedObject(final T parsedObject) {
        this.parsedObject = parsedObject;
    }

}
