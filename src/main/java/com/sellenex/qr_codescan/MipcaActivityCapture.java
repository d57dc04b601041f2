package com.sellenex.qr_codescan;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sellenex.yijiamen.BaseActivity;
import com.sellenex.yijiamen.R;

import java.io.IOException;

/**
 * The code scanner: each camera preview frame is decoded with ZXing until one holds a code, which
 * is returned (RESULT_OK) with the extras key, its type, and pwd, the code, and the screen closes.
 * A scanned text carries both: its first letter is the type ("V" a visitor pass, "R" a repair
 * order) and the whole text is the code, as in "R20240001".
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** The camera while the preview surface exists; null otherwise. */
    public Camera camera;
    private Camera.Size size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = Camera.open();
        size = camera.getParameters().getPreviewSize();
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /** A frame (NV21, the preview's default format) without a code leaves the scanner waiting for the next. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra("key", text.substring(0, Math.min(1, text.length()))).putExtra("pwd", text));
            finish();
        } catch (NotFoundException e) {
            // no code in this frame
        }
    }
}
