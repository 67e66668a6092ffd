package com.rennotec.zw.util;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Smooths a GPS route with a Kalman smoother (a forward Kalman filter and a backward
 * Rauch-Tung-Striebel pass) run over latitude and longitude separately. Each coordinate is
 * modelled as moving at a speed that changes little from point to point, so straight stretches
 * stay where they were recorded, ends included, while the jitter of single points is evened out.
 * The intensity (1 to 5) sets how much the speed may change against the GPS error: each step up
 * lets it change ten times less, which gives a smoother route.
 */
public class PathSmoothTool {
    private int intensity = 3;

    public void setIntensity(int intensity) {
        this.intensity = Math.max(1, Math.min(5, intensity));
    }

    /**
     * Returns a new list of the same length. Lists of fewer than three points come back
     * unchanged.
     */
    public List<LatLng> kalmanFilterPath(List<LatLng> path) {
        int n = path.size();
        if (n < 3) {
            return new ArrayList<>(path);
        }
        double[] lat = new double[n];
        double[] lon = new double[n];
        for (int i = 0; i < n; i++) {
            lat[i] = path.get(i).latitude;
            lon[i] = path.get(i).longitude;
        }
        double q = Math.pow(10, -intensity);
        lat = smooth(lat, q);
        lon = smooth(lon, q);
        List<LatLng> result = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            result.add(new LatLng(lat[i], lon[i]));
        }
        return result;
    }

    /**
     * State (position, speed per point); measurement noise 1, acceleration noise q. P matrices
     * are symmetric and kept as {a, b, d} = [[a, b], [b, d]].
     */
    private static double[] smooth(double[] z, double q) {
        int n = z.length;
        double[][] xf = new double[n][], pf = new double[n][], xp = new double[n][], pp = new double[n][];
        // Start at the first point, with its GPS error, and a speed not known yet.
        xf[0] = new double[]{z[0], 0};
        pf[0] = new double[]{1, 0, 1e6};
        for (int i = 1; i < n; i++) {
            double[] x = xf[i - 1], p = pf[i - 1];
            // Predict with F = [[1, 1], [0, 1]] and Q = q * [[1/4, 1/2], [1/2, 1]].
            xp[i] = new double[]{x[0] + x[1], x[1]};
            pp[i] = new double[]{p[0] + 2 * p[1] + p[2] + q / 4, p[1] + p[2] + q / 2, p[2] + q};
            double s = pp[i][0] + 1;
            double k0 = pp[i][0] / s, k1 = pp[i][1] / s;
            double y = z[i] - xp[i][0];
            xf[i] = new double[]{xp[i][0] + k0 * y, xp[i][1] + k1 * y};
            pf[i] = new double[]{(1 - k0) * pp[i][0], (1 - k0) * pp[i][1], pp[i][2] - k1 * pp[i][1]};
        }
        double[] out = new double[n];
        double[] xs = xf[n - 1];
        out[n - 1] = xs[0];
        for (int i = n - 2; i >= 0; i--) {
            double[] p = pf[i], next = pp[i + 1];
            // C = P_f F^T P_pred^-1
            double fa = p[0] + p[1], fb = p[1], fc = p[1] + p[2], fd = p[2];
            double det = next[0] * next[2] - next[1] * next[1];
            double ia = next[2] / det, ib = -next[1] / det, id = next[0] / det;
            double c00 = fa * ia + fb * ib, c01 = fa * ib + fb * id;
            double c10 = fc * ia + fd * ib, c11 = fc * ib + fd * id;
            double d0 = xs[0] - xp[i + 1][0], d1 = xs[1] - xp[i + 1][1];
            xs = new double[]{xf[i][0] + c00 * d0 + c01 * d1, xf[i][1] + c10 * d0 + c11 * d1};
            out[i] = xs[0];
        }
        return out;
    }
}
