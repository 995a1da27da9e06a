// Stand-in for the Baidu search SDK's TransitRouteLine: its steps, distance (m) and duration (s).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps stay empty and distance and duration stay zero; the SDK fills them from the search.
 */
public class TransitRouteLine {
    private final List<TransitStep> steps = new ArrayList<TransitStep>();
    private int distance;
    private int duration;

    public List<TransitStep> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public static class TransitStep {
        public enum TransitRouteStepType {
            WAKLING
        }

        private TransitRouteStepType stepType;
        private VehicleInfo vehicleInfo;

        public TransitRouteStepType getStepType() {
            return stepType;
        }

        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }
    }
}
