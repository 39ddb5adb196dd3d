package task;

import ini.IniFile;

/**
 * The install that the sync installer (app.install.SyncInstallTask) runs or resumes: the sale
 * point, what to copy and create, and how far it has got (state, tableIndex, rowOffset). It is
 * kept in dbsync.ini, section "ongoingInstall", while the install is under way.
 */
public class TaskParams {
    static final String SECTION = "ongoingInstall";

    /** "DOWNLOAD" (from the central database) or "UPLOAD" (this one becomes the data source). */
    public String mode = "DOWNLOAD";
    /** Install of the central (master) side instead of a sale point. */
    public boolean central;
    public boolean quickInstall;
    public boolean noSyncSaleData;

    public int posId;
    public String posName = "";
    public boolean salePointActive = true;
    /** The sale point is created on the central database when it does not exist. */
    public boolean createNew;
    public boolean noSeparatePrices;
    /** The new sale point gets companies of its own instead of the chosen companyId. */
    public boolean separateCompany;
    public int companyId;
    /** The new sale point copies its configuration from sourcePosId. */
    public boolean copyFromPos;
    public int sourcePosId;
    public boolean importData;
    public boolean restrictToPos;
    public boolean filterByOwner;
    public int ownerId;

    public boolean sendActivityLog;
    public boolean uploadNewTickets;
    public boolean notifyOrderChanges;
    public boolean independent;
    public int orgTpvId;
    public boolean useMasterOrgId;
    public boolean syncMasterData;

    /** Progress: the step (0 to 5), the table within the step and the next row of that table. */
    public int state;
    public int tableIndex;
    public int rowOffset;

    public static TaskParams fromIni(IniFile f) {
        TaskParams p = new TaskParams();
        p.mode = str(f, "mode", p.mode);
        p.central = bool(f, "central");
        p.quickInstall = bool(f, "quickInstall");
        p.noSyncSaleData = bool(f, "noSyncSaleData");
        p.posId = num(f, "posId");
        p.posName = str(f, "posName", "");
        p.salePointActive = bool(f, "salePointActive");
        p.createNew = bool(f, "createNew");
        p.noSeparatePrices = bool(f, "noSeparatePrices");
        p.separateCompany = bool(f, "separateCompany");
        p.companyId = num(f, "companyId");
        p.copyFromPos = bool(f, "copyFromPos");
        p.sourcePosId = num(f, "sourcePosId");
        p.importData = bool(f, "importData");
        p.restrictToPos = bool(f, "restrictToPos");
        p.filterByOwner = bool(f, "filterByOwner");
        p.ownerId = num(f, "ownerId");
        p.sendActivityLog = bool(f, "sendActivityLog");
        p.uploadNewTickets = bool(f, "uploadNewTickets");
        p.notifyOrderChanges = bool(f, "notifyOrderChanges");
        p.independent = bool(f, "independent");
        p.orgTpvId = num(f, "orgTpvId");
        p.useMasterOrgId = bool(f, "useMasterOrgId");
        p.syncMasterData = bool(f, "syncMasterData");
        p.state = num(f, "state");
        p.tableIndex = num(f, "tableIndex");
        p.rowOffset = num(f, "rowOffset");
        return p;
    }

    public void writeTo(IniFile f) {
        f.put(SECTION, "mode", mode);
        f.put(SECTION, "central", central ? "1" : "0");
        f.put(SECTION, "quickInstall", quickInstall ? "1" : "0");
        f.put(SECTION, "noSyncSaleData", noSyncSaleData ? "1" : "0");
        f.put(SECTION, "posId", "" + posId);
        f.put(SECTION, "posName", posName);
        f.put(SECTION, "salePointActive", salePointActive ? "1" : "0");
        f.put(SECTION, "createNew", createNew ? "1" : "0");
        f.put(SECTION, "noSeparatePrices", noSeparatePrices ? "1" : "0");
        f.put(SECTION, "separateCompany", separateCompany ? "1" : "0");
        f.put(SECTION, "companyId", "" + companyId);
        f.put(SECTION, "copyFromPos", copyFromPos ? "1" : "0");
        f.put(SECTION, "sourcePosId", "" + sourcePosId);
        f.put(SECTION, "importData", importData ? "1" : "0");
        f.put(SECTION, "restrictToPos", restrictToPos ? "1" : "0");
        f.put(SECTION, "filterByOwner", filterByOwner ? "1" : "0");
        f.put(SECTION, "ownerId", "" + ownerId);
        f.put(SECTION, "sendActivityLog", sendActivityLog ? "1" : "0");
        f.put(SECTION, "uploadNewTickets", uploadNewTickets ? "1" : "0");
        f.put(SECTION, "notifyOrderChanges", notifyOrderChanges ? "1" : "0");
        f.put(SECTION, "independent", independent ? "1" : "0");
        f.put(SECTION, "orgTpvId", "" + orgTpvId);
        f.put(SECTION, "useMasterOrgId", useMasterOrgId ? "1" : "0");
        f.put(SECTION, "syncMasterData", syncMasterData ? "1" : "0");
        f.put(SECTION, "state", "" + state);
        f.put(SECTION, "tableIndex", "" + tableIndex);
        f.put(SECTION, "rowOffset", "" + rowOffset);
    }

    private static String str(IniFile f, String key, String defaultValue) {
        String v = f.get(SECTION, key);
        return v != null ? v : defaultValue;
    }

    private static boolean bool(IniFile f, String key) {
        return num(f, key) != 0;
    }

    private static int num(IniFile f, String key) {
        String v = f.get(SECTION, key);
        try {
            return v != null ? Integer.parseInt(v.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
