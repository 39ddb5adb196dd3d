package com.bratatix.tpvand2;

import android.content.Context;

import app.booking.RestooSync;
import app.sunday.SundayIntegration;
import app.talvinix.TalvinixSalesUploader;

import beldato.BeldaToSync;

import config.ModuleConfig;

import java.util.Optional;
import java.util.function.Consumer;

import licensing.License;
import licensing.LicenseAddon;
import licensing.OnlineLicense;

import profiles.BeldaToProfile;
import profiles.DorrevexProfile;
import profiles.FidelizacionProfile;
import profiles.PosSmartProfile;
import profiles.RestooProfile;
import profiles.SelrirenProfile;
import profiles.SicaxAndroidProfile;
import profiles.SicaxPdaProfile;
import profiles.SundayProfile;
import profiles.TalvinixProfile;
import profiles.WinexAndroidProfile;
import profiles.WinexPdaProfile;

import selriren.SelrirenClient;

/**
 * The program's licences: the product's module config (chosen by the build flags), its offline
 * licence on this device, its online (pay per use) licence, the card-terminal module, and the
 * add-on modules, each of which sets its module's switch.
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

    /** The add-on modules' licences: BeldaTo, Restoo and Sunday bookings, Talvinix sales upload, loyalty, Selriren. */
    public static ModuleLicense beldaTo, restoo, sunday, talvinix, loyalty, selriren;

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

        beldaTo = new ModuleLicense(context, new BeldaToProfile(licenseBackend), on -> BeldaToSync.syncEnabled = on);
        restoo = new ModuleLicense(context, new RestooProfile(licenseBackend), on -> RestooSync.enabled = on);
        sunday = new ModuleLicense(context, new SundayProfile(licenseBackend), on -> SundayIntegration.enabled = on);
        talvinix = new ModuleLicense(context, new TalvinixProfile(licenseBackend), on -> TalvinixSalesUploader.sendEnabled = on);
        loyalty = new ModuleLicense(context, new FidelizacionProfile(licenseBackend), on -> pendientes.loyaltyActive = on);
        selriren = new ModuleLicense(context, new SelrirenProfile(licenseBackend), on -> SelrirenClient.serviceListLoaded = on);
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

    /**
     * The licence of an add-on module: its offline licence on this device and its online licence,
     * as the card-terminal module's. Once the licence server has answered, the module's switch is
     * on while either licence is; without an answer the module keeps the online licence it holds.
     */
    public static class ModuleLicense {
        private final LicenseAddon module;
        private final License online;
        /** Online licence of the module, once the licence server has given it. */
        public Optional<OnlineLicense> license = Optional.empty();

        ModuleLicense(Context context, ModuleConfig profile, Consumer<Boolean> moduleSwitch) {
            module = new LicenseAddon(context, profile);
            online = new License(context, profile);
            online.load(answered -> {
                if (answered) license = Optional.ofNullable(online.getLicense());
                moduleSwitch.accept(canUse());
            });
        }

        public boolean canUse() {
            return module.getLicenseInfo().hasLicense() || (license.isPresent() && license.get().valid);
        }
    }
}
