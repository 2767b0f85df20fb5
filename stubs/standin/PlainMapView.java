// Stand-in support for the AMap, Google and Huawei map views: a plain view that keeps markers,
// lines, camera and map type, draws them on a Canvas (Web Mercator around the camera) and reports
// taps as coordinates. No tiles: a map renderer is not rebuilt here.
package standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera, map type, markers and lines, and paints them on each draw by projecting
 * coordinates with Web Mercator around the camera centre; unlike the SDKs' map views it shows only
 * a flat colour with a grid at tile spacing, and the map type number is saved but changes nothing
 * that is drawn.
 */
public class PlainMapView extends View {

    public interface OnTap {
        void onTap(double lat, double lng);
    }

    /** A marker (one point with an icon and anchor) or a line (several points, width, colour). */
    public static final class Shape {
        final double[] lats;
        final double[] lngs;
        final int icon;
        final float u, v, width;
        final int color;
        final boolean line;

        Shape(double[] lats, double[] lngs, int icon, float u, float v, float width, int color, boolean line) {
            this.line = line;
            this.lats = lats;
            this.lngs = lngs;
            this.icon = icon;
            this.u = u;
            this.v = v;
            this.width = width;
            this.color = color;
        }
    }

    private static final String KEY = "standin.map.";
    private final List<Shape> shapes = new ArrayList<>();
    private final SparseArray<Bitmap> icons = new SparseArray<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler main = new Handler(Looper.getMainLooper());
    private double camLat, camLng;
    private float zoom = 3f;
    private int mapType = 1;
    private boolean satellite, destroyed;
    private Location myLocation;
    private OnTap onTap;
    private float downX, downY, lastX, lastY;

    public PlainMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void create(Bundle saved) {
        destroyed = false;
        if (saved != null && saved.containsKey(KEY + "zoom")) {
            camLat = saved.getDouble(KEY + "lat");
            camLng = saved.getDouble(KEY + "lng");
            zoom = saved.getFloat(KEY + "zoom");
            setMapType(saved.getInt(KEY + "type"), saved.getBoolean(KEY + "satellite"));
        }
    }

    public void save(Bundle out) {
        out.putDouble(KEY + "lat", camLat);
        out.putDouble(KEY + "lng", camLng);
        out.putFloat(KEY + "zoom", zoom);
        out.putInt(KEY + "type", mapType);
        out.putBoolean(KEY + "satellite", satellite);
    }

    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
    }

    /** Runs ready on the main looper later, as a map SDK hands over its map, unless destroyed first. */
    public void postReady(Runnable ready) {
        main.post(() -> {
            if (!destroyed) {
                ready.run();
            }
        });
    }

    public Shape addMarker(double lat, double lng, int icon, float u, float v) {
        return add(new Shape(new double[]{lat}, new double[]{lng}, icon, u, v, 0, 0, false));
    }

    public Shape addLine(double[] lats, double[] lngs, float width, int color) {
        return add(new Shape(lats, lngs, 0, 0, 0, width, color, true));
    }

    private Shape add(Shape shape) {
        synchronized (shapes) {
            shapes.add(shape);
        }
        postInvalidate();
        return shape;
    }

    public void clearShapes() {
        synchronized (shapes) {
            shapes.clear();
        }
        postInvalidate();
    }

    /** NaN lat keeps the target, NaN newZoom keeps the zoom; zoomDelta is added after. */
    public void moveCamera(double lat, double lng, float newZoom, float zoomDelta) {
        if (!Double.isNaN(lat)) {
            camLat = lat;
            camLng = lng;
        }
        if (!Float.isNaN(newZoom)) {
            zoom = newZoom;
        }
        zoom = Math.max(2f, Math.min(21f, zoom + zoomDelta));
        postInvalidate();
    }

    public void setMapType(int type, boolean imagery) {
        mapType = type;
        satellite = imagery;
        postInvalidate();
    }

    public void setMyLocation(Location location) {
        myLocation = location;
        postInvalidate();
    }

    public void setOnTap(OnTap tap) {
        onTap = tap;
    }

    private double world() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private double wx(double lng) {
        return (lng + 180) / 360 * world();
    }

    private double wy(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world();
    }

    private float sx(double lng) {
        return (float) (wx(lng) - wx(camLng) + getWidth() / 2.0);
    }

    private float sy(double lat) {
        return (float) (wy(lat) - wy(camLat) + getHeight() / 2.0);
    }

    private double lngAt(float x) {
        return (wx(camLng) + x - getWidth() / 2.0) / world() * 360 - 180;
    }

    private double latAt(float y) {
        double n = Math.PI * (1 - 2 * (wy(camLat) + y - getHeight() / 2.0) / world());
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // Satellite mode here only darkens the background and grid colours, where the SDKs' map
        // views show aerial imagery.
        canvas.drawColor(satellite ? 0xFF2E3B32 : 0xFFEFEAE0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(satellite ? 0xFF45564A : 0xFFD8D1C2);
        float tile = 256 * density;
        for (float x = (float) -((wx(camLng) - getWidth() / 2.0) % tile); x < getWidth(); x += tile) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = (float) -((wy(camLat) - getHeight() / 2.0) % tile); y < getHeight(); y += tile) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        List<Shape> copy;
        synchronized (shapes) {
            copy = new ArrayList<>(shapes);
        }
        for (Shape s : copy) {
            if (s.line) {
                Path path = new Path();
                for (int i = 0; i < s.lats.length; i++) {
                    if (i == 0) {
                        path.moveTo(sx(s.lngs[i]), sy(s.lats[i]));
                    } else {
                        path.lineTo(sx(s.lngs[i]), sy(s.lats[i]));
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(s.width);
                paint.setColor(s.color);
                canvas.drawPath(path, paint);
            }
        }
        for (Shape s : copy) {
            if (!s.line) {
                float x = sx(s.lngs[0]), y = sy(s.lats[0]);
                Bitmap icon = icon(s.icon);
                if (icon != null) {
                    canvas.drawBitmap(icon, x - s.u * icon.getWidth(), y - s.v * icon.getHeight(), null);
                } else {
                    dot(canvas, x, y - 8 * density, 8 * density, 0xFFD32F2F);
                }
            }
        }
        if (myLocation != null) {
            dot(canvas, sx(myLocation.getLongitude()), sy(myLocation.getLatitude()), 7 * density, 0xFF1E6FD9);
        }
    }

    private void dot(Canvas canvas, float x, float y, float r, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(x, y, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 3);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, y, r, paint);
    }

    private Bitmap icon(int res) {
        if (res == 0) {
            return null;
        }
        Bitmap icon = icons.get(res);
        if (icon == null) {
            try {
                icon = BitmapFactory.decodeResource(getResources(), res);
            } catch (RuntimeException e) {
                icon = null;
            }
            if (icon != null) {
                icons.put(res, icon);
            }
        }
        return icon;
    }

    /** A drag pans the camera; a tap reports its coordinates. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drags and taps are handled here; pinch and double-tap zoom, which the
        // SDKs' map views offer, fall through to plain View handling and do nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                double lat = latAt(getHeight() / 2f - (event.getY() - lastY));
                double lng = lngAt(getWidth() / 2f - (event.getX() - lastX));
                moveCamera(lat, lng, Float.NaN, 0);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                    performClick();
                    if (onTap != null) {
                        onTap.onTap(latAt(event.getY()), lngAt(event.getX()));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
