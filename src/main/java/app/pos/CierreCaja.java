package app.pos;

/**
 * State of a cash closing that the terminal session reads: while a closing runs, its long queries
 * need the longer connect timeout (see TerminalSession.openConnection). The closing sets it.
 */
public class CierreCaja {

    public static volatile boolean extendedTimeout;
}
