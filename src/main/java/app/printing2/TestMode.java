/*
 * Chooses which test TestPrinter.printTest sends to the printer.
 */
package app.printing2;

public enum TestMode {
    NORMAL,
    FIND_CHARSET_INDEX,
    SELF_TEST;
}
