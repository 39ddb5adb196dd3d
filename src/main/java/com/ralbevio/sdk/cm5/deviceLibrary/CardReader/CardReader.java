/*
 * Wraps native card-reader calls for SDK callers. Instance methods turn slot enums into integer
 * codes and forward them to static native methods, and static callbacks carry search events back
 * out. Search results arrive in onCardInfo, which copies the base-library CardInfo into an SDK
 * CardInfoEntity. All callbacks use the listener stored by the latest searchCard call.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.CardReader;

import android.content.Context;

import com.ralbevio.cm5.base.card.CardInfo;
import com.ralbevio.cm5.base.card.TypeAInfo;
import com.ralbevio.cm5.base.card.TypeBInfo;
import com.ralbevio.sdk.cm5.deviceLibrary.IDevice;

import java.util.List;

public class CardReader extends IDevice {
    /**
     * Static, so every CardReader instance shares one listener, and each searchCard call replaces
     * it.
     */
    static private OnCardInfoListener mCardInfoListener;

    public CardReader(Context context) {
        super(context);
    }

    public boolean cardExist(CardSlotType slotType) {
        return execCardExist(slotType.getType());
    }

    public void close(CardSlotType slotType) {
        execCloseCard(slotType.getType());
    }

    /**
     * Round-trips the caller's Type A values through text: they are serialized into a builder that
     * the native call rewrites in place, and the text is parsed back into the same entity only
     * when the return code is non-negative.
     */
    public int getRfCardInfo(TypeAInfoEntity type) {
        TypeAInfo iInfoA = new TypeAInfo(type.getAtqa(), type.getSak(), type.getUid(), type.getAts());
        StringBuilder sbRfCardInfoA = new StringBuilder();
        sbRfCardInfoA.append(iInfoA.serialize());
        int ret = execGetRfCardInfoA(sbRfCardInfoA);
        if (ret >= 0) {
            iInfoA.deserialize(sbRfCardInfoA.toString());
            type.setAtqa(iInfoA.getAtqa());
            type.setSak(iInfoA.getSak());
            type.setUid(iInfoA.getUid());
            type.setAts(iInfoA.getAts());
        }
        return ret;
    }

    /**
     * Same in-place cycle as the Type A overload, for the ATQB and the attribute response.
     */
    public int getRfCardInfo(TypeBInfoEntity type) {
        TypeBInfo iInfoB = new TypeBInfo(type.getAtqb(), type.getAttrResp());
        StringBuilder sbRfCardInfoB = new StringBuilder();
        sbRfCardInfoB.append(iInfoB.serialize());
        int ret = execGetRfCardInfoB(sbRfCardInfoB);
        if (ret >= 0) {
            iInfoB.deserialize(sbRfCardInfoB.toString());
            type.setAtqb(iInfoB.getAtqb());
            type.setAttrResp(iInfoB.getAttrResp());
        }
        return ret;
    }

    public RfCardTypeEnum getRfCardType(CardSlotType slotType) {
        int ret = execGetRfCardType(slotType.getType());
        // Negative codes map to null. Otherwise the code is used as an ordinal, so 0 gives the
        // first declared constant and 2 the third, and the enum order must match the native
        // numbering.
        if (ret < 0) {
            return null;
        }
        return RfCardTypeEnum.values()[ret];
    }

    public void openCard(CardSlotType slotType) {
        execOpenCard(slotType.getType());
    }

    public int searchCard(List<CardSlotType> slotType, int timeout, OnCardInfoListener listener) {
        mCardInfoListener = listener;
        byte[] byteArray = new byte[slotType.size()];
        for (int i = 0; i < slotType.size(); i++) {
            // Each type code is narrowed to one byte, keeping its low eight bits, so slots of
            // types 1 and 3 become {1, 3} in list order.
            byteArray[i] = (byte) slotType.get(i).getType();
        }
        return execSearchCard(byteArray, timeout);
    }

    public void setETU(CardSlotType btSlotNo, int nETU) {
        execSetETU(btSlotNo.getType(), nETU);
    }

    public void setMagReaderRawData(boolean bOpen) {
        execsetMagReaderRawData(bOpen);
    }

    public void stopSearch() {
        execStopSearch();
    }

    /**
     * Takes no instance and forwards to whatever listener the latest searchCard stored.
     */
    public static void onCardDetected() {
        mCardInfoListener.onCardDetected();
    }

    public static void onCardInfo(int nReturn, CardInfo cardInfo) {
        // An entity is always built, so a null cardInfo still reaches the listener as an empty
        // entity along with nReturn.
        CardInfoEntity entity = new CardInfoEntity();
        if (cardInfo != null) {
            entity.setCardNo(cardInfo.getCardNo());
            // Enum fields are translated by numeric code from base-library types to SDK types; a
            // null source stays null instead of being looked up.
            entity.setCardSlotType(cardInfo.getCardSlotType() == null ? null : CardSlotType.get(cardInfo.getCardSlotType().getType()));
            entity.setRfCardType(cardInfo.getRfCardType() == null ? null : RfCardTypeEnum.get(cardInfo.getRfCardType().getCardType()));
            entity.setICC(cardInfo.isICC());
            entity.setCsn(cardInfo.getCsn());
            entity.setTrack1(cardInfo.getTrack1());
            entity.setTrack2(cardInfo.getTrack2());
            entity.setTrack3(cardInfo.getTrack3());
            entity.setExpireDate(cardInfo.getExpireDate());
            entity.setServiceCode(cardInfo.getServiceCode());
            entity.setTrack1ErrorType(cardInfo.getTrack1ErrorType() == null ? null : TrackErrorType.get(cardInfo.getTrack1ErrorType().getErrorType()));
            entity.setTrack2ErrorType(cardInfo.getTrack2ErrorType() == null ? null : TrackErrorType.get(cardInfo.getTrack2ErrorType().getErrorType()));
            entity.setTrack3ErrorType(cardInfo.getTrack3ErrorType() == null ? null : TrackErrorType.get(cardInfo.getTrack3ErrorType().getErrorType()));
            // Only Type A PICC details are copied, and only when present.
            if (cardInfo.getPiccAInfo() != null) {
                PiccAInfo piccAInfo = new PiccAInfo();
                piccAInfo.setAtqa(cardInfo.getPiccAInfo().getAtqa());
                piccAInfo.setSak(cardInfo.getPiccAInfo().getSak());
                piccAInfo.setUid(cardInfo.getPiccAInfo().getUid());
                piccAInfo.setUidLength(cardInfo.getPiccAInfo().getUidLength());
                piccAInfo.setAts(cardInfo.getPiccAInfo().getAts());
                piccAInfo.setAtsLength(cardInfo.getPiccAInfo().getAtsLength());
                entity.setPiccAInfo(piccAInfo);
            }

        }
        mCardInfoListener.onCardInfo(nReturn, entity);
    }

    public static void onMultipleCards() {
        mCardInfoListener.onMultipleCards();
    }

    public static void onSwipeIncorrect() {
        mCardInfoListener.onSwipeIncorrect();
    }

    /**
     * Native entry points; each instance method above wraps one of them with converted arguments.
     */
    public native static void execCloseCard(int nSlot);

    public native static boolean execCardExist(int nSlot);

    public native static void execOpenCard(int nSlot);

    public native static int execSearchCard(byte[] typeArray, int nTimeOut);

    public native static void execStopSearch();

    public native static int execGetRfCardInfoA(Object sbPiccAInfo);

    public native static int execGetRfCardInfoB(Object sbPiccBInfo);

    public native static int execGetRfCardType(int nSlot);

    public native static void execsetMagReaderRawData(boolean bOpen);

    public native static void execSetETU(int nSlot, int nETU);
}
