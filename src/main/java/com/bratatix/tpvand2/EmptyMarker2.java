/*
 * Declares a package-private class with no fields, methods or constructors.
 */
package com.bratatix.tpvand2;

class EmptyMarker2 {
}
