package app.model;

/**
 * Static parameter definitions, assigned in the class's static initializer.
 */
public class AppParamDefinitions {

    /**
     * Every field here is a blank static final, so each reference is fixed once, during class
     * initialization, and any later assignment is a compile error. Only the reference is fixed:
     * whether the ParameterValue it points to can change depends on that type.
     */
    public static final ParameterValue cardReaderPinpad;
    public static final ParameterValue skipChangeScreenOnStart;
    public static final ParameterValue showTableMapZones;
    public static final ParameterValue machineParamsVersion;
    public static final ParameterValue shopModeActive;
    public static final ParameterValue printServerActive;
    public static final ParameterValue waiterServerActive;
    public static final ParameterValue activationKeyTimedItems;
    public static final ParameterValue activationKeyAdvancedStock;
    public static final ParameterValue activationKeyAutoDrawer;
    public static final ParameterValue familyButtonWidth;
    public static final ParameterValue familyButtonHeight;
    public static final ParameterValue articleButtonWidth;
    public static final ParameterValue articleButtonHeight;
    public static final ParameterValue buttonType;
    public static final ParameterValue listTextColor;

    /**
     * These fields are public and are read directly by name. Renaming or removing one breaks every
     * caller at compile time. An already compiled caller that was not rebuilt fails at link time
     * with NoSuchFieldError.
     */
    public static final ParameterValue autoDrawerType;
    public static final ParameterValue autoDrawerIp;
    public static final ParameterValue autoDrawerPort;
    public static final ParameterValue autoDrawerAppPath;
    public static final ParameterValue cashGuardUser;
    public static final ParameterValue cashGuardPassword;
    public static final ParameterValue secondDisplayStructure;
    public static final ParameterValue backofficeMode;
    public static final ParameterValue activationKeyManufacturing;
    public static final ParameterValue timedItemsMode;
    public static final ParameterValue appTextSize;
    public static final ParameterValue keySoundEnabled;
    public static final ParameterValue calculatorVisible;
    public static final ParameterValue functionButtonWidth;
    public static final ParameterValue functionButtonHeight;
    public static final ParameterValue functionButtonSpacing;
    public static final ParameterValue printDelay;
    public static final ParameterValue tableMapTextSize;
    public static final ParameterValue zoneOperatorListHeight;
    public static final ParameterValue kitchenPrintUnsaved;
    public static final ParameterValue pluButtonSpacing;
    public static final ParameterValue floatingFractionPanel;
    public static final ParameterValue floatingComboPanel;
    public static final ParameterValue operatorPanel;
    public static final ParameterValue defaultVisibleZone;
    public static final ParameterValue defaultVisibleZoneId;
    public static final ParameterValue lowMemoryLimit;
    /**
     * The number in a name such as parameter44 is only part of the public field name. Nothing in
     * this class links that number to any other value. Renumbering a field is the same as renaming
     * it for every caller.
     */
    public static final ParameterValue parameter44;

    public static final ParameterValue mainTextColor;
    public static final ParameterValue secondaryTextColor;
    public static final ParameterValue mainColor;
    public static final ParameterValue secondaryColor;
    public static final ParameterValue listColor;
    public static final ParameterValue borderColor;
    public static final ParameterValue activationKeyPdf;
    public static final ParameterValue initialKitchenGroup;
    public static final ParameterValue printMode;

    public static final ParameterValue customerDisplayPresent;
    public static final ParameterValue customerDisplayPort;
    public static final ParameterValue scalePresent;
    public static final ParameterValue scaleProtocol;
    public static final ParameterValue scalePort;
    public static final ParameterValue proximityBraceletsPresent;
    public static final ParameterValue proximityBraceletPort;
    public static final ParameterValue homeDeliveryActive;
    public static final ParameterValue sizesColorsActive;
    public static final ParameterValue backupOnCloseout;
    public static final ParameterValue changePricesOnTariffChange;
    public static final ParameterValue comboPanelHeight;
    public static final ParameterValue noCloseWithOpenAccounts;
    public static final ParameterValue kitchenPrintByZone;
    public static final ParameterValue groupIdenticalMenuItems;
    public static final ParameterValue accountWidth;
    public static final ParameterValue accountHeight;
    public static final ParameterValue articlePanelWidth;
    public static final ParameterValue pluTextSize;
    public static final ParameterValue batchManagement;
    public static final ParameterValue largeButtonTextSize;

