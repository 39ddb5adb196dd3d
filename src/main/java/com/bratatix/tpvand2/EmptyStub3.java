/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.bratatix.tpvand2;

class EmptyStub3 {}
