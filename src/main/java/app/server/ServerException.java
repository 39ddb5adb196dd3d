package app.server;

/**
 * Thrown when the master holds no registration for this slave.
 */
public class ServerException
    extends Exception
{
    
    public ServerException() { }
    
}
