/*
 * Plain holder pairing a name with an int count, no behaviour.
 */
package app.bd;

public class NameCount {
    public String name;
    public int count;
}
