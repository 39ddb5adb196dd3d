/*
 * Runnable that opens the cash drawer for each entry of a comma-separated list of codes. It works
 * only when AppUtils.beginPrint(true) returns false. In that case it maps each code to an opening
 * sequence, sends it, and then finishes with sendDocument. On an exception it still tries
 * sendDocument, then sets the drawer state to false and logs the failure.
 */
package com.bratatix.tpvand2;

class OpenDrawerRunnable implements Runnable {
    final String command;
    OpenDrawerRunnable(String command) {
        this.command = command;
    }
    public void run() {
        try {
            String codigo, lista[] = command.trim().split(",");
            if (!AppUtils.beginPrint(true)) {
                for (int i = 0; i < lista.length; i++) {
                    codigo = AppUtils.openCode;
                    // Example: "1,3" sends openCode then altOpenCode; "0", "4", "5" and "99" send
                    // nothing; any other value falls back to openCode.
                    if (lista[i].equals("0")) codigo = "";
                    if (lista[i].equals("1")) codigo = AppUtils.openCode;
                    if (lista[i].equals("2")) codigo = AppUtils.openCode;
                    if (lista[i].equals("3")) codigo = AppUtils.altOpenCode;
                    if (lista[i].equals("4")) codigo = "";
                    if (lista[i].equals("5")) codigo = "";
                    if (lista[i].equals("99")) codigo = "";
                    if (!AppUtils.nullToEmpty(codigo).equals("")) {
                        if (Database.printerStatus.equals("10")) {
                            for (int j = 0; j < 20; j++) AppUtils.sendCode(AppUtils.openCode);
                        }
                        AppUtils.sendCode(codigo);
                    }
                }
                AppUtils.sendDocument(Database.printerStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                AppUtils.sendDocument(Database.printerStatus);
            } catch (Exception ee) {
                ;
            }
            pendientes.setDrawerState(false);
            app.ui2.Logger2.log("ERROR AL ABRIR CAJON");
        }
    }
}
