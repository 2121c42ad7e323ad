package app.settings.callbacks;

/**
 * Two abstract methods, so this cannot be written as a lambda.
 */
public interface ZipExtractListener {
    void onExtractStarted();
    void onExtractFinished(int status);
}
