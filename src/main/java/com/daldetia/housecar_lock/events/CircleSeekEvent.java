package com.daldetia.housecar_lock.events;

/**
 * Told by CircleProgressView when its ring has run full.
 */
public interface CircleSeekEvent {
    void done();
}
