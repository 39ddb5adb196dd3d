/*
 * Abstraction for running a Runnable through a single execute method.
 */
package com.bratatix.tpvand2;

public interface TaskRunner {
   void execute(Runnable task);
}
