// Stand-in for ImageSelector 2.x (ImgSelActivity, the image picker screen): a title bar and a grid of the
// device's images (MediaStore, or when it has none the image files under the external DCIM and Pictures
// folders), drawn with the config's ImageLoader. A tap picks the image (single mode) or toggles it
// (multi mode, confirmed with the title-bar button); the paths come back in the "result" extra.
// Camera and crop options are not offered.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.imgsel.common.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImgSelActivity extends Activity {
    public static final String INTENT_RESULT = "result";

    /** The config of the picker being opened (it is not Parcelable, so it is handed over here). */
    private static ImgSelConfig pendingConfig;

    private ImgSelConfig config;
    private final List<String> images = new ArrayList<>();
    private TextView confirm;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        pendingConfig = config;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    public static void startActivity(Fragment fragment, ImgSelConfig config, int requestCode) {
        pendingConfig = config;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ImgSelActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = pendingConfig;
        if (config == null) {
            finish();
            return;
        }
        if (!config.rememberSelected) Constant.imageList.clear();
        if (config.statusBarColor != -1 && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }
        int dp = (int) getResources().getDisplayMetrics().density;

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(config.titleBgColor);
        ImageView back = new ImageView(this);
        if (config.backResId != -1) back.setImageResource(config.backResId);
        back.setPadding(12 * dp, 12 * dp, 12 * dp, 12 * dp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.addView(back, new LinearLayout.LayoutParams(48 * dp, 48 * dp));
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        title.setTextSize(18);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new TextView(this);
        confirm.setTextColor(config.btnTextColor);
        confirm.setPadding(12 * dp, 0, 12 * dp, 0);
        confirm.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constant.imageList.isEmpty()) exit();
            }
        });
        titleBar.addView(confirm);

        // All images go into one grid; the library also groups them by folder and lets the user
        // switch folders.
        loadImages();
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setBackgroundColor(Color.BLACK);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(images.get(position));
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            }
        });
        updateConfirm();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48 * dp));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void loadImages() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (RuntimeException e) {
            cursor = null;
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) images.add(path);
            }
            cursor.close();
        }
        // Walking DCIM and Pictures on disk when MediaStore gives nothing is done only in this
        // stub; the library lists what MediaStore returns.
        if (images.isEmpty()) {
            addFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
            addFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        }
    }

    private void addFiles(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) return;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addFiles(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file.getPath());
            }
        }
    }

    private void onImageClick(String path) {
        if (!config.multiSelect) {
            Constant.imageList.add(path);
            exit();
        } else if (Constant.imageList.contains(path)) {
            Constant.imageList.remove(path);
        } else if (Constant.imageList.size() < config.maxNum) {
            Constant.imageList.add(path);
        }
        updateConfirm();
    }

    private void updateConfirm() {
        confirm.setText("确定(" + Constant.imageList.size() + "/" + config.maxNum + ")");
    }

    private void exit() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(INTENT_RESULT, new ArrayList<>(Constant.imageList));
        setResult(RESULT_OK, intent);
        if (!config.multiSelect) Constant.imageList.clear();
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImgSelActivity.this);
            int side = parent.getWidth() / 3;
            view.setLayoutParams(new AdapterView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side > 0 ? side : 200));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = images.get(position);
            // A picked tile is only dimmed; the library marks it with a check icon instead.
            view.setAlpha(Constant.imageList.contains(path) ? 0.5f : 1f);
            config.loader.displayImage(ImgSelActivity.this, path, view);
            return view;
        }
    }
}
