/*
 * Two boolean checks that each setup step here implements.
 */
package app.setup;

public interface SetupStep {

    public boolean hasSelection();

    public boolean isValid();
}
