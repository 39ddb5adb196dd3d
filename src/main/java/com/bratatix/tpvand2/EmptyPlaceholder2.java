/*
 * Empty package-private class that declares no fields and no methods.
 */
package com.bratatix.tpvand2;

class EmptyPlaceholder2 {
}
