package app.settings.callbacks;

/**
 * Both methods must be implemented; there are no default bodies.
 */
public interface ResetListener {
    void onReset();
    void setSelectable(boolean selectable);
}
