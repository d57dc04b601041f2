// Stand-in for TakePhoto 4.x (TakePhotoImpl): starts the system camera (ACTION_IMAGE_CAPTURE into the given
// file, passed as a TakePhotoFileProvider content Uri), then the system crop ("com.android.camera.action.CROP",
// skipped when no app handles it), then down-scales and JPEG-encodes to the CompressConfig limits, and
// reports takeSuccess / takeFail / takeCancel.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhotoImpl implements TakePhoto {
    static final int RC_CROP = 1001;
    static final int RC_PICK_PICTURE_FROM_CAPTURE = 1003;
    static final int RC_PICK_PICTURE_FROM_CAPTURE_CROP = 1004;

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    private Context context() {
        return activity != null ? activity : fragment.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        outPutUri = savedInstanceState.getParcelable("outPutUri");
        cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
        compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
    }

    /**
     * The options are ignored here, so no rotation correction is done, whereas the library keeps
     * them and applies them to the result.
     */
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    /**
     * The showCompressDialog flag is ignored here, whereas the library shows a progress dialog
     * while it compresses when the flag is true.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        capture(outPutUri, null, RC_PICK_PICTURE_FROM_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        capture(outPutUri, options, RC_PICK_PICTURE_FROM_CAPTURE_CROP);
    }

    private void capture(Uri uri, CropOptions options, int requestCode) {
        outPutUri = uri;
        cropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            start(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(TImage.of(uri.getPath())), "没有相机");
        }
    }

    /** The output file as a content Uri other apps may write (a non-file Uri is passed on as it is). */
    private Uri shareUri() {
        if (!"file".equals(outPutUri.getScheme())) return outPutUri;
        return TakePhotoFileProvider.uriFor(context(), new File(outPutUri.getPath()));
    }

    private void start(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CROP && requestCode != RC_PICK_PICTURE_FROM_CAPTURE
                && requestCode != RC_PICK_PICTURE_FROM_CAPTURE_CROP) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        String path = outPutUri != null ? outPutUri.getPath() : null;
        if (resultCode != Activity.RESULT_OK || path == null) {
            listener.takeFail(TResult.of(TImage.of(path)), "操作失败");
            return;
        }
        if (requestCode == RC_PICK_PICTURE_FROM_CAPTURE_CROP && crop()) return;
        deliver(path);
    }

    /** Starts the system crop on the captured file, in place; false when no app handles it. */
    private boolean crop() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(shareUri(), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", cropOptions.getAspectX());
        intent.putExtra("aspectY", cropOptions.getAspectY());
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        if (intent.resolveActivity(context().getPackageManager()) == null) return false;
        start(intent, RC_CROP);
        return true;
    }

    private void deliver(String path) {
        TImage image = TImage.of(path);
        if (!new File(path).isFile()) {
            listener.takeFail(TResult.of(image), "图片不存在");
            return;
        }
        if (compressConfig == null) {
            listener.takeSuccess(TResult.of(image));
            return;
        }
        String compressed = compress(new File(path));
        if (compressed == null) {
            listener.takeFail(TResult.of(image), "图片压缩失败");
            return;
        }
        image.setCompressPath(compressed);
        image.setCompressed(true);
        listener.takeSuccess(TResult.of(image));
    }

    /** Scales the longest side down to maxPixel and lowers the JPEG quality until maxSize bytes fit. */
    private String compress(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (compressConfig.getMaxPixel() > 0 && longest / options.inSampleSize > compressConfig.getMaxPixel()) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 5;
        } while (bytes.size() > compressConfig.getMaxSize() && quality > 5);
        File out = file;
        if (compressConfig.isEnableReserveRaw()) {
            File dir = new File(context().getCacheDir(), "takephoto_cache");
            dir.mkdirs();
            out = new File(dir, file.getName());
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        } catch (IOException e) {
            return null;
        }
        return out.getPath();
    }
}
