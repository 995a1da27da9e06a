// Stand-in for the Baidu map SDK's MapStatusUpdate: a new status, or a zoom step.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    private final MapStatus status;
    private final float zoomBy;

    MapStatusUpdate(MapStatus status, float zoomBy) {
        this.status = status;
        this.zoomBy = zoomBy;
    }

    /** What is left unset in the update keeps its current value. */
    MapStatus applyTo(MapStatus current) {
        if (status == null) {
            float zoom = current.zoom == null ? zoomBy : current.zoom + zoomBy;
            return new MapStatus(current.target, zoom);
        }
        return new MapStatus(status.target != null ? status.target : current.target,
                status.zoom != null ? status.zoom : current.zoom);
    }
}
