package store;

import app.pos.TerminalSession;

/**
 * The session's stock and change-fund side. Nothing reads it through the session yet, so it
 * holds only the session it belongs to.
 */
public class Inventory {

    final TerminalSession session;

    public Inventory(TerminalSession session) {
        this.session = session;
    }
}
