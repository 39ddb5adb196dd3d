/*
 * Stand-in for the card read, as given to OnCardInfoListener of the CM5 device SDK (vendor, over
 * native code, not served by any registry). Only the members the project calls.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.CardReader;

public class CardInfoEntity {
    private String cardNo;
    private CardSlotType cardSlotType;
    private RfCardTypeEnum rfCardType;
    private boolean icc;
    private String csn;
    private String track1;
    private String track2;
    private String track3;
    private String expireDate;
    private String serviceCode;
    private TrackErrorType track1ErrorType;
    private TrackErrorType track2ErrorType;
    private TrackErrorType track3ErrorType;
    private PiccAInfo piccAInfo;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardSlotType(CardSlotType cardSlotType) {
        this.cardSlotType = cardSlotType;
    }

    public void setRfCardType(RfCardTypeEnum rfCardType) {
        this.rfCardType = rfCardType;
    }

    public void setICC(boolean icc) {
        this.icc = icc;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setTrack1ErrorType(TrackErrorType track1ErrorType) {
        this.track1ErrorType = track1ErrorType;
    }

    public void setTrack2ErrorType(TrackErrorType track2ErrorType) {
        this.track2ErrorType = track2ErrorType;
    }

    public void setTrack3ErrorType(TrackErrorType track3ErrorType) {
        this.track3ErrorType = track3ErrorType;
    }

    public void setPiccAInfo(PiccAInfo piccAInfo) {
        this.piccAInfo = piccAInfo;
    }
}
