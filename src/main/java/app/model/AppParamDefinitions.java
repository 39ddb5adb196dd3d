/*
 * Builds the application's whole set of named configuration parameters once, when the class
 * initializes, and exposes each one as a public static final ParameterValue. The first static
 * initializer makes one ParameterStore.getOrCreateParametro call per field. Each call passes a
 * string key, a boolean, a description text, a value string, a tag string ("W", "A" or "WA"), a
 * second boolean, an AssignmentScope, a group name and a trailing true, and the returned object
 * becomes the field. The calls run in three scope runs, POR_MAQUINA, then POR_PUESTO, then
 * POR_PUNTOVENTA, with a few POR_MAQUINA entries placed inside the last run. A second static
 * initializer then copies one of these values into state.AppState, so reading any field first runs
 * every store call.
 */
package app.model;

import app.migration.ParameterStore;
import static app.model.AssignmentScope.POR_MAQUINA;
import static app.model.AssignmentScope.POR_PUESTO;
import static app.model.AssignmentScope.POR_PUNTOVENTA;
import static com.bratatix.tpvand2.AppFlags.defaultsOn;

/**
 * Static parameter definitions, assigned in the class's static initializer.
 */
public class AppParamDefinitions {

    /**
     * Every field here is a blank final that only the static block assigns. Java demands exactly
     * one assignment per field before that block ends, so a field declared without a matching
     * call, or assigned twice, stops the class from compiling. The fields are declared in the
     * order the static block assigns them, which makes it easy to pair a declaration with its
     * call. All fields in this first group are filled by calls that pass POR_MAQUINA.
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
     * Still within the POR_MAQUINA run. This group mixes device connection entries (type, address,
     * port, path, user and password) with appearance sizes and colors. Only the appearance entries
     * carry the "ASPECTO" group argument in their calls; the device entries pass an empty group.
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
    /**
     * Filled right after defaultVisibleZone by a call with an empty value string. The zone is
     * therefore held twice, once under a name key and once under an id key, and nothing in this
     * class keeps the two in step.
     */
    public static final ParameterValue defaultVisibleZoneId;
    public static final ParameterValue lowMemoryLimit;
    /**
     * Filled by a POR_MAQUINA call, so each machine holds its own station number, with "1" as the
     * value string passed here.
     */
    public static final ParameterValue posNumber;

    /**
     * Colors and kitchen and print-mode entries, still POR_MAQUINA. Most color calls pass a
     * '#'-prefixed hex value string, but two pass "-10" instead, so the value strings in this
     * group do not all share one format.
     */
    public static final ParameterValue mainTextColor;
    public static final ParameterValue secondaryTextColor;
    public static final ParameterValue mainColor;
    public static final ParameterValue secondaryColor;
    public static final ParameterValue listColor;
    public static final ParameterValue borderColor;
    public static final ParameterValue activationKeyPdf;
    public static final ParameterValue initialKitchenGroup;
    public static final ParameterValue printMode;

    /**
     * Peripheral presence and port entries (customer display, scale, proximity bracelets) plus
     * sales and layout switches. All are filled by POR_MAQUINA calls, so two machines sharing one
     * store can hold different answers for each of them.
     */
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

    /**
     * Backup path and report preview switches. All three calls use the "W" tag and POR_MAQUINA.
     */
    public static final ParameterValue backupPath;
    public static final ParameterValue previewReports;
    public static final ParameterValue previewCloseoutReports;

    /**
     * Printer, print copy, barcode marker and card terminal entries. Every one of these is still
     * filled by a POR_MAQUINA call, so these settings can differ from one machine to the next even
     * when the machines share a database.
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
     * The "closeout...Report" fields in this group are paired with calls whose description text
     * lists the codes 1, 2 and 3 for which closeout the report prints on; only a few of these
     * calls pass a non-empty value string.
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

    /**
     * Account transfer by table number, and this machine's display name. Both calls name the scope
     * with the qualified AssignmentScope.POR_MAQUINA, which is the same constant the static import
     * provides.
     */
    public static final ParameterValue transferByCalculatorTable;
    public static final ParameterValue machineName;

    /**
     * Filled by a call whose second argument is true, unlike most of its neighbours.
     */
    public static final ParameterValue hideButtonTopTextWithImage;

    /**
     * Belongs to the "ASPECTO" group, and its description states that button look and position are
     * the same on every machine, even though the entry itself is stored per machine.
     */
    public static final ParameterValue uniformButtons;


    /**
     * Start-up markers, last-run records (product version, run date, platform, backup date) and
     * printing and UI switches. Several of these calls pass true as their sixth argument.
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
     * Web report credentials, backup and start-up options, copy counts, and further closeout
     * report entries of the same 1/2/3 form.
     */
    public static final ParameterValue webReportPassword;
    public static final ParameterValue dailyFolderBackup;
    public static final ParameterValue startMenu;
    public static final ParameterValue pdaConflictDuplicate;
    public static final ParameterValue pdaOfflineTickets;
    public static final ParameterValue longPressCreate;
    public static final ParameterValue invoiceCopies;
    public static final ParameterValue labelCopies;
    public static final ParameterValue closeoutCashMovementsReport;
    public static final ParameterValue calculatorIsPrice;
    public static final ParameterValue wifiDetectMethod2;
    public static final ParameterValue clickArticleTicket;
    public static final ParameterValue listTextSize;
    public static final ParameterValue tableShowCustomerName;
    public static final ParameterValue pluArticleOrder;
    public static final ParameterValue uploadLogsNow;
    public static final ParameterValue fingerprintReader;
    public static final ParameterValue preticketPrinterNumber;
    public static final ParameterValue soloButtonForHalfPizzas;
    public static final ParameterValue closeoutStaffConsumptionReport;
    public static final ParameterValue askAccountNameOnSplit;
    public static final ParameterValue autoDrawerChangeCashPayments;
    public static final ParameterValue cashdroUser;
    public static final ParameterValue cashdroPassword;
    public static final ParameterValue dishMarkerWithImage;
    public static final ParameterValue gstockClientId;

    /**
     * Credentials and switches for a card terminal and other device or service integrations, each
     * filled per machine.
     */
    public static final ParameterValue gstockClientSecret;
    public static final ParameterValue kioskMode;
    public static final ParameterValue accountSummaryCardTip;
    public static final ParameterValue pluTextUnderImage;
    public static final ParameterValue changeOperatorOnCancel;
    public static final ParameterValue fullScreen;
    public static final ParameterValue activationKeyLoyalty;
    public static final ParameterValue cardTerminalType;
    public static final ParameterValue allowEditAccountsWithPayments;
    public static final ParameterValue printCardSlipMerchantCopy;
    public static final ParameterValue printCardSlipCustomerCopy;
    public static final ParameterValue barcodeFileIdPrefix;
    public static final ParameterValue barcodeFilesPath;
    public static final ParameterValue customerViewerActive;
    public static final ParameterValue norneRexLroeActive;
    public static final ParameterValue norneRexLroeModel;
    public static final ParameterValue norneRexLroeEpigraph;
    public static final ParameterValue activationKeyNorneRex;
    public static final ParameterValue norneRexExportPath;
    public static final ParameterValue norneRexExportOnCloseout;
    public static final ParameterValue norneRexRealTimeSend;
    public static final ParameterValue norneRexActivateJan2022;
    public static final ParameterValue norneRexActivateOnDate;
    public static final ParameterValue noPrintZeroTotalAccounts;
    public static final ParameterValue searchCustomerByCalculator;
    public static final ParameterValue retryFailedPrints;

    /**
     * Text sizes, drawer and printer routing, integration credentials, screen metrics and
     * customer-display settings; the last POR_MAQUINA entries of the first run end at
     * loomisShowOpenAccounts.
     */
    public static final ParameterValue accountLineTextSize;
    public static final ParameterValue openAccountsTextSize;
    public static final ParameterValue useInternalDrawer;
    public static final ParameterValue printerPerZoneTicketPreticket;
    public static final ParameterValue panelBorderSpacing;
    public static final ParameterValue articlePriceOnButton;
    public static final ParameterValue sundayActive;
    public static final ParameterValue sundayVenueCode;
    public static final ParameterValue sundayApiKey;
    public static final ParameterValue sundayPaymentMethod;
    public static final ParameterValue sundayLastPaymentCheck;
    public static final ParameterValue activationKeyDbSync;
    public static final ParameterValue showNoticesAllWaiters;
    public static final ParameterValue zoneDesignPercentage;
    public static final ParameterValue closeoutCardPaymentsDetailReport;
    public static final ParameterValue showDeliveryButtonPaymentScreen;
    public static final ParameterValue talvinixToken;
    public static final ParameterValue customerDisplayClearTime;
    public static final ParameterValue openDrawerOnCloseout;
    public static final ParameterValue inactivityShowOperatorsTime;
    public static final ParameterValue tableShowNotes;
    public static final ParameterValue kitchenPrintOnlyOnPayment;
    public static final ParameterValue dontOpenPorts;
    public static final ParameterValue selrirenActive;
    public static final ParameterValue selrirenUser;
    public static final ParameterValue selrirenPassword;
    public static final ParameterValue selrirenChainId;
    public static final ParameterValue selrirenPropertyId;
    public static final ParameterValue selrirenServiceCode;
    public static final ParameterValue selrirenInvoiceSeries;
    public static final ParameterValue selrirenUrl;
    public static final ParameterValue allowTip;
    public static final ParameterValue calculateCashMoney;
    public static final ParameterValue calculateCardMoney;
    public static final ParameterValue lastAppUpdate;
    public static final ParameterValue appVersionWarningDismissedDate;
    public static final ParameterValue selrirenAllowNoCredit;
    public static final ParameterValue selrirenShowFoliosNoRoom;
    public static final ParameterValue dallasKeyRemovedString;
    public static final ParameterValue createCustomerWithAdvances;
    public static final ParameterValue printOnSellAdvances;
    public static final ParameterValue occupiedTableTextSize;
    public static final ParameterValue payOnApplyAdvance;
    public static final ParameterValue norneRexConnectionWarningMinutes;
    public static final ParameterValue weltetorExportPath;
    public static final ParameterValue darkMode;
    public static final ParameterValue printWebInvoice;
    public static final ParameterValue appearanceParamsGroup;
    public static final ParameterValue screenWidth;
    public static final ParameterValue screenHeight;
    public static final ParameterValue screenDensity;
    public static final ParameterValue screenScaledDensity;
    public static final ParameterValue relativeAppearanceDimensions;
    public static final ParameterValue appearanceProfileChangeDone;
    public static final ParameterValue qrWaitMs;
    public static final ParameterValue weltetorActivateOnDate;
    public static final ParameterValue dojoPacDefaultTerminal;
    public static final ParameterValue dojoPacInstallerId;
    public static final ParameterValue webViewScale;
    public static final ParameterValue customerViewShowArticleImages;
    public static final ParameterValue customerViewTextSize1;
    public static final ParameterValue customerViewTextSize2;
    public static final ParameterValue customerViewTextSize3;
    public static final ParameterValue customerViewTransitionMs;
    public static final ParameterValue customerViewManualPaging;
    public static final ParameterValue customerViewVideoVolume;
    public static final ParameterValue customerViewPlayVideos;
    public static final ParameterValue customerViewTransitionType;
    public static final ParameterValue customerViewLoadTimeoutMs;
    public static final ParameterValue customerViewDarkMode;
    public static final ParameterValue customerViewIdleMs;
    public static final ParameterValue loomisWeblinkTerminalId;
    public static final ParameterValue loomisWeblinkToken;
    public static final ParameterValue loomisShowOpenAccounts;
    /**
     * From noChangePricesEver through customerRequiredToFinish the calls pass POR_PUESTO, the
     * second scope run.
     */
    public static final ParameterValue noChangePricesEver;
    public static final ParameterValue closeoutDayDate;
    public static final ParameterValue groupPreticketsTickets;
    public static final ParameterValue deleteEmptyAccounts;
    public static final ParameterValue noDefaultSimplifiedInvoice;
    public static final ParameterValue fourColumnButtons;
    public static final ParameterValue recalcStockOnCloseout;
    public static final ParameterValue stockWarningOnSale;
    public static final ParameterValue calculateStockOnSale;
    public static final ParameterValue customerBarcodeStart;
    public static final ParameterValue customerBarcodeLocalCode;
    public static final ParameterValue showOperatorPanelOnStart;
    public static final ParameterValue avisadorReceiver;
    public static final ParameterValue hideCombinedPanel;
    public static final ParameterValue noPasswordOnOperatorSelect;
    public static final ParameterValue noLotsOnSales;
    public static final ParameterValue viewOtherPosAccounts;
    public static final ParameterValue kitchenOrderPerGroup;
    public static final ParameterValue kitchenOrderByGroup;
    public static final ParameterValue useFamiliesOfPosNumber;
    public static final ParameterValue allowSaveBarAccountNoName;
    public static final ParameterValue queueLastNumericLocator;
    public static final ParameterValue defaultDiscountPercent;
    public static final ParameterValue defaultSurchargePercent;
    public static final ParameterValue askOperatorTableButton;
    public static final ParameterValue showOperatorsOpenDrawer;
    public static final ParameterValue showHiddenArticlesOnSearch;
    public static final ParameterValue blockSaleMinStock;
    public static final ParameterValue customerRequiredToFinish;
    /**
     * From printServerLog onward the calls pass POR_PUNTOVENTA. The exceptions are
     * printCardErrors, weltetorMainPos, restoreBackupUrl, closeoutRatesSummaryReport and
     * cashRegisterMode, which are assigned inside this run but with POR_MAQUINA. The scope
     * argument of each call decides storage, not where a field is declared.
     */
    public static final ParameterValue printServerLog;
    public static final ParameterValue noKitchenGroupSortPreticket;
    public static final ParameterValue fractionNameAfterArticle;
    public static final ParameterValue printDirectPayments;
    public static final ParameterValue showTimeMain;
    public static final ParameterValue printTransferInfo;
    public static final ParameterValue accountToOperator;
    public static final ParameterValue showIgic;
    public static final ParameterValue weightManualKg;
    public static final ParameterValue invitationPaymentMethod;
    public static final ParameterValue noFractions;
    public static final ParameterValue noAccountLocks;
    public static final ParameterValue compressBackups;
    public static final ParameterValue kiloLabelText;
    public static final ParameterValue openDrawerCashPayments;
    public static final ParameterValue openDrawerCashCollections;
    public static final ParameterValue serialPort115200;
    public static final ParameterValue lockAccountsOnOpen;
    public static final ParameterValue auxPrinterProfiles;
    public static final ParameterValue appearanceProfiles;
    public static final ParameterValue showDbConnectionData;
    public static final ParameterValue allArticlesCombine;
    public static final ParameterValue newPrintTemplates2016;
    public static final ParameterValue noPrintCloseout;
    public static final ParameterValue sortFractionsByOrder;
    public static final ParameterValue printServerTimeoutMs;
    public static final ParameterValue saveAccountOnPreticket;
    public static final ParameterValue accountToOperator2;
    public static final ParameterValue lowStorageWarningMb;
    public static final ParameterValue soundFamiliesArticles;
    public static final ParameterValue noCutKitchenPrinters;
    public static final ParameterValue noCreateAccountNoTable;
    public static final ParameterValue openZoneSelectorOnTransfer;
    public static final ParameterValue numberSimplifiedOnPreticket;
    public static final ParameterValue secondPrinter;
    public static final ParameterValue textButtonWith;
    public static final ParameterValue textButtonWithout;
    public static final ParameterValue textButtonBlank;
    public static final ParameterValue textButtonOnly;
    public static final ParameterValue noTicketWithoutPreticket;
    public static final ParameterValue addArticlesToCustomerAccount;
    public static final ParameterValue transferAccountScreen;
    public static final ParameterValue printOnlySecondPrinter;
    public static final ParameterValue applyDiscountsTotalTax;
    public static final ParameterValue noOperatorOpensOtherAccounts;
    public static final ParameterValue noNewPrintQueue;
    public static final ParameterValue noNewPrintQueueKitchen;
    public static final ParameterValue invitationPrintText;
    public static final ParameterValue wastePrintText;
    public static final ParameterValue newGrouping2018;
    public static final ParameterValue newGrouping2018Kitchen;
    public static final ParameterValue barcodePriceStart;
    public static final ParameterValue barcodeWeightStart;
    public static final ParameterValue hideWasteTicket;
    public static final ParameterValue noTicketWithoutPreticketMap;
    public static final ParameterValue xmlTemplateLog;
    public static final ParameterValue combinationSecondariesInReports;
    public static final ParameterValue hideLinesOnDelete;
    public static final ParameterValue allowZeroDiners;
    public static final ParameterValue askCloseoutDate;
    public static final ParameterValue noIdRange100000;
    public static final ParameterValue amountDecimals;
    public static final ParameterValue noStockRecalcFromStart;
    public static final ParameterValue forceDefaultTemplates;
    public static final ParameterValue allowFractionsInMenus;
    public static final ParameterValue jdbcLogAll;
    public static final ParameterValue jdbcLogSlowMin;
    public static final ParameterValue saveAccountOnRemoveOperatorId;
    public static final ParameterValue combinationMainPriceAlone;
    public static final ParameterValue backupWindowsCompatible;
    public static final ParameterValue operatorSalesPaymentBreakdown;
    public static final ParameterValue goToAutoDrawerCloseout;
    public static final ParameterValue directPaymentMethod;
    public static final ParameterValue refundAutoDrawerCancel;
    public static final ParameterValue initialChangeEqualsAutoDrawerTotal;
    public static final ParameterValue noWarnDifferentPosConfig;
    public static final ParameterValue spacesPaymentBreakdownMulti;
    public static final ParameterValue noNegativeAutoDrawer;
    public static final ParameterValue parametersVersion;
    public static final ParameterValue operatorsAreCustomers;
    public static final ParameterValue withdrawalFromChange;
    public static final ParameterValue defaultKitchenGroupArticles;
    public static final ParameterValue defaultArticleType;
    public static final ParameterValue ean13Start;
    public static final ParameterValue fractionMandatory;
    public static final ParameterValue receivedAmountMandatory;
    public static final ParameterValue offersActive;
    public static final ParameterValue discountsSalesTypes;
    public static final ParameterValue beldaToActive;
    public static final ParameterValue beldaToApiKey;
    public static final ParameterValue beldaToInterval;
    public static final ParameterValue beldaToRestaurant;
    public static final ParameterValue noWarnVatConfig;
    public static final ParameterValue noWarnInvoiceConfig;
    public static final ParameterValue changePricesOnTransfer;
    public static final ParameterValue generateStockCsvOnCloseout;
    public static final ParameterValue sinqroOrdersZone;
    public static final ParameterValue sinqroPrintOrders;
    public static final ParameterValue sinqroOrdersPos;
    public static final ParameterValue sinqroAutoAccept;
    public static final ParameterValue sinqroApiKey;
    public static final ParameterValue currencyConversionValue;
    public static final ParameterValue advanceFamilyId;
    public static final ParameterValue sinqroHomeDeliveryZone;
    public static final ParameterValue webOrganizationId;
    public static final ParameterValue yopidoPos;
    public static final ParameterValue yopidoOperator;
    public static final ParameterValue yopidoKioskKey;
    public static final ParameterValue yopidoKioskZone;
    public static final ParameterValue loyaltyActive;
    public static final ParameterValue loyaltyPointsPerEuro;
    public static final ParameterValue loyaltyPaymentMultiplier;
    public static final ParameterValue noShowDiscountLines;
    public static final ParameterValue yopidoOnlineActive;
    public static final ParameterValue yopidoOnlinePos;
    public static final ParameterValue yopidoOnlineOrderType;
    public static final ParameterValue yopidoOnlinePaymentType;
    public static final ParameterValue yopidoFinishLocator;
    public static final ParameterValue webClientsRegistrationKey;
    public static final ParameterValue yopidoOnlineStopOrders;
    public static final ParameterValue webClientsStartMessage;
    public static final ParameterValue webClientsSchedulePattern;
    public static final ParameterValue webClientsDeliverySchedulePattern;
    public static final ParameterValue yopidoDeliveryChargeName;
    public static final ParameterValue yopidoDeliveryChargeAmount;
    public static final ParameterValue yopidoDeliveryMinAmount;
    public static final ParameterValue yopidoOnlinePrintOrders;
    public static final ParameterValue yopidoKioskDeliveryZone;
    public static final ParameterValue yopidoOnlineConfirmationCopyEmail;
    public static final ParameterValue yopedireNoFractions;
    public static final ParameterValue yopedireNoCombinations;
    public static final ParameterValue webClientsBottomMessage;
    public static final ParameterValue yopidoOnlineRateInterval;
    public static final ParameterValue webClientsLanguages;
    public static final ParameterValue yopidoOnlineNoPickupDate;
    public static final ParameterValue yopidoOnlineDeleteOldAccounts;
    public static final ParameterValue yopidoOnlineTodayOnly;
    public static final ParameterValue yopidoDeliveryPostalCodes;
    public static final ParameterValue yopidoDeliveryChargeArticleId;
    public static final ParameterValue yopidoPrepTimePickup;
    public static final ParameterValue yopidoPrepTimeDelivery;
    public static final ParameterValue yopidoTableQrActive;
    public static final ParameterValue yopidoTableQrKey;
    public static final ParameterValue printDishMarkerPerUnit;
    public static final ParameterValue autoFullInvoice;
    public static final ParameterValue webClientsPaymentMethod;
    public static final ParameterValue yopidoOnlineCreateCentralOrder;
    public static final ParameterValue yopidoCentralOriginWarehouse;
    public static final ParameterValue yopidoCentralDestWarehouse;
    public static final ParameterValue discountsText;
    public static final ParameterValue surchargesText;
    public static final ParameterValue norneRexActive;
    public static final ParameterValue newCombinationSystem;
    public static final ParameterValue customerOrderCopies;
    public static final ParameterValue askCustomerOrderCopies;
    public static final ParameterValue beldaToWalkInOnCreate;
    public static final ParameterValue printCustomerOrdersKitchen;
    public static final ParameterValue norneRexSharedLicense;
    public static final ParameterValue norneRexTerritory;
    public static final ParameterValue norneRexVatRegimeKey;
    public static final ParameterValue barcodeWeightDecimals;
    public static final ParameterValue sinqroRate;
    public static final ParameterValue restooActive;
    public static final ParameterValue restooApiKey;
    public static final ParameterValue restooInterval;
    public static final ParameterValue restooRestaurant;
    public static final ParameterValue restooWalkInOnCreate;
    public static final ParameterValue shipdayApiKey;
    public static final ParameterValue printMenuDishesPreticket;
    public static final ParameterValue zeroDinersNoCharge;
    public static final ParameterValue sinqroPaymentMethod;
    public static final ParameterValue sinqroCreateCustomers;
    public static final ParameterValue deliveryCurrentPickupTime;
    public static final ParameterValue printCustomerOrdersOnSave;
    public static final ParameterValue yopidoyaApi;
    public static final ParameterValue moneiActive;
    public static final ParameterValue moneiApiKey;
    public static final ParameterValue moneiPaymentMethod;
    public static final ParameterValue showCustomerDebtOnSelect;
    public static final ParameterValue noSellSoldOut;
    public static final ParameterValue fractionPriceForSecondaries;
    public static final ParameterValue pedextPaymentMethod;
    public static final ParameterValue pedextSimplifiedInvoice;
    public static final ParameterValue printPedextKitchen;
    public static final ParameterValue kitchenGroupTableAccounts;
    public static final ParameterValue articleAllPoints;
    public static final ParameterValue printKitchenCancellations;
    public static final ParameterValue speedTests2022;
    public static final ParameterValue cashMovementNotesMandatory;
    public static final ParameterValue accountBarcodePrefix;
    public static final ParameterValue noDeleteLines;
    public static final ParameterValue noAnulAddSecondaries;
    public static final ParameterValue groupIdenticalMenusUnused;
    public static final ParameterValue kitchenMenusMethod2;
    public static final ParameterValue weltetorActive;
    public static final ParameterValue isWeltetor;
    public static final ParameterValue weltetorVatRegimeKey;
    public static final ParameterValue weltetorRealTimeSend;
    public static final ParameterValue webReportToken;
    public static final ParameterValue webReportRoleId;
    public static final ParameterValue webReportOrgId;
    public static final ParameterValue webReportOrgName;
    public static final ParameterValue webReportPassKey;
    public static final ParameterValue allowEditInitialChange;
    public static final ParameterValue beta2025Misc;
    public static final ParameterValue beta2025Closeout;
    public static final ParameterValue beta2025Cancel;
    public static final ParameterValue allowSaveBarZoneAccounts;
    public static final ParameterValue noTransferIfPreticket;
    public static final ParameterValue weltetorPurgeUnexported;
    public static final ParameterValue balanceSalesSeries;
    public static final ParameterValue cardSharedLicense;
    public static final ParameterValue printCardErrors;
    public static final ParameterValue programmingLanguage;
    public static final ParameterValue weltetorSimplifiedRegime;
    public static final ParameterValue weltetorInstallationUuid;
    public static final ParameterValue maxSimplifiedInvoiceAmount;
    public static final ParameterValue weltetorRegion;
    public static final ParameterValue weltetorTestEnvironment;
    public static final ParameterValue weltetorMainPos;
    public static final ParameterValue weltetorSealCertificate;
    public static final ParameterValue weltetorSharedLicense;
    public static final ParameterValue restoreBackupUrl;
    public static final ParameterValue closeoutRatesSummaryReport;
    public static final ParameterValue salesUploadDelay;
    public static final ParameterValue cutPaperBetweenSlipInvoice;
    public static final ParameterValue cashRegisterMode;
    public static final ParameterValue keepOperatorOnAccount;


