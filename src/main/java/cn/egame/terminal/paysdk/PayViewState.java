/*
 * Eight kinds of check; PhoneTextWatcher masks the boxes only for PAY_PSWD.
 */
package cn.egame.terminal.paysdk;

/**
 * The check that PaySureBySmsContentView asks of the player before the pay.
 */
public enum PayViewState {
    NORMAL, SMS_SURE, PHONE, VERTIFICATION_CODE, SMS_RADICAL_PIC, PAY_PSWD, SMS_DOWN_CODE, PAY_MONTHLY
}
