/*
 * Printer test states from untested through queued and running to outcome.
 */
package printer.callback;

public enum TestState {
    NOT_TESTED,
    QUEUED_FOR_TESTING,
    TESTING,
    TESTED_SUCCESS,
    TESTED_FAILURE
}
