package app.settings.callbacks;

/**
 * updateBackgroundFile takes an int and a String; both methods are required.
 */
public interface PhotoChangeListener {
    void refreshEntryPhotos();
    /**
     * The int change code and the file path always arrive together in one call.
     */
    void updateBackgroundFile(int change, String filePath);
}
