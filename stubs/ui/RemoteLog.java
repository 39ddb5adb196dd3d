// Stand-in for the remote log (the maker's collector of support log lines, an outside service):
// here each line goes to the program's own log (Logger2) only.
package ui;

import app.ui2.Logger2;

public class RemoteLog {

    public static void send(String text) {
        Logger2.log("REMOTO " + text);
    }
}
