package app.settings.callbacks;

/**
 * showMessage takes an int and a String; both methods are required.
 */
public interface NavigationListener {
    void onBack();
    void showMessage(int information, String text);
}
