/*
 * Two print density settings, Normal and Expanded, with no attached values.
 */
package com.ralbevio.cm5.base.print.enums;

public enum PrintDensity {
    Normal,
    Expanded
}