    /**
     * Last field and last assignment of the static block. Its call passes true as the sixth
     * argument and POR_PUNTOVENTA as the scope.
     */
    public static final ParameterValue allowPossmartImages;

    static {
        // Calls run strictly in textual order. If any call throws, class initialization fails: the
        // first access raises ExceptionInInitializerError, later accesses raise
        // NoClassDefFoundError, and no field of this class becomes usable. This first call names
        // the scope as AssignmentScope.POR_MAQUINA; the statically imported POR_MAQUINA used below
        // is the same constant.
        cardReaderPinpad = ParameterStore.getOrCreateParametro("DATAF", false, "HAY DISPOSITIVO PINPAD PARA COBROS POR DORREVEX", "", "WA", false, AssignmentScope.POR_MAQUINA, "", true);
        // The second argument is the negation of defaultsOn: when defaultsOn is true this call
        // passes false, and when it is false it passes true. The next call passes defaultsOn
        // unchanged, so the two entries always receive opposite booleans.
        skipChangeScreenOnStart = ParameterStore.getOrCreateParametro("NMPCB", !defaultsOn, "NO MOSTRAR PANTALLA DE CAMBIO AL ARRANCAR LA APLICACION", "", "WA", false, POR_MAQUINA, "", true);
        // Passes defaultsOn straight through and belongs to the "ASPECTO" group, unlike the two
        // calls around it.
        showTableMapZones = ParameterStore.getOrCreateParametro("VZMM", defaultsOn, "VER ZONAS CON MAPA MESAS, NO LISTA", "", "W", false, POR_MAQUINA, "ASPECTO", true);
        // Passes the value string "0" with an empty description and true as the sixth argument. A
        // similar per-point-of-sale entry, parametersVersion, is created later under the key
        // "VERSIONPARAMETROS" with the same "0"; the two keys differ only by the "MAQUINA" suffix,
        // so they are separate records.
        machineParamsVersion = ParameterStore.getOrCreateParametro("VERSIONPARAMETROSMAQUINA", false, "", "0", "A", true, POR_MAQUINA, "", true);
        shopModeActive = ParameterStore.getOrCreateParametro("MODOTIENDA", false, "MODO TIENDA ACTIVO", "", "WA", false, POR_MAQUINA, "", true);
        printServerActive = ParameterStore.getOrCreateParametro("SERV_IMP", false, "SERVIDOR DE IMPRESIÓN ACTVO", "", "WA", false, POR_MAQUINA, "", true);
        waiterServerActive = ParameterStore.getOrCreateParametro("SERV_PDA", false, "SERVIDOR DE COMANDEROS ACTIVO", "", "WA", false, POR_MAQUINA, "", true);
        // This and the next two activation-key calls pass true as the sixth argument and an empty
        // value string. The first uses the "W" tag and the other two use "WA".
        activationKeyTimedItems = ParameterStore.getOrCreateParametro("CLVACT_ARTTMPO", false, "CLAVE ACTIVACIÓN ARTICULOS POR TIEMPO", "", "W", true, POR_MAQUINA, "", true);
        activationKeyAdvancedStock = ParameterStore.getOrCreateParametro("CLVACT_STKAV", false, "CLAVE ACTIVACIÓN STOCK AVANZADO", "", "WA", true, POR_MAQUINA, "", true);
        activationKeyAutoDrawer = ParameterStore.getOrCreateParametro("CLVACT_CJAUT", false, "CLAVE ACTIVACIÓN CAJON AUTOMATICO", "", "WA", true, POR_MAQUINA, "", true);
        // The width and height entries for family and article buttons pass numeric value strings:
        // "80" for both family dimensions and the article width, and "75" for the article height.
        // All four are in the "ASPECTO" group.
        familyButtonWidth = ParameterStore.getOrCreateParametro("ANCHO_BOT_FAM", false, "ANCHO BOTONES FAMILIAS", "80", "WA", false, POR_MAQUINA, "ASPECTO", true);
        familyButtonHeight = ParameterStore.getOrCreateParametro("ALTO_BOT_FAM", false, "ALTO BOTONES FAMILIAS", "80", "WA", false, POR_MAQUINA, "ASPECTO", true);
        articleButtonWidth = ParameterStore.getOrCreateParametro("ANCHO_BOT_ART", false, "ANCHO BOTONES ARTICULOS", "80", "WA", false, POR_MAQUINA, "ASPECTO", true);
        articleButtonHeight = ParameterStore.getOrCreateParametro("ALTO_BOT_ART", false, "ALTO BOTONES ARTICULOS", "75", "WA", false, POR_MAQUINA, "ASPECTO", true);
        buttonType = ParameterStore.getOrCreateParametro("TBOTON", false, "TIPO DE BOTON", "10", "WA", false, POR_MAQUINA, "ASPECTO", true);
        // Hex color string "#000000" in the "ASPECTO" group, the same value later passed for
        // mainTextColor.
        listTextColor = ParameterStore.getOrCreateParametro("COLOR_TEXTO_LISTAS", false, "COLOR TEXTOS LISTAS", "#000000", "WA", false, POR_MAQUINA, "ASPECTO", true);
        autoDrawerType = ParameterStore.getOrCreateParametro("TIPO_CAJON_AUT", false, "TIPO DE CAJON AUTOMATICO", "", "WA", false, POR_MAQUINA, "", true);
        // The value string is a loopback IPv4 address, so an unchanged entry points the drawer
        // connection at the local machine; the matching port entry on the next call passes an
        // empty value.
        autoDrawerIp = ParameterStore.getOrCreateParametro("IPCAJONAUT", false, "IP DE CONEXIÓN A CAJÓN AUTOMÁTICO", "127.0.0.1", "WA", false, POR_MAQUINA, "", true);
        autoDrawerPort = ParameterStore.getOrCreateParametro("PUERTOCAJONAUT", false, "PUERTO DE CONEXIÓN A CAJÓN AUTOMÁTICO", "", "WA", false, POR_MAQUINA, "", true);
        // A Windows-style directory path with the "W" tag. In the Java literal each doubled
        // backslash is one backslash character, and the path ends with a separator.
        autoDrawerAppPath = ParameterStore.getOrCreateParametro("PATHAPPCAJONAUT", false, "RUTA APLICACIÓN CAJÓN AUTOMÁTICO", "C:\\Cashlogy\\CashlogyConnector\\", "W", false, POR_MAQUINA, "", true);
        cashGuardUser = ParameterStore.getOrCreateParametro("USERCASHGUARD", false, "USUARIO CASHGUARD", "user", "WA", false, POR_MAQUINA, "", true);
        cashGuardPassword = ParameterStore.getOrCreateParametro("PASSCASHGUARD", false, "CONTRASEÑA CASHGUARD", "1234", "WA", false, POR_MAQUINA, "", true);
        // Passes true as the second argument with an empty value string.
        secondDisplayStructure = ParameterStore.getOrCreateParametro("SEGUNESTRPTLLA", true, "SEGUNDA ESTRUCTURA DE PANTALLA", "", "WA", false, POR_MAQUINA, "", true);
        // Value string "3" with the "W" tag. The description says the entry both switches the mode
        // on and holds a mode number in its value.
        backofficeMode = ParameterStore.getOrCreateParametro("MODOBACKOFFICE", false, "MODO BACKOFFICE ACTIVO Y MODALIDAD BACKOFFICE EN VALOR", "3", "W", false, POR_MAQUINA, "", true);
        activationKeyManufacturing = ParameterStore.getOrCreateParametro("CLVACT_FABRIC", false, "CLAVE DE ACTIVACION MODULO FABRICACIÓN", "", "W", true, POR_MAQUINA, "", true);
        timedItemsMode = ParameterStore.getOrCreateParametro("LUDOTECA", false, "MODO ARTICULOS POR TIEMPO", "", "W", false, POR_MAQUINA, "", true);
        // "14" is the value string for the application text size, in the "ASPECTO" group with the
        // "A" tag.
        appTextSize = ParameterStore.getOrCreateParametro("TAMTEXTOS", false, "TAMAÑO TEXTOS APLICACIÓN", "14", "A", false, POR_MAQUINA, "ASPECTO", true);
        // This call and the next pass true as the second argument with an empty value, both tagged
        // "A" and grouped under "ASPECTO".
        keySoundEnabled = ParameterStore.getOrCreateParametro("SONIDOPANTALLA", true, "SONIDO AL PULSAR ALGUNAS TECLAS", "", "A", false, POR_MAQUINA, "ASPECTO", true);
        calculatorVisible = ParameterStore.getOrCreateParametro("CALCULADORA", true, "CALCULADORA VISIBLE EN PANTALLA PRINCIPAL", "", "A", false, POR_MAQUINA, "ASPECTO", true);
        // Function button width "80", height "60" and spacing "2" are created consecutively with
        // the same tag, scope and group, and only their keys, descriptions and values differ.
        functionButtonWidth = ParameterStore.getOrCreateParametro("ANCHO_BOT_APP", false, "ANCHO BOTONES FUNCION", "80", "WA", false, POR_MAQUINA, "ASPECTO", true);
        functionButtonHeight = ParameterStore.getOrCreateParametro("ALTO_BOT_APP", false, "ALTO BOTONES FUNCION", "60", "WA", false, POR_MAQUINA, "ASPECTO", true);
        functionButtonSpacing = ParameterStore.getOrCreateParametro("ESP_BOT_APP", false, "ESPACION ENTRE BOTONES DE FUNCION", "2", "WA", false, POR_MAQUINA, "ASPECTO", true);
        // Value string "500"; the description limits the delay to one kind of device and names no
        // unit.
        printDelay = ParameterStore.getOrCreateParametro("RETARDOIMP", false, "RETARDO EN IMPRESION (SOLO SAT)", "500", "A", false, POR_MAQUINA, "", true);
        tableMapTextSize = ParameterStore.getOrCreateParametro("TAM_TEXTOS_MESAS", false, "TAMAÑOS DE LOS TEXTOS DE LAS MESAS EN EL MAPA DE MESAS", "14", "WA", false, POR_MAQUINA, "ASPECTO", true);
        zoneOperatorListHeight = ParameterStore.getOrCreateParametro("ALTO_LISTAS_ZONA_OPER", false, "ALTO DE LISTAS DE ZONAS Y OPERARIOS", "", "WA", false, POR_MAQUINA, "ASPECTO", true);
        // Passes true as the second argument while most neighbouring calls pass false.
        kitchenPrintUnsaved = ParameterStore.getOrCreateParametro("IMP_COCINA_SIN_GUARDAR", true, "ENVIAR A COCINA AL COBRAR CUENTA NO GUARDADA ANTERIORMENTE", "", "WA", false, POR_MAQUINA, "", true);
        // Spacing "2" shared by the family, article, fraction and combination buttons, in the
        // "ASPECTO" group.
        pluButtonSpacing = ParameterStore.getOrCreateParametro("ESP_BOT_PLU", false, "ESPACIO ENTRE LOS BOTONES DE FAMILIAS, ARTICULOS, FRACCIONES, CAOMBINADOS...", "2", "WA", false, POR_MAQUINA, "ASPECTO", true);
        // The floating fraction, combination and operator panel calls each pass the value string
        // "1".
        floatingFractionPanel = ParameterStore.getOrCreateParametro("PANFRACCFLOT", false, "PANEL FRACCIONES FLOTANTE", "1", "WA", false, POR_MAQUINA, "ASPECTO", true);
        floatingComboPanel = ParameterStore.getOrCreateParametro("PANCOMBFLOT", false, "PANEL COMBINADOS FLOTANTE", "1", "WA", false, POR_MAQUINA, "ASPECTO", true);
        operatorPanel = ParameterStore.getOrCreateParametro("PANOPERARIOS", false, "PANEL OPERARIOS FLOTANTE", "1", "WA", false, POR_MAQUINA, "ASPECTO", true);
        defaultVisibleZone = ParameterStore.getOrCreateParametro("ZONVISNICIO", false, "ZONA/SALA VISIBLE POR DEFECTO", "", "WA", false, POR_MAQUINA, "", true);
        defaultVisibleZoneId = ParameterStore.getOrCreateParametro("ZONVISNICIO_ID", false, "ID DE ZONA/SALA VISIBLE POR DEFECTO", "", "WA", false, POR_MAQUINA, "", true);
        // Value string "50". The description states that work is not allowed to continue once this
        // low-memory limit is crossed.
        lowMemoryLimit = ParameterStore.getOrCreateParametro("MMST", false, "LIMITE DE MEMORIA BAJA, NO SE PERMITE SEGUIR TRABAJANDO SI SE SUPERA ESTE LÍMITE", "50", "WA", false, POR_MAQUINA, "", true);
        posNumber = ParameterStore.getOrCreateParametro("PUESTO", false, "NUMERO DE PUESTO QUE USA ESTA MAQUINA", "1", "WA", false, POR_MAQUINA, "", true);
        // The two main color entries pass '#'-prefixed hex strings, while secondaryTextColor and
        // borderColor pass "-10", so these color values do not all share one textual format.
        mainTextColor = ParameterStore.getOrCreateParametro("COLOR_TEXTOS", false, "COLOR TEXTOS SOBRE FONDO PRINCIPAL", "#000000", "WA", false, POR_MAQUINA, "ASPECTO", true);
        // Passes "-10" rather than a hex color string; the same value appears again for
        // borderColor.
        secondaryTextColor = ParameterStore.getOrCreateParametro("COLOR_TEXTOS_SECUNDARIOS", false, "COLOR TEXTOS SOBRE FONDOS SECUNDARIOS", "-10", "WA", false, POR_MAQUINA, "ASPECTO", true);
        mainColor = ParameterStore.getOrCreateParametro("COLOR_PRINCIPAL", false, "COLOR PRINCIPAL", "#D9D9D9", "WA", false, POR_MAQUINA, "ASPECTO", true);
        secondaryColor = ParameterStore.getOrCreateParametro("COLOR_SECUNDARIO", false, "COLOR SECUNDARIO", "#B3B3B3", "WA", false, POR_MAQUINA, "ASPECTO", true);
        listColor = ParameterStore.getOrCreateParametro("COLOR_LISTAS", false, "COLOR LISTAS", "#FFFFFF", "WA", false, POR_MAQUINA, "ASPECTO", true);
        borderColor = ParameterStore.getOrCreateParametro("COLOR_BORDES", false, "COLOR BORDES SEPARACIONES", "-10", "WA", false, POR_MAQUINA, "ASPECTO", true);
        // Uses the "A" tag and passes false as the sixth argument, unlike the activation-key calls
        // at the top of the block, which pass true.
        activationKeyPdf = ParameterStore.getOrCreateParametro("CLVACT_APDF", false, "CLAVE DE ACTIVACION MODULO PDF", "", "A", false, POR_MAQUINA, "", true);
        initialKitchenGroup = ParameterStore.getOrCreateParametro("GRCC_INIC", false, "GRUPO DE COCINA INICIAL", "0", "WA", false, POR_MAQUINA, "", true);
        // The value string depends on defaultsOn: true gives "0" and false gives "1". The
        // description maps 0 to independent printing and 1 to printing through the print server.
        printMode = ParameterStore.getOrCreateParametro("MODO_TRABAJO", false, "MODO IMPRESIÓN (0: Impresion independiente, 1: Impresion por servidor de impresion)", defaultsOn ? "0" : "1", "WA", false, POR_MAQUINA, "", true);
        // Value string "0" for display presence, while the scale and bracelet presence calls pass
        // empty strings.
        customerDisplayPresent = ParameterStore.getOrCreateParametro("HAYDISPLAY", false, "HAY DISPLAY VISOR CLIENTE CONECTADO", "0", "WA", false, POR_MAQUINA, "", true);
        customerDisplayPort = ParameterStore.getOrCreateParametro("PUERTODISPLAY", false, "PUERTO DE CONEXIÓN DEL DISPLAY VISOR", "", "WA", false, POR_MAQUINA, "", true);
        scalePresent = ParameterStore.getOrCreateParametro("HAYBALANZA", false, "HAY BALANZA CONECTADA", "", "WA", false, POR_MAQUINA, "", true);
        scaleProtocol = ParameterStore.getOrCreateParametro("PROTOCOLOBALANZA", false, "PROTOCOLO DE CONEXIÓN DE LA BALANZA", "", "WA", false, POR_MAQUINA, "", true);
        scalePort = ParameterStore.getOrCreateParametro("PUERTOBALANZA", false, "PUERTO DE CONEXIÓN DE LA BALANZA", "", "WA", false, POR_MAQUINA, "", true);
        proximityBraceletsPresent = ParameterStore.getOrCreateParametro("HAYPULSERAS", false, "HAY DISPOSITIVO PULSERAS DE PROXIMIDAD CONECTADO", "", "WA", false, POR_MAQUINA, "", true);
        proximityBraceletPort = ParameterStore.getOrCreateParametro("PULSERA_PROX_PUERTO", false, "PUERTO SERIE DONDE ESTÁ CONECTO EL LECTOR DE PULSERAS DE PROXIMIDAD", "", "WA", false, POR_MAQUINA, "", true);
        homeDeliveryActive = ParameterStore.getOrCreateParametro("REPARTO_DOMICILIO", false, "REPARTO A DOMICILIO ACTIVO", "", "WA", false, POR_MAQUINA, "", true);
        sizesColorsActive = ParameterStore.getOrCreateParametro("TLL_COL", false, "TALLAS Y COLORES ACTIVO", "", "WA", false, POR_MAQUINA, "", true);
        // Passes true as the second argument; the description ties it to taking a backup during
        // the cash closeout.
        backupOnCloseout = ParameterStore.getOrCreateParametro("COPIAENCIERRE", true, "HACER COPIA DE SEGURIDAD EN CIERRE DE CAJA", "", "WA", false, POR_MAQUINA, "", true);
        changePricesOnTariffChange = ParameterStore.getOrCreateParametro("CBPRECBTF", false, "CAMBIAR PRECIOS AL CAMBIAR DE TARIFA", "", "WA", false, POR_MAQUINA, "", true);
        // "350" is the combination panel height. It sits in the "ASPECTO" group with the other
        // layout sizes.
        comboPanelHeight = ParameterStore.getOrCreateParametro("ALTO_PAN_COMBINADOS", false, "ALTO PANEL COMBINADOS CUANDO SE MUESTRA DEBAJO DE PANEL DE ARTÍCULOS", "350", "WA", false, POR_MAQUINA, "ASPECTO", true);
        noCloseWithOpenAccounts = ParameterStore.getOrCreateParametro("NC_CTABI", false, "NO PERMITIR HACER EL CIERRE SI HAY CUENTAS ABIERTAS", "", "WA", false, POR_MAQUINA, "", true);
        kitchenPrintByZone = ParameterStore.getOrCreateParametro("IMP_PORZONAS", false, "IMPRESIÓN EN COCINA EN FUNCIÓN DE ZONA (NO DE PUESTO)", "", "WA", false, POR_MAQUINA, "", true);
        groupIdenticalMenuItems = ParameterStore.getOrCreateParametro("IMP_AGRUPAR_IGUALES_DIFERENTES_MENUS", false, "AGRUPAR ARTÍCULOS IGUALES DE MENU AL IMPRIMIR PETICIÓN EN COCINA", "", "WA", false, POR_MAQUINA, "", true);
        // Account width "350", account height "380" and article panel width "400" are created
        // together. The description of the width entry says it also serves as family height in
        // vertical mode.
        accountWidth = ParameterStore.getOrCreateParametro("ANCHO_CUENTA", false, "ANCHO DE LA CUENTA (Alto familias en modo vertical)", "350", "WA", false, POR_MAQUINA, "ASPECTO", true);
        accountHeight = ParameterStore.getOrCreateParametro("ALTO_CUENTA", false, "ALTURA DE LA CUENTA", "380", "WA", false, POR_MAQUINA, "ASPECTO", true);
        articlePanelWidth = ParameterStore.getOrCreateParametro("ANCHO_ARTICULOS", false, "ANCHO PANEL DE ARTÍCULOS", "400", "WA", false, POR_MAQUINA, "ASPECTO", true);
        pluTextSize = ParameterStore.getOrCreateParametro("TAM_TEXTOS_PLU", false, "TAMAÑO TEXTOS DE FAMILIAS, ARTICULOS", "13", "WA", false, POR_MAQUINA, "ASPECTO", true);
        // Uses the "W" tag and an empty value string.
        batchManagement = ParameterStore.getOrCreateParametro("LOTES", false, "ACTIVA GESTION DE LOTES", "", "W", false, POR_MAQUINA, "", true);
        largeButtonTextSize = ParameterStore.getOrCreateParametro("TAM_TEXTOS_BOT_GRANDE", false, "TAMAÑO DEL TEXTO GRANDE DE LOS BOTONES DE LA BOTONERA PRINCIPAL", "20", "WA", false, POR_MAQUINA, "ASPECTO", true);
        backupPath = ParameterStore.getOrCreateParametro("RUTACOPIAS", false, "RUTA PARA COPIAS DE SEGURIDAD DEL CIERRE DE CAJA", "", "WA", false, POR_MAQUINA, "", true);
        previewReports = ParameterStore.getOrCreateParametro("PREVIS_INFORMES", false, "PREVISUALIZAR INFORMES ANTES DE IMPRIMIRLOS", "", "W", false, POR_MAQUINA, "", true);
        previewCloseoutReports = ParameterStore.getOrCreateParametro("PREVIS_INFORMES_CIERRE", false, "PREVISUALIZAR INFORMES DE CIERRE ANTES DE IMPRIMIRLOS", "", "W", false, POR_MAQUINA, "", true);
        mainPrinterIp = ParameterStore.getOrCreateParametro("IMP_PRI_IP", false, "IP DE LA IMPRESORA PRINCIPAL", "", "A", false, POR_MAQUINA, "", true);
        // The description enumerates numeric printer type codes, but this call passes an empty
        // value string, so no code is stored by it.
        mainPrinterType = ParameterStore.getOrCreateParametro("IMP_PRI_TIPO", false, "TIPO DE LA IMPRESORA PRINCIPAL (0= Ethernet, 1=Bluetooth, 2=Puerto Serie, 10=USB, 11=Interna NCR-ORDERMAN T1000, 98= Puerto Serie Casio, 99=Interna Casio V-X100, 100=Panel Cocina sin impresora)", "", "A", false, POR_MAQUINA, "", true);
        mainPrinterSpeed = ParameterStore.getOrCreateParametro("IMP_PRI_VELOCIDAD", false, "VELOCIDAD DE LA IMPRESORA PRINCIPAL", "", "A", false, POR_MAQUINA, "", true);
        mainPrinterEscapeCodeId = ParameterStore.getOrCreateParametro("IMP_PRI_ID_CODESCAPE", false, "ID DE LOS CODIGOS DE ESCAPE A USAR CON LA IMPRESORA PRINCIPAL", "", "WA", false, POR_MAQUINA, "", true);
        // The description says assigning a value is enough for this auxiliary printer number to
        // take effect, without switching the entry on.
        ticketPrinterNumber = ParameterStore.getOrCreateParametro("IMP_TICKETS", false, "NUMERO IMPRESORA AUXILIAR A USAR PARA FACTURAS SIMPLIFICADAS / TICKETS (NO ES NECESARIO ACTIVAR ESTA OPCIÓN PARA QUE SE IMPRIMA POR ESTA IMPRESORA, SOLAMENTE ASIGNANDO UN VALOR)", "", "WA", false, POR_MAQUINA, "", true);
        labelPrinterNumber = ParameterStore.getOrCreateParametro("IMP_ETIQUETAS", false, "NUMERO IMPRESORA AUXILIAR A USAR PARA ETIQUETAS", "", "A", false, POR_MAQUINA, "", true);
        noZoneList = ParameterStore.getOrCreateParametro("NO_LISTA_ZONAS", true, "NO VER LISTA DE ZONAS", "", "WA", false, POR_MAQUINA, "ASPECTO", true);
        // The description lists format codes 0 to 6 for what follows quantity and description on
        // an account line. The value string "2" is the code the description maps to price and
        // amount.
        accountLineFormat = ParameterStore.getOrCreateParametro("INF_LINEAS_CUENTA", false, "Ver CANTIDAD, DESCRIPCION y (0=PRECIO, 1=IMPORTE, 2=PRECIO e IMPORTE, 3=PRECIO y HORA, 4=IMPORTE y HORA, 5=PRECIO, IMPORTE y OTROS, 6=PRECIO, IMPORTE y GRUPO COC.)", "2", "WA", false, POR_MAQUINA, "ASPECTO", true);
        // Passes true as the second argument with the "W" tag, while the other two preview calls
        // above pass false.
        previewA4Invoices = ParameterStore.getOrCreateParametro("PREVIS_FRA_A4", true, "PREVISUALIZAR FACTURAS A4 ANTES DE IMPRIMIR", "", "W", false, POR_MAQUINA, "", true);
        printMenuMainAlone = ParameterStore.getOrCreateParametro("IMP_ART_PRI_MENUS_SOLOS", false, "IMPRIMIR PRINCIPALES DE MENUS SOLOS", "", "WA", false, POR_MAQUINA, "", true);
        linesBeforeCut = ParameterStore.getOrCreateParametro("LINANT_CORTE", false, "LINEAS ANTES DE ENVIAR EL CORTE DE PAPEL DE LA IMPRESORA", "", "WA", false, POR_MAQUINA, "", true);
        cutPaper = ParameterStore.getOrCreateParametro("CORTAR_PAP", false, "CORTAR PAPEL DESPUÉS DE IMPRESIONES", "", "WA", false, POR_MAQUINA, "", true);
        // Passes true as the sixth argument. Its description states that items keep the order they
        // were added to the account and are not grouped.
        orderByEntry = ParameterStore.getOrCreateParametro("ORDENPORENTRADA", false, "ORDEN EN IMP. AUX. SEGUN SE AÑADEN A LA CUENTA (No agrupa)", "", "WA", true, POR_MAQUINA, "", true);
        // Passes true as the second argument. The description ties it to splitting kitchen orders
        // by kitchen group.
        kitchenGroupSorting = ParameterStore.getOrCreateParametro("PRIMEROSSEGUNDOS", true, "COMANDA COCINA CLASIFICANDO POR GRUPOS DE COCINA (Entrantes, Primeros, Segundos...)", "", "WA", false, POR_MAQUINA, "", true);
        hourlyTariffs = ParameterStore.getOrCreateParametro("TF_HORARIAS", false, "TARIFAS HORARIAS ACTIVAS", "", "WA", false, POR_MAQUINA, "", true);
        reportsPath = ParameterStore.getOrCreateParametro("RUTAINFORMES", false, "RUTA INFORMES", "", "A", false, POR_MAQUINA, "", true);
        // Ticket copies pass "1" with the "A" tag, and preticket copies on the next call pass "1"
        // with "WA".
        ticketCopies = ParameterStore.getOrCreateParametro("NUM_TICKETS", false, "NUMERO DE COPIAS A IMPRIMIR CADA VEZ QUE SE IMPRIME UNA FACTURAS SIMPLIFICADA /  TICKET", "1", "A", false, POR_MAQUINA, "", true);
        preticketCopies = ParameterStore.getOrCreateParametro("NUM_PRETICKETS", false, "NUMERO DE COPIAS A IMPRIMIR CADA VEZ QUE SE IMPRIME UN PRETICKET", "1", "WA", false, POR_MAQUINA, "", true);
        // The description bounds the staff discount to 0..100. The value string "100" sits at the
        // top of that range.
        staffDiscountPercent = ParameterStore.getOrCreateParametro("DCTO_PERSONAL", false, "PORCENTAJE DESCUENTO POR CONSUMICION DEL PERSONAL (0..100)", "100", "WA", false, POR_MAQUINA, "", true);
        // The language value string is a Spanish word, and the call uses the "W" tag.
        language = ParameterStore.getOrCreateParametro("IDIOMA", false, "IDIOMA", "español", "W", false, POR_MAQUINA, "", true);
        // The value string depends on defaultsOn: it is empty when defaultsOn is true and a fixed
        // non-empty string otherwise.
        activationKey = ParameterStore.getOrCreateParametro("CLAVE_ACTIVACION", false, "CLAVE DE ACTIVACIÓN", defaultsOn ? "" : "2222", "WA", false, POR_MAQUINA, "", true);
        // "9600" is the bracelet reader port speed value string.
        proximityBraceletSpeed = ParameterStore.getOrCreateParametro("PULSERA_PROX_VEL", false, "VELOCIDAD DE PUERTO PARA LECTOR DE PULSERAS DE PROXIMADAD", "9600", "WA", false, POR_MAQUINA, "", true);
        proximityBraceletType = ParameterStore.getOrCreateParametro("PULSERA_PROX_TIPO", false, "DEJAR VACIO, PARA EQUIPOS ORDERMAN CON LECTOR INCORPORADO EN VALOR INDICAR ORDERMAN", "", "W", false, POR_MAQUINA, "", true);
        showDeleteCloseouts = ParameterStore.getOrCreateParametro("PMT_BRRCIE", false, "PERMITR MOSTRAR BOTON DE BORRAR CIERRES", "", "W", false, POR_MAQUINA, "", true);
        labelPrinterA4 = ParameterStore.getOrCreateParametro("IMP_ETIQ_A4", false, "IMPRESORA PARA ETIQUETAS A4", "", "W", false, POR_MAQUINA, "", true);
        // This entry and the next pass single-letter value strings as the start and end markers
        // for reading operator identification typed in by a keyboard-emulating reader.
        operatorBarcodeStart = ParameterStore.getOrCreateParametro("IICB_OP", false, "INICIO IDENTIFICACIÓN OPERARIOS POR CÓDIGOS DE BARRAS / DALLAS POR TECLADO", "n", "WA", false, POR_MAQUINA, "", true);
        operatorBarcodeEnd = ParameterStore.getOrCreateParametro("FICB_OP", false, "FIN IDENTIFICACIÓN OPERARIOS POR CÓDIGOS DE BARRAS / DALLAS POR TECLADO", "j", "WA", false, POR_MAQUINA, "", true);
        // Value string "0" with the "W" tag.
        dbReconnectTime = ParameterStore.getOrCreateParametro("TPO_RECONX", false, "TIEMPO RECONEXIÓN A SERVIDOR BASE DE DATOS", "0", "W", false, POR_MAQUINA, "", true);
        // Extra list item height "30" and fraction panel height "200", both tagged "W" and grouped
        // under "ASPECTO".
        listExtraHeight = ParameterStore.getOrCreateParametro("ALTEXT_LISTA", false, "ALTO EXTRA ITEMS DE LISTA DE OPERARIOS Y ZONAS", "30", "W", false, POR_MAQUINA, "ASPECTO", true);
        fractionPanelHeight = ParameterStore.getOrCreateParametro("ALTO_PAN_FRACCIONES", false, "ALTO PANEL FRACCIONES CUANDO SE MUESTRA DEBAJO DE PANEL DE ARTÍCULOS", "200", "W", false, POR_MAQUINA, "ASPECTO", true);
        // Passes true as the second argument, in the "ASPECTO" group.
        tableTimeAmount = ParameterStore.getOrCreateParametro("HOR_IMP_MESAS", true, "MOSTRAR HORA E IMPORTE EN LAS MESAS DEL MAPA DE MESAS", "", "WA", false, POR_MAQUINA, "ASPECTO", true);
        webReportIp = ParameterStore.getOrCreateParametro("ACT_INF_WEB", false, "INFORMAR A INFORMES WEB DE IP DEL EQUIPO", "", "WA", false, POR_MAQUINA, "", true);
        saveAccountOnOperatorChange = ParameterStore.getOrCreateParametro("GCTA_CBOP", false, "GUARDAR CUENTA AL CAMBIAR DE OPERARIO", "", "W", false, POR_MAQUINA, "", true);
        // Receipt printing for cash collections and cash payments both pass true as the second
        // argument.
        printCashCollectReceipt = ParameterStore.getOrCreateParametro("IMP_COB_CAJA", true, "IMPRIMIR RECIBO EN COBROS DE CAJA", "", "WA", false, POR_MAQUINA, "", true);
        printCashPaymentReceipt = ParameterStore.getOrCreateParametro("IMP_PAG_CAJA", true, "IMPRIMIR RECIBO EN PAGOS DE CAJA", "", "WA", false, POR_MAQUINA, "", true);
        obsoleteKiloWeight = ParameterStore.getOrCreateParametro("PESO_KILO", false, "YA NO SE USA, SOLO EN VERSIONES ANTIGUAS (si se quita controlar que se siga moviendo el valor a PKG correctamente)", "", "WA", true, POR_MAQUINA, "", true);
        cardTerminalKey = ParameterStore.getOrCreateParametro("DATAF_CLAVE", false, "CLAVE PARA DISPOSITIVO COBROS DATÁFONO", "123456789", "W", false, POR_MAQUINA, "", true);
        cardTerminalPort = ParameterStore.getOrCreateParametro("DATAF_PTO", false, "PUERTO PARA DISPOSITIVO COBROS DATÁFONO", "", "W", false, POR_MAQUINA, "", true);
        cardTerminalIp = ParameterStore.getOrCreateParametro("DATAF_IP", false, "IP PARA DISPOSITIVO COBROS DATÁFONO", "", "W", false, POR_MAQUINA, "", true);
        familyReportIds = ParameterStore.getOrCreateParametro("ID_INF_FAM", false, "ECIMALE", "", "W", false, POR_MAQUINA, "", true);
        articleReportIds = ParameterStore.getOrCreateParametro("ID_INF_ART", false, "IDS DE ARTICULOS A IMPRIMIR EN INFORME DE CIERRE DE VENTAS DE ARTICULOS DETERMINADOS", "", "W", false, POR_MAQUINA, "", true);
        // The description codes for closeout reports are 1 for X, 2 for Z and 3 for both. This
        // call passes true and the value "2", which by the description prints on Z only. Most
        // sibling report calls pass false and an empty value.
        closeoutCollectionsReport = ParameterStore.getOrCreateParametro("IC_COBROS_PAGOS", true, "INFORME EN CIERRE DE COBRO Y PAGOS (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "2", "WA", false, POR_MAQUINA, "", true);
        closeoutArticlesReport = ParameterStore.getOrCreateParametro("IC_ARTICULOS", false, "INFORME EN CIERRE DE VENTA DE ARTÍCULOS (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutArticlesByFamilyReport = ParameterStore.getOrCreateParametro("IC_ARTC_FAMILIA", false, "INFORME EN CIERRE DE ARTÍCULOS POR FAMILIA (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutSalesByZoneReport = ParameterStore.getOrCreateParametro("IC_VTAS_ZONAS", false, "INFORME EN CIERRE DE VENTAS POR ZONAS (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutOperatorProductionReport = ParameterStore.getOrCreateParametro("IC_PROD_OPERAR", false, "INFORME EN CIERRE DE PRODUCCION DE OPERARIOS (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutOperatorProductionDetailReport = ParameterStore.getOrCreateParametro("IC_PROD_OPERAR_DETALLE", false, "INFORME EN CIERRE DE PRODUCCION DE OPERARIOS CON DETALLE (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutVatSummaryReport = ParameterStore.getOrCreateParametro("IC_RESUMEN_IVA", false, "INFORME EN CIERRE DE RESUMEN DE IVA (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutSalesByHourReport = ParameterStore.getOrCreateParametro("IC_VENTAS_HORAS", false, "INFORME EN CIERRE DE VENTAS POR HORAS (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutSalesByOperatorReport = ParameterStore.getOrCreateParametro("IC_VTAS_OPERAR", false, "INFORME EN CIERRE DE VENTAS POR OPERARIO (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutDeliveryReport = ParameterStore.getOrCreateParametro("IC_REPARTI", false, "INFORME EN CIERRE DE REPARTIDORES (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutSalesByFamilyReport = ParameterStore.getOrCreateParametro("IC_VENTAS_FAMILIAS", false, "INFORME EN CIERRE DE VENTAS POR FAMILIA (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutArticlesInFamiliesReport = ParameterStore.getOrCreateParametro("IC_ART_EN_FAMILIAS", false, "INFORME EN CIERRE DE ARTICULOS EN DETERMINADAS FAMILIAS (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        // The two best-selling reports use the "A" tag and leave a space after "1=" and "2=" in
        // their descriptions; otherwise they follow the same 1/2/3 scheme as their siblings.
        closeoutTopArticlesReport = ParameterStore.getOrCreateParametro("IC_ART_MAS_VEND", false, "INFORME EN CIERRE DE ARTICULOS MAS VENDIDOS (En Android: 1= Imprime en X, 2= Imprime en Z, 3=Imprime en los dos)", "", "A", false, POR_MAQUINA, "", true);
        closeoutTopFamiliesReport = ParameterStore.getOrCreateParametro("IC_FAM_MAS_VEND", false, "INFORME EN CIERRE DE FAMILIAS MAS VENDIDAS (En Android: 1= Imprime en X, 2= Imprime en Z, 3=Imprime en los dos)", "", "A", false, POR_MAQUINA, "", true);
        closeoutFamilyGroupsReport = ParameterStore.getOrCreateParametro("IC_GRUPOS_FAM", false, "INFORME EN CIERRE DE GRUPOS DE FAMILIAS  (En Android: 1= Imprime en X, 2= Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        // Like the collections report, this call passes true with the value "2", which by the
        // description code means Z only.
        closeoutPendingPaymentReport = ParameterStore.getOrCreateParametro("IC_PTE_COBRO", true, "INFORME EN CIERRE DE PENDIENTE DE COBRO  (En Android: 1= Imprime en X, 2= Imprime en Z, 3=Imprime en los dos)", "2", "A", false, POR_MAQUINA, "", true);
        closeoutArticlesOutsideFamiliesReport = ParameterStore.getOrCreateParametro("IC_FAMILIAS_RESTO", false, "INFORME EN CIERRE DE ARTICULOS NO EN DETERMINADAS FAMILIAS (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutSelectedArticlesReport = ParameterStore.getOrCreateParametro("IC_VTAS_ART_DETERM", false, "INFORME EN CIERRE DE DETERMINADOS ARTÍCULOS (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutNonSelectedArticlesReport = ParameterStore.getOrCreateParametro("IC_VTAS_ART_DETERM2", false, "INFORME EN CIERRE DE ARTICULOS NO EN DETERMINADOS (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutDeletionsReport = ParameterStore.getOrCreateParametro("IC_BORRADOS", false, "INFORME EN CIERRE DE BORRADOS (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutDiscountsReport = ParameterStore.getOrCreateParametro("IC_DESCUENTOS", false, "INFORME EN CIERRE DE DESCUENTOS (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutInvitationsReport = ParameterStore.getOrCreateParametro("IC_INVITAC", false, "INFORME EN CIERRE DE INVITACIONES (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutCancellationsReport = ParameterStore.getOrCreateParametro("IC_ANULACIONES", false, "INFORME EN CIERRE DE ANULACIONES DE CUENTAS (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutTableRotationReport = ParameterStore.getOrCreateParametro("IC_ROT_MESAS", false, "INFORME EN CIERRE DE ROTACION DE MESAS (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        closeoutFoodDrinksReport = ParameterStore.getOrCreateParametro("IC_COMIDAS_BEBIDAS", false, "INFORME EN CIERRE DE COMIDAS Y MEBIDAS (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        // Names the scope as AssignmentScope.POR_MAQUINA in qualified form, as the first call of
        // the block does. It is the same constant as the imported POR_MAQUINA.
        transferByCalculatorTable = ParameterStore.getOrCreateParametro("TRCTANUMERO", false, "SELECCION DE DESTINO DE LOS TRASPASOS DE CUENTA USANDO CALCULADORA Y NUMERO DE MESA", "", "WA", false, AssignmentScope.POR_MAQUINA, "", true);
        machineName = ParameterStore.getOrCreateParametro("NOMBRE_EQUIPO", false, "NOMBRE DE ESTE EQUIPO", "", "WA", false, AssignmentScope.POR_MAQUINA, "", true);
        // Passes true as the second argument. It has an empty group, although its description
        // concerns button appearance.
        hideButtonTopTextWithImage = ParameterStore.getOrCreateParametro("NVTXSPBTSIG", true, "NO MOSTRAR TEXTO SUPERIOR DE BOTONES DE LA APLICACIÓN SI TIENEN IMAGEN", "", "WA", false, POR_MAQUINA, "", true);
        // Passes true as the second argument and belongs to the "ASPECTO" group.
        uniformButtons = ParameterStore.getOrCreateParametro("BOTONES_APP_IGUALES", true, "ASPECTO Y POSICIÓN DE BOTONES IGUAL EN TODOS LOS EQUIPOS", "", "WA", false, POR_MAQUINA, "ASPECTO", true);
        // Uses the "A" tag and true as the sixth argument. The description marks a one-time first
        // start of this machine in this database.
        firstStartupMysql = ParameterStore.getOrCreateParametro("PRIMER_ARRANQUE_MYSQL", false, "REALIZADO PRIMER ARRANQUE DE ESTA MAQUINA EN ESTA BASE DE DATOS", "", "A", true, POR_MAQUINA, "", true);
        // Passes defaultsOn unchanged as the second argument, so the starting state follows the
        // same flag as the table-map zones entry.
        reservationsActive = ParameterStore.getOrCreateParametro("ACT_RESERVAS", defaultsOn, "ACTIVAR FUNCIONALIDAD DE RESERVAS", "", "A", false, POR_MAQUINA, "", true);
        groupAllSimplifiedInvoices = ParameterStore.getOrCreateParametro("AGRUPARTTODASFACTURAS", false, "EN FACTURAS COMPLETAS AGRUPAR LOS ARTICULOS DE TODAS LAS FACTURAS SIMPLIFICADAS", "", "WA", false, POR_MAQUINA, "", true);
        // The last version, run date, platform and backup date entries all pass true as the sixth
        // argument with empty value strings.
        lastAppProductVersion = ParameterStore.getOrCreateParametro("APP_PRODUCTO_VERSION", false, "NOMBRE PRODUCTO Y VERSION DE LA APLICACION EJECUTADA POR ULTIMA VEZ EN ESTA MAQUINA", "", "WA", true, POR_MAQUINA, "", true);
        lastAppRunDate = ParameterStore.getOrCreateParametro("APP_ULTIMA_EJECUCION", false, "FECHA DE LA ULTIMA EJECUCION DE LA APLICACION EN ESTA MAQUINA", "", "WA", true, POR_MAQUINA, "", true);
        // Small button text "9", against the large button text "20" assigned earlier. Both are in
        // the "ASPECTO" group.
        smallButtonTextSize = ParameterStore.getOrCreateParametro("TAM_TEXTOS_BOT_PEQ", false, "TAMAÑO DEL TEXTO PEQUEÑO DE LOS BOTONES DE LA BOTONERA PRINCIPAL", "9", "WA", false, POR_MAQUINA, "ASPECTO", true);
        lastAppPlatform = ParameterStore.getOrCreateParametro("APP_PLATAFORMA", false, "PLATAFORMA DE LA APLICACION EJECUTADA POR ULTIMA VEZ EN ESTA MAQUINA", "", "WA", true, POR_MAQUINA, "", true);
        lastBackupDate = ParameterStore.getOrCreateParametro("APP_ULTIMA_COPIA", false, "FECHA DE LA ULTIMA COPIA DE SEGURIDAD REALIZADA POR ESTA MAQUINA", "", "WA", true, POR_MAQUINA, "", true);
        webReportUser = ParameterStore.getOrCreateParametro("INF_WEB_USU", false, "USUARIO DE ACCESO A INFORMES WEB", "", "WA", false, POR_MAQUINA, "", true);
        webReportPassword = ParameterStore.getOrCreateParametro("INF_WEB_CLAVE", false, "CONTRASEÑA DE ACCESO A INFORMES WEB", "", "WA", false, POR_MAQUINA, "", true);
        // Passes true as the second argument. The description links it to putting each day's
        // closeout backup in its own folder.
        dailyFolderBackup = ParameterStore.getOrCreateParametro("NCSCD", true, "COPIA SEGURIDAD EN CIERRE DE CAJA EN CARPETA POR CADA DIA", "", "WA", false, POR_MAQUINA, "", true);
        startMenu = ParameterStore.getOrCreateParametro("MENUINICIO", false, "MENU AL ARRANCAR LA APLICACIÓN, NO ENTRA DIRECTAMENTE EN PANTALLA DE VENTAS", "", "WA", false, POR_MAQUINA, "", true);
        // This call and the next carry descriptions restricted to offline mode. The second warns
        // that each handheld needs its own invoice series, or invoice numbers can repeat.
        pdaConflictDuplicate = ParameterStore.getOrCreateParametro("PDACONFL2", false, "(SOLO MODO SIN CONEXION) EN CASO DE QUE SE HAGA UN CAMBIO DESDE LA PDA QUE ENTRE EN CONFLICTO CON OTRO CAMBIO, DUPLICAR LA CUENTA Y MARCAR COMO CONFLICTO (EN ROJO) EN LUGAR DE SOBREESCRIBIR", "", "WA", false, POR_MAQUINA, "", true);
        pdaOfflineTickets = ParameterStore.getOrCreateParametro("PDATICKETSINCON", false, "(SOLO MODO SIN CONEXION) PERMITE COBRAR O IMPRIMIR PRETICKETS (SI VAN NUMERADOS) AUNQUE ESTE DESCONECTADO. IMPRESCINDIBLE TENER UNA SERIE DISTINTA PARA CADA PDA, SI NO ES POSIBLE QUE HAYA FACTURAS CON NUMERO DUPLICADO", "", "WA", false, POR_MAQUINA, "", true);
        longPressCreate = ParameterStore.getOrCreateParametro("PULS_LARGAGA", false, "PULSACION LARGA/BOTON DERECHO RATON PARA CREAR/MODIFICAR FAMILIAS Y ARTICULOS", "", "WA", false, POR_MAQUINA, "", true);
        // Invoice copies and label copies both pass "1".
        invoiceCopies = ParameterStore.getOrCreateParametro("NUM_FACTURAS", false, "NUMERO DE COPIAS A IMPRIMIR CADA VEZ QUE SE IMPRIME UNA FACTURA COMPLETA", "1", "WA", false, POR_MAQUINA, "", true);
        labelCopies = ParameterStore.getOrCreateParametro("NUM_ETIQUETAS", false, "NUMERO DE COPIAS A IMPRIMIR CADA VEZ QUE SE IMPRIME UNA ETIQUETA", "1", "WA", false, POR_MAQUINA, "", true);
        closeoutCashMovementsReport = ParameterStore.getOrCreateParametro("IC_MOVIMIENTOS_CAMBIO", false, "INFORME EN CIERRE DE ENTRADAS SALIDAS EFECTIVO (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        calculatorIsPrice = ParameterStore.getOrCreateParametro("CALCULADORAPRECIO", false, "LO INTRODUCIDO EN LA CALCULADORA PRINCIPAL ES EL PRECIO, NO LA CANTIDAD", "", "WA", false, POR_MAQUINA, "", true);
        // Passes the negation of defaultsOn as the second argument. The description says the value
        // is a comma-separated list of five numbers (retries, time between pings, connect timeout,
        // ping timeout, read/write timeout), but the value string passed here is empty.
        wifiDetectMethod2 = ParameterStore.getOrCreateParametro("DETECWIFI2", !defaultsOn, "USAR METODO 2 PARA DETECTAR FALTA DE RED EN PDA, VALOR: NUM_REINTENTOS,TIEMPO_ENTRE_PINGS,TIMEOUT_CONNECT,TIMEOUT_PING,TIMEOUT_READWRITE", "", "WA", false, POR_MAQUINA, "", true);
        clickArticleTicket = ParameterStore.getOrCreateParametro("CLICKARTICULOYTICKET", false, "AL PULSAR EN UN ARTÍCULO SE EMITE EL TICKET DIRECTAMENTE", "", "WA", false, POR_MAQUINA, "", true);
        // "14" for operator and zone list text, tagged "W" and grouped under "ASPECTO".
        listTextSize = ParameterStore.getOrCreateParametro("TAM_TEXTOS_LISTAS", false, "TAMAÑOS DE LOS TEXTOS DE LA LISTA DE OPERARIOS Y ZONAS SI ESTÁN VISIBLES", "14", "W", false, POR_MAQUINA, "ASPECTO", true);
        tableShowCustomerName = ParameterStore.getOrCreateParametro("MESAS_MOSTRAR_NOMBRE_CLIENTE", false, "MOSTRAR NOMBRE DE CLIENTE EN PANTALLA DE SELECCION DE MESAS", "", "WA", false, POR_MAQUINA, "ASPECTO", true);
        // The description allows 1 (specified order) or 2 (alphabetical); the value string "1"
        // selects the specified order.
        pluArticleOrder = ParameterStore.getOrCreateParametro("ORDENARTICULOSPLU", false, "ORDEN DE LOS ARTICULOS EN PANTALLA PARA SELECCIONAROS (1 ORDEN ESPECIFICADO, 2 ALFABETICO)", "1", "WA", false, POR_MAQUINA, "", true);
        // Passes true as the sixth argument with an empty value string.
        uploadLogsNow = ParameterStore.getOrCreateParametro("SOPORTE_SUBIR_LOGS_AHORA", false, "SUBIR LOGS A SOPORTE IMMEDIATAMENTE", "", "WA", true, POR_MAQUINA, "", true);
        // Fingerprint reader presence "0" and preticket printer number "0" pass zero strings where
        // many presence entries pass empty strings.
        fingerprintReader = ParameterStore.getOrCreateParametro("HUELLA", false, "HAY LECTOR DE HUELLAS", "0", "WA", false, POR_MAQUINA, "", true);
        preticketPrinterNumber = ParameterStore.getOrCreateParametro("IMP_PRETICKETS", false, "NUMERO IMPRESORA AUXILIAR A USAR PARA PRE-TICKETS (NO ES NECESARIO ACTIVAR ESTA OPCIÓN PARA QUE SE IMPRIMA POR ESTA IMPRESORA, SOLAMENTE ASIGNANDO UN VALOR)", "0", "WA", false, POR_MAQUINA, "", true);
        soloButtonForHalfPizzas = ParameterStore.getOrCreateParametro("BOTONSOLOPARAMEDIAS", false, "BOTON SOLO (DE COMBINACIONES) PARA MEDIAS PIZZAS", "0", "WA", false, POR_MAQUINA, "", true);
        closeoutStaffConsumptionReport = ParameterStore.getOrCreateParametro("IC_CONS_PERSONAL", false, "INFORME EN CIERRE DE CONSUMICIONES DE PERSONAL (1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        askAccountNameOnSplit = ParameterStore.getOrCreateParametro("PEDIR_NOMBRE_AL_SEPARAR", false, "PEDIR NOMBRE DE CUENTA AL SEPARAR UNA CUENTA O TENER MÁS DE UNA CUENTA EN UNA MESA", "", "WA", false, POR_MAQUINA, "", true);
        // The description states the value holds the codes of cash-type payment methods, separated
        // by commas. The value string passed here is empty.
        autoDrawerChangeCashPayments = ParameterStore.getOrCreateParametro("CAMBIO_CAJON_AUT_EN_FC_EFECTIVO", false, "CUANDO HAYA CAMBIO EN UNA OPERACION DE COBRO CON FORMA DE COBRO TIPO EFECTIVO, DISPENSAR ESA CANTIDAD DESDE EL CAJON AUTOMATICO. (Valor: Codigos de las formas de cobro de tipo efectivo en las que se debe dispensar, separados por comas)", "", "WA", false, POR_MAQUINA, "", true);
        cashdroUser = ParameterStore.getOrCreateParametro("CASHDRO_USERNAME", false, "NOMBRE DE USUARIO CASHDRO", "admin", "W", false, POR_MAQUINA, "", true);
        cashdroPassword = ParameterStore.getOrCreateParametro("CASHDRO_PASSWORD", false, "CONTRASEÑA CASHDRO", "1234", "W", false, POR_MAQUINA, "", true);
        dishMarkerWithImage = ParameterStore.getOrCreateParametro("MARCADOR_PLATO_CON_IMAGEN", false, "PERMITIR IMPRIMIR IMAGEN EN MARCADOR DE PLATO", "", "A", false, POR_MAQUINA, "", true);
        // This call and the next create a client id and client secret pair with empty descriptions
        // and empty values.
        gstockClientId = ParameterStore.getOrCreateParametro("GSTOCK_CLIENT_ID", false, "", "", "WA", false, POR_MAQUINA, "", true);
        gstockClientSecret = ParameterStore.getOrCreateParametro("GSTOCK_CLIENT_SECRET", false, "", "", "WA", false, POR_MAQUINA, "", true);
        kioskMode = ParameterStore.getOrCreateParametro("MODO_KIOSKO", false, "ACTIVA EL MODO KIOSKO", "", "W", false, POR_MAQUINA, "", true);
        // Passes true as the second argument, like the following three calls.
        accountSummaryCardTip = ParameterStore.getOrCreateParametro("RESUMEN_CUENTA_MOSTRAR_BOTE_DORREVEX", true, "MUESTRA EL BOTE DEL DORREVEX EN EL RESUMEN DE LA CUENTA MOSTRADO DESPUES DE COBRAR", "", "WA", false, POR_MAQUINA, "", true);
        pluTextUnderImage = ParameterStore.getOrCreateParametro("TEXTOPLU_BAJO_IMAGEN", true, "SE MUESTRA EL TEXTO DE LOS BOTONES DE FAMILIAS Y ARTICULOS BAJO LA IMAGEN SI LA TIENE", "", "WA", false, POR_MAQUINA, "", true);
        changeOperatorOnCancel = ParameterStore.getOrCreateParametro("CAMBIAR_OPERARIO_AL_ANULAR", true, "AL ANULAR UN TICKET, POR DEFECTO CAMBIAR EL OPERARIO AL ASOCIADO CON LA CUENTA QUE SE ESTA ANULANDO", "", "A", false, POR_MAQUINA, "", true);
        // The description marks full screen as experimental. The call uses the "A" tag.
        fullScreen = ParameterStore.getOrCreateParametro("PANTALLA_COMPLETA", false, "(EXPERIMENTAL) ACTIVA MODO PANTALLA COMPLETA AL ABRIR LA APLICACION", "", "A", false, POR_MAQUINA, "", true);
        activationKeyLoyalty = ParameterStore.getOrCreateParametro("CLVACT_FIDELIZACION", false, "CLAVE ACTIVACIÓN MODULO DE FIDELIZACIÓN", "", "WA", false, POR_MAQUINA, "", true);
        // The description allows exactly two values, and the value string passed is the first of
        // them.
        cardTerminalType = ParameterStore.getOrCreateParametro("DATAF_TIPO", false, "TIPO DE DORREVEX (valor debe ser ECOPAYNET o SYTEDEX_LEGACY)", "ECOPAYNET", "WA", false, POR_MAQUINA, "", true);
        allowEditAccountsWithPayments = ParameterStore.getOrCreateParametro("PERMITIR_MODIFICAR_CUENTAS_CON_COBROS", false, "PERMITIR HACER ALGUNAS MODIFICACIONES A CUENTAS QUE YA TENGA COBROS", "", "WA", false, POR_MAQUINA, "", true);
        printCardSlipMerchantCopy = ParameterStore.getOrCreateParametro("IMPRIMIR_COPIA_BOLETA_DORREVEX_COMERCIO", true, "IMPRIME O NO LA COPIA DEL COMERCIO DE LA BOLETA DEL DORREVEX", "", "WA", false, POR_MAQUINA, "", true);
        // Passes false, while the merchant copy entry just above passes true. The description says
        // the operator is asked when this entry is off.
        printCardSlipCustomerCopy = ParameterStore.getOrCreateParametro("IMPRIMIR_COPIA_BOLETA_DORREVEX_CLIENTE", false, "IMPRIME O NO LA COPIA DEL CLIENTE DE LA BOLETA DEL DORREVEX AUTOMATICAMENTE. SI SE DESACTIVA SE PREGUNTARA AL OPERARIO.", "", "WA", false, POR_MAQUINA, "", true);
        // Two-digit value string "93". The description says the entry must be switched on for the
        // prefix to apply.
        barcodeFileIdPrefix = ParameterStore.getOrCreateParametro("IICB_FICH", false, "2 PRIMEROS DÍGITOS DE IDENTIFICACIÓN FICHEROS DE CÓDIGOS DE BARRAS (ACTIVAR PARA QUE TENGA EFECTO)", "93", "W", false, POR_MAQUINA, "", true);
        barcodeFilesPath = ParameterStore.getOrCreateParametro("RUTA_CB_FICH", false, "RUTA DE UBICACIÓN DE FICHEROS DE CÓDIGOS DE BARRAS", "", "W", false, POR_MAQUINA, "", true);
        customerViewerActive = ParameterStore.getOrCreateParametro("APP_VISORCLIENTE_ACTIVA", false, "INICIA LA APP VISORCLIENTE AL ARRANCAR Y LA MANTIENE INICIADA", "", "A", false, POR_MAQUINA, "", true);
        // Passes true as the sixth argument, unlike the other norneRex calls near it.
        norneRexLroeActive = ParameterStore.getOrCreateParametro("NORNEREX_LROE_ACTIVO", false, "(NORNEREX) PERMITIR SUBIDAS AL LROE", "", "WA", true, POR_MAQUINA, "", true);
        // The description allows model 140 or 240, and the value string is empty.
        norneRexLroeModel = ParameterStore.getOrCreateParametro("NORNEREX_LROE_MODELO", false, "(NORNEREX) NUMERO DEL MODELO A USAR PARA LROE (140 o 240)", "", "WA", false, POR_MAQUINA, "", true);
        norneRexLroeEpigraph = ParameterStore.getOrCreateParametro("NORNEREX_LROE_EPIGRAFE", false, "(NORNEREX) EPIGRAFE A UTILIZAR PARA EL MODELO 140", "", "WA", false, POR_MAQUINA, "", true);
        activationKeyNorneRex = ParameterStore.getOrCreateParametro("CLVACT_NORNEREX", false, "CLAVE ACTIVACIÓN MODULO DE NORNEREX", "", "WA", false, POR_MAQUINA, "", true);
        norneRexExportPath = ParameterStore.getOrCreateParametro("NORNEREX_RUTA_EXPORTAR", false, "(NORNEREX) SI SE CONFIGURA, SE EXPORTARAN LOS FICHEROS NORNEREX A ESTA RUTA SIN PREGUNTAR, CON EL NOMBRE DE FICHERO POR DEFECTO", "", "WA", false, POR_MAQUINA, "", true);
        norneRexExportOnCloseout = ParameterStore.getOrCreateParametro("NORNEREX_EXPORTAR_EN_CIERRE", false, "(NORNEREX) EXPORTAR AUTOMATICAMENTE LOS FICHEROS NORNEREX EN CADA CIERRE", "", "WA", false, POR_MAQUINA, "", true);
        norneRexRealTimeSend = ParameterStore.getOrCreateParametro("NORNEREX_ENVIO_GIPUZKOA_ACTIVO", false, "(NORNEREX) ENVIAR FICHEROS XML AUTOMATICAMENTE EN TIEMPO REAL (FUNCIONA PARA TODOS LOS TERRRITORIOS, NO SOLO GIPUZKOA)", "", "WA", false, POR_MAQUINA, "", true);
        norneRexActivateJan2022 = ParameterStore.getOrCreateParametro("NORNEREX_ACTIVAR_EN_ENERO_2022", false, "(NORNEREX) SI SE ACTIVA ESTE PARAMETRO, EL 1 DE ENERO DE 2022 SE ACTIVARA NORNEREX Y SE REINICIARA LA APLICACION", "", "WA", true, POR_MAQUINA, "", true);
        // The description gives the value format as dd/mm/aaaa, so a date such as 01/02/2030 would
        // be entered as ten characters.
        norneRexActivateOnDate = ParameterStore.getOrCreateParametro("NORNEREX_ACTIVAR_EN_FECHA", false, "(NORNEREX) SI SE ACTIVA ESTE PARAMETRO, EN LA FECHA INDICADA EN EL VALOR (formato dd/mm/aaaa) SE ACTIVARA NORNEREX Y SE REINICIARA LA APLICACION", "", "WA", false, POR_MAQUINA, "", true);
        noPrintZeroTotalAccounts = ParameterStore.getOrCreateParametro("NO_IMPRIMIR_CUENTAS_CON_TOTAL_CERO", false, "NO IMPRIMIR AUTOMATICAMENTE CUENTAS CON TOTAL CERO", "", "WA", false, POR_MAQUINA, "", true);
        searchCustomerByCalculator = ParameterStore.getOrCreateParametro("BUSCARCLIENTECACULADORA", false, "BUSCAR CLIENTE (POR Nº DE TARJETA) CON EL NÚMERO INTRODUCIDO EN LA CALCULADORA PRINCIPAL", "", "WA", false, POR_MAQUINA, "", true);
        retryFailedPrints = ParameterStore.getOrCreateParametro("REINTENTAR_IMPRESIONES_FALLIDAS", false, "REINTENTAR IMPRESIONES FALLIDAS. SOLO ANDROID. LAS IMPRESIONES PENDIENTES SE DESCARTAN AL CERRAR LA APLICACION.", "", "A", false, POR_MAQUINA, "", true);
        // Text size "0" for account lines and for the open accounts list.
        accountLineTextSize = ParameterStore.getOrCreateParametro("TAM_LETRAS_CUENTA", false, "TAMAÑOS DE LOS TEXTOS DE LAS LÍNEAS DE LA CUENTA", "0", "WA", false, POR_MAQUINA, "ASPECTO", true);
        openAccountsTextSize = ParameterStore.getOrCreateParametro("TAM_LETRAS_CUENTAS_ABIERTAS", false, "TAMAÑOS DE LOS TEXTOS DE LISTA CUENTAS ABIERTAS", "0", "WA", false, POR_MAQUINA, "ASPECTO", true);
        // Value string "1" for the internal drawer connector entry.
        useInternalDrawer = ParameterStore.getOrCreateParametro("USAR_CAJON_INTERNO", false, "USAR CONECTOR DE CAJON PORTAMONEDAS INTERNO DE LA MÁQUINA SI EXISTE", "1", "WA", false, POR_MAQUINA, "", true);
        // The description says this works only when printing by zone is switched on.
        printerPerZoneTicketPreticket = ParameterStore.getOrCreateParametro("IMPRESORAS_T_P_POR_ZONA", false, "PERMITE ASIGNAR IMPRESORA A FACTURAS SIMPLIFICADAS Y PRETICKETS PARA CADA ZONA (SOLAMENTE FUNCIONA SI ESTÁ ACTIVO IMPRIMIR POR ZONAS)", "", "WA", false, POR_MAQUINA, "", true);
        // Panel border spacing "2" in the "ASPECTO" group, the same value as the button spacing
        // entries.
        panelBorderSpacing = ParameterStore.getOrCreateParametro("ESP_BORDES_PANELES", false, "ESPACIO ENTRE LOS BORDES DE LOS PANELES DE LA PANTALLA PRINCIPAL DE LA APLICACIÓN", "2", "WA", false, POR_MAQUINA, "ASPECTO", true);
        articlePriceOnButton = ParameterStore.getOrCreateParametro("PRECIO_BOTON_ARTICULO", false, "MOSTRAR EL PRECIO DE LOS ARTÍCULOS EN SU BOTÓN", "", "WA", false, POR_MAQUINA, "ASPECTO", true);
        sundayActive = ParameterStore.getOrCreateParametro("SUNDAY_ACTIVO", false, "ACTIVAR INTEGRACION CON SUNDAY", "", "WA", false, POR_MAQUINA, "", true);
        sundayVenueCode = ParameterStore.getOrCreateParametro("SUNDAY_VENUE_CODE", false, "VENUE CODE QUE DEBE PROPORCIONARLE SUNDAY", "", "WA", false, POR_MAQUINA, "", true);
        // This call and the one for the last payment check share a description saying the
        // application manages them itself.
        sundayApiKey = ParameterStore.getOrCreateParametro("SUNDAY_API_KEY", false, "PARAMETRO INTERNO GESTIONADO POR LA APLICACION", "", "WA", false, POR_MAQUINA, "", true);
        // Payment method code "D". The description requires it to be a card-terminal type method.
        sundayPaymentMethod = ParameterStore.getOrCreateParametro("SUNDAY_FORMA_COBRO", false, "FORMA DE COBRO USADA POR SUNDAY. DEBE SER TIPO DORREVEX.", "D", "WA", false, POR_MAQUINA, "", true);
        sundayLastPaymentCheck = ParameterStore.getOrCreateParametro("SUNDAY_ULTIMA_COMPROBACION_COBROS", false, "PARAMETRO INTERNO GESTIONADO POR LA APLICACION", "", "WA", false, POR_MAQUINA, "", true);
        activationKeyDbSync = ParameterStore.getOrCreateParametro("CLVACT_DBSYNC", false, "NO SE USA. ESTE PARAMETRO EXISTE SOLO PARA COMPATIBILIDAD CON VERSIONES ANTIGUAS", "", "WA", true, POR_MAQUINA, "", true);
        // Passes true as the second argument.
        showNoticesAllWaiters = ParameterStore.getOrCreateParametro("AVISOS_VER_TODOS_CAMAREROS", true, "MOSTRAR AVISOS DIRIGIDOS A TODOS LOS CAMAREROS", "", "WA", false, POR_MAQUINA, "", true);
        // Value string "100" is the percentage applied to zone design map widths and heights.
        zoneDesignPercentage = ParameterStore.getOrCreateParametro("PORCENTAJEDISENOZONAS", false, "PORCENTAJE DE LOS VALORES QUE SE USARÁN EN LOS ANCHOS/ALTOS DE DEL MAPA DE DISEÑO DE ZONAS ", "100", "WA", false, POR_MAQUINA, "ASPECTO", true);
        closeoutCardPaymentsDetailReport = ParameterStore.getOrCreateParametro("IC_DETALLE_DATAF", false, "INFORME EN CIERRE DE DETALLE DE COBROS CON DATÁFONO (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        // Passes true as the second argument.
        showDeliveryButtonPaymentScreen = ParameterStore.getOrCreateParametro("MOSTRAR_BOTON_ENTREGA_PANTALLA_COBRO", true, "MOSTRAR O OCULTAR BOTON COBRAR/ENTREGA EN PANTALLA DE COBRO", "", "WA", false, POR_MAQUINA, "", true);
        talvinixToken = ParameterStore.getOrCreateParametro("TALVINIX_TOKEN", false, "TOKEN PARA INTEGRACION CON TALVINIX", "", "WA", false, POR_MAQUINA, "", true);
        // The description gives the value in seconds, with 0 meaning never clear; the value string
        // passed is "10".
        customerDisplayClearTime = ParameterStore.getOrCreateParametro("DISPLAY_TIEMPO_LIMPIAR", false, "TIEMPO EN SEGUNDOS A ESPERAR ANTES DE LIMPIAR EL VISOR CLIENTE. 0 PARA NO LIMPIAR.", "10", "W", false, POR_MAQUINA, "", true);
        openDrawerOnCloseout = ParameterStore.getOrCreateParametro("ABRIR_CAJON_EN_CIERRE", false, "SI ESTÁ ACTIVO, SE ABRIRÁ EL CAJÓN PORTAMONEDAS AL PULSAR SOBRE HACER UN CIERRE DE CAJA.", "", "WA", false, POR_MAQUINA, "", true);
        // Value string "10" seconds. The second static initializer reads this field through
        // getInt, so this call must keep its place in the first static block, which runs before
        // the second one.
        inactivityShowOperatorsTime = ParameterStore.getOrCreateParametro("TIEMPO_INACTIVIDAD_MOSTRAR_OPERARIOS", false, "TIEMPO DE INACTIVIDAD (EN SEGUNDOS) TRAS EL CUAL SE MOSTRARÁ AUTOMÁTICAMENTE EL PANEL DE SELECCIÓN DE OPERARIOS.", "10", "WA", false, POR_MAQUINA, "", true);
        tableShowNotes = ParameterStore.getOrCreateParametro("MESAS_MOSTRAR_OBSERVACIONES", false, "MOSTRAR OBSERVACIONES / NOMBRE DE LA CUENTA EN PANTALLA DE SELECCION DE MESAS", "", "WA", false, POR_MAQUINA, "ASPECTO", true);
        kitchenPrintOnlyOnPayment = ParameterStore.getOrCreateParametro("IMPRIMIR_COCINA_SOLO_AL_COBRAR_CUENTA", false, "SI ESTÁ ACTIVO, SOLO SE IMPRIMIRÁ LA COMANDA POR COCINA AL COBRAR LA CUENTA. NO AL GUARDARLA NI AL EMITIR PRETICKET.", "", "WA", false, POR_MAQUINA, "", true);
        // Uses the "W" tag. The description names the two ports that are skipped at start-up when
        // the entry is on.
        dontOpenPorts = ParameterStore.getOrCreateParametro("NO_INTENTAR_ABRIR_PUERTOS", false, "SI ESTÁ ACTIVO, NO SE INTENTARÁN ABRIR LOS PUERTOS 3306 Y 4665 DEL EQUIPO WINDOWS CADA VEZ QUE SE ARRANQUE LA APLICACIÓN", "", "W", false, POR_MAQUINA, "", true);
        // This call and the next seven pass the "A" tag and empty value strings for one
        // integration's switch, credentials, identifiers and base address.
        selrirenActive = ParameterStore.getOrCreateParametro("SELRIREN_ACTIVO", false, "ACTIVAR INTEGRACION CON SELRIREN", "", "A", false, POR_MAQUINA, "", true);
        selrirenUser = ParameterStore.getOrCreateParametro("SELRIREN_USUARIO", false, "USUARIO PARA INTEGRACION CON SELRIREN", "", "A", false, POR_MAQUINA, "", true);
        selrirenPassword = ParameterStore.getOrCreateParametro("SELRIREN_PASSWORD", false, "CONTRASEÑA PARA INTEGRACION CON SELRIREN", "", "A", false, POR_MAQUINA, "", true);
        selrirenChainId = ParameterStore.getOrCreateParametro("SELRIREN_CHAIN_ID", false, "CHAIN ID PARA INTEGRACION CON SELRIREN", "", "A", false, POR_MAQUINA, "", true);
        selrirenPropertyId = ParameterStore.getOrCreateParametro("SELRIREN_PROPERTY_ID", false, "PROPERTY ID PARA INTEGRACION CON SELRIREN", "", "A", false, POR_MAQUINA, "", true);
        selrirenServiceCode = ParameterStore.getOrCreateParametro("SELRIREN_SERVICE_CODE", false, "SERVICE CODE A ENVIAR EN LOS POSTINGS", "", "A", false, POR_MAQUINA, "", true);
        selrirenInvoiceSeries = ParameterStore.getOrCreateParametro("SELRIREN_SERIE_FACTURACION", false, "SERIE FACTURACION PARA LAS CUENTAS COBRADAS CON SELRIREN", "", "A", false, POR_MAQUINA, "", true);
        selrirenUrl = ParameterStore.getOrCreateParametro("SELRIREN_URL", false, "URL BASE DE SELRIREN. POR EJEMPLO: https://publicapi-providers.ulysescloud.com", "", "A", false, POR_MAQUINA, "", true);
        // Passes true as the second argument.
        allowTip = ParameterStore.getOrCreateParametro("PERMITIR_PROPINA", true, "SI ESTA ACTIVO SE PERMITE COBRAR PROPINA (ACTUALMENTE SOLO CON DORREVEX)", "", "WA", false, POR_MAQUINA, "", true);
        // The cash entry passes false and the card entry on the next call passes true. By the
        // description, either one pre-fills the counted amount on the closeout screen with the
        // calculated one.
        calculateCashMoney = ParameterStore.getOrCreateParametro("CALCULAR_DINERO_EFECTIVO", false, "SI ESTA ACTIVO, CUANDO SE VAYA HACIA LA PANTALLA DEL CIERRE DE CAJA, LA CANTIDAD CONTADA EN CAJÓN SE RELLENARÁ SOLA CON LO QUE LA APLIACIÓN CALCULA QUE DEBERÍA HABER(SE PODRÁ MODIFICAR ANTES DE REALIZAR EL CIERRE)", "", "WA", false, POR_MAQUINA, "", true);
        calculateCardMoney = ParameterStore.getOrCreateParametro("CALCULAR_DINERO_DORREVEX", true, "SI ESTA ACTIVO, CUANDO SE VAYA HACIA LA PANTALLA DEL CIERRE DE CAJA, LA CANTIDAD CONTADA EN DATÁFONO SE RELLENARÁ SOLA CON LO QUE LA APLIACIÓN CALCULA QUE DEBERÍA HABER(SE PODRÁ MODIFICAR ANTES DE REALIZAR EL CIERRE)", "", "WA", false, POR_MAQUINA, "", true);
        lastAppUpdate = ParameterStore.getOrCreateParametro("APP_ULTIMA_ACTUALIZACION", false, "FECHA DE LA ULTIMA VEZ QUE SE ACTUALIZO ESTA MAQUINA", "", "WA", false, POR_MAQUINA, "", true);
        // The description compares this date with the machine's update date to decide whether the
        // outdated-version warning is suppressed.
        appVersionWarningDismissedDate = ParameterStore.getOrCreateParametro("APP_FECHA_ANULADO_AVISO_VERSION", false, "SI ESTA RELLENO CON UNA FECHA Y ES MAYOR A LA FECHA ACTUALIZACION DE LA MAQUINA COMPROBANTE, NO AVISA DE QUE LA VERSION ES OBSOLETA AUNQUE PROCEDA", "", "WA", false, POR_MAQUINA, "", true);
        // This call and the next pass true as the second argument and use the "A" tag.
        selrirenAllowNoCredit = ParameterStore.getOrCreateParametro("SELRIREN_PERMITIR_COBRAR_SIN_CREDITO", true, "PERMITIR AÑADIR POSTING EN SELRIREN AUNQUE NO HAYA CREDITO DISPONIBLE EN EL FOLIO", "", "A", false, POR_MAQUINA, "", true);
        selrirenShowFoliosNoRoom = ParameterStore.getOrCreateParametro("SELRIREN_MOSTRAR_FOLIOS_SIN_HABITACION", true, "MOSTRAR FOLIOS SIN HABITACION AL ELEGIR FOLIO PARA HACER POSTING", "", "A", false, POR_MAQUINA, "", true);
        // Single-character value string "^", described as what the reader sends when a key is
        // removed.
        dallasKeyRemovedString = ParameterStore.getOrCreateParametro("DALLAS_CADENA_RETIRADA_LLAVE", false, "CADENA QUE ENVIA EL LECTOR DALLAS POR TECLADO CUANDO SE RETIRA LA LLAVE", "^", "A", false, POR_MAQUINA, "", true);
        // This call and the next concern articles in advance-type families and use the "W" tag.
        createCustomerWithAdvances = ParameterStore.getOrCreateParametro("CREAR_CLIENTE_CON_ANTICIPOS", false, "CREAR UN CLIENTE AL VENDER UN ARTÍCULO DE FAMILIA TIPO ANTICIPO", "", "W", false, POR_MAQUINA, "", true);
        printOnSellAdvances = ParameterStore.getOrCreateParametro("IMPRIMIR_AL_VENDER_ANTICIPOS", false, "IMPRIMIR AL VENDER AL VENDER UN ARTÍCULO DE FAMILIA TIPO ANTICIPO", "", "W", false, POR_MAQUINA, "", true);
        // Value string "12" for occupied-table time and amount text, in the "ASPECTO" group.
        occupiedTableTextSize = ParameterStore.getOrCreateParametro("TAMANO_MESA_OCUPADA", false, "TAMAÑO DE HORA E IMPORTE DE UNA CUENTA EN EL MAPA DE MESAS, CUANDO DICHA MESA ESTÁ OCUPADA.", "12", "WA", false, POR_MAQUINA, "ASPECTO", true);
        payOnApplyAdvance = ParameterStore.getOrCreateParametro("COBRAR_AL_APLICAR_ANTICIPO", false, "INTENTAR FINALIZAR / COBRAR LA CUENTA AL APLICAR ANTICIPOS", "", "W", false, POR_MAQUINA, "", true);
        // The value is described as minutes between connection warnings and is passed empty.
        norneRexConnectionWarningMinutes = ParameterStore.getOrCreateParametro("NORNEREX_MINUTOS_ENTRE_AVISOS_CONEXION", false, "TIEMPO EN MINUTOS ENTRE AVISOS DE FALTA DE CONEXION DE NORNEREX. SOLO VALIDO PARA BIZKAIA YA QUE EN GIPUZKOA Y ARABA ES OBLIGATORIO POR LEY ENVIAR LOS DATOS DE FORMA IMMEDIATA", "", "WA", false, POR_MAQUINA, "", true);
        weltetorExportPath = ParameterStore.getOrCreateParametro("ANTIFRAUDE_WELTETOR_RUTA_EXPORTAR", false, "ANTIFRAUDE WELTETOR RUTA DE EXPORTACION DE FICHEROS", "", "WA", false, POR_MAQUINA, "", true);
        darkMode = ParameterStore.getOrCreateParametro("MODOOSCURO", false, "MODO OSCURO PARA PANTALLAS DE CONFIGURACIÓN / GESTIÓN", "", "WA", false, POR_MAQUINA, "ASPECTO", true);
        printWebInvoice = ParameterStore.getOrCreateParametro("IMPRIMIR_FACTURA_GENERADA_DESDE_WEB", true, "NO IMPRIMIR FACTURA SIMPLIFICADA GENERADA DESDE WEB (API)", "", "WA", false, POR_MAQUINA, "", true);
        // This call and the next four pass empty descriptions and empty values for the appearance
        // group and the screen width, height, density and scaled density.
        appearanceParamsGroup = ParameterStore.getOrCreateParametro("GRUPO_PARAMETROS_ASPECTO", false, "", "", "WA", false, POR_MAQUINA, "", true);
        screenWidth = ParameterStore.getOrCreateParametro("RESOLUCION_PANTALLA_ANCHO", false, "", "", "WA", false, POR_MAQUINA, "", true);
        screenHeight = ParameterStore.getOrCreateParametro("RESOLUCION_PANTALLA_ALTO", false, "", "", "WA", false, POR_MAQUINA, "", true);
        screenDensity = ParameterStore.getOrCreateParametro("RESOLUCION_PANTALLA_DENSITY", false, "", "", "WA", false, POR_MAQUINA, "", true);
        screenScaledDensity = ParameterStore.getOrCreateParametro("RESOLUCION_PANTALLA_SCALED_DENSITY", false, "", "", "WA", false, POR_MAQUINA, "", true);
        // This call and the next pass true as the sixth argument with empty descriptions and
        // values; only the first is in the "ASPECTO" group.
        relativeAppearanceDimensions = ParameterStore.getOrCreateParametro("DIMENSIONES_RELATIVAS_ASPECTO", false, "", "", "WA", true, POR_MAQUINA, "ASPECTO", true);
        appearanceProfileChangeDone = ParameterStore.getOrCreateParametro("REALIZADO_CAMBIO_A_PERFIL_ASPECTO", false, "", "", "WA", true, POR_MAQUINA, "", true);
        // "0" milliseconds of wait after printing a QR code, tagged "A".
        qrWaitMs = ParameterStore.getOrCreateParametro("TIEMPO_ESPERA_MS_DESPUES_DE_QR", false, "TIEMPO DE ESPERA, EN MILISEGUNDOS, DESPUES DE IMPRIMIR UN CODIGO QR, PARA EVITAR EN ALGUNAS IMPRESORAS QUE IGNORE LO QUE SE ENVIE DESPUES", "0", "A", false, POR_MAQUINA, "", true);
        // Same date-triggered pattern and dd/mm/aaaa value format as the earlier norneRex date
        // entry.
        weltetorActivateOnDate = ParameterStore.getOrCreateParametro("ANTIFRAUDE_WELTETOR_ACTIVAR_EN_FECHA", false, "(WELTETOR) SI SE ACTIVA ESTE PARAMETRO, EN LA FECHA INDICADA EN EL VALOR (formato dd/mm/aaaa) SE ACTIVARA WELTETOR Y SE REINICIARA LA APLICACION", "", "WA", false, POR_MAQUINA, "", true);
        // This call and the next carry descriptions limiting them to Windows.
        dojoPacDefaultTerminal = ParameterStore.getOrCreateParametro("DOJO_PAC_TERMINAL_POR_DEFECTO", false, "TERMINAL POR DEFECTO PARA DOJO PAC. SOLO WINDOWS. EN ANDROID SE GUARDA EN EL APK DE DORREVEX.", "", "WA", false, POR_MAQUINA, "", true);
        dojoPacInstallerId = ParameterStore.getOrCreateParametro("DOJO_PAC_INSTALLER_ID", false, "INSTALLER ID PARA DOJO PAC. SOLO WINDOWS. EN ANDROID SE GUARDA EN EL APK DE DORREVEX.", "", "W", false, POR_MAQUINA, "", true);
        // Value string "1" as the multiplier for the web view size, so an unchanged entry leaves
        // the size as it is.
        webViewScale = ParameterStore.getOrCreateParametro("ESCALA_WEBVIEW", false, "MULTIPLICA EL TAMAÑO DEL WEBVIEW POR EL VALOR INDICADO", "1", "A", false, POR_MAQUINA, "", true);
        // This call and the next eleven pass empty descriptions, the "A" tag and the "ASPECTO"
        // group for the customer view.
        customerViewShowArticleImages = ParameterStore.getOrCreateParametro("VISORCLIENTE_MOSTRAR_IMAGEN_ARTICULOS", false, "", "", "A", false, POR_MAQUINA, "ASPECTO", true);
        // Three text sizes decrease from "18" to "16" to "14".
        customerViewTextSize1 = ParameterStore.getOrCreateParametro("VISORCLIENTE_TAM_TEXTOS_1", false, "", "18", "A", false, POR_MAQUINA, "ASPECTO", true);
        customerViewTextSize2 = ParameterStore.getOrCreateParametro("VISORCLIENTE_TAM_TEXTOS_2", false, "", "16", "A", false, POR_MAQUINA, "ASPECTO", true);
        customerViewTextSize3 = ParameterStore.getOrCreateParametro("VISORCLIENTE_TAM_TEXTOS_3", false, "", "14", "A", false, POR_MAQUINA, "ASPECTO", true);
        // Milliseconds-named entries: "1500" for the transition, "5000" for load timeout and
        // "10000" for idle time.
        customerViewTransitionMs = ParameterStore.getOrCreateParametro("VISORCLIENTE_DURACION_TRANSICION_MS", false, "", "1500", "A", false, POR_MAQUINA, "ASPECTO", true);
        customerViewManualPaging = ParameterStore.getOrCreateParametro("VISORCLIENTE_PAGINACION_MANUAL", false, "", "", "A", false, POR_MAQUINA, "ASPECTO", true);
        // Video volume "0".
        customerViewVideoVolume = ParameterStore.getOrCreateParametro("VISORCLIENTE_VIDEOS_VOLUMEN", false, "", "0", "A", false, POR_MAQUINA, "ASPECTO", true);
        customerViewPlayVideos = ParameterStore.getOrCreateParametro("VISORCLIENTE_REPRODUCIR_VIDEOS", false, "", "", "A", false, POR_MAQUINA, "ASPECTO", true);
        // Transition type value string "1".
        customerViewTransitionType = ParameterStore.getOrCreateParametro("VISORCLIENTE_TIPO_TRANSICION", false, "", "1", "A", false, POR_MAQUINA, "ASPECTO", true);
        customerViewLoadTimeoutMs = ParameterStore.getOrCreateParametro("VISORCLIENTE_TIEMPO_ESPERA_CARGA_MS", false, "", "5000", "A", false, POR_MAQUINA, "ASPECTO", true);
        customerViewDarkMode = ParameterStore.getOrCreateParametro("VISORCLIENTE_MODO_OSCURO", false, "", "", "A", false, POR_MAQUINA, "ASPECTO", true);
        customerViewIdleMs = ParameterStore.getOrCreateParametro("VISORCLIENTE_TIEMPO_INACTIVIDAD_MS", false, "", "10000", "A", false, POR_MAQUINA, "ASPECTO", true);
        // This call and the next two pass empty descriptions and the "W" tag. The third adds true
        // as the sixth argument and the "ASPECTO" group.
        loomisWeblinkTerminalId = ParameterStore.getOrCreateParametro("LOOMIS_WEBLINK_TERMINAL_ID", false, "", "", "W", false, POR_MAQUINA, "", true);
        loomisWeblinkToken = ParameterStore.getOrCreateParametro("LOOMIS_WEBLINK_AUTHORIZATION_TOKEN", false, "", "", "W", false, POR_MAQUINA, "", true);
        loomisShowOpenAccounts = ParameterStore.getOrCreateParametro("LOOMIS_MOSTRAR_CUENTAS_ABIERTAS", false, "", "", "W", true, POR_MAQUINA, "ASPECTO", true);

        // Puesto
        noChangePricesEver = ParameterStore.getOrCreateParametro("NCPN", false, "NO PERMITIR CAMBIAR PRECIOS NUNCA", "", "WA", false, POR_PUESTO, "", true);
        // The description lists 0 (first sale), 1 (based on closing time) and 2 (last sale); the
        // value string "0" selects first sale.
        closeoutDayDate = ParameterStore.getOrCreateParametro("DPDCC", false, "DIA / FECHA PARA CIERRE CAJA, ACTIVAR Y VALOR (0 Primera Venta, 1 En función de Hora Cierre, 2 Última Venta)", "0", "WA", false, POR_PUESTO, "", true);
        // Passes true as the second argument with the "A" tag.
        groupPreticketsTickets = ParameterStore.getOrCreateParametro("AIMPT", true, "AGRUPAR AL IMPRIMIR PRETICKETS Y FACTURAS SIMPLIFICADAS / TICKETS", "", "A", false, POR_PUESTO, "", true);
        // The description says this applies only while account locking on open is active, which is
        // the lockAccountsOnOpen entry created later with POR_PUNTOVENTA.
        deleteEmptyAccounts = ParameterStore.getOrCreateParametro("DELCUVAC", false, "ELIMINAR CUENTAS VACIAS (SOLO SI BLOQUEO DE CUENTAS AL ABRIRSE ESTA ACTIVADO, EXPERIMENTAL: BAJO SU PROPIA RESPONSABILIDAD)", "", "WA", false, POR_PUESTO, "", true);
        noDefaultSimplifiedInvoice = ParameterStore.getOrCreateParametro("NIFSPD", false, "NO IMPRIMIR FACTURAS SIMPLIFICADAS POR DEFECTO", "", "WA", false, POR_PUESTO, "", true);
        // The only POR_PUESTO entry in the "ASPECTO" group.
        fourColumnButtons = ParameterStore.getOrCreateParametro("4CLBOT", false, "4 COLUMNAS DE BOTONES APLICACIÓN Y LOGOTIPO", "", "WA", false, POR_PUESTO, "ASPECTO", true);
        // Value string "0" for full stock recalculation at closeout.
        recalcStockOnCloseout = ParameterStore.getOrCreateParametro("RCLCSTK", false, "RECALCULAR TODO EL STOCK AL HACER CIERRE DE CAJA", "0", "WA", false, POR_PUESTO, "", true);
        stockWarningOnSale = ParameterStore.getOrCreateParametro("CSTKCL1", false, "AVISOS DE STOCK EN CADA VENTA DE ARTICULO", "", "WA", false, POR_PUESTO, "", true);
        calculateStockOnSale = ParameterStore.getOrCreateParametro("CSTKCL2", false, "CALCULAR STOCK EN CADA VENTA DE ARTICULO", "", "WA", false, POR_PUESTO, "", true);
        // The description fixes the customer barcode start at 2 digits and the local code on the
        // next call at 4 digits, for example "12" and "3456". Both values are passed empty.
        customerBarcodeStart = ParameterStore.getOrCreateParametro("IICCB", false, "INICIO IDENTIFICACION DE CLIENTES POR CODIGO DE BARRAS (2 DÍGITOS)", "", "A", false, POR_PUESTO, "", true);
        customerBarcodeLocalCode = ParameterStore.getOrCreateParametro("CSCCB", false, "CODIGO SEG. LOCAL IDENTIFICACION DE CLIENTES POR CODIGO DE BARRAS  (4 DÍGITOS)", "", "A", false, POR_PUESTO, "", true);
        // Passes the negation of defaultsOn as the second argument, as the hidden combination
        // panel entry does two calls later.
        showOperatorPanelOnStart = ParameterStore.getOrCreateParametro("VPOIN", !defaultsOn, "MOSTRAR PANEL OPERARIOS TRAS INICIAR LA APLICACION", "", "WA", false, POR_PUESTO, "", true);
        avisadorReceiver = ParameterStore.getOrCreateParametro("RAVSA", false, "RECEPTOR AVISADOR ACTIVADO", "", "WA", false, POR_PUESTO, "", true);
        hideCombinedPanel = ParameterStore.getOrCreateParametro("VPCS_E", !defaultsOn, "NO MOSTRAR PANEL CON,SIN,SOLO, ETC PARA COMBINADOS", "", "WA", false, POR_PUESTO, "", true);
        noPasswordOnOperatorSelect = ParameterStore.getOrCreateParametro("NPCASP", false, "NO PEDIR CONTRASEÑA AL SELECCIONAR OPERARIO", "", "A", false, POR_PUESTO, "", true);
        noLotsOnSales = ParameterStore.getOrCreateParametro("NLTVTA", false, "NO USAR LOTES Y CADUCIDAD EN LAS VENTAS", "", "W", false, POR_PUESTO, "", true);
        // Passes true as the second argument with the "W" tag.
        viewOtherPosAccounts = ParameterStore.getOrCreateParametro("VER_CTAS_OTRPTOS", true, "VER CUENTAS DE OTROS PUESTOS", "", "W", false, POR_PUESTO, "", true);
        kitchenOrderPerGroup = ParameterStore.getOrCreateParametro("SEPAR_GRCOC", false, "IMPRIMIR UNA PETICIÓN POR CADA GRUPO DE COCINA EN LAS PETICIONES A COCINA", "", "WA", false, POR_PUESTO, "", true);
        // Passes true, while the one-order-per-group entry just above passes false.
        kitchenOrderByGroup = ParameterStore.getOrCreateParametro("IMP_COC_ORGRCC", true, "ORDENAR POR GRUPO DE COCINA EN PETICIONES A COCINA", "", "WA", false, POR_PUESTO, "", true);
        // Value string "1" is the station number whose family setup is used.
        useFamiliesOfPosNumber = ParameterStore.getOrCreateParametro("USAR_FAMILIAS_DE_PUESTO", false, "USAR LA CONFIGURACIÓN DE FAMILIAS DEL NÚMERO DE PUESTO ESPECIFICADO", "1", "WA", false, POR_PUESTO, "", true);
        // Passes true as the second argument.
        allowSaveBarAccountNoName = ParameterStore.getOrCreateParametro("PERMITIR_GUARDAR_CUENTA_CON_NOMBRE_VACIO_EN_BARRA", true, "PERMITIR GUARDAR CUENTA CON NOMBRE VACIO EN ZONAS DE TIPO BARRA", "", "WA", false, POR_PUESTO, "", true);
        // Passes true as the sixth argument with an empty value string.
        queueLastNumericLocator = ParameterStore.getOrCreateParametro("PASATURNOS_LOCALIZADOR_NUMERICO_ULTIMO", false, "NUMERO DEL ULTIMO LOCALIZADOR NUMERICO QUE SE EMITIRA DESDE EL PASATURNOS", "", "WA", true, POR_PUESTO, "", true);
        // Default discount and default surcharge both pass "0" percent.
        defaultDiscountPercent = ParameterStore.getOrCreateParametro("DESCUENTOPORDEFECTO", false, "PORCENTAJE DE DESCUENTO A APLICAR POR DEFECTO SI NO SE ESPECIFICA EN LA CALCULADORA", "0", "WA", false, POR_PUESTO, "", true);
        defaultSurchargePercent = ParameterStore.getOrCreateParametro("RECARGOPORDEFECTO", false, "PORCENTAJE DE RECARGO A APLICAR POR DEFECTO SI NO SE ESPECIFICA EN LA CALCULADORA", "0", "WA", false, POR_PUESTO, "", true);
        // Passes true as the sixth argument. The description makes it depend on operator
        // permissions being active.
        askOperatorTableButton = ParameterStore.getOrCreateParametro("PEDIR_OPERARIO_BOTON_MESA", false, "SI ESTÁ ACTIVO, Y SI ESTÁN ACTIVOS LOS PERMISOS DE OPERARIO, SE MOSTRARÁ EL PANEL DE SELECCIONAR UN OPERARIO AL PULSAR SOBRE EL BOTÓN SELECCIONAR MESA.", "", "WA", true, POR_PUESTO, "", true);
        // The description makes this depend on the operator panel being shown after each
        // operation.
        showOperatorsOpenDrawer = ParameterStore.getOrCreateParametro("MOSTRAR_OPERARIOS_ABRIR_CAJON", false, "SI ESTÁ ACTIVO, Y ADEMÁS ESTÁ ACTIVO MOSTRAR PANEL DE OPERARIOS TRAS CADA OPERACIÓN, SE MOSTRARÁ DICHO PANEL AL PULSAR EL BOTÓN ABRIR CAJÓN.", "", "WA", false, POR_PUESTO, "", true);
        showHiddenArticlesOnSearch = ParameterStore.getOrCreateParametro("MOSTRAR_ARTICULOS_OCULTOS_AL_BUSCAR", false, "SI ESTÁ ACTIVO, CUANDO SE BUSQUE UN ARTÍCULO EN LA PANTALLA DE VENTAS CON EL BOTÓN DE BUSCAR ARTÍCULO, SE MOSTRARÁN TAMBIÉN LOS ARTÍCULOS OCULTOS.", "", "WA", false, POR_PUESTO, "", true);
        blockSaleMinStock = ParameterStore.getOrCreateParametro("CSTKCL3", false, "IMPEDIR VENTA DE ARTICULO SI STOCK MINIMO", "", "WA", false, POR_PUESTO, "", true);
        customerRequiredToFinish = ParameterStore.getOrCreateParametro("CLIENTE_OBLIGATORIO_PARA_FINALIZAR_VENTA", false, "SI ESTA ACTIVO, ES OBLIGATORIO INDICAR UN CLIENTE PARA COBRAR LA CUENTA", "", "WA", false, POR_PUESTO, "", true);

        // Punto de venta
        printServerLog = ParameterStore.getOrCreateParametro("L7YU", false, "LOG DE SERVIDOR DE IMPRESION", "", "A", false, POR_PUNTOVENTA, "", true);
        noKitchenGroupSortPreticket = ParameterStore.getOrCreateParametro("NOGCPT", false, "NO ORDENAR POR GRUPO DE COCINA LOS ARTICULOS DE LAS CUENTAS AL IMPRIMIR PRETICKETS Y FACTURAS SIMPLIFICADAS", "", "WA", false, POR_PUNTOVENTA, "", true);
        fractionNameAfterArticle = ParameterStore.getOrCreateParametro("FRDT", false, "MOSTRAR NOMBRE DE FRACCION DETRAS DEL DE EL ARTICULO EN LAS CUENTAS", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true as the second argument.
        printDirectPayments = ParameterStore.getOrCreateParametro("ICD", true, "IMPRIMIR COBROS DIRECTOS", "", "WA", false, POR_PUNTOVENTA, "", true);
        showTimeMain = ParameterStore.getOrCreateParametro("HORA", false, "MOSTRAR HORA EN LA PANTALLA PRINCIPAL", "", "A", false, POR_PUNTOVENTA, "", true);
        printTransferInfo = ParameterStore.getOrCreateParametro("ITC", false, "IMPRIMIR INFORMACIÓN DE TRASPASOS DE CUENTAS AL REALIZAR UN TRASPASO", "", "WA", false, POR_PUNTOVENTA, "", true);
        accountToOperator = ParameterStore.getOrCreateParametro("CAO", false, "CUENTA A OPERARIO, RECUPERAR CUENTA DE OPERARIO AL SELECCIONARLO", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true as the sixth argument with the "A" tag, as do the two account-lock and
        // backup-compression calls below.
        showIgic = ParameterStore.getOrCreateParametro("IGIC", false, "MOSTRAR TEXTO DE IGIC EN VEZ DE IVA", "", "A", true, POR_PUNTOVENTA, "", true);
        weightManualKg = ParameterStore.getOrCreateParametro("PKG", false, "PESO AL INTRODUCIRLO MANUALMENTE EN KG", "", "WA", false, POR_PUNTOVENTA, "", true);
        invitationPaymentMethod = ParameterStore.getOrCreateParametro("SIV", false, "INVITACION COMO FORMA DE COBRO", "", "WA", false, POR_PUNTOVENTA, "", true);
        noFractions = ParameterStore.getOrCreateParametro("NOFRAC", false, "NO PERMITIDO TRABAJAR CON FRACCIONES", "", "A", false, POR_PUNTOVENTA, "", true);
        noAccountLocks = ParameterStore.getOrCreateParametro("NOBLOQ", false, "NO BLOQUEOS DE CUENTAS", "", "A", true, POR_PUNTOVENTA, "", true);
        compressBackups = ParameterStore.getOrCreateParametro("CCSG", false, "COMPRIMIR COPIAS DE SEGURIDAD", "", "A", true, POR_PUNTOVENTA, "", true);
        // The value string is a sample label text in capitals.
        kiloLabelText = ParameterStore.getOrCreateParametro("LSEKA", false, "TEXTO TIPO: LE SALE EL KILO A EN ETIQUETAS ", "LE SALE EL XX A YY", "A", false, POR_PUNTOVENTA, "", true);
        openDrawerCashPayments = ParameterStore.getOrCreateParametro("ABCJPAG", false, "ABRIR CAJON EN PAGOS DE CAJA", "", "WA", false, POR_PUNTOVENTA, "", true);
        openDrawerCashCollections = ParameterStore.getOrCreateParametro("ABCJCOB", false, "ABRIR CAJON EN COBROS DE CAJA", "", "WA", false, POR_PUNTOVENTA, "", true);
        serialPort115200 = ParameterStore.getOrCreateParametro("PS115", false, "PUERTO SERIE IMP. PRINCIPAL A 115200 BAUDIOS EN KT700", "", "A", false, POR_PUNTOVENTA, "", true);
        // Passes true as the second argument. The description says an opened account cannot be
        // used from other stations.
        lockAccountsOnOpen = ParameterStore.getOrCreateParametro("BQCAB", true, "BLOQUEAR CUENTAS AL ABRIRSE, PARA QUE NO SE PUEDAN USAR DESDE OTROS PUESTOS", "", "WA", false, POR_PUNTOVENTA, "", true);
        auxPrinterProfiles = ParameterStore.getOrCreateParametro("PFIA", false, "PERFILES PARA IMPRESORAS AUXILIARES", "", "WA", false, POR_PUNTOVENTA, "", true);
        appearanceProfiles = ParameterStore.getOrCreateParametro("BTASPECTO", false, "PERFILES DE ASPECTOS DE LAS APLICACION", "", "A", false, POR_PUNTOVENTA, "", true);
        showDbConnectionData = ParameterStore.getOrCreateParametro("XDTCX", false, "VISIBLES DATOS DE CONEXION A BASE DE DATOS", "", "A", false, POR_PUNTOVENTA, "", true);
        allArticlesCombine = ParameterStore.getOrCreateParametro("TLAC", false, "TODOS LOS ARTICULOS COMBINAN", "", "A", false, POR_PUNTOVENTA, "", true);
        // Passes true for both booleans, with the value string "1400".
        newPrintTemplates2016 = ParameterStore.getOrCreateParametro("NVIMPR", true, "NUEVA IMPRESION PLANTILLAS 2016", "1400", "WA", true, POR_PUNTOVENTA, "", true);
        noPrintCloseout = ParameterStore.getOrCreateParametro("NICC", false, "NO IMPRIMIR CIERRE DE CAJA", "", "WA", false, POR_PUNTOVENTA, "", true);
        sortFractionsByOrder = ParameterStore.getOrCreateParametro("OFRO", false, "ORDENAR FRACCIONES POR CASILLA ORDEN", "", "A", false, POR_PUNTOVENTA, "", true);
        // "5500" milliseconds of wait for the print server.
        printServerTimeoutMs = ParameterStore.getOrCreateParametro("TSIMP", false, "TIEMPO ESPERA SERVIDOR DE IMPRESION (MILISEGUNDOS)", "5500", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true as the second argument.
        saveAccountOnPreticket = ParameterStore.getOrCreateParametro("GCEPTK", true, "GUARDAR CUENTA AL EMITIR EL PRETICKET", "", "WA", false, POR_PUNTOVENTA, "", true);
        accountToOperator2 = ParameterStore.getOrCreateParametro("CAO2", false, "CUENTA A OPERARIO 2", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true with "300", described as megabytes of free storage below which a warning
        // appears.
        lowStorageWarningMb = ParameterStore.getOrCreateParametro("MMAV", true, "AVISO DE MEMORIA BAJA DE ALMACENAMIENTO (MB)", "300", "WA", false, POR_PUNTOVENTA, "", true);
        soundFamiliesArticles = ParameterStore.getOrCreateParametro("SPFA", false, "SONIDO AL PULSAR FAMILIAS Y ARTICULOS", "", "A", false, POR_PUNTOVENTA, "", true);
        noCutKitchenPrinters = ParameterStore.getOrCreateParametro("NCPIC", false, "NO CORTAR PAPEL EN IMPRESORAS DE COCINA", "", "A", false, POR_PUNTOVENTA, "", true);
        // This call and the next pass true as the second argument. The second also passes true as
        // the sixth argument.
        noCreateAccountNoTable = ParameterStore.getOrCreateParametro("NCCNNE", true, "NO CREAR CUENTAS CON NUMERO DE MESA SI LA MESA NO EXISTE", "", "WA", false, POR_PUNTOVENTA, "", true);
        openZoneSelectorOnTransfer = ParameterStore.getOrCreateParametro("ASASC", true, "ABRIR SELECTOR DE ZONAS AL TRASPASAR CUENTAS", "", "A", true, POR_PUNTOVENTA, "", true);
        // The description warns this is not compatible with disabling account locks, which is the
        // noAccountLocks entry above.
        numberSimplifiedOnPreticket = ParameterStore.getOrCreateParametro("NPRTK", false, "NUMERAR FACTURAS SIMPLIFICADAS AL EMITIR EL PRETICKET (NO COMPATIBLE CON NO BLOQUEOS DE CUENTAS!!!)", "", "A", true, POR_PUNTOVENTA, "", true);
        secondPrinter = ParameterStore.getOrCreateParametro("SGDIPRS", false, "SEGUNDA IMPRESORA (BETA)", "", "WA", false, POR_PUNTOVENTA, "", true);
        // The four button label entries pass "CON", "SIN", three spaces and "SOLO".
        textButtonWith = ParameterStore.getOrCreateParametro("TX_CON", false, "TEXTO BOTON (CON)", "CON", "WA", false, POR_PUNTOVENTA, "", true);
        textButtonWithout = ParameterStore.getOrCreateParametro("TX_SIN", false, "TEXTO BOTON (SIN)", "SIN", "WA", false, POR_PUNTOVENTA, "", true);
        // The value string is three space characters, not empty. String.trim on it returns an
        // empty string.
        textButtonBlank = ParameterStore.getOrCreateParametro("TX____", false, "TEXTO BOTON (   )", "   ", "WA", false, POR_PUNTOVENTA, "", true);
        textButtonOnly = ParameterStore.getOrCreateParametro("TX_SOLO", false, "TEXTO BOTON (SOLO)", "SOLO", "WA", false, POR_PUNTOVENTA, "", true);
        noTicketWithoutPreticket = ParameterStore.getOrCreateParametro("NPETKSPK", false, "NO PERMITIDO EMITIR FACTURAS SIMPLIFICADAS / TICKETS SIN HABER EMITIDO EL PRETICKET", "", "WA", false, POR_PUNTOVENTA, "", true);
        addArticlesToCustomerAccount = ParameterStore.getOrCreateParametro("ANACC", false, "AÑADIR NUEVOS ARTICULOS A CUENTA DE CLIENTE QUE HAYA ABIERTA", "", "A", false, POR_PUNTOVENTA, "", true);
        transferAccountScreen = ParameterStore.getOrCreateParametro("PPTCTA", false, "PANTALLA PARA TRASPASOS DE CUENTAS", "", "WA", true, POR_PUNTOVENTA, "", true);
        printOnlySecondPrinter = ParameterStore.getOrCreateParametro("SGIMSI", false, "IMPRIMIR AUNQUE SOLO POR SEGUNDA IMPRESORA", "", "A", false, POR_PUNTOVENTA, "", true);
        // Passes true as the second argument with the "A" tag.
        applyDiscountsTotalTax = ParameterStore.getOrCreateParametro("APDCTOT", true, "APLICAR DESCUENTOS SOBRE EL TOTAL IVA INCLUIDO", "", "A", false, POR_PUNTOVENTA, "", true);
        noOperatorOpensOtherAccounts = ParameterStore.getOrCreateParametro("OPNOOP", false, "LOS OPERARIOS NO PUEDEN ABRIR CUENTAS DE OTROS OPERARIOS", "", "A", false, POR_PUNTOVENTA, "", true);
        // Both print queue calls pass true as the sixth argument with the "A" tag.
        noNewPrintQueue = ParameterStore.getOrCreateParametro("NOCLIMP", false, "DESACTIVAR NUEVA COLA IMPRESION", "", "A", true, POR_PUNTOVENTA, "", true);
        noNewPrintQueueKitchen = ParameterStore.getOrCreateParametro("NOCLIMP_COCINA", false, "DESACTIVAR NUEVA COLA IMPRESION EN COCINA", "", "A", true, POR_PUNTOVENTA, "", true);
        // Default print texts "Invit." and "Desecho", with the template names in parentheses in
        // the description.
        invitationPrintText = ParameterStore.getOrCreateParametro("TXINVIT", false, "TEXTO INVITACION EN IMPRESION (texto_invitaciones)", "Invit.", "WA", false, POR_PUNTOVENTA, "", true);
        wastePrintText = ParameterStore.getOrCreateParametro("TXDESEC", false, "TEXTO DESECHO EN IMPRESION (texto_desechos)", "Desecho", "WA", false, POR_PUNTOVENTA, "", true);
        // This call and the next pass true for both booleans.
        newGrouping2018 = ParameterStore.getOrCreateParametro("A2018", true, "ACTIVAR NUEVA AGRUPACION EN IMPRESION 2018", "", "WA", true, POR_PUNTOVENTA, "", true);
        newGrouping2018Kitchen = ParameterStore.getOrCreateParametro("A2018_COCINA", true, "ACTIVAR NUEVA AGRUPACION EN IMPRESION 2018 PARA COCINA", "", "WA", true, POR_PUNTOVENTA, "", true);
        // Price barcodes and weight barcodes each take a 2-digit start by their descriptions, and
        // both are passed empty.
        barcodePriceStart = ParameterStore.getOrCreateParametro("IICAPR", false, "INICIO IDENTIFICACION CODIGOS DE BARRAS CON PRECIO (2 DÍGITOS)", "", "A", false, POR_PUNTOVENTA, "", true);
        barcodeWeightStart = ParameterStore.getOrCreateParametro("IICAPS", false, "INICIO IDENTIFICACION CODIGOS DE BARRAS CON PESO  (2 DÍGITOS)", "", "A", false, POR_PUNTOVENTA, "", true);
        // The description says this currently depends on another grouping entry being active.
        hideWasteTicket = ParameterStore.getOrCreateParametro("TICKNODESEC", false, "OCULTA DESECHOS EN IMPRESION PRETICKET Y FACTURAS SIMPLIFICADAS / TICKETS, ACTUALMENTE REQUIERE `A2018`", "", "WA", false, POR_PUNTOVENTA, "", true);
        noTicketWithoutPreticketMap = ParameterStore.getOrCreateParametro("NPETKSPKMS", false, "NO PERMITIDO EMITIR FACTURAS SIMPLIFICADAS / TICKETS SIN HABER EMITIDO PRETICKET (EN ZONAS CON MAPA DE MESAS)", "", "A", false, POR_PUNTOVENTA, "", true);
        xmlTemplateLog = ParameterStore.getOrCreateParametro("LOGXML", false, "LOG DE PLANTILLAS XML (INCOMPLETO)", "", "A", false, POR_PUNTOVENTA, "", true);
        combinationSecondariesInReports = ParameterStore.getOrCreateParametro("SCSFC", false, "SECUNDARIOS DE COMBINACIONES EN SU FAMILIA EN INFORMES DE CIERRE", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true as the second argument with the "A" tag.
        hideLinesOnDelete = ParameterStore.getOrCreateParametro("OLBC", true, "OCULTAR LINEAS AL BORRAR EN LA CUENTA EN VEZ DE TACHAR", "", "A", false, POR_PUNTOVENTA, "", true);
        allowZeroDiners = ParameterStore.getOrCreateParametro("PS0CM", false, "PERMITIR QUE SE INTRODUZCAN 0 COMENSALES", "", "WA", false, POR_PUNTOVENTA, "", true);
        askCloseoutDate = ParameterStore.getOrCreateParametro("PSPFCC", false, "PREGUNTAR SIEMPRE POR FECHA DE CIERRE DE CAJA", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true as the second argument. The description ties IDs to ranges of 100000 times
        // the point-of-sale number, so point of sale 3 would map to 300000.
        noIdRange100000 = ParameterStore.getOrCreateParametro("NID100000", true, "NO ID EN RANGO DE 100000 X Nº DE PUNTO DE VENTA", "", "WA", false, POR_PUNTOVENTA, "", true);
        // "2" decimals for amounts.
        amountDecimals = ParameterStore.getOrCreateParametro("DCMIMPTE", false, "NUMERO DE DECIMALES EN IMPORTES", "2", "WA", false, POR_PUNTOVENTA, "", true);
        noStockRecalcFromStart = ParameterStore.getOrCreateParametro("PRSTOCK", false, "PROHIBIDO HACER RECÁLCULO DE STOCK DESDE INICIO", "", "WA", false, POR_PUNTOVENTA, "", true);
        // The next several calls pass "0" as their value strings.
        forceDefaultTemplates = ParameterStore.getOrCreateParametro("PLTXMLDEF", false, "FORZAR USO DE PLANTILLAS POR DEFECTO", "0", "WA", false, POR_PUNTOVENTA, "", true);
        allowFractionsInMenus = ParameterStore.getOrCreateParametro("FEM", false, "PERMITIDO USAR FRACCIONES EN MENUS", "0", "WA", false, POR_PUNTOVENTA, "", true);
        jdbcLogAll = ParameterStore.getOrCreateParametro("LOGJDBCALL", false, "LOG DE JDBC (TODAS)", "0", "A", false, POR_PUNTOVENTA, "", true);
        jdbcLogSlowMin = ParameterStore.getOrCreateParametro("LOGJDBCSLOW", false, "LOG DE JDBC (VALOR TIEMPO MINIMO)", "0", "A", false, POR_PUNTOVENTA, "", true);
        saveAccountOnRemoveOperatorId = ParameterStore.getOrCreateParametro("GCAQIOP", false, "GUARDAR CUENTA AL QUITAR IDENTIFICACION OPERARIO: LLAVE DALLAS, PULSERA, ETC", "0", "A", false, POR_PUNTOVENTA, "", true);
        combinationMainPriceAlone = ParameterStore.getOrCreateParametro("PPCSPS", false, "PRECIO DE PRINCIPAL DE COMBINACION SIEMPRE USAR PRECIO SOLO (NO PRECIO COMBINADO)", "0", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true for both booleans with the value string "0".
        backupWindowsCompatible = ParameterStore.getOrCreateParametro("COPIASQL", true, "HACER COPIA DE SEGURIDAD COMPATIBLE CON WINDOWS", "0", "A", true, POR_PUNTOVENTA, "", true);
        operatorSalesPaymentBreakdown = ParameterStore.getOrCreateParametro("VODFC", false, "INFORME DE VENTAS POR OPERARIO EN CIERRE CON DESGLOSE DE FORMAS DE COBRO", "", "WA", false, POR_PUNTOVENTA, "", true);
        goToAutoDrawerCloseout = ParameterStore.getOrCreateParametro("CIERRECAJAUT", false, "IR A LA PANTALLA DE CIERRE DE CAJA DEL CAJÓN AUTOMÁTICO AL HACER EL CIERRE", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Payment method code "A" for direct payments.
        directPaymentMethod = ParameterStore.getOrCreateParametro("COBDIRFC", false, "REALIZAR COBRO DIRECTO CON LA FORMA DE COBRO ESPECIFICADA", "A", "A", false, POR_PUNTOVENTA, "", true);
        refundAutoDrawerCancel = ParameterStore.getOrCreateParametro("DDCAAN", false, "DEVOLVER DINERO POR CAJÓN AUTOMATICO EN ANULACIONES DE CUENTAS COBRADAS POR CAJÓN AUT.", "", "WA", false, POR_PUNTOVENTA, "", true);
        initialChangeEqualsAutoDrawerTotal = ParameterStore.getOrCreateParametro("CAMINICAJTOT", false, "CAMBIO INICIAL IGUAL A TOTAL DEL CAJON AUTOMATICO INCLUYENDO RECAUDACION (SI NO ESTÁ ACTIVO, SERÁ SOLO IGUAL AL CAJÓN DE CAMBIO).", "", "WA", false, POR_PUNTOVENTA, "", true);
        noWarnDifferentPosConfig = ParameterStore.getOrCreateParametro("NADCF", false, "NO AVISAR DE DIFERENTES CONFIGURACIONES DE PUESTOS", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true with "20", described as the number of spaces in the multi-payment breakdown.
        spacesPaymentBreakdownMulti = ParameterStore.getOrCreateParametro("EDCMLTC", true, "ESPACIOS EN DESGLOSE DE COBRO EN MULTICOBRO AL IMPRIMIR", "20", "WA", false, POR_PUNTOVENTA, "", true);
        noNegativeAutoDrawer = ParameterStore.getOrCreateParametro("NONEGCAJON", false, "(OBSOLETO) NO COBROS NEGATIVOS CAJON AUTOMATICO", "", "W", true, POR_PUNTOVENTA, "", true);
        // Passes "0" with an empty description and true as the sixth argument, under
        // POR_PUNTOVENTA. It is a different key from the machine-level version entry created at
        // the start of the block.
        parametersVersion = ParameterStore.getOrCreateParametro("VERSIONPARAMETROS", false, "", "0", "WA", true, POR_PUNTOVENTA, "", true);
        operatorsAreCustomers = ParameterStore.getOrCreateParametro("OPER_SON_CLTES", false, "LOS OPERARIOS PUEDEN SER UTILIDADOS COMO CLIENTES", "", "WA", false, POR_PUNTOVENTA, "", true);
        withdrawalFromChange = ParameterStore.getOrCreateParametro("RETIR_CAMBIO", false, "RETIRADO EN FUNCIÓN DEL CAMBIO", "", "W", false, POR_PUNTOVENTA, "", true);
        // Default kitchen group "-1", article type "12" and EAN-13 range start "21" are used when
        // articles are created.
        defaultKitchenGroupArticles = ParameterStore.getOrCreateParametro("GCPF_ARTICULOS", false, "GRUPO DE COCINA POR DEFECTO AL CREAR ARTÍCULOS", "-1", "WA", false, POR_PUNTOVENTA, "", true);
        defaultArticleType = ParameterStore.getOrCreateParametro("TPPF_ARTICULOS", false, "TIPO DE ARTÍCULO POR DEFECTO AL CREAR ARTÍCULOS", "12", "WA", false, POR_PUNTOVENTA, "", true);
        ean13Start = ParameterStore.getOrCreateParametro("RANGO_EAN13", false, "RANGO INICIO  EAN13 PARA ARTICULOS", "21", "WA", false, POR_PUNTOVENTA, "", true);
        fractionMandatory = ParameterStore.getOrCreateParametro("FRAC_OBLIGAT", false, "OBLIGATORIO MARCAR FRACCIÓN EN LOS ARTÍCULOS CON FRACCIONES (CUANDO SE USA PANEL FLOTANTE PARA FRACCIONES)", "", "WA", false, POR_PUNTOVENTA, "", true);
        receivedAmountMandatory = ParameterStore.getOrCreateParametro("ENTR_OBLIGATORIA", false, "OBLIGATORIO INTRODUCIR LO ENTREGADO POR EL CLIENTE AL COBRAR PARA CALCULAR EL CAMBIO", "", "WA", false, POR_PUNTOVENTA, "", true);
        offersActive = ParameterStore.getOrCreateParametro("OFERTAS", false, "OFERTAS ACTIVAS", "", "WA", false, POR_PUNTOVENTA, "", true);
        discountsSalesTypes = ParameterStore.getOrCreateParametro("DCTOTV", false, "VARIOS DESCUENTOS / TIPOS VENTA", "", "WA", false, POR_PUNTOVENTA, "", true);
        beldaToActive = ParameterStore.getOrCreateParametro("BELDATO_ACTIVO", false, "ACTIVAR INTEGRACION CON BELDATO", "", "WA", false, POR_PUNTOVENTA, "", true);
        beldaToApiKey = ParameterStore.getOrCreateParametro("BELDATO_API_KEY", false, "API KEY DE BELDATO", "", "WA", false, POR_PUNTOVENTA, "", true);
        // "5000" as the refresh interval, with no unit given in the description.
        beldaToInterval = ParameterStore.getOrCreateParametro("BELDATO_INTERVALO", false, "INTERVALO DE REFRESCO CON BELDATO", "5000", "WA", false, POR_PUNTOVENTA, "", true);
        beldaToRestaurant = ParameterStore.getOrCreateParametro("BELDATO_RESTAURANTE", false, "NOMBRE DEL RESTAURANTE DE BELDATO", "", "WA", false, POR_PUNTOVENTA, "", true);
        noWarnVatConfig = ParameterStore.getOrCreateParametro("NO_AVISAR_CONF_IVA", false, "NO AVISAR SI LA CONFIGURACION DE IVA NO COINCIDE EN TODOS LOS PUESTOS", "", "WA", false, POR_PUNTOVENTA, "", true);
        noWarnInvoiceConfig = ParameterStore.getOrCreateParametro("NO_AVISAR_CONF_FAC", false, "NO AVISAR SI LA CONFIGURACION DE FACTURAS NO COINCIDE EN TODOS LOS PUESTOS", "", "WA", false, POR_PUNTOVENTA, "", true);
        changePricesOnTransfer = ParameterStore.getOrCreateParametro("CAMBIAR_PRECIOS_POR_TARIFA_EN_TRASPASOS", false, "CAMBIAR PRECIOS SEGUN LA TARIFA DE LA ZONA DESTINO AL TRASPASAR", "", "WA", false, POR_PUNTOVENTA, "", true);
        generateStockCsvOnCloseout = ParameterStore.getOrCreateParametro("GENERAR_CSV_STOCK_EN_CIERRE", false, "GENERAR CSV STOCK EN CIERRE", "", "W", false, POR_PUNTOVENTA, "", true);
        // The orders zone id and orders station number both pass "1".
        sinqroOrdersZone = ParameterStore.getOrCreateParametro("SINQRO_ZONA_PEDIDOS", false, "ID DE LA ZONA EN LA QUE SE AÑADIRAN LOS PEDIDOS DE SINQRO", "1", "WA", false, POR_PUNTOVENTA, "", true);
        sinqroPrintOrders = ParameterStore.getOrCreateParametro("SINQRO_IMPRIMIR_PEDIDOS", false, "IMPRIMIR PEDIDOS DE SINQRO AUTOMATICAMENTE", "", "WA", false, POR_PUNTOVENTA, "", true);
        sinqroOrdersPos = ParameterStore.getOrCreateParametro("SINQRO_PUESTO_PEDIDOS", false, "NUMERO DEL PUESTO EN EL QUE SE AÑADIRAN LOS PEDIDOS DE SINQRO", "1", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true as the second argument. The description says orders are otherwise accepted
        // when moved out of the orders zone.
        sinqroAutoAccept = ParameterStore.getOrCreateParametro("SINQRO_AUTO_ACEPTAR_PEDIDOS", true, "ACEPTAR PEDIDOS DE SINQRO AUTOMATICAMENTE, SI NO SE ACEPTARAN AL TRASPASARLO FUERA DE ZONA DE PEDIDOS", "", "WA", false, POR_PUNTOVENTA, "", true);
        sinqroApiKey = ParameterStore.getOrCreateParametro("SINQRO_API_KEY", false, "API KEY DEL USUARIO EN SINQRO", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Conversion value "1", so an unchanged entry converts amounts one to one.
        currencyConversionValue = ParameterStore.getOrCreateParametro("VALORCONVMONEDA", false, "VALOR PARA CONVERSIÓN E MONEDA PARA MOSTRAR EN IMPRESION PRETICKETS Y FACT. SIMPLIF.", "1", "WA", false, POR_PUNTOVENTA, "", true);
        // "-1" is the value the description requires when there are no advances.
        advanceFamilyId = ParameterStore.getOrCreateParametro("ID_FAMILIA_ANTICIPOS", false, "ID DE LA FAMILIA QUE CONTENGA LOS ARTÍCULOS DE ANTICIPOS (SI NO HAY ANTICIPOS EL VALOR DEBE SER -1)", "-1", "WA", false, POR_PUNTOVENTA, "", true);
        sinqroHomeDeliveryZone = ParameterStore.getOrCreateParametro("SINQRO_ZONA_PEDIDOS_DOMICILIO", false, "ID DE LA ZONA EN LA QUE SE AÑADIRAN LOS PEDIDOS A DOMICILIO DE SINQRO", "", "WA", false, POR_PUNTOVENTA, "", true);
        webOrganizationId = ParameterStore.getOrCreateParametro("WEB_ORGANIZATION_ID", false, "ID DE LA ORGANIZACION EN LA APLICACION WEB, PARA EMISION DE ENLACES / LOCALIZADORES PARA CLIENTES", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoPos = ParameterStore.getOrCreateParametro("YOPIDO_PUESTO", false, "PUESTO USADO PARA PEDIDOS DESDE  YOPEDIRE", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoOperator = ParameterStore.getOrCreateParametro("YOPIDO_OPERARIO", false, "ID DE OPERARIO USADO PARA PEDIDOS DESDE YOPEDIRE", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoKioskKey = ParameterStore.getOrCreateParametro("YOPIDO_KIOSK_KEY", false, "CLAVE DE ACCESO AL SISTEMA DE KIOSKO", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoKioskZone = ParameterStore.getOrCreateParametro("YOPIDO_KIOSK_ZONA", false, "ID DE LA ZONA USADA PARA PEDIDOS PARA RECOGER DESDE YOPEDIRE ", "", "WA", false, POR_PUNTOVENTA, "", true);
        loyaltyActive = ParameterStore.getOrCreateParametro("FIDELIZACION_ACTIVO", false, "MODULO DE FIDELIZACION ACTIVO", "", "WA", false, POR_PUNTOVENTA, "", true);
        // The description says 0 points per euro disables earning, and "0" is the value passed.
        // Payment on the next call passes "100" points per euro.
        loyaltyPointsPerEuro = ParameterStore.getOrCreateParametro("FIDELIZACION_MULTIPLICADOR_TOTAL", false, "CUANTOS PUNTOS SE DAN POR CADA EURO GASTADO EN UNA FACTURA (PARA DESACTIVAR, VALOR = 0)", "0", "WA", false, POR_PUNTOVENTA, "", true);
        loyaltyPaymentMultiplier = ParameterStore.getOrCreateParametro("FIDELIZACION_MULTIPLICADOR_COBRO", false, "CUANTOS PUNTOS SE COBRAN POR CADA EURO A PAGAR USANDO FORMA DE COBRO FIDELIZACION", "100", "WA", false, POR_PUNTOVENTA, "", true);
        noShowDiscountLines = ParameterStore.getOrCreateParametro("NO_MOSTRAR_LINEAS_DESCUENTO", false, "NO MOSTRAR LAS LINEAS INFORMATIVAS DE DESCUENTO A LINEAS EN PANTALLA", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoOnlineActive = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_ACTIVO", false, "PERMITIR REALIZAR PEDIDOS DESDE LA WEB DE CLIENTES", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoOnlinePos = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_PUESTO", false, "PUESTO USADO PARA PEDIDOS DE LA WEB DE CLIENTES (A EFECTOS DE IMPRESION, ETC)", "1", "WA", false, POR_PUNTOVENTA, "", true);
        // Order type codes 1 (delivery), 2 (pickup) and 3 (both); the value string "3" allows
        // both. The payment type entry on the next call uses the same three-code form with "3".
        yopidoOnlineOrderType = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_TIPO_PEDIDO", false, "TIPO DE PEDIDO PERMITIDO PARA PEDIDOS DE LA WEB DE CLIENTES: 1 = ENTREGA A DOMICILIO, 2 = RECOGIDA EN TIENDA, 3 = AMBOS", "3", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoOnlinePaymentType = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_TIPO_COBRO", false, "TIPO DE COBRO PERMITIDO PARA PEDIDOS DE LA WEB DE CLIENTES: 1 = COBRO EN TIENDA, 2 = COBRO ONLINE, 3 = AMBOS", "3", "WA", false, POR_PUNTOVENTA, "", true);
        // Codes 1 (pickup) and 2 (customer chooses order type), with "1" passed.
        yopidoFinishLocator = ParameterStore.getOrCreateParametro("YOPIDO_FIN_LOCALIZADOR", false, "PERMITIR QUE LOS CLIENTES PUEDAN FINALIZAR LOS PEDIDOS DESDE SU MOVIL / NAVEGADOR. VALOR: 1 = RECOGIDA EN TIENDA, 2 = PERMITIR ELEGIR TIPO DE PEDIDO AL CLIENTE", "1", "WA", false, POR_PUNTOVENTA, "", true);
        webClientsRegistrationKey = ParameterStore.getOrCreateParametro("WEB_CLIENTES_CLAVE_REGISTRO", false, "NOMBRE o CLAVE PARA URL DE PEDIDOS DE LA WEB DE CLIENTES", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoOnlineStopOrders = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_PARAR_PEDIDOS", false, "PROHIBIR TEMPORALMENTE CREAR NUEVOS PEDIDOS", "", "WA", false, POR_PUNTOVENTA, "", true);
        webClientsStartMessage = ParameterStore.getOrCreateParametro("WEB_CLIENTES_MENSAJE_INICIAL", false, "MENSAJE QUE SE MUESTRA EN LA PANTALLA INICIAL DE LA WEB CLIENTES", "", "WA", false, POR_PUNTOVENTA, "", true);
        // From the schedule pattern through the delivery minimum amount, the calls pass true as
        // the sixth argument. The description of the delivery pattern says an empty value falls
        // back to the normal pattern.
        webClientsSchedulePattern = ParameterStore.getOrCreateParametro("WEB_CLIENTES_PATRON_HORARIO", false, "PATRON HORARIO EN QUE LOS PEDIDOS DESDE WEB/APP CLIENTES ESTÁN PERMITIDOS", "", "WA", true, POR_PUNTOVENTA, "", true);
        webClientsDeliverySchedulePattern = ParameterStore.getOrCreateParametro("WEB_CLIENTES_PATRON_HORARIO_DOMICILIO", false, "PATRON HORARIO EN QUE LOS PEDIDOS A DOMICILIO DESDE WEB/APP CLIENTES ESTÁN PERMITIDOS, SI ESTA VACIO SE USARA EL PATRON HORARIO NORMAL", "", "WA", true, POR_PUNTOVENTA, "", true);
        // The description says this name is ignored when a charge article id is set, which is the
        // entry created with "0" further below.
        yopidoDeliveryChargeName = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_ENTREGA_DOMICILIO_CARGO_NOMBRE", false, "NOMBRE / TEXTO PARA EL RECARGO POR ENTREGA A DOMICILIO. SE IGNORARA SI SE ESPECIFICA EL ID ARTICULO.", "", "WA", true, POR_PUNTOVENTA, "", true);
        yopidoDeliveryChargeAmount = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_ENTREGA_DOMICILIO_CARGO_IMPORTE", false, "IMPORTE DEL RECARGO POR ENTREGA A DOMICILIO", "", "WA", true, POR_PUNTOVENTA, "", true);
        yopidoDeliveryMinAmount = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_ENTREGA_DOMICILIO_IMPORTE_MINIMO", false, "IMPORTE MÍNIMO DE LOS PEDIDOS PARA ENTREGA A DOMICILIO", "", "WA", true, POR_PUNTOVENTA, "", true);
        yopidoOnlinePrintOrders = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_IMPRIMIR_PEDIDOS", false, "IMPRIMIR PEDIDOS DE YOPEDIRE ONLINE AUTOMATICAMENTE", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoKioskDeliveryZone = ParameterStore.getOrCreateParametro("YOPIDO_KIOSK_ZONA_SDOMICILIO", false, "ID DE LA ZONA USADA PARA PEDIDOS A DOMICILIO DESDE YOPEDIRE", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoOnlineConfirmationCopyEmail = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_EMAIL_COPIA_CONFIRMACIONES_PEDIDOS", false, "CORREO ELECTRONICO AL CUAL SE ENVIARA UNA COPIA (BCC) DE LAS CONFIRMACIONES DE LOS PEDIDOS", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopedireNoFractions = ParameterStore.getOrCreateParametro("YOPEDIRE_NO_FRACCIONES", false, "NO PERMITIR USAR FRACCIONES EN YOPEDRE (PEDIDOS WEB)", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopedireNoCombinations = ParameterStore.getOrCreateParametro("YOPEDIRE_NO_COMBINADOS", false, "NO PERMITIR USAR COMBINACIONES EN YOPEDRE (PEDIDOS WEB)", "", "WA", false, POR_PUNTOVENTA, "", true);
        webClientsBottomMessage = ParameterStore.getOrCreateParametro("WEB_CLIENTES_MENSAJE_INFERIOR", false, "MENSAJE QUE SE MUESTRA EN LA PANTALLA INICIAL (PARTE INFERIOR) DE LA WEB CLIENTES", "", "WA", false, POR_PUNTOVENTA, "", true);
        // The value string depends on defaultsOn: "1800" when true, empty when false. The
        // description gives the example that 1800 seconds with a schedule rate of 3 allows 3 open
        // orders per half hour.
        yopidoOnlineRateInterval = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_INTERVALO_TASA_PEDIDOS", false, "INTERVALO EN SEGUNDOS SOBRE EL QUE SE CALCULA LA TASA MAXIMA DE PEDIDOS ONLINE DEL HORARIO. POR EJEMPLO, SI ESTE VALOR ES 1800, Y EL HORARIO PERMITE UNA TASA DE 3 PEDIDOS, SOLO SE PERMITIRAN 3 PEDIDOS ABIERTO EN CADA MEDIA HORA", defaultsOn ? "1800" : "", "WA", false, POR_PUNTOVENTA, "", true);
        // Value string "1" for the allowed web languages.
        webClientsLanguages = ParameterStore.getOrCreateParametro("WEB_CLIENTES_IDIOMAS_PERMITIDOS", false, "IDIOMAS PERMITIDOS EN WEB CLIENTES", "1", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoOnlineNoPickupDate = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_NO_FECHA_ENTREGA_RECOGIDA", false, "NO PERMITIR ESPECIFICAR UNA FECHA DE ENTREGA O RECOGIDA", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true with "48", described as the age in hours beyond which open orders are
        // deleted at closeout.
        yopidoOnlineDeleteOldAccounts = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_BORRAR_CUENTAS_ANTIGUAS", true, "AL REALIZAR EL CIERRE DE CAJA, BORRAR CUALQUIER CUENTA ABIERTA DE YOPIDO CON ANTIGUEDAD MAYOR A LAS HORAS ESPECIFICADAS EN EL VALOR", "48", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoOnlineTodayOnly = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_FECHA_ENTREGA_RECOGIDA_DIA_ACTUAL", false, "SI SE ACTIVA LA FECHA DE ENTREGA O RECOGIDA DEBE SER DEL DIA ACTUAL", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoDeliveryPostalCodes = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_ENTREGA_DOMICILIO_CODIGOS_POSTALES_PERMITIDOS", false, "CODIGOS POSTALES PERMITIDOS Y SUS GASTOS DE ENVIO. RECOMENDABLE CONFIGURAR VIA WEB.", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Article id "0". The description says that when an id is given, the charge name above is
        // ignored.
        yopidoDeliveryChargeArticleId = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_ENTREGA_DOMICILIO_CARGO_ID_ARTICULO", false, "ID ARTICULO PARA EL RECARGO POR ENTREGA A DOMICILIO. SI SE ESPECIFICA SE IGNORARA EL NOMBRE.", "0", "WA", false, POR_PUNTOVENTA, "", true);
        // Minimum preparation time "20" for pickup and "20" for delivery, with no unit in the
        // descriptions.
        yopidoPrepTimePickup = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_TIEMPO_PREPARACION_RECOGIDA_EN_TIENDA", false, "TIEMPO MINIMO DE PREPARACION PARA PEDIDOS ONLINE CUANDO EL TIPO DE PEDIDO ES RECOGIDA EN TIENDA", "20", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoPrepTimeDelivery = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_TIEMPO_PREPARACION_ENTREGA_A_DOMICILIO", false, "TIEMPO MINIMO DE PREPARACION PARA PEDIDOS ONLINE CUANDO EL TIPO DE PEDIDO ES ENTREGA A DOMICILIO", "20", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoTableQrActive = ParameterStore.getOrCreateParametro("YOPIDO_MESA_QR_ACTIVO", false, "PERMITIR REALIZAR PEDIDOS POR QR EN LAS MESAS", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoTableQrKey = ParameterStore.getOrCreateParametro("YOPIDO_MESA_QR_KEY", false, "CLAVE DEL ENLACE PARA REALIZAR PEDIDOS POR QR EN LAS MESAS", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true as the second argument. The description says one marker per unit instead of
        // one per line.
        printDishMarkerPerUnit = ParameterStore.getOrCreateParametro("IMPRIMIR_MARCADOR_PLATO_POR_UNIDAD", true, "IMPRIMIR UN MARCADOR DE COCINA POR CADA UNIDAD EN LUGAR DE IMPRIMIR UNO POR CADA LINEA", "", "WA", false, POR_PUNTOVENTA, "", true);
        autoFullInvoice = ParameterStore.getOrCreateParametro("FACTURA_COMPLETA_AUTOMATICA", false, "CREAR UNA FACTURA COMPLETA AUTOMATICAMENTE AL COBRAR UNA CUENTA CON CLIENTES QUE NO SEAN DE CONTADO", "", "WA", false, POR_PUNTOVENTA, "", true);
        webClientsPaymentMethod = ParameterStore.getOrCreateParametro("WEB_CLIENTES_FORMA_COBRO", false, "CODIGO DE LA FORMA DE COBRO QUE USARA LA WEB DE CLIENTES PARA VENTAS", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoOnlineCreateCentralOrder = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_PEDIDO_Y1_CREAR", false, "CREAR UN PEDIDO A CENTRAL AUTOMATICAMENTE CUANDO SE FINALIZA UN PEDIDO DESDE YOPEDIRE", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoCentralOriginWarehouse = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_PEDIDO_Y1_ALMACEN_ORIGEN", false, "ID ALMACEN DE ORIGEN PARA EL PEDIDO A CENTRAL", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoCentralDestWarehouse = ParameterStore.getOrCreateParametro("YOPIDO_ONLINE_PEDIDO_Y1_ALMACEN_DESTINO", false, "ID ALMACEN DE DESTINO PARA EL PEDIDO A CENTRAL", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Default texts "DESCUENTO" and "RECARGO" for discount and surcharge lines.
        discountsText = ParameterStore.getOrCreateParametro("TEXTO_DESCUENTOS", false, "TEXTO QUE SE UTILIZARÁ PARA LOS DESCUENTOS EN LAS CUENTAS", "DESCUENTO", "WA", false, POR_PUNTOVENTA, "", true);
        surchargesText = ParameterStore.getOrCreateParametro("TEXTO_RECARGOS", false, "TEXTO QUE SE UTILIZARÁ PARA LOS RECARGOS EN LAS CUENTAS", "RECARGO", "WA", false, POR_PUNTOVENTA, "", true);
        norneRexActive = ParameterStore.getOrCreateParametro("NORNEREX_ACTIVO", false, "ACTIVA LA INTEGRACION CON EL SISTEMA NORNEREX", "", "WA", false, POR_PUNTOVENTA, "", true);
        newCombinationSystem = ParameterStore.getOrCreateParametro("SCOMB202103", false, "USAR NUEVO SISTEMA DE COMBINACIONES 03 2021", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Customer order copies "1", tagged "W".
        customerOrderCopies = ParameterStore.getOrCreateParametro("COPIAS_PEDIDO_CLIENTE", false, "NÚMERO DE IMPRESIONES DE LOS PEDIDOS DE CLIENTES", "1", "W", false, POR_PUNTOVENTA, "", true);
        askCustomerOrderCopies = ParameterStore.getOrCreateParametro("PREGUNTAR_COPIAS_PEDIDO_CLIENTE", false, "PREGUNTAR NÚMERO DE IMPRESIONES AL REIMPRIMIR PEDIDOS DE CLIENTES", "", "W", false, POR_PUNTOVENTA, "", true);
        beldaToWalkInOnCreate = ParameterStore.getOrCreateParametro("BELDATO_WALK_IN_AL_CREAR_CUENTA", false, "CREAR RESERVA TIPO WALKIN EN BELDATO CUANDO SE CREA UNA CUENTA", "", "WA", false, POR_PUNTOVENTA, "", true);
        printCustomerOrdersKitchen = ParameterStore.getOrCreateParametro("IMPRIMIR_PEDIDOS_CLIENTE1", false, "IMPRIMIR PEDIDOS DE CLIENTES CREADOS DESDE TPV POR COCINA AL CREARLOS", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Empty description and value, with true as the sixth argument.
        norneRexSharedLicense = ParameterStore.getOrCreateParametro("NORNEREX_LICENCIA_COMPARTIDA", false, "", "", "WA", true, POR_PUNTOVENTA, "", true);
        norneRexTerritory = ParameterStore.getOrCreateParametro("NORNEREX_TERRITORIO", false, "(NORNEREX) NOMBRE DEL TERRITORIO", "BIZKAIA_TEST", "WA", false, POR_PUNTOVENTA, "", true);
        norneRexVatRegimeKey = ParameterStore.getOrCreateParametro("NORNEREX_CLAVE_REGIMEN_IVA", false, "(NORNEREX) CLAVE DEL REGIMEN ESPECIAL DE IVA", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Value string "100" as the divisor for the weight read from a barcode; with that value,
        // an encoded 1250 would become 12.5.
        barcodeWeightDecimals = ParameterStore.getOrCreateParametro("DECBARRASPESO", false, "NUMERO DE DECIMALES POR EL QUE DIVIDIR EL PESO INDICADO EN CODIGO DE BARRAS CON PESO", "100", "A", false, POR_PUNTOVENTA, "", true);
        // Value string "1" for the tariff used by uploaded articles.
        sinqroRate = ParameterStore.getOrCreateParametro("SINQRO_TARIFA", false, "TARIFA QUE UTILIZARAN LOS ARTICULOS SUBIDOS A SINQRO", "1", "WA", false, POR_PUNTOVENTA, "", true);
        restooActive = ParameterStore.getOrCreateParametro("RESTOO_ACTIVO", false, "ACTIVAR INTEGRACION CON RESTOO", "", "WA", false, POR_PUNTOVENTA, "", true);
        restooApiKey = ParameterStore.getOrCreateParametro("RESTOO_API_KEY", false, "API KEY DE RESTOO", "", "WA", false, POR_PUNTOVENTA, "", true);
        // "15000" as the refresh interval, three times the "5000" passed for the similar entry
        // above.
        restooInterval = ParameterStore.getOrCreateParametro("RESTOO_INTERVALO", false, "INTERVALO DE REFRESCO CON RESTOO", "15000", "WA", false, POR_PUNTOVENTA, "", true);
        restooRestaurant = ParameterStore.getOrCreateParametro("RESTOO_RESTAURANTE", false, "NOMBRE DEL RESTAURANTE DE RESTOO", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true as the second argument.
        restooWalkInOnCreate = ParameterStore.getOrCreateParametro("RESTOO_WALK_IN_AL_CREAR_CUENTA", true, "HACER WALKIN EN RESTOO AL CREAR UNA CUENTA", "", "WA", false, POR_PUNTOVENTA, "", true);
        shipdayApiKey = ParameterStore.getOrCreateParametro("SHIPDAY_API_KEY", false, "API KEY DE SHIPDAY", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true as the second argument.
        printMenuDishesPreticket = ParameterStore.getOrCreateParametro("IMPRIMIR_PLATOS_MENU_PRE_TCKT", true, "IMPRIMIR PLATOS DE MENUS EN PRETICKETS Y FACTURAS", "", "WA", false, POR_PUNTOVENTA, "", true);
        zeroDinersNoCharge = ParameterStore.getOrCreateParametro("PS0CM_AF", false, "NO COBRAR ARTÍCULO FIJO POR ZONA CON 0 COMENSALES CUANDO SE PERMITE QUE SE INTRODUZCAN 0 COMENSALES", "", "WA", false, POR_PUNTOVENTA, "", true);
        sinqroPaymentMethod = ParameterStore.getOrCreateParametro("SINQRO_FORMA_COBRO", false, "CODIGO DE LA FORMA DE COBRO QUE USARA PARA LOS COBROS DE LOS PEDIDOS RECIBIDOS A TRAVES DE SINQRO", "", "WA", false, POR_PUNTOVENTA, "", true);
        // This call and the next two pass true as the second argument.
        sinqroCreateCustomers = ParameterStore.getOrCreateParametro("SINQRO_CREAR_CLIENTES", true, "CUANDO SE RECIBA UN PEDIDO DESDE SINQRO SE CREARÁ EL CLIENTE EN LA APLICACIÓN, Y ESTANDO ASÍ DISPONIBLE PARA FUTURAS VENTAS", "", "WA", false, POR_PUNTOVENTA, "", true);
        deliveryCurrentPickupTime = ParameterStore.getOrCreateParametro("REPARTO_HORA_RECOGIDA_ACTUAL", true, "EN PEDIDOS, LA FECHA QUE SE ENVIA DE RECOGIDA AL REPARTIDOR ES LA FECHA Y HORA EN QUE SE HACE LA PETICIÓN", "", "WA", false, POR_PUNTOVENTA, "", true);
        printCustomerOrdersOnSave = ParameterStore.getOrCreateParametro("IMPRIMIR_PEDIDOS_CLIENTE2", true, "IMPRIMIR PEDIDOS DE CLIENTES CREADOS DESDE TPV AL GUARDAR PEDIDO", "", "WA", false, POR_PUNTOVENTA, "", true);
        yopidoyaApi = ParameterStore.getOrCreateParametro("API_YOPIDOYA", false, "API PARA COMUNICAR A YOPIDOYA CAMBIOS EN TABLAS DATOS (DEBE SUMINISTRARLA YOPIDOYA)", "", "WA", false, POR_PUNTOVENTA, "", true);
        // The three calls for this integration use the "A" tag. The description requires the
        // payment method to be a card-terminal type.
        moneiActive = ParameterStore.getOrCreateParametro("MONEI_ACTIVO", false, "ACTIVAR INTEGRACION CON MONEI", "", "A", false, POR_PUNTOVENTA, "", true);
        moneiApiKey = ParameterStore.getOrCreateParametro("MONEI_API_KEY", false, "API KEY DE MONEI", "", "A", false, POR_PUNTOVENTA, "", true);
        moneiPaymentMethod = ParameterStore.getOrCreateParametro("MONEI_FORMA_COBRO", false, "FORMA DE COBRO PARA MONEI (DEBE SER UNA FORMA DE COBRO TIPO DATÁFONO)", "", "A", false, POR_PUNTOVENTA, "", true);
        // Passes true as the second argument.
        showCustomerDebtOnSelect = ParameterStore.getOrCreateParametro("VERDEUDASALSC", true, "VER SALDO DE DEUDAS DE LOS CLIENTES AL SELECCIONARLO PARA UNA VENTA", "", "WA", false, POR_PUNTOVENTA, "", true);
        noSellSoldOut = ParameterStore.getOrCreateParametro("NOVENDERAGOTADOS", false, "SI ESTÁ ACTIVO, NO SE PODRÁN VENDER ARTÍCULOS MARCADOS COMO AGOTADOS", "", "WA", false, POR_PUNTOVENTA, "", true);
        fractionPriceForSecondaries = ParameterStore.getOrCreateParametro("USARFRACCIONENSECUNDARIOS", false, "USAR PRECIO DE FRACCION PARA SECUNDARIOS DE COMBINACIONES SI EL PRINCIPAL SE VENDE CON FRACCION", "", "WA", false, POR_PUNTOVENTA, "", true);
        pedextPaymentMethod = ParameterStore.getOrCreateParametro("PEDEXT_FORMA_COBRO", false, "CODIGO DE LA FORMA DE COBRO QUE USARA PARA LOS COBROS DE LOS PEDIDOS RECIBIDOS A TRAVES DE PEDEXT", "", "WA", false, POR_PUNTOVENTA, "", true);
        pedextSimplifiedInvoice = ParameterStore.getOrCreateParametro("FACTURA_SIMPLIFICADA_PEDEXT", false, "GENERAR E IMPRIMIR LA FACTURA SIMPLIFICADA CUANDO LA APLICACIÓN DETECTA QUE SE HA REALIZADO EL COBRO DE UN PEDIDO EXTERNO", "", "WA", false, POR_PUNTOVENTA, "", true);
        printPedextKitchen = ParameterStore.getOrCreateParametro("IMPRIMIR_PEDIDOS_PEDEXT", false, "IMPRIMIR EN COCINA LOS PEDIDOS DESDE APPS EXTERNAS", "", "WA", false, POR_PUNTOVENTA, "", true);
        // This call and the next two pass true as the second argument.
        kitchenGroupTableAccounts = ParameterStore.getOrCreateParametro("IMPRIMIR_COCINA_AGRUPAR_CUENTAS_EN_MESA", true, "SI ESTA ACTIVO, CUANDO HAYA VARIAS CUENTAS EN UNA MESA SE IMPRIMIRA UNA COMANDA PARA TODAS LAS CUENTAS DE LA MESA EN LUGAR DE IMPRIMIR COMANDAS INDEPENDIENTES", "", "WA", false, POR_PUNTOVENTA, "", true);
        articleAllPoints = ParameterStore.getOrCreateParametro("ART_TODOS_PUNTOS", true, "SI ESTÁ ACTIVO, CUANDO SE CREA UN NUEVO ARTÍCULO, SE MOSTRARÁ ÉSTE EN TODOS LOS PUNTOS DE VENTA SI ES QUE HAY MÁS DE UNO", "", "WA", false, POR_PUNTOVENTA, "", true);
        printKitchenCancellations = ParameterStore.getOrCreateParametro("IMPRIMIR_ANULACIONES_COCINA", true, "SE IMPRIMIRÁ POR LAS IMPRESORAS AUXILIARES / COCINA UN AVISO DE LOS ARTÍCULOS ELIMINADOS", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true for both booleans with an empty description and value.
        speedTests2022 = ParameterStore.getOrCreateParametro("PRUEBAS_VELOCIDAD_2022", true, "", "", "A", true, POR_PUNTOVENTA, "", true);
        cashMovementNotesMandatory = ParameterStore.getOrCreateParametro("OBSERVACIONES_OBLIGATORIAS_PARA_MOVIMIENTOS_CAMBIO", false, "OBLIGATORIO INDICAR OBSERVACIONES AL MODIFICAR EFECTIVO DESDE PANTALLA AÑADIR/RETIRAR EFECTIVO", "", "WA", false, POR_PUNTOVENTA, "", true);
        accountBarcodePrefix = ParameterStore.getOrCreateParametro("CUENTA_BARCODE_PREFIX", false, "INICIO / PREFIJO DE LOS CÓDIGOS DE BARRAS GENERADOS PARA LOCALIZAR CUENTAS", "", "WA", false, POR_PUNTOVENTA, "", true);
        noDeleteLines = ParameterStore.getOrCreateParametro("NBLN", false, "NO PERMITIDO BORRAR LÍNEAS DE UNA CUENTA NUNCA, AUNQUE NO SE HAYA GUARDADO LA CUENTA", "", "WA", false, POR_PUNTOVENTA, "", true);
        noAnulAddSecondaries = ParameterStore.getOrCreateParametro("NACAAS", false, "SI ESTÁ ACTIVO, CUANDO SE AGREGUE o ELIMINE UN SECUNDARIO A UN ARTÍCULO QUE YA SE HAYA IMPRIMIDO POR COCINA, NO SE EMITIRÁ UNA ANULACIÓN Y UNA NUEVA COMANDA CON TODO LO NUEVO, SINO QUE SOLO SE IMPRIMIRÁ EL NUEVO SECUNDARIO.", "", "WA", false, POR_PUNTOVENTA, "", true);
        groupIdenticalMenusUnused = ParameterStore.getOrCreateParametro("IMP_AGRUPAR_IGUALES_DIFERENTES_MENUS_DISTINTOS", false, "NO SE USA", "", "WA", true, POR_PUNTOVENTA, "", true);
        kitchenMenusMethod2 = ParameterStore.getOrCreateParametro("IMP_COCINA_MENUS_METODO_2", false, "AL IMPRIMIR COMANDAS DE COCINA, TRATA LOS PRINCIPALES Y PLATOS DE MENU COMO SI FUESEN PLATOS NORMALES DESACTIVANDO CUALQUIER TRATAMIENTO ESPECIAL POR SER UN MENU", "", "WA", false, POR_PUNTOVENTA, "", true);
        weltetorActive = ParameterStore.getOrCreateParametro("ANTIFRAUDE_WELTETOR_ACTIVO", false, "ACTIVAS OBLIGACIONES SISTEMA ANTIFRAUDE / VERI*FACTU", "", "WA", false, POR_PUNTOVENTA, "", true);
        isWeltetor = ParameterStore.getOrCreateParametro("ES_WELTETOR", true, "OBSOLETO NO USAR", "", "WA", true, POR_PUNTOVENTA, "", true);
        weltetorVatRegimeKey = ParameterStore.getOrCreateParametro("ANTIFRAUDE_WELTETOR_CLAVE_REGIMEN_IVA", false, "OBSOLETO NO USAR", "", "WA", true, POR_PUNTOVENTA, "", true);
        weltetorRealTimeSend = ParameterStore.getOrCreateParametro("ANTIFRAUDE_WELTETOR_ENVIO_TIEMPO_REAL_ACTIVO", true, "OBSOLETO NO USAR", "", "WA", true, POR_PUNTOVENTA, "", true);
        // The web report token, role id, organisation id, organisation name and pass key are
        // created together, each with an empty value string.
        webReportToken = ParameterStore.getOrCreateParametro("INF_WEB_TOKEN", false, "TOKEN DE ACCESO A INFORMES WEB PARA TUNEL MYSQL", "", "WA", false, POR_PUNTOVENTA, "", true);
        webReportRoleId = ParameterStore.getOrCreateParametro("INF_WEB_ROLE_ID", false, "ID DEL ROL AL QUE CONECTA EL TOKEN", "", "WA", false, POR_PUNTOVENTA, "", true);
        webReportOrgId = ParameterStore.getOrCreateParametro("INF_WEB_ORG_ID", false, "ID DE LA ORGANIZACION A LA QUE CONECTA EL TOKEN", "", "WA", false, POR_PUNTOVENTA, "", true);
        webReportOrgName = ParameterStore.getOrCreateParametro("INF_WEB_ORG_NOMBRE", false, "NOMBRE DE LA ORGANIZACION A LA QUE CONECTA EL TOKEN", "", "WA", false, POR_PUNTOVENTA, "", true);
        webReportPassKey = ParameterStore.getOrCreateParametro("INF_WEB_CLVPASO", false, "CLAVE DE PASO DE LA MAQUINA QUE CONECTA CON INFORMES WEB PARA TUNEL", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true as the second argument.
        allowEditInitialChange = ParameterStore.getOrCreateParametro("PERMITIR_MODIFICAR_CAMBIO_INICIAL", true, "PERMITIR MODIFICAR CAMBIO INICIAL AL ABRIR LA APLICACIÓN, O DESDE LA PANTALLA DE CIERRE, SI YA HUBIERA VENTAS REGISTRADAS EN EL PRECIERRE", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Three entries whose descriptions repeat their keys.
        beta2025Misc = ParameterStore.getOrCreateParametro("BETA2025_VARIOS", false, "BETA2025_VARIOS", "", "WA", false, POR_PUNTOVENTA, "", true);
        beta2025Closeout = ParameterStore.getOrCreateParametro("BETA2025_CIERRE", false, "BETA2025_CIERRE", "", "WA", false, POR_PUNTOVENTA, "", true);
        beta2025Cancel = ParameterStore.getOrCreateParametro("BETA2025_ANULACION", false, "BETA2025_ANULACION", "", "WA", false, POR_PUNTOVENTA, "", true);
        // This key contains spaces, unlike the others. Renaming it means a different key string is
        // passed to the store.
        allowSaveBarZoneAccounts = ParameterStore.getOrCreateParametro("PERMITIR GUARDAR CUENTAS EN ZONAS TIPO BARRA", true, "PERMITE QUE SE GUARDEN CUENTAS EN ZONAS TIPO BARRA", "", "W", false, POR_PUNTOVENTA, "", true);
        noTransferIfPreticket = ParameterStore.getOrCreateParametro("NOTRSPSIPRTK", false, "NO PERMITIR TRASPASOS SI ESTÁ EMITIDO EL PRETICKET DE LA CUENTA", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true as the second argument.
        weltetorPurgeUnexported = ParameterStore.getOrCreateParametro("ANTIFRAUDE_WELTETOR_PURGAR_SUBIDOS_SIN_EXPORTAR", true, "PURGA LAS FACTURAS SUBIDAS SIN TENER ENCUENTA SI ESTAN EXPORTADAS O NO", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Empty description and value, with the "A" tag.
        balanceSalesSeries = ParameterStore.getOrCreateParametro("SERIE_PARA_VENTAS_CONTRA_SALDO", false, "", "", "A", false, POR_PUNTOVENTA, "", true);
        // Empty description and value, with true as the sixth argument.
        cardSharedLicense = ParameterStore.getOrCreateParametro("DORREVEX_LICENCIA_COMPARTIDA", false, "", "", "WA", true, POR_PUNTOVENTA, "", true);
        // Created with POR_MAQUINA although it sits among POR_PUNTOVENTA calls; the scope argument
        // decides where it is stored.
        printCardErrors = ParameterStore.getOrCreateParametro("IMPRIMIR_ERRORES_DORREVEX", false, "IMPRIMIR ERRORES EN COBROS POR DORREVEX SIEMPRE", "", "WA", false, POR_MAQUINA, "", true);
        // The description lists language codes 2 to 5 and says the entry must be switched on and
        // given a value.
        programmingLanguage = ParameterStore.getOrCreateParametro("IDIOMA_PROGRAMACION", false, "(incompleto) ACTIVAR PARAMETRO Y ASIGNAR VALOR PARA MOSTRAR LA PROGRAMACION (ARTICULOS, ETC) EN OTRO IDIOMA (2=INGLES, 3=ALEMAN, 4=CATALAN, 5=FRANCES)", "", "WA", false, POR_PUNTOVENTA, "", true);
        weltetorSimplifiedRegime = ParameterStore.getOrCreateParametro("ANTIFRAUDE_WELTETOR_REGIMEN_SIMPLIFICADO", false, "REGIMEN SIMPLIFICADO", "", "WA", false, POR_PUNTOVENTA, "", true);
        weltetorInstallationUuid = ParameterStore.getOrCreateParametro("ANTIFRAUDE_WELTETOR_UUID_INSTALACION", false, "UUID PARA NUMERO INSTALACION WELTETOR", "", "WA", false, POR_PUNTOVENTA, "", true);
        // Value string "3000" as the maximum amount for simplified invoices.
        maxSimplifiedInvoiceAmount = ParameterStore.getOrCreateParametro("MAX_IMPORTE_FACTURA", false, "Importe máximo para facturas simplificadas", "3000", "WA", false, POR_PUNTOVENTA, "", true);
        weltetorRegion = ParameterStore.getOrCreateParametro("ANTIFRAUDE_REGION", false, "", "", "WA", false, POR_PUNTOVENTA, "", true);
        weltetorTestEnvironment = ParameterStore.getOrCreateParametro("ANTIFRAUDE_WELTETOR_ENTORNO_PRUEBAS", false, "SI ENVIA AL ENTORNO DE PRUEBAS. SOLO PARA PRUEBAS POR PARTE DE DESAROLLO.", "", "WA", false, POR_PUNTOVENTA, "", true);
        // POR_MAQUINA inside the point-of-sale run. The description says it must be set on the
        // main terminal, or nothing is sent.
        weltetorMainPos = ParameterStore.getOrCreateParametro("ANTIFRAUDE_WELTETOR_TPV_PRINCIPAL", false, "SI ES EL TPV PRINCIPAL, OBLIGATORIO INDICAR SI NO NO SE REALIZARAN LOS ENVIOS", "", "WA", false, POR_MAQUINA, "", true);
        weltetorSealCertificate = ParameterStore.getOrCreateParametro("ANTIFRAUDE_WELTETOR_CERTIFICADO_SELLO", false, "SI EL CERTIFICADO USADO PARA EL ENVIO ES DE SELLO.", "", "WA", false, POR_PUNTOVENTA, "", true);
        weltetorSharedLicense = ParameterStore.getOrCreateParametro("ANTIFRAUDE_WELTETOR_LICENCIA_COMPARTIDA", false, "", "", "WA", true, POR_PUNTOVENTA, "", true);
        // This entry and the closeout rates report on the next call are created with POR_MAQUINA
        // inside the point-of-sale run.
        restoreBackupUrl = ParameterStore.getOrCreateParametro("URL_COPIA_PARA_RESTAURAR_POR_URL", false, "URL PARA RESTAURAR COPIA DESDE EL BOTON DE RESTAURAR COPIA DESDE URL", "", "WA", false, POR_MAQUINA, "", true);
        closeoutRatesSummaryReport = ParameterStore.getOrCreateParametro("IC_RESUMEN_TARIFAS", false, "INFORME EN CIERRE DE RESUMEN VENTAS POR TARIFAS (En Android: 1=Imprime en X, 2=Imprime en Z, 3=Imprime en los dos)", "", "WA", false, POR_MAQUINA, "", true);
        // Value string "5" as the time before sales are synchronized after a payment.
        salesUploadDelay = ParameterStore.getOrCreateParametro("TIEMPO_SUBIR_VENTAS", false, "TIEMPO PARA SINCRONIZAR VENTAS DESPUES DE UN COBRO", "5", "WA", false, POR_PUNTOVENTA, "", true);
        // Passes true as the second argument.
        cutPaperBetweenSlipInvoice = ParameterStore.getOrCreateParametro("CORTAR_PAPEL_ENTRE_BOLETA_Y_FACTURA", true, "CORTAR PAPEL DESPUES DE IMPRIMIR BOLETA DE DORREVEX DEL CLIENTE", "", "WA", false, POR_PUNTOVENTA, "", true);
        // POR_MAQUINA inside the point-of-sale run.
        cashRegisterMode = ParameterStore.getOrCreateParametro("MODO_REGISTRADORA", false, "MODO REGISTRADORA", "", "WA", false, POR_MAQUINA, "", true);
        // Passes POR_PUNTOVENTA, so the setting applies per point of sale.
        keepOperatorOnAccount = ParameterStore.getOrCreateParametro("MANTENER_OPERARIO_CUENTA", false, "MANTENER EL EMPLEADO / OPERARIO QUE CREÓ LA CUENTA, AUNQUE SE ABRA ESA CON OTRO", "", "WA", false, POR_PUNTOVENTA, "", true);
        allowPossmartImages = ParameterStore.getOrCreateParametro("PERMITIR_IMAGENES_POSSMART", false, "Permite imagenes en articulos y familias en pos smart", "", "WA", true, POR_PUNTOVENTA, "", true);
    }

    // The operator lock's inactivity time, for state.AppState (which the build compiles apart).
    static {
        // Static initializers run in textual order, so this block sees inactivityShowOperatorsTime
        // already assigned by the first block. Moving it above that block would read a blank final
        // before assignment and fail to compile. getInt returns an int, so lockSeconds holds a
        // copy taken once at class initialization.
        state.AppState.lockSeconds = inactivityShowOperatorsTime.getInt();
    }
}
