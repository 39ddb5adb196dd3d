package cf;

/**
 * A role of a user of the vendor cloud's web reports: its id, level and description.
 */
public class RoleEntry {
    public int roleId;
    public int roleLevel;
    public String roleDescription;
}
