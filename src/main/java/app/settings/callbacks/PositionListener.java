package app.settings.callbacks;

/**
 * FeaturesManagerFragment's host must implement this, and it receives onPosition when the pager
 * adapter cannot be created.
 */
public interface PositionListener {
    void onPosition(int id, int value);
}
