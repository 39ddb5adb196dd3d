package com.bratatix.tpvand2;

import android.content.Context;

import config.ModuleConfig;

import java.util.Optional;

import licensing.License;
import licensing.LicenseAddon;
import licensing.OnlineLicense;

import profiles.DorrevexProfile;
import profiles.PosSmartProfile;
import profiles.SicaxAndroidProfile;
import profiles.SicaxPdaProfile;
import profiles.WinexAndroidProfile;
import profiles.WinexPdaProfile;

/**
 * The program's licences: the product's module config (chosen by the build flags), its offline
 * licence on this device, its online (pay per use) licence, and the card-terminal module.
 * Tpvand2Application calls initLicenses at every start of the main process.
 */
public class LicenseManager {
    /** Module config of the product. */
    public static ModuleConfig licenseBackend;
    /** Offline licence of the product on this device; also gives the device id. */
    public static LicenseAddon licenseClient;
    /** Online licence of the product. */
    public static License mainLicense;
    /** Online licence of the card-terminal module, once the licences are loaded. */
    public static Optional<OnlineLicense> dorrevexLicense = Optional.empty();
    /** Set once the licence server has answered for the online licences. */
    public static boolean licensesLoaded;
    /** The cloud sync (dbsync) comes with the online licence. */
    public static boolean dbsyncEnabled;

    private static LicenseAddon dorrevexModule;
    private static License dorrevexOnline;

    public static void initLicenses() {
        Context context = Tpvand2Application.getAppContext();

        licenseBackend = productConfig();
        licenseClient = new LicenseAddon(context, licenseBackend);
        mainLicense = new License(context, licenseBackend);
        dorrevexModule = new LicenseAddon(context, new DorrevexProfile());
        dorrevexOnline = new License(context, new DorrevexProfile());

        licensesLoaded = false;
        dbsyncEnabled = false;
        dorrevexLicense = Optional.empty();

        mainLicense.load(answered -> {
            dbsyncEnabled = mainLicense.isEnabled();
            dorrevexOnline.load(dorrevexAnswered -> {
                dorrevexLicense = Optional.ofNullable(dorrevexOnline.getLicense());
                licensesLoaded = answered && dorrevexAnswered;
            });
        });
    }

    /**
     * Whether this device holds an offline licence for the card-terminal module.
     */
    public static boolean canUseDorrevex() {
        return dorrevexModule != null && dorrevexModule.getLicenseInfo().hasLicense();
    }

    /**
     * PDA builds take the PDA profile of their brand; tablet builds take POS Smart first, then
     * winex; sicax is the default, as in the module profiles.
     */
    private static ModuleConfig productConfig() {
        if (AppFlags.pda) {
            return AppFlags.winex ? new WinexPdaProfile() : new SicaxPdaProfile();
        }
        if (AppFlags.posSmart) {
            return new PosSmartProfile();
        }
        return AppFlags.winex ? new WinexAndroidProfile() : new SicaxAndroidProfile();
    }
}
