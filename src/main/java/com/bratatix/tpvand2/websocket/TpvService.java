/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.bratatix.tpvand2.websocket;

class TpvService {
}
