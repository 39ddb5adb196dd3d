package app.visio;

import org.apache.xmlbeans.XmlObject;

/**
 * Marker type for a shape's text element. It declares nothing beyond XmlObject.
 */
public interface TextContent extends XmlObject { }
