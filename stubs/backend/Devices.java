/*
 * Part of the backend stand-in (see BackendServer): the wearable devices as the server knows them, from
 * what the app uploads for them. A device frame relayed by uploadBluetoothInfo is a map of the frame's
 * pairs: id (the device code), type ("1" status with bat, step and the phone's lat/lng and csq; "2" SOS;
 * "3" fault). step is the device's step count of the day so far. Steps per day and the tracks are
 * computed from these uploads.
 */
package backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class Devices {
    /** A device counts as on line while its last upload is this recent. */
    static final long ONLINE_MS = 5 * 60_000L;
    /** Fixes further apart than this start a new track. */
    static final long TRACK_GAP_MS = 10 * 60_000L;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static final class Fix {
        final long time;
        final double lat, lng;

        Fix(long time, double lat, double lng) {
            this.time = time;
            this.lat = lat;
            this.lng = lng;
        }
    }

    static final class Device {
        final String code;
        String uname = "", image = "";
        int age, height, weight, bloodType;
        int bat, csq;
        long seen;
        Fix last;
        final List<Fix> fixes = new ArrayList<>();
        final Map<LocalDate, Integer> steps = new HashMap<>();
        /** The latest alert of each kind: 1 SOS, 2 fault. */
        final Map<Integer, Fix> alerts = new HashMap<>();

        Device(String code) {
            this.code = code;
        }
    }

    private final Map<String, Device> all = new HashMap<>();

    Device get(String code) {
        return all.computeIfAbsent(code, Device::new);
    }

    /** A Bluetooth device's code is its MAC address; other codes are those of 4G devices. */
    static boolean isBluetooth(String code) {
        return code.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");
    }

    void upload(Device d, Map<String, String> frame, long now) {
        d.seen = now;
        String type = frame.getOrDefault("type", "");
        if (type.equals("1")) {
            d.bat = number(frame.get("bat"), d.bat);
            d.csq = number(frame.get("csq"), d.csq);
            if (frame.containsKey("step")) {
                d.steps.put(day(now), number(frame.get("step"), 0));
            }
            double lat = decimal(frame.get("lat")), lng = decimal(frame.get("lng"));
            if (lat != 0 && lng != 0) {
                d.last = new Fix(now, lat, lng);
                d.fixes.add(d.last);
            }
        } else if (type.equals("2") || type.equals("3")) {
            Fix at = d.last == null ? new Fix(now, 0, 0) : d.last;
            d.alerts.put(type.equals("2") ? 1 : 2, new Fix(now, at.lat, at.lng));
        }
    }

    /**
     * SelectDeviceDto: the device's state, with the asking user's relation to it (0 for none); the
     * address is the place of the last fix, there being no geocoder here.
     */
    static Map<String, Object> state(Device d, int relation, long now) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("address", d.last == null ? "" : place(d.last));
        m.put("onLine", d.seen > 0 && now - d.seen < ONLINE_MS);
        m.put("bat", d.bat);
        m.put("csq", d.csq);
        m.put("bind", relation);
        m.put("image", d.image);
        m.put("lat", d.last == null ? 0 : d.last.lat);
        m.put("lng", d.last == null ? 0 : d.last.lng);
        m.put("relation", relation);
        return m;
    }

    /** ReceiverDto of the latest alert of a kind, or null when there is none. */
    static Map<String, Object> alert(Device d, int type) {
        Fix f = d.alerts.get(type);
        if (f == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("image", d.image);
        m.put("uname", d.uname);
        m.put("createTime", format(f.time, TIME));
        m.put("address", place(f));
        m.put("lat", String.valueOf(f.lat));
        m.put("lng", String.valueOf(f.lng));
        return m;
    }

    static Map<String, Object> stepsOf(Device d, LocalDate day) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("step", d == null ? 0 : d.steps.getOrDefault(day, 0));
        m.put("createTime", day.toString());
        return m;
    }

    /** StepNumListDto of the last days, newest first. */
    static List<Map<String, Object>> stepList(Device d, int days, LocalDate today) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            list.add(stepsOf(d, today.minusDays(i)));
        }
        return list;
    }

    /** StepHistoryListDto: the tracks of each day, newest day and track first. */
    static List<Map<String, Object>> history(Device d) {
        TreeMap<LocalDate, List<Map<String, Object>>> days = new TreeMap<>();
        List<Fix> track = new ArrayList<>();
        for (int i = 0; i <= d.fixes.size(); i++) {
            Fix f = i < d.fixes.size() ? d.fixes.get(i) : null;
            if (!track.isEmpty() && (f == null || f.time - track.get(track.size() - 1).time > TRACK_GAP_MS)) {
                if (track.size() > 1) {
                    days.computeIfAbsent(day(track.get(0).time), k -> new ArrayList<>()).add(0, track(track, d.weight));
                }
                track = new ArrayList<>();
            }
            if (f != null) {
                track.add(f);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (List<Map<String, Object>> tracks : days.descendingMap().values()) {
            list.add(Map.of("list", tracks));
        }
        return list;
    }

    private static Map<String, Object> track(List<Fix> fixes, int weight) {
        double metres = 0;
        List<Map<String, Object>> points = new ArrayList<>();
        for (int i = 0; i < fixes.size(); i++) {
            Fix f = fixes.get(i);
            if (i > 0) {
                metres += distance(fixes.get(i - 1), f);
            }
            points.add(Map.of("lat", f.lat, "lng", f.lng));
        }
        Fix first = fixes.get(0), last = fixes.get(fixes.size() - 1);
        long seconds = (last.time - first.time) / 1000;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("time", seconds);
        m.put("startTime", format(first.time, MINUTE));
        m.put("startAddress", place(first));
        m.put("endAddress", place(last));
        m.put("distance", String.valueOf(Math.round(metres)));
        m.put("speed", String.format(Locale.ROOT, "%.1f", seconds == 0 ? 0 : metres / seconds * 3.6));
        // kcal of walking: about 1.036 per kg of body weight and km
        m.put("calorie", String.format(Locale.ROOT, "%.1f", (weight > 0 ? weight : 60) * metres / 1000 * 1.036));
        m.put("motionList", points);
        return m;
    }

    /** Great-circle distance in metres. */
    static double distance(Fix a, Fix b) {
        double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat);
        double dp = p2 - p1, dl = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static String place(Fix f) {
        return f.lat == 0 && f.lng == 0 ? "" : String.format(Locale.ROOT, "%.5f, %.5f", f.lat, f.lng);
    }

    static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static String format(long millis, DateTimeFormatter format) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).format(format);
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static double decimal(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
