package com.jalrotor.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The display's side of a SurfaceView, as a device gives it: once the view is laid out the host
 * creates its surface (AppDriver calls the holder's callbacks), and drawing on the surface locks a
 * canvas of the view's size. Robolectric's own holder hands out no canvas, so views that draw on
 * their surface (the guide's grid) would never draw.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;

    private final DisplaySurfaceHolder holder = new DisplaySurfaceHolder();

    /** Whether the host has created the surface. */
    boolean created;

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }

    class DisplaySurfaceHolder extends FakeSurfaceHolder {
        @Override
        public Canvas lockCanvas() {
            int width = Math.max(1, view.getWidth());
            int height = Math.max(1, view.getHeight());
            return new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        @Override
        public Canvas lockCanvas(android.graphics.Rect dirty) {
            return lockCanvas();
        }
    }
}
