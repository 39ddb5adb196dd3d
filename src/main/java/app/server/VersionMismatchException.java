package app.server;

/**
 * Thrown by the sync engine when this slave is out of step with the master (desynced).
 */
public class VersionMismatchException
    extends Exception
{
    
    public VersionMismatchException() { }
    
}
