package app.settings.callbacks;

/**
 * The host shows the string messageId as a toast for duration (Toast.LENGTH_SHORT or LENGTH_LONG).
 */
public interface ToastListener {
    /**
     * Duration comes first here, unlike Toast.makeText, which takes the text and then the
     * duration.
     */
    void showToast(int duration, int messageId);
}
