/*
 * ShapeBase element for a style sheet, which adds its numeric id.
 */
package app.visio;

public interface StyleSheet extends ShapeBase {

    long getID();
}
