/*
 * Account settings screen. It shows the stored avatar, changes it from the gallery or the camera,
 * links to the password, profile and phone-number screens, and logs out. onResume reloads the User
 * from SharePreUtils and asks for a login when none is stored. An avatar change starts another
 * activity for result; onActivityResult uploads the chosen file with UserTask.alterUserAvatar. On
 * a success status it shows the local file, stores the image value returned by the server in the
 * User, and saves it. Logout is confirmed in a dialog, then calls UserTask.logout, clears the
 * saved user, and finishes with result 101, which the caller uses to restart login.
 */
package com.selrilia.angelschool.study.view.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.net.UserTask;
import com.selrilia.angelschool.study.util.BitmapUtil;
import com.selrilia.angelschool.study.util.DeviceUtil;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;
import com.selrilia.angelschool.study.widget.CircularImage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * @Describe:个人设置
 */

public class PersonalSettingActivity extends BaseActivity {

    private ProgressDialog mProgress;

    private User mUser;

    private CircularImage mAvatar;

    /**
     * Request codes for the two avatar sources; onActivityResult switches on them.
     */
    public static final int CODE_CHOOSE_PIC = 2;
    public static final int CODE_TAKE_PICTURE = 1;
    /**
     * A fixed file in the cache directory that is passed to the camera. The same uri is read back
     * for the upload and for display, so every camera shot uses this one path.
     */
    Uri uri = Uri.fromFile(new File(DeviceUtil.getCacheDir(), "tmp.jpg"));

    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        return R.layout.activity_personal_setting;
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
        initHToolBar("个人设置");
        mAvatar = (CircularImage) findViewById(R.id.iv_user_icon);
        // Used only while the logout request runs.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("正在退出中...");
        mProgress.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume so that changes saved by other screens are picked up. When it is
        // null, the default avatar shows and a login dialog opens.
        mUser = SharePreUtils.readUserInfo(this);
        if (mUser == null) {
            mAvatar.setImageResource(R.mipmap.default_img);
            showLoginDialog();
        } else {
            BitmapUtil.setAvatar(mAvatar, mUser.getHead_img());
        }
    }

    /**
     * 修改用户头像
     *
     * @param view
     */
    public void onChangeUserIcon(View view) {

        PopupUtil.showActionSheet(this, Arrays.asList("从图库选择", "拍照"), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches on the item id, handling 0 as the gallery and 1 as the camera, the same
                // order as the list passed in.
                switch ((int) id) {
                    case 0:
                        Bundle bundle = new Bundle();
                        // Passes max = 1, and onActivityResult reads only the first path of the
                        // returned list.
                        bundle.putInt("max", 1);
                        readyGoForResult(ChoosePictureAcitivity.class, CODE_CHOOSE_PIC, bundle);

                        break;
                    case 1:
                        DeviceUtil.takePictureByCamera(PersonalSettingActivity.this, uri, CODE_TAKE_PICTURE);
                        // 设置头像
                        break;
                }
            }

        }, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 修改密码
     *
     * @param view
     */
    public void onAlterPasswd(View view) {
        readyGo(AlterPasswdActivity.class);
    }

    /**
     * 完善资料
     *
     * @param view
     */
    public void onAlterUserPorfile(View view) {
        readyGo(AlterInfoActivity.class);
    }

    /**
     * 修改号码
     *
     * @param view
     */
    public void onAlterAccount(View view) {
        readyGo(AlterPhoneNumberActivity.class);
    }

    /**
     * 退出登录
     *
     * @param view
     */
    public void onLogout(View view) {
        alertDialog = PopupUtil.showAlertDialog(this, "确定退出吗？", "确定", "取消", new PopupUtil.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Confirm closes the question dialog and shows the progress dialog until logout
                // returns.
                alertDialog.dismiss();
                mProgress.show();
                UserTask.logout(new HttpCallBack.CommonCallback<Msg>() {
                    @Override
                    public void onSuccessData(Msg result) {
                        mProgress.dismiss();
                        // Only a "success" status clears the stored user. Any other status leaves
                        // the user logged in and shows 退出失败.
                        if (result.getStatus().equals("success")) {
                            SharePreUtils.clearUserInfo(PersonalSettingActivity.this);
                            // PersonalCenterFragment checks for result 101 before switching to the
                            // login screen.
                            setResult(101);
                            finish();
                        } else {
                            showToast("退出失败");
                        }
                    }

                    @Override
                    public boolean onError(ErrorStatus status) {
                        mProgress.dismiss();
                        return false;
                    }
                });
            }

            @Override
            public void onCancel() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick skips the upload, but super is still called.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case CODE_TAKE_PICTURE:
                    // Uploads the camera file at uri's path. Unlike the gallery case, no progress
                    // dialog is shown here.
                    UserTask.alterUserAvatar(uri.getPath(), new HttpCallBack.CommonCallback<Msg>() {
                        @Override
                        public void onSuccessData(Msg result) {
                            if (result.getStatus().equals("success")) {
                                Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
                                mAvatar.setImageBitmap(bitmap);
                                // The server's data value becomes the new head image and is saved,
                                // so later readUserInfo calls, such as the one in onResume, see
                                // it.
                                mUser.setHead_img(result.getData());
                                SharePreUtils.saveUserInfo(PersonalSettingActivity.this, mUser);
                            } else {
                                showToast(result.getMsg());
                            }
                        }

                        @Override
                        public boolean onError(ErrorStatus status) {
                            return false;
                        }
                    });
                    break;
                case CODE_CHOOSE_PIC:
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("正在修改头像...");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    // The picker returns its paths under the "result" key; only the first path is
                    // uploaded and then shown.
                    final List<String> pathList = data.getStringArrayListExtra("result");
                    UserTask.alterUserAvatar(pathList.get(0), new HttpCallBack.CommonCallback<Msg>() {
                        @Override
                        public void onSuccessData(Msg result) {
                            progressDialog.dismiss();
                            if (result.getStatus().equals("success")) {
                                Bitmap bitmap = BitmapFactory.decodeFile(pathList.get(0));
                                mAvatar.setImageBitmap(bitmap);
                                mUser.setHead_img(result.getData());
                                SharePreUtils.saveUserInfo(PersonalSettingActivity.this, mUser);
                            } else {
                                showToast(result.getMsg());
                            }
                        }

                        @Override
                        public boolean onError(ErrorStatus status) {
                            progressDialog.dismiss();
                            return false;
                        }
                    });
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
