/*
 * Plain holder pairing a list of ids with source and target range markers.
 */
package app.sync.service;

import java.util.List;

import app.dbsync.RangeMarker;

class SyncPlan {
    List<Integer> ids;
    RangeMarker source;
    RangeMarker target;
}
