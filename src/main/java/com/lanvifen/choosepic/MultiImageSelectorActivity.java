/*
 * Builds a grid of an optional camera placeholder followed by every device image path, newest
 * first, and finishes with the chosen paths. startInit reads the extras, seeds resultList from
 * default_list and fills imageList, and only then hands the list to the adapter. Each tap goes
 * through clickItem, which starts the camera, returns a single path, or toggles resultList and
 * redraws so the adapter can tint the selected cells. The commit button and a camera result both
 * end in finishWith.
 */
package com.lanvifen.choosepic;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.appui.Adapter;
import com.lanvifen.appui.BaseActivity;
import com.lanvifen.appui.ViewHolder;
import com.lanvifen.apputility.BitmapUtil;
import com.lanvifen.apputility.ZImageLoaderUtil;
import com.lanvifen.apputility.ZStringUtil;
import com.ixveria.xinhuiyoux.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's images (BitmapUtil.takePhoto). Mode 0 returns the tapped
 * picture, mode 1 toggles up to max_select_count pictures and 完成 returns them. With show_camera
 * the first cell takes a picture and returns it. The result is RESULT_OK with the paths in
 * "select_result".
 */
public class MultiImageSelectorActivity extends BaseActivity {
    //拍照格子在列表中的占位
    private static final String CAMERA_ITEM = "";

    /**
     * Set once from show_camera. When true, position 0 in both the grid and imageList is the
     * camera cell, and every position check depends on that.
     */
    private boolean showCamera;
    /**
     * When max_select_count is missing this is 0, so in mode 1 every new pick is refused with the
     * limit toast.
     */
    private int maxCount;
    //0单张 1多张
    private int mode;
    //已选图片
    private ArrayList<String> resultList;
    //格子：拍照占位和图片地址
    private List<String> imageList;
    private ImageAdapter adapter;
    private Button commitBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_image_selector;
    }

    @Override
    protected void startInit() {
        initTitle("图片");
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra("show_camera", false);
        maxCount = intent.getIntExtra("max_select_count", 0);
        mode = intent.getIntExtra("select_count_mode", 0);
        resultList = new ArrayList<String>();
        ArrayList<String> defaultList = intent.getStringArrayListExtra("default_list");
        if (defaultList != null) {
            resultList.addAll(defaultList);
        }

        imageList = new ArrayList<String>();
        if (showCamera) {
            // Added before the images so the placeholder sits at index 0 and the image paths start
            // at index 1.
            imageList.add(CAMERA_ITEM);
        }
        loadImages();

        GridView gridView = getView(R.id.mis_grid);
        adapter = new ImageAdapter(imageList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickItem(position);
            }
        });

        commitBtn = getView(R.id.mis_commit);
        if (mode == 1) {
            commitBtn.setVisibility(View.VISIBLE);
            commitBtn.setOnClickListener(this);
        }
    }

    /**
     * 读取设备图片，新的在前
     */
    private void loadImages() {
        // Only the DATA column is requested, so cursor.getString(0) is the file path. A null
        // cursor leaves the list holding only the camera cell, if there is one.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imageList.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    private void clickItem(int position) {
        if (showCamera && position == 0) {
            BitmapUtil.goCamare(this);
            return;
        }
        // Grid positions map straight onto imageList because the list holds the placeholder too.
        String path = imageList.get(position);
        if (mode == 0) {
            ArrayList<String> list = new ArrayList<String>();
            list.add(path);
            finishWith(list);
            return;
        }
        // Tapping a selected path always deselects it, even at the limit; only adding is capped.
        // Example: with maxCount 3 and 3 already chosen, a fourth path shows the toast and nothing
        // changes.
        if (resultList.contains(path)) {
            resultList.remove(path);
        } else if (resultList.size() >= maxCount) {
            toast("最多选择" + maxCount + "张图片");
            return;
        } else {
            resultList.add(path);
        }
        // Redraws so getview recolours each cell from resultList.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mis_commit) {
            finishWith(resultList);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only the camera result gives a path here; BitmapUtil tells it by the request code.
            String path = BitmapUtil.getpicture(this, requestCode, data);
            if (!ZStringUtil.isBlank(path)) {
                ArrayList<String> list = new ArrayList<String>();
                // In mode 1 the new photo goes after the current picks; in mode 0 it is returned
                // alone. A blank path leaves the activity open.
                if (mode == 1) {
                    list.addAll(resultList);
                }
                list.add(path);
                finishWith(list);
            }
        }
    }

    private void finishWith(ArrayList<String> list) {
        Intent data = new Intent();
        // Callers read the paths back from this extra, in the order they were selected, with a
        // camera photo last.
        data.putStringArrayListExtra("select_result", list);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends Adapter<String> {

        ImageAdapter(List<String> list) {
            super(MultiImageSelectorActivity.this, list);
        }

        @Override
        public int getLayout() {
            return R.layout.activity_multi_image_selector_item;
        }

        @Override
        public void getview(ViewHolder viewHolder, int position, String item) {
            ImageView image = viewHolder.getView(R.id.mis_image);
            TextView camera = viewHolder.getView(R.id.mis_camera);
            // Cells are recycled, so both views' visibility and the background are set on every
            // call.
            if (showCamera && position == 0) {
                image.setVisibility(View.GONE);
                camera.setVisibility(View.VISIBLE);
                viewHolder.getConvertView().setBackgroundResource(R.color.white);
            } else {
                camera.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                ZImageLoaderUtil.getInstance().setImagebyurl("file://" + item, image);
                viewHolder.getConvertView().setBackgroundResource(
                        resultList.contains(item) ? R.color.cz_app_color : R.color.white);
            }
        }
    }
}
