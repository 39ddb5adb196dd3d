// Stand-in for IntentResult of zxing-android-embedded (com.journeyapps, served only as an AAR).
package com.google.zxing.integration.android;

public final class IntentResult {
    private final String contents;

    IntentResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
