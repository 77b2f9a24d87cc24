package com.jalrotor.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The display's side of a SurfaceView, as a device gives it: once the view is laid out the host
 * creates its surface (AppDriver calls the holder's callbacks), and drawing on the surface locks a
 * canvas of the view's size. Robolectric's own holder hands out no canvas, so views that draw on
 * their surface (the guide's grid) would never draw. The texts of the last frame posted are kept,
 * so the host can print what the surface shows.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;

    private final DisplaySurfaceHolder holder = new DisplaySurfaceHolder();

    /** Whether the host has created the surface. */
    boolean created;

    private List<String> frame = new ArrayList<>();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }

    /** The texts drawn on the last frame posted, in drawing order. */
    synchronized List<String> frameTexts() {
        return new ArrayList<>(frame);
    }

    class DisplaySurfaceHolder extends FakeSurfaceHolder {
        @Override
        public Canvas lockCanvas() {
            int width = Math.max(1, view.getWidth());
            int height = Math.max(1, view.getHeight());
            return new FrameCanvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            if (canvas instanceof FrameCanvas) {
                synchronized (ShadowDisplaySurfaceView.this) {
                    frame = ((FrameCanvas) canvas).texts;
                }
            }
        }
    }

    /** A canvas that also notes the texts drawn on it. */
    static class FrameCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();

        FrameCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    }
}
