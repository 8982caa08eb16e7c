/*
 * Shows the device's images grouped by folder and passes the chosen pictures back to the caller.
 * getPicturePaths queries MediaStore for external images and groups them into a map keyed by
 * folder display name, which PictureAlbumAdapter shows in a grid. Tapping a folder starts
 * PictureActivity for a result with that folder's pictures and the pick limit. A RESULT_OK result
 * is passed up unchanged and this screen finishes; callers read it with getAcitityResult, which
 * delegates to PictureActivity.
 */
package com.selrilia.angelschool.study.view.user;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.adapter.PictureAlbumAdapter;
import com.selrilia.angelschool.study.bean.Picture;
import com.selrilia.angelschool.study.view.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据设备中所有的文件夹 展示出每个文件夹中部分照片
 */
public class ChoosePictureAcitivity extends BaseActivity {

    //显示文件夹
    GridView gv;
    /**
     * Pick limit taken from the "max" extra; when the extra is absent it is Integer.MAX_VALUE, so
     * there is no practical limit.
     */
    int maxCheckNum;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.choose_picture_activity;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        maxCheckNum = getIntent().getExtras().getInt("max", Integer.MAX_VALUE);
        gv = (GridView) findViewById(R.id.gv);
        gv.setAdapter(PictureAlbumAdapter.createFormMap(getPicturePaths()));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the row id as the item index, which matches the tapped position only if the
                // adapter's ids are positions.
                PictureAlbumAdapter.AlbumInfo albumInfo = (PictureAlbumAdapter.AlbumInfo) parent.getAdapter().getItem((int) id);
                // The raw cast needs getPicPathList to return an actual ArrayList, otherwise it
                // throws ClassCastException.
                PictureActivity.startForResult(ChoosePictureAcitivity.this, (ArrayList) albumInfo.getPicPathList(), maxCheckNum);
            }
        });
        initHToolBar("选择路径");
    }

    /**
     * 获取手机上所有文件夹和图片路径 数据类型为map
     */
    Map<String, List<Picture>> getPicturePaths() {
        //创建游标
        //查找条件为 MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        String[] projection = new String[]{
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};

        // The cursor's column indexes follow the projection order: 0 is the name, 1 the folder and
        // 2 the file path.
        Cursor cursor = MediaStore.Images.Media.query(
                getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection
        );
        //创建返回值
        Map<String, List<Picture>> resultMap = new HashMap<>();
        //建立每个相册下面放的列表，用Map来替代
        List<Picture> albumPaths = null;
        // 将游标中获取到图片显示名字和图片路径给返回值
        while (cursor.moveToNext()) {
            String dirName = cursor.getString(1);
            String picPath = cursor.getString(2);
            String picName = cursor.getString(0);
            // For example, two rows in folder "Camera" and one in "Screenshots" give two keys,
            // with a Camera list of size 2. Because HashMap is used, folder order is not kept.
            if (resultMap.containsKey(dirName)) {//是否已包含该文件夹 若包含则相同文件夹下的图片路径加入map
                albumPaths = resultMap.get(dirName);
            } else {//若不包含则加到map中
                albumPaths = new ArrayList<>();
                resultMap.put(dirName, albumPaths);
            }
            albumPaths.add(new Picture(picName, picPath));
        }
        cursor.close();
        return resultMap;
    }


    /**
     * Static so callers can decode the result Intent without knowing about PictureActivity.
     */
    public static List<String> getAcitityResult(Intent data) {
        return PictureActivity.getAcitityResult(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code is ignored and the folder grid stays open, so the user can choose
        // another folder.
        if (Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
