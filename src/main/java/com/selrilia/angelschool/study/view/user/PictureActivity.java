/*
 * Lets the user pick pictures from a grid and returns their paths to the caller. startForResult
 * packs the picture list and the selection limit into the intent, and onCreate reads them back.
 * onCreate builds a ChoosePictureAdapter from them and keeps the submit button's label in step
 * with the adapter's check count. Pressing the button sends the checked paths back under the
 * result key, which getAcitityResult reads from the returned intent.
 */
package com.selrilia.angelschool.study.view.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.adapter.ChoosePictureAdapter;
import com.selrilia.angelschool.study.bean.Picture;
import com.selrilia.angelschool.study.view.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PictureActivity extends BaseActivity {
    GridView gv;
    Button btn;
    int maxCheckNum;

    /**
     * Request code 0 is used, so the caller's result handler sees 0; the extra keys here must
     * match the ones read in onCreate.
     */
    public static void startForResult(Activity context, ArrayList<Picture> pictureList, int maxCheck) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra("picture_list", pictureList);
        intent.putExtra("max", maxCheck);
        context.startActivityForResult(intent, 0);
    }

    public static List<String> getAcitityResult(Intent intent) {
        return intent.getStringArrayListExtra("result");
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
        return R.layout.picture_activity;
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
        initHToolBar("选择图片");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no max extra the limit is Integer.MAX_VALUE, which both labels treat as unlimited
        // and print no denominator for; max 9 starts as (0/9) and 3 checks show (3/9), while no
        // max shows (0) and (3).
        maxCheckNum = getIntent().getExtras().getInt("max", Integer.MAX_VALUE);


        gv = (GridView) findViewById(R.id.gv);
        btn = (Button) findViewById(R.id.btn);

        btn.setText("提交 (0" + (Integer.MAX_VALUE == maxCheckNum ? "" : "/" + maxCheckNum) + ")");

        ArrayList<Picture> pictureList = getIntent().getParcelableArrayListExtra("picture_list");

        gv.setAdapter(new ChoosePictureAdapter(pictureList, maxCheckNum, new ChoosePictureAdapter.OnCheckChangeListener() {
            @Override
            public void onChange(int checkNum) {
                btn.setText("确认选择 (" + checkNum + (Integer.MAX_VALUE == maxCheckNum ? "" : "/" + maxCheckNum) + ")");
            }

            @Override
            public void onMeetLimit(int maxCheckNum) {
                // The toast uses the limit passed in by the adapter, and this parameter shadows
                // the field of the same name.
                Toast.makeText(PictureActivity.this, "最多选择" + maxCheckNum + "张！", Toast.LENGTH_SHORT).show();
            }
        }));

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The cast needs the list returned by getCheckedPicturePath to be an ArrayList at
                // run time; otherwise a ClassCastException is thrown.
                intent.putExtra("result", (ArrayList<String>) ((ChoosePictureAdapter) gv.getAdapter()).getCheckedPicturePath());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
