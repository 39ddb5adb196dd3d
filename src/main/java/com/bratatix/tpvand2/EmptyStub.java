/*
 * Empty class with no members and no behaviour.
 */
package com.bratatix.tpvand2;

class EmptyStub {
}
