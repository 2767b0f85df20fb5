package com.security.xinan.util;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹平滑: evens out the jitter of a recorded track and drops the points that add nothing to its
 * shape, so the drawn line follows the route instead of the fixes' scatter.
 */
public class PathSmoothTool {
    /**
     * Kalman filter noise, in degrees squared (1e-9 is about (3.5 m)^2): how far the wearer may move
     * between fixes, and how far a fix may be off. Equal values make each fix count about 60%.
     */
    private static final double PROCESS_NOISE = 1e-9;
    private static final double MEASUREMENT_NOISE = 1e-9;
    /**
     * Points closer than this (metres) to the line through their neighbours are dropped.
     */
    private static final double TOLERANCE_METRES = 1.0;
    private static final double EARTH_RADIUS = 6371000;

    /**
     * Returns a new, smoothed and thinned track; the first and last points stay where they are.
     * Empty input gives an empty list.
     */
    public static List<LatLng> trackSmoothHandle(List<LatLng> original) {
        if (original == null || original.size() < 3) {
            return original == null ? new ArrayList<>() : new ArrayList<>(original);
        }
        return reduce(kalmanFilter(original));
    }

    /**
     * One-dimensional Kalman filter over latitude and longitude separately.
     */
    private static List<LatLng> kalmanFilter(List<LatLng> points) {
        List<LatLng> result = new ArrayList<>(points.size());
        double lat = points.get(0).latitude;
        double lng = points.get(0).longitude;
        double p = MEASUREMENT_NOISE;
        result.add(points.get(0));
        for (int i = 1; i < points.size() - 1; i++) {
            p += PROCESS_NOISE;
            double gain = p / (p + MEASUREMENT_NOISE);
            lat += gain * (points.get(i).latitude - lat);
            lng += gain * (points.get(i).longitude - lng);
            p *= 1 - gain;
            result.add(new LatLng(lat, lng));
        }
        result.add(points.get(points.size() - 1));
        return result;
    }

    /**
     * Douglas-Peucker reduction with TOLERANCE_METRES.
     */
    private static List<LatLng> reduce(List<LatLng> points) {
        boolean[] keep = new boolean[points.size()];
        keep[0] = true;
        keep[points.size() - 1] = true;
        reduce(points, 0, points.size() - 1, keep);
        List<LatLng> result = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            if (keep[i]) {
                result.add(points.get(i));
            }
        }
        return result;
    }

    private static void reduce(List<LatLng> points, int first, int last, boolean[] keep) {
        double maxDistance = 0;
        int index = -1;
        for (int i = first + 1; i < last; i++) {
            double distance = distanceToSegment(points.get(i), points.get(first), points.get(last));
            if (distance > maxDistance) {
                maxDistance = distance;
                index = i;
            }
        }
        if (index != -1 && maxDistance > TOLERANCE_METRES) {
            keep[index] = true;
            reduce(points, first, index, keep);
            reduce(points, index, last, keep);
        }
    }

    /**
     * Distance in metres from p to the segment a-b, on a local flat projection around a.
     */
    private static double distanceToSegment(LatLng p, LatLng a, LatLng b) {
        double cos = Math.cos(Math.toRadians(a.latitude));
        double bx = Math.toRadians(b.longitude - a.longitude) * cos * EARTH_RADIUS;
        double by = Math.toRadians(b.latitude - a.latitude) * EARTH_RADIUS;
        double px = Math.toRadians(p.longitude - a.longitude) * cos * EARTH_RADIUS;
        double py = Math.toRadians(p.latitude - a.latitude) * EARTH_RADIUS;
        double lengthSquared = bx * bx + by * by;
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / lengthSquared));
        return Math.hypot(px - t * bx, py - t * by);
    }
}
