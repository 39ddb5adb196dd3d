package orders;

import app.pos.TerminalSession;

/**
 * The session's accounts side, built once the closing desk is known. Nothing reads it through
 * the session yet, so it holds only the session it belongs to.
 */
public class OrderManager {

    final TerminalSession session;

    public OrderManager(TerminalSession session) {
        this.session = session;
    }
}
