// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): checks on the
// shape of a template tree.
package org.x3y.ainformes.template;

import java.util.List;

public final class ValidationUtils {
    private ValidationUtils() {
    }

    /** How many of the nodes are of the given class (or a subclass of it). */
    public static int countInstancesOf(List<? extends Renderable> nodes, Class<?> type) {
        int count = 0;
        if (nodes != null) {
            for (Renderable r : nodes) {
                if (type.isInstance(r)) {
                    count++;
                }
            }
        }
        return count;
    }
}
