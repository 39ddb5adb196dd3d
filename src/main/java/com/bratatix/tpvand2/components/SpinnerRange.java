package com.bratatix.tpvand2.components;

/**
 * The amount a NumberSpinner button adds or takes away per repeat while it is held: it starts at
 * min, grows by step on each repeat up to max, and reset (finger lifted) brings it back to min.
 */
class SpinnerRange {
    final int min;
    final int step;
    final int max;
    private int current;

    /** A fixed amount per repeat. */
    SpinnerRange(int amount) {
        this(amount, 0, amount);
    }

    SpinnerRange(int min, int step, int max) {
        this.min = min;
        this.step = step;
        this.max = max;
        this.current = min;
    }

    /** The amount for this repeat; the next one is step larger, never above max. */
    int next() {
        int amount = current;
        current = Math.min(current + step, max);
        return amount;
    }

    void reset() {
        current = min;
    }
}
