package ao.unitel.android.desporto.about;

/**
 * Interface for the About Android app.
 */
public interface AboutInterface {

    /**
     * Initializes the Custom Title Bar (if existent in the Android Theme style).
     */
    void initializeCustomTitleBar();


    /**
     * Method that activates the indeterminate progress dialog in the About activity.
     */
    boolean activateIndeterminateProgress();


    /**
     * Starts the indeterminate progress dialog or the custom Android option menu refresh animation in the About page.
     * 
     * <br>
     * This method is used when the About page is loading.
     * <br>
     * 
     */
    void startRefreshAnimation();


    /**
     * Stops the indeterminate progress dialog and the custom Android option menu refresh animation in the About page.
     */
    void stopRefreshAnimation();

}
