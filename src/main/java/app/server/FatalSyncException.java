package app.server;

/**
 * Thrown by the sync engine when this slave is refused by the master and must stop syncing.
 */
public class FatalSyncException
    extends Exception
{
    
    public FatalSyncException() { }
    
}
