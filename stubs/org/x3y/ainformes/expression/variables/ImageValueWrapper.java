// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): a value that
// holds an image (an android.graphics.Bitmap as its native object).
package org.x3y.ainformes.expression.variables;

import org.x3y.ainformes.expression.VariableWrapper;

public interface ImageValueWrapper extends VariableWrapper {
}
