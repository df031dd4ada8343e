/*
 * Shows a live back-camera preview in portrait on this surface and turns each shot into a rotated
 * Bitmap posted as a BitmapHolder event on the default EventBus. The camera is held only between
 * surfaceCreated, which opens it and binds the preview, and surfaceDestroyed, which stops and
 * releases it and nulls the field. surfaceChanged applies focus settings and starts the preview in
 * between. takePicture does nothing while no camera is held, and restarts the preview after each
 * shot.
 */
package com.prisavo.beibuwan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prisavo.beibuwan.event.BitmapHolder;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * 证件拍照预览（后置摄像头，竖屏）。takePicture 拍下的照片以 BitmapHolder 事件发出。
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Null until surfaceCreated opens it, and null again after surfaceDestroyed; it stays null
     * when Camera.open throws, and every method here checks it before use.
     */
    private Camera camera;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A failure in opening or binding is only printed; if the open itself failed, later
        // callbacks skip all camera work.
        try {
            camera = Camera.open();
            // Turns the preview 90 degrees so the back camera's landscape image shows upright in
            // portrait.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            // Continuous-picture focus is set only where the device lists it; otherwise the
            // device's current focus mode is kept.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            camera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void takePicture() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix matrix = new Matrix();
                // The decoded JPEG is turned by the same 90 degrees as the preview, so the posted
                // Bitmap is upright in portrait.
                matrix.postRotate(90);
                Bitmap rotated = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
                EventBus.getDefault().post(new BitmapHolder(rotated));
                // Taking a picture stops the preview, so it is restarted here to allow the next
                // shot.
                cam.startPreview();
            }
        });
    }
}