    public static final ParameterValue backupPath;
    public static final ParameterValue previewReports;
    public static final ParameterValue previewCloseoutReports;

    /**
     * ParameterValue is neither a primitive nor String, so none of these fields is a compile-time
     * constant and callers never inline them. Each read goes through this class at run time. The
     * first such read triggers initialization of the whole class, which builds every entry, not
     * just the one asked for.
     */
    public static final ParameterValue mainPrinterIp;
    public static final ParameterValue mainPrinterType;
    public static final ParameterValue mainPrinterSpeed;
    public static final ParameterValue mainPrinterEscapeCodeId;
    public static final ParameterValue ticketPrinterNumber;
    public static final ParameterValue labelPrinterNumber;
    public static final ParameterValue noZoneList;
    public static final ParameterValue accountLineFormat;
    public static final ParameterValue previewA4Invoices;
    public static final ParameterValue printMenuMainAlone;
    public static final ParameterValue linesBeforeCut;
    public static final ParameterValue cutPaper;
    public static final ParameterValue orderByEntry;
    public static final ParameterValue kitchenGroupSorting;
    public static final ParameterValue hourlyTariffs;
    public static final ParameterValue reportsPath;
    public static final ParameterValue ticketCopies;
    public static final ParameterValue preticketCopies;
    public static final ParameterValue staffDiscountPercent;
    public static final ParameterValue language;
    public static final ParameterValue activationKey;
    public static final ParameterValue proximityBraceletSpeed;
    public static final ParameterValue proximityBraceletType;
    public static final ParameterValue showDeleteCloseouts;
    public static final ParameterValue labelPrinterA4;
    public static final ParameterValue operatorBarcodeStart;
    public static final ParameterValue operatorBarcodeEnd;
    public static final ParameterValue dbReconnectTime;
    public static final ParameterValue listExtraHeight;
    public static final ParameterValue fractionPanelHeight;
    public static final ParameterValue tableTimeAmount;
    public static final ParameterValue webReportIp;
    public static final ParameterValue saveAccountOnOperatorChange;
    public static final ParameterValue printCashCollectReceipt;
    public static final ParameterValue printCashPaymentReceipt;
    public static final ParameterValue obsoleteKiloWeight;
    public static final ParameterValue cardTerminalKey;
    public static final ParameterValue cardTerminalPort;

    /**
     * The JVM runs class initialization under its own lock. A thread that reads any of these
     * fields after initialization has finished sees every reference the initializer assigned, with
     * no extra synchronization.
     */
    public static final ParameterValue cardTerminalIp;
    public static final ParameterValue familyReportIds;
    public static final ParameterValue articleReportIds;
    public static final ParameterValue closeoutCollectionsReport;
    public static final ParameterValue closeoutArticlesReport;
    public static final ParameterValue closeoutArticlesByFamilyReport;
    public static final ParameterValue closeoutSalesByZoneReport;
    public static final ParameterValue closeoutOperatorProductionReport;
    public static final ParameterValue closeoutOperatorProductionDetailReport;
    public static final ParameterValue closeoutVatSummaryReport;
    public static final ParameterValue closeoutSalesByHourReport;
    public static final ParameterValue closeoutSalesByOperatorReport;
    public static final ParameterValue closeoutDeliveryReport;
    public static final ParameterValue closeoutSalesByFamilyReport;
    public static final ParameterValue closeoutArticlesInFamiliesReport;
    public static final ParameterValue closeoutTopArticlesReport;
    public static final ParameterValue closeoutTopFamiliesReport;
    public static final ParameterValue closeoutFamilyGroupsReport;
    public static final ParameterValue closeoutPendingPaymentReport;
    public static final ParameterValue closeoutArticlesOutsideFamiliesReport;
    public static final ParameterValue closeoutSelectedArticlesReport;
    public static final ParameterValue closeoutNonSelectedArticlesReport;
    public static final ParameterValue closeoutDeletionsReport;
    public static final ParameterValue closeoutDiscountsReport;
    public static final ParameterValue closeoutInvitationsReport;
    public static final ParameterValue closeoutCancellationsReport;
    public static final ParameterValue closeoutTableRotationReport;
    public static final ParameterValue closeoutFoodDrinksReport;

