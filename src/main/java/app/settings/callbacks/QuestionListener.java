package app.settings.callbacks;

/**
 * A single abstract method taking the question id.
 */
public interface QuestionListener {
    void onQuestionConfirmed(int questionId);
}
