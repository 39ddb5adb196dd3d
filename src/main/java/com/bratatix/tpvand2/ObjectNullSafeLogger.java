/*
 * Calls toString on a non-null value and discards the result; for null it returns at once.
 */
package com.bratatix.tpvand2;

public final class ObjectNullSafeLogger
{
	public static void logIfPresent(Object value)
	{
		if (value == null)
			return;

		value.toString();
	}
}
