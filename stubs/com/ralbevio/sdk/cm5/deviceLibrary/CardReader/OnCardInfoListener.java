/*
 * Stand-in for the card search listener of the CM5 device SDK (vendor, over native code, not
 * served by any registry). Only the members the project calls.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.CardReader;

public interface OnCardInfoListener {
    void onCardDetected();

    void onCardInfo(int retCode, CardInfoEntity cardInfo);

    void onMultipleCards();

    void onSwipeIncorrect();
}
