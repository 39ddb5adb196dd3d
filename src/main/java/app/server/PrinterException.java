/*
 * Checked exception with no message or cause, carrying only its type.
 */
package app.server;

public class PrinterException
    extends Exception
{
    
    public PrinterException() { }
    
}
