/*
 * Orders Zone entries by their code: entries whose code is null come before all others, and
 * entries that both have a code compare as integers.
 */
package app.model;

import util.IntParser;

import java.util.Comparator;

class LineHeadComparator implements Comparator<Zone> {
    @Override
    public int compare(Zone a, Zone b) {
        // entries without a code sort first
        if(a.getCode() == null && b.getCode() == null) {
            return 0;
        } else if(a.getCode() == null && b.getCode() != null) {
            return -1;
        } else if(a.getCode() != null && b.getCode() == null) {
            return 1;
        } else {
            // Each code is parsed with -1 as the fallback, so two unparseable codes tie and sort
            // ahead of "0" and every positive code.
            return Integer.compare(IntParser.parseOrDefault(a.getCode(), -1), IntParser.parseOrDefault(b.getCode(), -1));
        }
    }
}
