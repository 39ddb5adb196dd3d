package com.bratatix.sofydataf.domain;

/**
 * Kind of failure recorded on a transaction (Transaction.errorType).
 */
public enum CardReaderErrorType {
    GENERIC,
    CONNECTION_FAILED,
    NOT_PAIRED,
    IPC_ERROR,
    APK_NOT_INSTALLED
}
