/*
 * Declares a final class with no members, which nothing can extend.
 */
package com.bratatix.tpvand2;

public final class Constants {
}
