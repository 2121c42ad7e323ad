package app.settings.callbacks;

/**
 * Implementers must supply both showPage and onShow.
 */
public interface ImportCallback {
    void showPage(int page);
    void onShow();
}
