/*
 * Stand-in for the base card info that the native reader of the CM5 device SDK (vendor, over
 * native code, not served by any registry). Only the members the project calls. It is filled by
 * the native side.
 */
package com.ralbevio.cm5.base.card;

import java.io.Serializable;

public class CardInfo implements Serializable {
    private String cardNo;
    private CardSlotTypeEnum cardSlotType;
    private RfCardTypeEnum rfCardType;
    private boolean icc;
    private String csn;
    private String track1;
    private String track2;
    private String track3;
    private String expireDate;
    private String serviceCode;
    private TrackErrorTypeEnum track1ErrorType;
    private TrackErrorTypeEnum track2ErrorType;
    private TrackErrorTypeEnum track3ErrorType;
    private PiccAInfo piccAInfo;

    public String getCardNo() {
        return cardNo;
    }

    public CardSlotTypeEnum getCardSlotType() {
        return cardSlotType;
    }

    public RfCardTypeEnum getRfCardType() {
        return rfCardType;
    }

    public boolean isICC() {
        return icc;
    }

    public String getCsn() {
        return csn;
    }

    public String getTrack1() {
        return track1;
    }

    public String getTrack2() {
        return track2;
    }

    public String getTrack3() {
        return track3;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public TrackErrorTypeEnum getTrack1ErrorType() {
        return track1ErrorType;
    }

    public TrackErrorTypeEnum getTrack2ErrorType() {
        return track2ErrorType;
    }

    public TrackErrorTypeEnum getTrack3ErrorType() {
        return track3ErrorType;
    }

    public PiccAInfo getPiccAInfo() {
        return piccAInfo;
    }
}
