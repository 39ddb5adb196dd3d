package com.bratatix.tpvand2;

/**
 * Callback that takes one line's index together with its raw, adjusted and trimmed text.
 */
public interface ItemCallback {
    void accept(int lineIndex, String rawLine, String adjustedLine, String trimmedLine);
}
