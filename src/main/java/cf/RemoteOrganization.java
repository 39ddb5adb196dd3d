package cf;

/**
 * An organization of the vendor cloud that the user may work for (the role list of the wizards).
 */
public class RemoteOrganization {
    public int id;
    public String name;
}
