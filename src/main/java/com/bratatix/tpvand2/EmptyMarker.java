/*
 * Package-private class with no fields, methods or declared constructor.
 */
package com.bratatix.tpvand2;

class EmptyMarker {

}
