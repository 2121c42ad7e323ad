package app.settings.callbacks;

/**
 * A single abstract method taking an int code.
 */
public interface QuestionListener {
    void onChange(int code);
}
