/*
 * This class declares no fields, constructors or methods.
 */
package com.bratatix.tpvand2;

class PlaceholderHolder {
}
