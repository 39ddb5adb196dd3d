/*
 * Shape element built on ShapeBase, which adds offsets, an id and a name, nested shapes, text, and
 * flags for deletion, master, one-dimensional and group.
 */
package app.visio;

public interface Shape extends ShapeBase {

    long getOffsetX();

    long getOffsetY();

    boolean getDel();

    long getID();

    String getName();

    ShapeList getShapes();

    TextContent getText();

    String getType();

    boolean isSetDel();

    boolean isSetMaster();

    boolean isOneD();

    boolean isGroup();
}
