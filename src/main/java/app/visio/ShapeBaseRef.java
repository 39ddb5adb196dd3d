/*
 * ShapeBase type with no members of its own, returned as the shape reference of master and page
 * entries.
 */
package app.visio;

public interface ShapeBaseRef extends ShapeBase { }