    public static final ParameterValue transferByCalculatorTable;
    public static final ParameterValue machineName;

    public static final ParameterValue hideButtonTopTextWithImage;

    public static final ParameterValue uniformButtons;


    /**
     * Initialization can be circular. If building an entry here starts initializing another class,
     * and that class reads a field of AppParamDefinitions, it gets null for any field not yet
     * assigned. It does not get an error. Code that runs while these entries are being built
     * should not rely on reading them back.
     */
    public static final ParameterValue firstStartupMysql;
    public static final ParameterValue reservationsActive;
    public static final ParameterValue groupAllSimplifiedInvoices;
    public static final ParameterValue lastAppProductVersion;
    public static final ParameterValue lastAppRunDate;
    public static final ParameterValue smallButtonTextSize;
    public static final ParameterValue lastAppPlatform;
    public static final ParameterValue lastBackupDate;
    public static final ParameterValue webReportUser;

    /**
     * Each of the numbered fields from here on follows the same rule as the named ones. The static
     * initializer must assign it exactly once on every path. If one is left unassigned, or
     * assigned twice, the class does not compile.
     */
    public static final ParameterValue parameter157;
    public static final ParameterValue parameter158;
    public static final ParameterValue parameter159;
    public static final ParameterValue parameter160;
    public static final ParameterValue parameter161;
    public static final ParameterValue parameter162;
    public static final ParameterValue parameter163;
    public static final ParameterValue parameter164;
    public static final ParameterValue parameter165;
    public static final ParameterValue parameter166;
    public static final ParameterValue parameter167;
    public static final ParameterValue parameter168;
    public static final ParameterValue parameter169;
    public static final ParameterValue parameter170;
    public static final ParameterValue parameter171;
    public static final ParameterValue parameter172;
    public static final ParameterValue parameter173;
    public static final ParameterValue parameter174;
    public static final ParameterValue parameter175;
    public static final ParameterValue parameter176;
    public static final ParameterValue parameter177;
    public static final ParameterValue parameter178;
    public static final ParameterValue parameter179;
    public static final ParameterValue parameter180;
    public static final ParameterValue parameter181;
    public static final ParameterValue parameter182;

    public static final ParameterValue parameter183;
    public static final ParameterValue parameter184;
    public static final ParameterValue parameter185;
    public static final ParameterValue parameter186;
    public static final ParameterValue parameter187;
    public static final ParameterValue parameter188;
    public static final ParameterValue parameter189;
    public static final ParameterValue parameter190;
    public static final ParameterValue parameter191;
    public static final ParameterValue parameter192;
    public static final ParameterValue parameter193;
    public static final ParameterValue parameter194;
    public static final ParameterValue parameter195;
    public static final ParameterValue parameter196;
    public static final ParameterValue parameter197;
    public static final ParameterValue parameter198;
    public static final ParameterValue parameter199;
    public static final ParameterValue parameter200;
    public static final ParameterValue parameter201;
    public static final ParameterValue parameter202;
    public static final ParameterValue parameter203;
    public static final ParameterValue parameter204;
    public static final ParameterValue parameter205;
    public static final ParameterValue parameter206;
    public static final ParameterValue parameter207;
    public static final ParameterValue parameter208;

