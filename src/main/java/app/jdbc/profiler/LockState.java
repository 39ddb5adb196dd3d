/*
 * Names three lock states: idle, holding a lock, and forced.
 */
package app.jdbc.profiler;

public enum LockState {
	IDLE,

	HOLDING_LOCK,

	FORCED
}
