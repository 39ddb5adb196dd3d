/*
 * Orders restaurant tables by ascending number; findByRoom sorts cached results with it.
 */
package app.model;

import java.util.Comparator;

class TableNumberComparator implements Comparator<RestaurantTable> {
	@Override
	public int compare(RestaurantTable o1, RestaurantTable o2) {
		return Integer.compare(o1.getNumber(), o2.getNumber());
	}
}
