package com.sellenex.qr_codescan;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sellenex.bean.CommunitDao;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.yijiamen.BaseActivity;
import com.sellenex.yijiamen.R;
import com.sellenex.zhineng.activity.LLKActivity1;
import com.sellenex.zhineng.bean.YaoShi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.sql.SQLException;

/**
 * The code scanner: each camera preview frame is decoded with ZXing until one holds a code, which
 * is returned (RESULT_OK) with the extras key, its type, and pwd, the code, and the screen closes.
 * A scanned text carries both: its first letter is the type ("V" a visitor pass, "R" a repair
 * order) and the whole text is the code, as in "R20240001". Started from the door screen's 扫码开门,
 * the code opens the door instead (see openDoor).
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
            if ("扫码开门".equals(getIntent().getStringExtra("from"))) {
                openDoor(text);
            } else {
                setResult(RESULT_OK, new Intent().putExtra("key", text.substring(0, Math.min(1, text.length()))).putExtra("pwd", text));
            }
            finish();
        } catch (NotFoundException e) {
            // no code in this frame
        }
    }

    /**
     * Started from the door screen's 扫码开门: the scanned code is a door's serial number. The member's
     * key for that door, found among the keys the door screen keeps under the community's id, goes
     * back to the door screen, which opens with it at once.
     */
    private void openDoor(String sncode) {
        try {
            String communityId = new CommunitDao(this).getCalls().get(0).getCommunity_id();
            JSONArray keys = new JSONObject(SharedPreUtils.getString(communityId, this)).getJSONObject("return_data").getJSONArray("key_list");
            for (int i = 0; i < keys.length(); i++) {
                if (sncode.equals(keys.getJSONObject(i).optString("device_sncode"))) {
                    YaoShi key = new Gson().fromJson(keys.getJSONObject(i).toString(), YaoShi.class);
                    startActivity(new Intent(this, LLKActivity1.class).putExtra("canjia", true).putExtra("sdkKey", key));
                    return;
                }
            }
        } catch (SQLException | JSONException e) {
            e.printStackTrace();
        }
        ToastUtil.show("您没有这扇门的钥匙");
    }
}
