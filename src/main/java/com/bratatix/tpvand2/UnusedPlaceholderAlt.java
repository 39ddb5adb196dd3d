/*
 * Empty package-private class that declares no fields, methods or constructors.
 */
package com.bratatix.tpvand2;

class UnusedPlaceholderAlt {
}
