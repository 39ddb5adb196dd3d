/*
 * Declares no fields or methods, so it holds no behavior.
 */
package com.bratatix.tpvand2;

class EmptyPlaceholder4 {
}
