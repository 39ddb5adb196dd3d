// Stand-in for Glide's Transition (com.github.bumptech.glide:glide, effectively AAR-only): the
// stand-in loads without animations and hands targets no transition.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
