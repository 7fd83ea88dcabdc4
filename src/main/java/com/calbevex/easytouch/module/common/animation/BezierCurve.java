/*
 * Samples a Bezier curve, given as flat x,y control pairs, into a fixed table of 300 points so
 * readers can index the table instead of evaluating the polynomial. init splits the pairs into x
 * and y arrays and scales each in place by binomial coefficients. For each sample it then builds
 * the Bernstein basis terms and combines them with the scaled coefficients through dotProduct.
 */
package com.calbevex.easytouch.module.common.animation;

public final class BezierCurve {
    /**
     * Pair k sits at indices 2k and 2k+1 and was evaluated at u = k/300, so the last sample is at
     * u = 299/300, not 1.
     */
    float[] points = new float[600];

    public BezierCurve(float[] controlPoints) {
        init(controlPoints);
    }

    private void init(float[] controlPoints) {
        final int controlCount = controlPoints.length;
        if (controlCount % 2 != 0 || controlCount < 2) {
            throw new IllegalArgumentException("error in BezierCurve::Init");
        }
        /* reorder the control points */
        final float[] px;
        final float[] py;
        {
            final int count = (controlCount / 2);
            int inIndex = 0;
            px = new float[count];
            py = new float[count];
            int outIndex = 0;
            while (inIndex < controlCount) {
                px[outIndex] = controlPoints[inIndex];
                py[outIndex] = controlPoints[inIndex + 1];
                inIndex += 2;
                outIndex++;
            }
        }

        scaleByBinomial(px, px, px.length);
        scaleByBinomial(py, py, py.length);

        float[] pts = points;
        pts[0] = px[0];
        pts[1] = py[0];

        // p(u) = k0 * (1-u)^n + k1 * u * (1-u)^(n-1) + ... + kn * u^n
        float[] uPolyArray = new float[px.length];
        int segments = pts.length;
        final float segmentsFloat = segments;
        int ptIndex = 2;
        while (ptIndex < segments) {
            float u = ptIndex / segmentsFloat;
            final float inverseU = 1.f - u;
            // The ratio u/(1-u) turns each basis term into the next, running from (1-u)^n up to
            // u^n; u stays below 1 here because ptIndex is at most 598.
            final float segU = u / (1.f - u);
            uPolyArray[0] = (float) Math.pow(inverseU, uPolyArray.length - 1);
            int i = 1;
            while (i < uPolyArray.length) {
                uPolyArray[i] = uPolyArray[i - 1] * segU;
                i++;
            }
            // Example with six control pairs (n = 5) at u = 0.5: every basis term is 1/32, so x is
            // the sum of C(5,i) * x_i / 32.
            pts[ptIndex] = dotProduct(px, uPolyArray, uPolyArray.length);
            pts[ptIndex + 1] = dotProduct(py, uPolyArray, uPolyArray.length);
            ptIndex += 2;
        }
    }

    /**
     * Multiplies each input value by the binomial coefficient C(n, i), where n == outputLength - 1,
     * and stores the result in output. Input and output may be the same array.
     */
    private static void scaleByBinomial(float[] intput, float[] output, int outputLength) {
        output[0] = intput[0];
        int binomial = 1;
        for (int i = 1; i < outputLength; i++) {
            binomial = binomial * (outputLength - i) / i;
            output[i] = intput[i] * binomial;
        }
    }

    private static float dotProduct(float[] x, float[] y, int len) {
        float sum = 0.0f;
        for (int i = 0; i < len; i++) {
            sum += x[i] * y[i];
        }
        return sum;
    }
}
