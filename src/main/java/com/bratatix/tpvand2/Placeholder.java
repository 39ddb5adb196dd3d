/*
 * An empty class with no members; nothing in it runs.
 */
package com.bratatix.tpvand2;

class Placeholder {
}
