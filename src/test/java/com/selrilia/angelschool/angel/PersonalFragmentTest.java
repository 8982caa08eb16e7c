// "my" tab, nickname, avatar, contact support: PersonalFragment in AngelHomeActivity against the replacement server.
package com.selrilia.angelschool.angel;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.view.user.ChoosePictureAcitivity;
import com.selrilia.angelschool.study.view.user.PictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import cn.talneren.angelcollege.R;
import stubserver.Server;

import static com.selrilia.angelschool.Jobs.freshServer;
import static com.selrilia.angelschool.Jobs.next;
import static com.selrilia.angelschool.Jobs.tap;
import static com.selrilia.angelschool.Jobs.until;
import static com.selrilia.angelschool.angel.MyTab.confirm;
import static com.selrilia.angelschool.angel.MyTab.loggedIn;
import static com.selrilia.angelschool.angel.MyTab.my;
import static com.selrilia.angelschool.angel.MyTab.mine;
import static com.selrilia.angelschool.angel.MyTab.myTab;
import static com.selrilia.angelschool.angel.MyTab.tapMine;
import static com.selrilia.angelschool.angel.MyTab.open;
import static com.selrilia.angelschool.angel.MyTab.startedForResult;
import static com.selrilia.angelschool.angel.MyTab.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    private static String text(View on, int id) {
        return ((TextView) on.findViewById(id)).getText().toString();
    }

    @Test
    public void myTabShowsTheLoggedInUsersProfileAndBalance() {
        Server server = freshServer();
        user(server).nickName = "王护士";
        user(server).money = "88.50";
        loggedIn(server);
        AngelHomeActivity home = myTab();
        assertEquals("王护士", text(mine(home), R.id.et_user));
        assertEquals("我的余额:\u00a588.50", text(mine(home), R.id.tv_money));
    }

    @Test
    public void aGuestTappingMyGetsTheLoginScreen() {
        freshServer();
        AngelHomeActivity home = Robolectric.buildActivity(AngelHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_my).performClick();
        next(home, HLoginCodeActivity.class);
    }

    @Test
    public void changingTheNicknameSavesItOnTheServer() {
        Server server = loggedIn();
        AngelHomeActivity home = myTab();
        tapMine(home, R.id.ll_save);
        ((EditText) mine(home).findViewById(R.id.et_user)).setText("  小李 ");
        tapMine(home, R.id.ll_save);
        until(() -> ShadowToast.showedToast("昵称修改成功"));
        assertEquals("小李", user(server).nickName);
        assertEquals("小李", SharePreUtils.getNickName(home));
    }

    @Test
    public void aBlankNicknameIsNotSent() {
        Server server = loggedIn();
        AngelHomeActivity home = myTab();
        tapMine(home, R.id.ll_save);
        ((EditText) mine(home).findViewById(R.id.et_user)).setText("   ");
        tapMine(home, R.id.ll_save);
        assertTrue(ShadowToast.showedToast("昵称不能为空"));
        assertEquals("护理学员", user(server).nickName);
    }

    /** The device's gallery: one picture, served where MediaStore looks for images. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"head.png", "Camera", path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedPictureBecomesTheNewHead() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "head.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", picture);
        Gallery.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Server server = loggedIn();
        AngelHomeActivity home = myTab();

        tapMine(home, R.id.iv_head);
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        ((ListView) sheet.getContentView().findViewById(R.id.lv)).performItemClick(null, 0, 0); // 从图库选择
        ShadowActivity.IntentForResult toPicker = startedForResult(home);
        ChoosePictureAcitivity albums = open(ChoosePictureAcitivity.class, toPicker.intent);
        ((GridView) albums.findViewById(R.id.gv)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult toPictures = startedForResult(albums);
        PictureActivity pictures = open(PictureActivity.class, toPictures.intent);
        GridView grid = (GridView) pictures.findViewById(R.id.gv);
        grid.getAdapter().getView(0, null, grid).performClick();
        tap(pictures, R.id.btn);

        Intent picked = shadowOf(pictures).getResultIntent();
        shadowOf(albums).receiveResult(toPictures.intent, Activity.RESULT_OK, picked);
        shadowOf(home).receiveResult(toPicker.intent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());

        until(() -> !user(server).headImg.isEmpty());
        until(() -> user(server).headImg.equals(SharePreUtils.getUserHead(home)));
        assertNotNull(my(server).avatar(user(server).headImg));
        ImageView head = (ImageView) mine(home).findViewById(R.id.iv_head);
        // Glide fades from the default head to the picture it fetched from the server.
        until(() -> head.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) head.getDrawable()).getDrawable(1) instanceof GlideDrawable);
    }

    @Test
    public void supportNumbersOpenTheDialerAndQq() {
        loggedIn();
        AngelHomeActivity home = myTab();
        tapMine(home, R.id.ll_call_high);
        confirm(home);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-55501234", dial.getDataString());

        tapMine(home, R.id.tv_online_1);
        Intent qq = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000001", qq.getDataString());
    }

    @Test
    public void withoutQqTheChatLinkToasts() {
        loggedIn();
        AngelHomeActivity home = myTab();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapMine(home, R.id.tv_online_2);
        assertTrue(ShadowToast.showedToast("找不到QQ或跳转QQ失败"));
    }
}
