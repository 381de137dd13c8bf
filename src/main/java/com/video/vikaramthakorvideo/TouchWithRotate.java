/*
 * Turns touch events into one Matrix applied to the touched ImageView. One finger drags; a second
 * finger switches to a pinch that scales and rotates around the midpoint the two fingers had when
 * it began. Every move rebuilds the matrix from the snapshot taken at gesture start, so small
 * errors do not add up.
 */
package com.video.vikaramthakorvideo;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the photo under one finger; turns and scales it under two, through the ImageView's matrix.
 */
public class TouchWithRotate implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private Matrix matrix;
    private Matrix savedMatrix = new Matrix();
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    private float oldRotation = 0f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        if (matrix == null) {
            // Start from the matrix the photo is shown with, so the first touch does not jump.
            matrix = new Matrix(view.getImageMatrix());
            view.setScaleType(ImageView.ScaleType.MATRIX);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                oldRotation = rotation(event);
                savedMatrix.set(matrix);
                mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // The total offset since the finger went down is applied: down at (100, 100)
                    // and now at (130, 90) moves the photo by (30, -10).
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() >= 2 && oldDist > 0) {
                    // Fingers 200 pixels apart at the start and 300 now give a scale of 1.5 around
                    // mid.
                    float scale = spacing(event) / oldDist;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                    matrix.postRotate(rotation(event) - oldRotation, mid.x, mid.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture; a finger left on screen moves nothing until all
            // fingers are lifted and one goes down again.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }
        view.setImageMatrix(matrix);
        return true;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private float rotation(MotionEvent event) {
        double dx = event.getX(0) - event.getX(1);
        double dy = event.getY(0) - event.getY(1);
        // Angle of the line between the fingers in degrees, from -180 to 180; a turn from 179 to
        // -179 gives -358, which looks the same as 2.
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