    public static final ParameterValue parameter209;
    public static final ParameterValue parameter210;
    public static final ParameterValue parameter211;
    public static final ParameterValue parameter212;
    public static final ParameterValue parameter213;
    public static final ParameterValue parameter214;
    public static final ParameterValue parameter215;
    public static final ParameterValue parameter216;
    public static final ParameterValue parameter217;
    public static final ParameterValue parameter218;
    public static final ParameterValue parameter219;
    public static final ParameterValue parameter220;
    public static final ParameterValue parameter221;
    public static final ParameterValue parameter222;
    public static final ParameterValue parameter223;
    public static final ParameterValue parameter224;
    public static final ParameterValue parameter225;
    public static final ParameterValue parameter226;
    public static final ParameterValue parameter227;
    public static final ParameterValue parameter228;
    public static final ParameterValue parameter229;
    public static final ParameterValue parameter230;
    public static final ParameterValue parameter231;
    public static final ParameterValue parameter232;
    public static final ParameterValue parameter233;
    public static final ParameterValue parameter234;
    public static final ParameterValue parameter235;
    public static final ParameterValue parameter236;
    public static final ParameterValue parameter237;
    public static final ParameterValue parameter238;
    public static final ParameterValue parameter239;
    public static final ParameterValue parameter240;
    public static final ParameterValue parameter241;
    public static final ParameterValue parameter242;
    public static final ParameterValue parameter243;
    public static final ParameterValue parameter244;
    public static final ParameterValue parameter245;
    public static final ParameterValue parameter246;
    public static final ParameterValue parameter247;
    public static final ParameterValue parameter248;
    public static final ParameterValue parameter249;
    public static final ParameterValue parameter250;
    public static final ParameterValue parameter251;
    public static final ParameterValue parameter252;
    public static final ParameterValue parameter253;
    public static final ParameterValue parameter254;
    public static final ParameterValue parameter255;
    public static final ParameterValue parameter256;
    public static final ParameterValue parameter257;
    public static final ParameterValue parameter258;
    public static final ParameterValue parameter259;
    public static final ParameterValue parameter260;
    public static final ParameterValue parameter261;
    public static final ParameterValue parameter262;
    public static final ParameterValue parameter263;
    public static final ParameterValue parameter264;
    public static final ParameterValue parameter265;
    public static final ParameterValue parameter266;
    public static final ParameterValue parameter267;
    public static final ParameterValue parameter268;
    public static final ParameterValue parameter269;
    public static final ParameterValue parameter270;
    public static final ParameterValue parameter271;
    public static final ParameterValue parameter272;
    public static final ParameterValue parameter273;
    public static final ParameterValue parameter274;
    public static final ParameterValue parameter275;
    public static final ParameterValue parameter276;
    public static final ParameterValue parameter277;
    public static final ParameterValue parameter278;
    public static final ParameterValue parameter279;
    public static final ParameterValue parameter280;
    public static final ParameterValue parameter281;
    public static final ParameterValue parameter282;
    public static final ParameterValue parameter283;
    public static final ParameterValue parameter284;
    public static final ParameterValue parameter285;
    public static final ParameterValue parameter286;
    public static final ParameterValue parameter287;
    public static final ParameterValue parameter288;
    public static final ParameterValue parameter289;
    public static final ParameterValue parameter290;
    public static final ParameterValue parameter291;
    public static final ParameterValue parameter292;
    public static final ParameterValue parameter293;
    public static final ParameterValue parameter294;
    public static final ParameterValue parameter295;
    public static final ParameterValue parameter296;
    public static final ParameterValue parameter297;
    public static final ParameterValue parameter298;
    public static final ParameterValue parameter299;
    public static final ParameterValue parameter300;
    public static final ParameterValue parameter301;
    public static final ParameterValue parameter302;
    public static final ParameterValue parameter303;
    public static final ParameterValue parameter304;
    public static final ParameterValue parameter305;
    public static final ParameterValue parameter306;
    public static final ParameterValue parameter307;
    public static final ParameterValue parameter308;
    public static final ParameterValue parameter309;
    public static final ParameterValue parameter310;
    public static final ParameterValue parameter311;
    public static final ParameterValue parameter312;
    public static final ParameterValue parameter313;
    public static final ParameterValue parameter314;
    public static final ParameterValue parameter315;
    public static final ParameterValue parameter316;
    public static final ParameterValue parameter317;
    public static final ParameterValue parameter318;
    public static final ParameterValue parameter319;
    public static final ParameterValue parameter320;
    public static final ParameterValue parameter321;
    public static final ParameterValue parameter322;
    public static final ParameterValue parameter323;
    public static final ParameterValue parameter324;
    public static final ParameterValue parameter325;
    public static final ParameterValue parameter326;
    public static final ParameterValue parameter327;
    public static final ParameterValue parameter328;
    public static final ParameterValue parameter329;
    public static final ParameterValue parameter330;
    public static final ParameterValue parameter331;
    public static final ParameterValue parameter332;
    public static final ParameterValue parameter333;
    public static final ParameterValue parameter334;
    public static final ParameterValue parameter335;
    public static final ParameterValue parameter336;
    public static final ParameterValue parameter337;
    public static final ParameterValue parameter338;
    public static final ParameterValue parameter339;
    public static final ParameterValue parameter340;
    public static final ParameterValue parameter341;
    public static final ParameterValue parameter342;
    public static final ParameterValue parameter343;
    public static final ParameterValue parameter344;
    public static final ParameterValue parameter345;
    public static final ParameterValue parameter346;
    public static final ParameterValue parameter347;
    public static final ParameterValue parameter348;
    public static final ParameterValue parameter349;
    public static final ParameterValue parameter350;
    public static final ParameterValue parameter351;
    public static final ParameterValue parameter352;
    public static final ParameterValue parameter353;
    public static final ParameterValue parameter354;
    public static final ParameterValue parameter355;
    public static final ParameterValue parameter356;
    public static final ParameterValue parameter357;
    public static final ParameterValue parameter358;
    public static final ParameterValue parameter359;
    public static final ParameterValue parameter360;
    public static final ParameterValue parameter361;
    public static final ParameterValue parameter362;
    public static final ParameterValue parameter363;
    public static final ParameterValue parameter364;
    public static final ParameterValue parameter365;
    public static final ParameterValue parameter366;
    public static final ParameterValue parameter367;
    public static final ParameterValue parameter368;
    public static final ParameterValue parameter369;
    public static final ParameterValue parameter370;
    public static final ParameterValue parameter371;
    public static final ParameterValue parameter372;
    public static final ParameterValue parameter373;
    public static final ParameterValue parameter374;
    public static final ParameterValue parameter375;
    public static final ParameterValue parameter376;
    public static final ParameterValue parameter377;
    public static final ParameterValue parameter378;
    public static final ParameterValue parameter379;
    public static final ParameterValue parameter380;
    public static final ParameterValue parameter381;
    public static final ParameterValue parameter382;
    public static final ParameterValue parameter383;
    public static final ParameterValue parameter384;
    public static final ParameterValue parameter385;
    public static final ParameterValue parameter386;
    public static final ParameterValue parameter387;
    public static final ParameterValue parameter388;
    public static final ParameterValue parameter389;
    public static final ParameterValue parameter390;
    public static final ParameterValue parameter391;
    public static final ParameterValue parameter392;
    public static final ParameterValue parameter393;
    public static final ParameterValue parameter394;
    public static final ParameterValue parameter395;
    public static final ParameterValue parameter396;
    public static final ParameterValue parameter397;
    public static final ParameterValue parameter398;
    public static final ParameterValue parameter399;
    public static final ParameterValue parameter400;
    public static final ParameterValue parameter401;
    public static final ParameterValue parameter402;
    public static final ParameterValue parameter403;
    public static final ParameterValue parameter404;
    public static final ParameterValue parameter405;
    public static final ParameterValue parameter406;
    public static final ParameterValue parameter407;
    public static final ParameterValue parameter408;
    public static final ParameterValue parameter409;
    public static final ParameterValue parameter410;
    public static final ParameterValue parameter411;
    public static final ParameterValue parameter412;
    public static final ParameterValue parameter413;
    public static final ParameterValue parameter414;
    public static final ParameterValue parameter415;
    public static final ParameterValue parameter416;
    public static final ParameterValue parameter417;
    public static final ParameterValue parameter418;
    public static final ParameterValue parameter419;
    public static final ParameterValue parameter420;
    public static final ParameterValue parameter421;
    public static final ParameterValue parameter422;
    public static final ParameterValue parameter423;
    public static final ParameterValue parameter424;
    public static final ParameterValue parameter425;
    public static final ParameterValue parameter426;
    public static final ParameterValue parameter427;
    public static final ParameterValue parameter428;
    public static final ParameterValue parameter429;
    public static final ParameterValue parameter430;
    public static final ParameterValue parameter431;
    public static final ParameterValue parameter432;
    public static final ParameterValue parameter433;
    public static final ParameterValue parameter434;
    public static final ParameterValue parameter435;
    public static final ParameterValue parameter436;
    public static final ParameterValue parameter437;
    public static final ParameterValue parameter438;
    public static final ParameterValue parameter439;
    public static final ParameterValue parameter440;
    public static final ParameterValue parameter441;
    public static final ParameterValue parameter442;
    public static final ParameterValue parameter443;
    public static final ParameterValue parameter444;
    public static final ParameterValue parameter445;
    public static final ParameterValue parameter446;
    public static final ParameterValue parameter447;
    public static final ParameterValue parameter448;
    public static final ParameterValue parameter449;
    public static final ParameterValue parameter450;
    public static final ParameterValue parameter451;
    public static final ParameterValue parameter452;
    public static final ParameterValue parameter453;
    public static final ParameterValue parameter454;
    public static final ParameterValue parameter455;
    public static final ParameterValue parameter456;
    public static final ParameterValue parameter457;
    public static final ParameterValue parameter458;
    public static final ParameterValue parameter459;
    public static final ParameterValue parameter460;
    public static final ParameterValue parameter461;
    public static final ParameterValue parameter462;
    public static final ParameterValue parameter463;
    public static final ParameterValue parameter464;
    public static final ParameterValue parameter465;
    public static final ParameterValue parameter466;
    public static final ParameterValue parameter467;
    public static final ParameterValue parameter468;
    public static final ParameterValue parameter469;
    public static final ParameterValue parameter470;
    public static final ParameterValue parameter471;
    public static final ParameterValue parameter472;
    public static final ParameterValue parameter473;
    public static final ParameterValue parameter474;
    public static final ParameterValue parameter475;
    public static final ParameterValue parameter476;
    public static final ParameterValue parameter477;
    public static final ParameterValue parameter478;
    public static final ParameterValue parameter479;
    public static final ParameterValue parameter480;
    public static final ParameterValue parameter481;
    public static final ParameterValue parameter482;
    public static final ParameterValue parameter483;
    public static final ParameterValue parameter484;
    public static final ParameterValue parameter485;
    public static final ParameterValue parameter486;
    public static final ParameterValue parameter487;
    public static final ParameterValue parameter488;
    public static final ParameterValue parameter489;
    public static final ParameterValue parameter490;
    public static final ParameterValue parameter491;
    public static final ParameterValue parameter492;
    public static final ParameterValue parameter493;
    public static final ParameterValue parameter494;
    public static final ParameterValue parameter495;
    public static final ParameterValue parameter496;
    public static final ParameterValue parameter497;
    public static final ParameterValue parameter498;
    public static final ParameterValue parameter499;
    public static final ParameterValue parameter500;
    public static final ParameterValue parameter501;
    public static final ParameterValue parameter502;
    public static final ParameterValue parameter503;
    public static final ParameterValue parameter504;
    public static final ParameterValue parameter505;
    public static final ParameterValue parameter506;
    public static final ParameterValue parameter507;
    public static final ParameterValue parameter508;
    public static final ParameterValue parameter509;
    public static final ParameterValue parameter510;
    public static final ParameterValue parameter511;
    public static final ParameterValue parameter512;
    public static final ParameterValue parameter513;
    public static final ParameterValue parameter514;
    public static final ParameterValue parameter515;
    public static final ParameterValue parameter516;
    public static final ParameterValue parameter517;
    public static final ParameterValue parameter518;
    public static final ParameterValue parameter519;
    public static final ParameterValue parameter520;
    public static final ParameterValue parameter521;
    public static final ParameterValue parameter522;
    public static final ParameterValue parameter523;
    public static final ParameterValue parameter524;
    public static final ParameterValue parameter525;
    public static final ParameterValue parameter526;
    public static final ParameterValue parameter527;
    public static final ParameterValue parameter528;
    public static final ParameterValue parameter529;
    public static final ParameterValue parameter530;
    public static final ParameterValue parameter531;
    public static final ParameterValue parameter532;
    public static final ParameterValue parameter533;
    public static final ParameterValue parameter534;
    public static final ParameterValue parameter535;
    public static final ParameterValue parameter536;
    public static final ParameterValue parameter537;
    public static final ParameterValue parameter538;
    public static final ParameterValue parameter539;


    /**
     * A field added here must also be assigned in the static initializer, or the class stops
     * compiling. Inside the initializer, reading a field by its simple name before the statement
     * that assigns it is a compile error. An entry built from another entry's value must therefore
     * be assigned after that entry.
     */
    public static final ParameterValue parameter540;

}
