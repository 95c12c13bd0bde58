/*
 * Opens the camera in onResume and releases it in onPause. The preview starts only once both the
 * camera and the surface exist, whichever comes second: onResume and surfaceCreated each check for
 * the other. Every preview frame is decoded as it comes; the first success detaches the callback,
 * sets the result and finishes, while a failed frame just waits for the next. When the camera
 * cannot be opened or the surface cannot take the preview, the activity finishes without setting a
 * result, so the caller gets RESULT_CANCELED.
 */
package com.welsalor.browser.activities;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welsalor.browser.R;

import java.io.IOException;

/**
 * Scans a QR code from the camera preview: each NV21 frame's luminance plane goes to zxing, and the
 * first decoded text is returned as the result's data URI (RESULT_OK).
 */
public class QrcodeActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    private SurfaceHolder surfaceHolder;

    /**
     * The caller reads the scanned text with getData() of the result intent in onActivityResult
     * for requestCode.
     */
    public static void actionQrcodeActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, QrcodeActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ((SurfaceView) findViewById(R.id.qrcode_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() returns null on a device without a back-facing camera, which the null
            // check below also covers.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null; // in use by another app, or not allowed
        }
        if (camera == null) {
            finish();
        } else if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame reaches
            // onPreviewFrame for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            // Without a display the preview cannot run, so the scan is given up.
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so onResume can start the preview again after a pause, since the surface can
        // outlive the camera.
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later onResume does not start the preview on a destroyed surface.
        surfaceHolder = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** Frames come in the camera's default NV21 format: the first width*height bytes are luminance. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        // The crop is the whole frame (left 0, top 0, full width and height) and false means not
        // mirrored; a 640 by 480 preview gives 307200 luminance bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Detached before finishing so later frames are not decoded and do not set the result
            // again.
            cam.setPreviewCallback(null);
            // Uri.parse accepts any text, so plain text becomes a URI without a scheme rather than
            // an error.
            setResult(RESULT_OK, new Intent().setData(Uri.parse(result.getText())));
            finish();
        } catch (ReaderException e) {
            // no readable code in this frame: wait for the next one
        } finally {
            // The one reader serves every frame, so it is reset after each attempt, success or
            // not.
            reader.reset();
        }
    }
}
