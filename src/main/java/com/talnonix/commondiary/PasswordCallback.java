package com.talnonix.commondiary;

/**
 * Answers of the password and security-question dialogs on the legacy screens.
 */
public interface PasswordCallback {
    void disablePassword(String password);
    void showNotice();
    void verifyAnswer(String answer);
    void showRecoveryInfo();
}
