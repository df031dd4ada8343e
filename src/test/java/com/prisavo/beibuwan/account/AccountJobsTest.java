/*
 * Drives the account screens end to end. Each test starts the app through AppRunner with the
 * backend reloaded from its seed, optionally stored as signed in, and opens the 我的 tab. It moves
 * between screens by clicking a view and then starting, by hand, the intent that click produced.
 * It types into fields and checks toasts, field errors, result codes, preferences and the
 * backend's records. The backend field is set by every start, so helpers that read it only work
 * after mine or mineKeepingBackend has run in the same test.
 */
package com.prisavo.beibuwan.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.user.ForgetPasswordActivity;
import com.prisavo.beibuwan.activity.user.IDCardCameraActivity;
import com.prisavo.beibuwan.activity.user.LoginActivity;
import com.prisavo.beibuwan.activity.user.MyAddressActivity;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.activity.user.PasswordChangeActivity;
import com.prisavo.beibuwan.activity.user.RealNameAuthenticationActivity;
import com.prisavo.beibuwan.activity.user.SignPayActivity;
import com.prisavo.beibuwan.adapter.TabPagerAdapter;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.AddressData;
import com.prisavo.beibuwan.event.BitmapHolder;
import com.prisavo.beibuwan.server.BackendServer;
import com.prisavo.beibuwan.widget.AreaPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens reached from the 我的 tab, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {
    /**
     * Set by mineKeepingBackend on each start. sentCode and the assertions read backend records
     * through it.
     */
    private BackendServer backend;

    @Test
    public void loginWithPassword() throws Exception {
        // Signed out, the user-info row leads to NewLoginActivity rather than the profile.
        Activity login = open(mine(null), R.id.out_user_info);
        assertTrue(login instanceof NewLoginActivity);
        type(login, R.id.common_login_user, "13800138000");
        // A wrong password is tried first, so the test also sees that a rejected login leaves the
        // screen open.
        type(login, R.id.common_login_password, "654321");
        AppRunner.click(login.findViewById(R.id.common_login_login));
        AppRunner.waitUntil(() -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        type(login, R.id.common_login_password, "123456");
        AppRunner.click(login.findViewById(R.id.common_login_login));
        AppRunner.waitUntil(login::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A login must get a newly issued token, not the seed-token form that mineKeepingBackend
        // gives a user started as signed in.
        String token = backend.state().user("13800138000").get("token").getAsString();
        assertNotEquals("seed-token-13800138000", token);
        // The same token must reach the in-memory application state and the stored user record
        // that the next start restores.
        assertEquals(token, BaseApplication.getInstance().getToken());
        assertTrue(PreferenceUtils.getPrefString(login, "sdk_user_info", "").contains(token));
        // A successful login sets the push alias, which mineKeepingBackend cleared before the
        // launch.
        assertEquals("U20190001", JPushInterface.alias);
    }

    @Test
    public void loginOnThePasswordTabOfLoginActivity() throws Exception {
        // The head image opens LoginActivity, the tabbed login screen, where the user-info row
        // opens NewLoginActivity.
        Activity login = open(mine(null), R.id.out_head);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.common_login_user, "13900139000");
        type(login, R.id.common_login_password, "654321");
        AppRunner.click(login.findViewById(R.id.common_login_login));
        AppRunner.waitUntil(login::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The stored record is recognised by the user's nickname, which only the backend's user
        // record can have supplied.
        assertTrue(PreferenceUtils.getPrefString(login, "sdk_user_info", "").contains("娜娜"));
    }

    @Test
    public void loginWithTheSmsCodeTheBackendSent() throws Exception {
        Activity login = open(mine(null), R.id.out_head);
        // Tab 1 is the SMS tab. Idling after the select lets the switch settle before its fields
        // are typed into.
        TabLayout tabs = login.findViewById(R.id.login_activity_tablayout);
        assertEquals("短信登录", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        AppRunner.idle();
        type(login, R.id.sms_login_phone, "13900139000");
        AppRunner.click(login.findViewById(R.id.sms_login_getsms));
        AppRunner.waitUntil(() -> "验证码已发送".equals(toast()));
        // The get-code button stays disabled while its countdown runs.
        assertFalse(login.findViewById(R.id.sms_login_getsms).isEnabled());
        // The code is read from what the backend recorded as sent, so the test does not depend on
        // how codes are made.
        type(login, R.id.sms_login_sms, sentCode("13900139000"));
        AppRunner.click(login.findViewById(R.id.sms_login_login));
        AppRunner.waitUntil(login::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(backend.state().user("13900139000").get("token").getAsString(), BaseApplication.getInstance().getToken());
        assertTrue(PreferenceUtils.getPrefString(login, "sdk_user_info", "").contains("13900139000"));
        // the closed login screen is destroyed; the 60 s countdown of its 获取验证码 must not fire on the gone fragment
        AppRunner.closeAll();
        // Moving the looper clock past the 60 s runs the countdown's posted callbacks out within
        // this test, rather than during the next test's setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void registerThenLoginFormComesBackPrefilled() throws Exception {
        Activity login = open(mine(null), R.id.out_user_info);
        // The register button's intent is kept because receiveResult below must be given the same
        // request that was started for a result.
        AppRunner.click(login.findViewById(R.id.common_login_register));
        Intent request = AppRunner.waitForStart(login);
        Activity register = AppRunner.start(request);
        type(register, R.id.register_phone, "13700137000");
        AppRunner.click(register.findViewById(R.id.register_getsms));
        // With the agreement checkbox unticked, asking for a code only toasts the agreement
        // prompt. The checkbox is ticked next.
        assertEquals("请服从北部湾市民云用户服务协议", toast());
        AppRunner.click(register.findViewById(R.id.checkbox));
        AppRunner.click(register.findViewById(R.id.register_getsms));
        // No toast is awaited here. Instead, the code appearing in the backend's record shows that
        // the request arrived.
        AppRunner.waitUntil(() -> sentCode("13700137000") != null);
        type(register, R.id.register_sms, sentCode("13700137000"));
        type(register, R.id.register_password, "abc12345");
        AppRunner.click(register.findViewById(R.id.register_register));
        AppRunner.waitUntil(register::isFinishing);
        assertEquals("注册成功", toast());
        assertEquals("abc12345", backend.state().user("13700137000").get("password").getAsString());
        // The register screen finishes with result code 102. The login screen fills its phone
        // field from that result's intent.
        assertEquals(102, shadowOf(register).getResultCode());
        // Robolectric does not route a finished screen's result back by itself, so it is handed to
        // the login screen with the original request.
        shadowOf(login).receiveResult(request, 102, shadowOf(register).getResultIntent());
        assertEquals("13700137000", text(login, R.id.common_login_user));
        type(login, R.id.common_login_password, "abc12345");
        AppRunner.click(login.findViewById(R.id.common_login_login));
        AppRunner.waitUntil(login::isFinishing);
        assertEquals("13700137000", BaseApplication.getInstance().getUserData().getMobile());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        Activity login = open(mine(null), R.id.out_user_info);
        // The forgot-password link on the login screen leads to ForgetPasswordActivity.
        Activity forget = open(login, R.id.common_login_forget);
        assertTrue(forget instanceof ForgetPasswordActivity);
        type(forget, R.id.forget_phone, "13900139000");
        AppRunner.click(forget.findViewById(R.id.forget_getsms));
        AppRunner.waitUntil(() -> "验证码已发送".equals(toast()));
        type(forget, R.id.forget_sms, sentCode("13900139000"));
        type(forget, R.id.forget_password, "nana2024");
        AppRunner.click(forget.findViewById(R.id.forget_commit));
        AppRunner.waitUntil(forget::isFinishing);
        assertEquals("重置成功", toast());
        JsonObject user = backend.state().user("13900139000");
        assertEquals("nana2024", user.get("password").getAsString());
        // A reset also signs the user in: the app now holds the token the backend has for that
        // user.
        assertEquals(user.get("token").getAsString(), BaseApplication.getInstance().getToken());
    }

    @Test
    public void changePasswordFromSettingsWithSmsCode() throws Exception {
        // Signed in, settings offer a password change by SMS code. It uses the forgot-password
        // fields, with the phone prefilled and disabled.
        Activity set = open(mine("13800138000"), R.id.out_set);
        Activity change = open(set, R.id.set_activity_password);
        assertEquals("修改密码", text(change, R.id.title));
        assertEquals("13800138000", text(change, R.id.forget_phone));
        assertFalse(change.findViewById(R.id.forget_phone).isEnabled());
        // No phone is typed, because the code goes to the prefilled number.
        AppRunner.click(change.findViewById(R.id.forget_getsms));
        AppRunner.waitUntil(() -> "验证码已发送".equals(toast()));
        type(change, R.id.forget_sms, sentCode("13800138000"));
        type(change, R.id.forget_password, "zhang888");
        AppRunner.click(change.findViewById(R.id.forget_commit));
        AppRunner.waitUntil(change::isFinishing);
        assertEquals("zhang888", backend.state().user("13800138000").get("password").getAsString());
    }

    @Test
    public void changePasswordWithTheOldOne() throws Exception {
        Activity change = open(mine("13800138000"), R.id.out_password);
        assertTrue(change instanceof PasswordChangeActivity);
        // The old password must match the seeded one for the change to go through.
        // passwordChangeChecksRepeatLengthAndOldPassword covers the failures.
        type(change, R.id.passwordchange_activity_old, "123456");
        type(change, R.id.passwordchange_activity_new, "zhang999");
        type(change, R.id.passwordchange_activity_newagain, "zhang999");
        AppRunner.click(change.findViewById(R.id.passwordchange_activity_edit));
        AppRunner.waitUntil(change::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals("zhang999", backend.state().user("13800138000").get("password").getAsString());
    }

    @Test
    public void logoutFromSettings() throws Exception {
        Activity main = mine("13800138000");
        // The alias is set by hand because no login ran in this start, so clearing it on logout
        // can be observed.
        JPushInterface.alias = "U20190001";
        Activity set = open(main, R.id.out_set);
        AppRunner.click(set.findViewById(R.id.set_activity_loginout));
        // Logging out finishes settings and opens NewLoginActivity.
        Intent next = AppRunner.waitForStart(set);
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(set.isFinishing());
        // Logout must empty the token on the backend too, not only in the app.
        assertEquals("", backend.state().user("13800138000").get("token").getAsString());
        assertNull(JPushInterface.alias);
        assertTrue(JPushInterface.pushStopped);
        assertEquals("", PreferenceUtils.getPrefString(set, "sdk_user_info", ""));
        assertNull(BaseApplication.getInstance().getUserData());
        // Reopening settings from the still-running main screen shows the logout button gone once
        // signed out.
        assertEquals(View.GONE, open(main, R.id.out_set).findViewById(R.id.set_activity_loginout).getVisibility());
    }

    @Test
    public void profileShowsTheStoredUser() throws Exception {
        Activity info = open(mine("13800138000"), R.id.out_user_info);
        List<String> shown = AppRunner.texts(info.getWindow().getDecorView());
        // The profile shows the stored nickname, the phone with its middle four digits masked, the
        // auth state, the birthday and the gender.
        for (String expected : new String[]{"北部湾小张", "138****8000", "已认证", "1990-05-12", "男"}) {
            assertTrue(shown + " lacks " + expected, shown.contains(expected));
        }
        // For this authenticated user, clicking the gender row starts no screen of the app.
        AppRunner.click(info.findViewById(R.id.my_gender));
        assertNull(nextScreen(info));

        // On a second launch, as a user without real-name authentication, birthday and gender ask
        // for authentication and lead to its screen.
        info = open(mine("13900139000"), R.id.out_user_info);
        assertEquals("请实名认证", text(info, R.id.birthday));
        assertEquals("请实名认证", text(info, R.id.gender));
        assertTrue(open(info, R.id.my_birthday) instanceof RealNameAuthenticationActivity);
    }

    @Test
    public void changeAvatarFromTheGallery() throws Exception {
        Activity info = open(mine("13800138000"), R.id.out_user_info);
        // Storage permissions are granted up front, so the dialog choice starts the picker
        // directly rather than a permission request.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppRunner.click(info.findViewById(R.id.my_head));
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设置头像", shadowOf(choose).getTitle().toString());
        // Item 0 of the avatar dialog is the gallery choice, which starts an ACTION_PICK for a
        // result.
        shadowOf(choose).clickOnItem(0);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real JPEG file stands for the picked photo, and its file URI comes back as the pick
        // result.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), jpeg(photo(640, 480, null)));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppRunner.waitUntil(() -> "头像上传成功".equals(toast()));
        String path = backend.state().user("13800138000").get("user_photo").getAsString();
        assertEquals("http://img.example/avatar/U20190001-1.jpg", path);
        assertEquals(path, BaseApplication.getInstance().getUserData().getUser_photo());
        JsonObject stored = backend.state().table("photos").get(0);
        // The app scales the photo before uploading it. A 640x480 picture arrives as 300x225, the
        // same 4:3 ratio at width 300.
        assertEquals(300, stored.get("width").getAsInt());
        assertEquals(225, stored.get("height").getAsInt());
    }

    @Test
    public void changeNickname() throws Exception {
        Activity info = open(mine("13800138000"), R.id.out_user_info);
        Activity nick = open(info, R.id.my_nickname);
        // Leading and trailing spaces are typed on purpose, and the backend must receive the
        // trimmed nickname.
        type(nick, R.id.nickname_activity_editText, " 小张2号 ");
        AppRunner.click(nick.findViewById(R.id.nickname_activity_edit));
        AppRunner.waitUntil(nick::isFinishing);
        assertEquals("昵称修改成功", toast());
        assertEquals("小张2号", backend.state().user("13800138000").get("nick_name").getAsString());
        // The profile shows the new nickname only after it is brought back to the front, as when
        // the nickname screen closes.
        AppRunner.resume(info);
        assertEquals("小张2号", text(info, R.id.nickname));
    }

    @Test
    public void realNameAuthenticationWithRecognisedIdCard() throws Exception {
        Activity info = open(mine("13900139000"), R.id.out_user_info);
        Activity auth = open(info, R.id.my_certification);
        // Camera, storage, phone-state and coarse-location permissions are all granted before the
        // camera screen opens.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity camera = open(auth, R.id.realnameauthentication_camera);
        assertTrue(camera instanceof IDCardCameraActivity);
        // Robolectric's camera cannot shoot, so takePicture hands the screen a drawn card image
        // whose number the backend reads.
        takePicture(camera, photo(540, 340, "450103199508230026"));
        // After recognition the camera screen starts the authentication screen again. Delivering
        // that intent through newIntent fills the existing screen's name and number.
        Intent back = AppRunner.waitForStart(camera);
        assertEquals("识别成功", toast());
        AppRunner.newIntent(auth, back);
        assertEquals("李娜", text(auth, R.id.realnameauthentication_name));
        assertEquals("450103199508230026", text(auth, R.id.realnameauthentication_idcard));
        AppRunner.click(auth.findViewById(R.id.realnameauthentication_onclick));
        // Submitting asks for confirmation first, and only the positive button sends the request.
        AppRunner.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppRunner.waitUntil(auth::isFinishing);
        assertEquals("认证成功", toast());
        // The result intent carries the verified name under user_agent.
        assertEquals("李娜", shadowOf(auth).getResultIntent().getStringExtra("user_agent"));
        JsonObject user = backend.state().user("13900139000");
        // The backend derives sex and birth date from the standard fields of the ID number, and
        // the app reads back an authenticated user.
        assertEquals("已认证", user.get("auth_flag").getAsString());
        assertEquals("女", user.get("user_sex").getAsString());
        assertEquals("1995-08-23", user.get("birth_day").getAsString());
        assertTrue(BaseApplication.getInstance().isAuthed());
    }

    @Test
    public void manageAndPickAddresses() throws Exception {
        Activity main = mine("13800138000");
        Activity list = open(main, R.id.out_address);
        ListView rows = list.findViewById(R.id.listView_address);
        // The seed holds two addresses for this user, and the list loads them asynchronously.
        AppRunner.waitUntil(() -> rows.getAdapter().getCount() == 2);
        assertTrue(AppRunner.texts(row(rows, 0)).contains("广西壮族自治区南宁市青秀区民族大道100号"));

        Activity add = open(list, R.id.tv_right);
        type(add, R.id.address_receiver, "王芳");
        type(add, R.id.address_telephone, "13600136000");
        AppRunner.click(add.findViewById(R.id.address_pick));
        // The area picker opens on the current district. The test moves the third wheel to another
        // district by its displayed label.
        AreaPickerDialog picker = (AreaPickerDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class);
        assertEquals("青秀区", wheels.get(2).getDisplayedValues()[wheels.get(2).getValue()]);
        wheels.get(2).setValue(java.util.Arrays.asList(wheels.get(2).getDisplayedValues()).indexOf("江南区"));
        AppRunner.click(button(picker.getWindow().getDecorView(), "确定"));
        // Confirming writes province, city and district, joined with no separator, into the
        // picked-area field.
        assertEquals("广西壮族自治区南宁市江南区", text(add, R.id.address_pickd));
        type(add, R.id.address_detail, "星光大道8号");
        AppRunner.click(add.findViewById(R.id.out_fragment_addressadd_save));
        AppRunner.waitUntil(add::isFinishing);
        assertEquals("添加成功", toast());
        JsonObject added = backend.state().find("addresses", "dak_name", "王芳");
        // The backend stores the same three parts separated by commas.
        assertEquals("广西壮族自治区,南宁市,江南区", added.get("dak_no").getAsString());
        AppRunner.resume(list);
        AppRunner.waitUntil(() -> rows.getAdapter().getCount() == 3);

        // Ticking a row's checkbox makes that address the default. The backend clears the flag on
        // the former default.
        AppRunner.click(row(rows, 2).findViewById(R.id.checkbox));
        AppRunner.waitUntil(() -> "设置默认地址成功".equals(toast()));
        assertEquals("1", added.get("dak_flag").getAsString());
        // dak_flag is "1" on the default address and empty on the others.
        assertEquals("", backend.state().find("addresses", "addr_no", "A0001").get("dak_flag").getAsString());

        // The edit button is inside the row, so it is looked up within the row's view rather than
        // the window.
        Activity edit = open(list, R.id.address_edit, row(rows, 1));
        type(edit, R.id.address_receiver, "张伟伟");
        AppRunner.click(edit.findViewById(R.id.out_fragment_addressedit_save));
        AppRunner.waitUntil(edit::isFinishing);
        assertEquals("编辑成功", toast());
        assertEquals("张伟伟", backend.state().find("addresses", "addr_no", "A0002").get("dak_name").getAsString());

        // The list is resumed first so it reloads after the edit, and row 0 is again the first
        // seeded address.
        AppRunner.resume(list);
        edit = open(list, R.id.address_edit, row(rows, 0));
        AppRunner.click(edit.findViewById(R.id.tv_right));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(confirm.getWindow().getDecorView()).contains("您确定删除该常用地址吗"));
        // The delete confirmation is a support-library AlertDialog, so its button is taken from
        // that class and not through ShadowAlertDialog.
        AppRunner.click(((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE));
        AppRunner.waitUntil(edit::isFinishing);
        assertEquals("删除成功", toast());
        assertNull(backend.state().find("addresses", "addr_no", "A0001"));

        // Started for a result, the address list acts as a picker.
        MyAddressActivity.startForResult(main, 101, 0);
        Activity picker2 = AppRunner.start(AppRunner.waitForStart(main));
        ListView choices = picker2.findViewById(R.id.listView_address);
        AppRunner.waitUntil(() -> choices.getAdapter().getCount() == 2);
        // Backing out of the picker returns RESULT_OK with the address at the passed position,
        // which is now the edited one since the first was deleted.
        AppRunner.click(picker2.findViewById(R.id.img_back));
        assertEquals(Activity.RESULT_OK, shadowOf(picker2).getResultCode());
        assertEquals(0, shadowOf(picker2).getResultIntent().getIntExtra("addressPosition", -1));
        assertEquals("张伟伟", ((AddressData) shadowOf(picker2).getResultIntent().getSerializableExtra("data")).getDak_name());
    }

    @Test
    public void sendFeedback() throws Exception {
        // Feedback is reached while signed out, so sending it needs no login.
        Activity feedback = open(open(mine(null), R.id.out_set), R.id.set_activity_feedback);
        // Surrounding spaces are typed, and the backend must store the trimmed text.
        type(feedback, R.id.feedback_activity_editText, "  乘车码很好用，希望多开几条线路  ");
        AppRunner.click(feedback.findViewById(R.id.feedback_activity_edit));
        AppRunner.waitUntil(feedback::isFinishing);
        assertEquals("感谢您的宝贵意见", toast());
        assertEquals("乘车码很好用，希望多开几条线路", backend.state().table("proposals").get(0).get("txt").getAsString());
    }

    @Test
    public void commonQuestionsByTabAndHotline() throws Exception {
        Activity problems = open(mine(null), R.id.out_problem);
        TabLayout tabs = problems.findViewById(R.id.tablayout);
        assertEquals("北部湾市民卡", tabs.getTabAt(0).getText().toString());
        TabPagerAdapter pages = (TabPagerAdapter) ((ViewPager) problems.findViewById(R.id.viewpager)).getAdapter();
        // Each tab's page is a fragment taken from the pager adapter, and its RecyclerView fills
        // asynchronously.
        RecyclerView card = pages.getItem(0).getView().findViewById(R.id.mecyclerView);
        AppRunner.waitUntil(() -> AppRunner.texts(card).contains("市民卡丢失了怎么办？"));
        // Answers start collapsed, and clicking the row expands its answer.
        View answer = card.getChildAt(1).findViewById(R.id.listview_menu_item_menu);
        assertEquals(View.GONE, answer.getVisibility());
        AppRunner.click(card.getChildAt(1));
        AppRunner.waitUntil(() -> card.getChildAt(1).findViewById(R.id.listview_menu_item_menu).getVisibility() == View.VISIBLE);
        assertTrue(AppRunner.texts(card.getChildAt(1)).contains("请携带身份证到服务网点挂失补办，卡内余额随卡转移。"));

        tabs.getTabAt(1).select();
        RecyclerView bus = pages.getItem(1).getView().findViewById(R.id.mecyclerView);
        AppRunner.waitUntil(() -> AppRunner.texts(bus).contains("汽车票如何退票？"));
        // Pages are filtered by category, so the second tab lacks the first tab's questions.
        assertFalse(AppRunner.texts(bus).contains("市民卡丢失了怎么办？"));

        // The hotline button opens the dialer with ACTION_DIAL, which needs no call permission.
        AppRunner.click(problems.findViewById(R.id.commonproblem_contact));
        Intent dial = shadowOf(problems).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-0000000", dial.getDataString());
    }

    @Test
    public void serviceAgreementAndSignPay() throws Exception {
        Activity set = open(mine("13800138000"), R.id.out_set);
        // The agreement opens in a web screen, whose address comes in the web_url extra.
        AppRunner.click(set.findViewById(R.id.setting_service));
        assertEquals("http://service.example:8781/app/h5/agreement/user-agreement.html",
                AppRunner.waitForStart(set).getStringExtra("web_url"));
        Activity sign = open(set, R.id.setting_signpay);
        assertTrue(sign instanceof SignPayActivity);
        assertEquals("免密支付", text(sign, R.id.tv_title));
        // The highway option is not offered yet and only toasts.
        AppRunner.click(sign.findViewById(R.id.rl_high_way));
        assertEquals("敬请期待", toast());
        AppRunner.click(sign.findViewById(R.id.rl_qrcode));
        // Before the applet screen starts, the app stores the applet's entry route in preferences
        // under aplet_index_url.
        assertEquals("app://openWalletPay", PreferenceUtils.getPrefString(sign, "aplet_index_url", ""));
        Intent applet = AppRunner.waitForStart(sign); // downloaded, unzipped and opened in the RN host
        assertEquals("YOUR_APPLET_CODE", applet.getBundleExtra("applet_bundle").getString("js_module_name"));
    }

    // ---- rules and error paths ----

    @Test
    public void loginFormsCheckTheirFieldsAndTheBackendItsUsers() throws Exception {
        // errorAfterLogin clears both field errors before each click, so each result is the first
        // failed check for its input. The inputs are an empty account, a ten-digit number, an
        // empty password, then a five-character one.
        Activity login = open(mine(null), R.id.out_user_info);
        assertEquals("请输入账号", errorAfterLogin(login, "", ""));
        assertEquals("请输入正确的手机号码", errorAfterLogin(login, "1380013800", ""));
        assertEquals("请输入密码", errorAfterLogin(login, "13800138000", ""));
        assertEquals("密码不能小于6位", errorAfterLogin(login, "13800138000", "12345"));
        // A well-formed but unknown number passes the local checks, and the backend rejects it.
        errorAfterLogin(login, "13500135000", "123456");
        AppRunner.waitUntil(() -> "该手机号未注册".equals(toast()));

        // A second launch opens LoginActivity. Its SMS fields are found and typed into without
        // selecting the SMS tab.
        Activity sms = open(mine(null), R.id.out_head);
        type(sms, R.id.sms_login_phone, "13900139000");
        type(sms, R.id.sms_login_sms, "12345");
        AppRunner.click(sms.findViewById(R.id.sms_login_login));
        // A five-digit code fails locally. A six-digit code the backend did not send is rejected
        // by the backend.
        assertEquals("请输入6位验证码", ((TextView) sms.findViewById(R.id.sms_login_sms)).getError().toString());
        type(sms, R.id.sms_login_sms, "123456");
        AppRunner.click(sms.findViewById(R.id.sms_login_login));
        AppRunner.waitUntil(() -> "验证码错误".equals(toast()));
        assertFalse(sms.isFinishing());
    }

    @Test
    public void registerAndResetCheckCodesAndPhones() throws Exception {
        Activity login = open(mine(null), R.id.out_user_info);
        Activity register = open(login, R.id.common_login_register);
        // An already registered number is refused when a code is asked for.
        type(register, R.id.register_phone, "13800138000");
        AppRunner.click(register.findViewById(R.id.checkbox));
        AppRunner.click(register.findViewById(R.id.register_getsms));
        AppRunner.waitUntil(() -> "该手机号已注册".equals(toast()));
        type(register, R.id.register_phone, "13700137000");
        // Register codes are four digits, unlike the six of SMS login, so a three-digit code fails
        // locally.
        type(register, R.id.register_sms, "123");
        AppRunner.click(register.findViewById(R.id.register_register));
        assertEquals("请输入4位验证码", ((TextView) register.findViewById(R.id.register_sms)).getError().toString());
        // A well-formed but wrong code is rejected by the backend, and no user is created.
        type(register, R.id.register_sms, "0000");
        type(register, R.id.register_password, "abc12345");
        AppRunner.click(register.findViewById(R.id.register_register));
        AppRunner.waitUntil(() -> "验证码错误".equals(toast()));
        assertNull(backend.state().user("13700137000"));

        // The forgot-password screen refuses an unregistered number when asked for a code.
        Activity forget = open(login, R.id.common_login_forget);
        type(forget, R.id.forget_phone, "13500135000");
        AppRunner.click(forget.findViewById(R.id.forget_getsms));
        AppRunner.waitUntil(() -> "该手机号未注册".equals(toast()));
    }

    @Test
    public void passwordChangeChecksRepeatLengthAndOldPassword() throws Exception {
        Activity change = open(mine("13800138000"), R.id.out_password);
        type(change, R.id.passwordchange_activity_old, "123456");
        type(change, R.id.passwordchange_activity_new, "abcdef");
        type(change, R.id.passwordchange_activity_newagain, "abcdeg");
        AppRunner.click(change.findViewById(R.id.passwordchange_activity_edit));
        // The repeat check runs before the length check, and both errors appear on the
        // new-password field.
        assertEquals("两次输入密码不一致", ((TextView) change.findViewById(R.id.passwordchange_activity_new)).getError().toString());
        type(change, R.id.passwordchange_activity_new, "abc");
        type(change, R.id.passwordchange_activity_newagain, "abc");
        AppRunner.click(change.findViewById(R.id.passwordchange_activity_edit));
        // With matching but short passwords, the length rule fires.
        assertEquals("新密码不能小于6位", ((TextView) change.findViewById(R.id.passwordchange_activity_new)).getError().toString());
        type(change, R.id.passwordchange_activity_old, "000000");
        type(change, R.id.passwordchange_activity_new, "abcdef");
        type(change, R.id.passwordchange_activity_newagain, "abcdef");
        AppRunner.click(change.findViewById(R.id.passwordchange_activity_edit));
        // Only the backend can judge the old password. A wrong one leaves the stored password
        // unchanged.
        AppRunner.waitUntil(() -> "原密码错误".equals(toast()));
        assertEquals("123456", backend.state().user("13800138000").get("password").getAsString());
    }

    @Test
    public void profileRulesFailedCheckDeniedPermissionAndNicknameCharacters() throws Exception {
        // The backend is reset here so the user's check status can be set to failed before the app
        // starts. mine would reset it again.
        BackendServer server = AppRunner.fresh();
        server.state().user("13900139000").addProperty("check_status", "未通过");
        Activity main = mineKeepingBackend("13900139000");
        Activity info = open(main, R.id.out_user_info);
        AppRunner.click(info.findViewById(R.id.my_certification));
        // A failed review blocks the authentication screen with a toast.
        assertEquals("实名认证审核失败，请联系客服！", toast());

        AppRunner.click(info.findViewById(R.id.my_head));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The permission answer is delivered by hand, as request code 4 with -1
        // (PERMISSION_DENIED), because no system dialog answers under Robolectric.
        info.onRequestPermissionsResult(4, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("您已关闭读写手机权限，请打开后重试", toast());

        Activity nick = open(info, R.id.my_nickname);
        // Blank nicknames and ones containing an underscore fail locally, so the backend's
        // nickname stays unchanged.
        type(nick, R.id.nickname_activity_editText, "   ");
        AppRunner.click(nick.findViewById(R.id.nickname_activity_edit));
        assertEquals("不能为空哦!", toast());
        type(nick, R.id.nickname_activity_editText, "nana_01");
        AppRunner.click(nick.findViewById(R.id.nickname_activity_edit));
        assertEquals("昵称只支持数字字母和中文!", toast());
        assertEquals("娜娜", server.state().user("13900139000").get("nick_name").getAsString());
    }

    @Test
    public void realNameChecksFieldsPhotoAndRegistry() throws Exception {
        Activity auth = open(open(mine("13900139000"), R.id.out_user_info), R.id.my_certification);
        // Submitting the empty form names the first missing field.
        AppRunner.click(auth.findViewById(R.id.realnameauthentication_onclick));
        assertEquals("请输入姓名", toast());
        type(auth, R.id.realnameauthentication_name, "李娜");
        // This number differs from a valid one only in its last, check digit and is refused as
        // malformed.
        type(auth, R.id.realnameauthentication_idcard, "450103199508230027");
        AppRunner.click(auth.findViewById(R.id.realnameauthentication_onclick));
        assertEquals("身份证号格式不正确", toast());

        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity camera = open(auth, R.id.realnameauthentication_camera);
        // A plain white photo has no number line, so recognition fails with a toast.
        takePicture(camera, photo(540, 340, null));
        AppRunner.waitUntil(() -> "未识别到身份证号码，请重新拍摄".equals(toast()));
        takePicture(camera, photo(540, 340, "450302198803014561"));
        AppRunner.newIntent(auth, AppRunner.waitForStart(camera));
        assertEquals("覃海燕", text(auth, R.id.realnameauthentication_name));
        // The name is altered after recognition, so the backend's registry check fails even though
        // the number is valid.
        type(auth, R.id.realnameauthentication_name, "覃海");
        AppRunner.click(auth.findViewById(R.id.realnameauthentication_onclick));
        AppRunner.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppRunner.waitUntil(() -> "姓名与身份证号码不一致".equals(toast()));
        assertEquals("未认证", backend.state().user("13900139000").get("auth_flag").getAsString());
    }

    @Test
    public void addressFormsCheckTheirFieldsAndAnExpiredSessionLogsOut() throws Exception {
        Activity list = open(mine("13800138000"), R.id.out_address);
        Activity add = open(list, R.id.tv_right);
        // Saving an empty form flags the receiver field first.
        AppRunner.click(add.findViewById(R.id.out_fragment_addressadd_save));
        assertEquals("收货人不能为空!", ((TextView) add.findViewById(R.id.address_receiver)).getError().toString());
        type(add, R.id.address_receiver, "王芳");
        // A ten-digit phone is refused as invalid, even with every other field filled.
        type(add, R.id.address_telephone, "1360013600");
        type(add, R.id.address_pickd, "广西壮族自治区南宁市青秀区");
        type(add, R.id.address_detail, "星光大道8号");
        AppRunner.click(add.findViewById(R.id.out_fragment_addressadd_save));
        assertEquals("输入不合法", ((TextView) add.findViewById(R.id.address_telephone)).getError().toString());

        // The token is emptied under the same lock that sentCode and mineKeepingBackend take. The
        // app's stored token no longer matches.
        synchronized (backend.state()) {
            backend.state().user("13800138000").addProperty("token", "");
        }
        // Resuming the list reloads it with the stale token. The app answers by signing out and
        // opening NewLoginActivity.
        AppRunner.resume(list);
        Intent login = AppRunner.waitForStart(list);
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("您的帐号已过期或者帐号已经在其他设备登录，请重新登录!", toast());
        assertNull(BaseApplication.getInstance().getUserData());
    }

    @Test
    public void feedbackNeedsFourCharactersWithoutEmojiAndSignPayNeedsLogin() throws Exception {
        Activity set = open(mine(null), R.id.out_set);
        Activity feedback = open(set, R.id.set_activity_feedback);
        // Once trimmed, the text has two characters, fewer than the four required.
        type(feedback, R.id.feedback_activity_editText, " 好用 ");
        AppRunner.click(feedback.findViewById(R.id.feedback_activity_edit));
        assertEquals("多说点吧", toast());
        // An emoji, written as a surrogate pair, counts as an illegal character.
        type(feedback, R.id.feedback_activity_editText, "非常好用\uD83D\uDC4D");
        AppRunner.click(feedback.findViewById(R.id.feedback_activity_edit));
        assertEquals("您提交的意见里包含非法字符", toast());
        assertTrue(backend.state().table("proposals").isEmpty());

        // Signed out, the QR-code option starts NewLoginActivity for a result instead of the
        // applet.
        Activity sign = open(set, R.id.setting_signpay);
        AppRunner.click(sign.findViewById(R.id.rl_qrcode));
        Intent login = shadowOf(sign).getNextStartedActivityForResult().intent;
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    // ---- helpers ----

    /** The 我的 tab of the app started afresh, signed in as phone (or signed out when null). */
    private Activity mine(String phone) throws Exception {
        AppRunner.fresh();
        return mineKeepingBackend(phone);
    }

    /**
     * Starts the app against whatever backend state the caller prepared, optionally stored as
     * signed in, and selects tab 3 of the main screen.
     */
    private Activity mineKeepingBackend(String phone) throws Exception {
        backend = AppRunner.backend();
        // The push library's static fields outlive each launch within the JVM, so they are reset
        // before every start.
        JPushInterface.alias = null;
        JPushInterface.pushStopped = false;
        if (phone != null) {
            synchronized (backend.state()) {
                JsonObject user = backend.state().user(phone);
                // A restored session needs a token on the backend. A user whose seed token is
                // empty gets one of the seed-token form.
                if (user.get("token").getAsString().isEmpty()) {
                    user.addProperty("token", "seed-token-" + phone);
                }
            }
            AppRunner.signedInAs(phone);
        }
        Activity main = AppRunner.launch();
        ((TabLayout) main.findViewById(R.id.tab_main_tl)).getTabAt(3).select();
        AppRunner.idle();
        return main;
    }

    /** Clicks the view and shows the screen it starts. */
    private static Activity open(Activity from, int id) throws Exception {
        // Looks the view up in the whole window.
        return open(from, id, from.getWindow().getDecorView());
    }

    private static Activity open(Activity from, int id, View within) throws Exception {
        // After the click, the started intent is waited for and then started by hand, because
        // Robolectric records started activities without running them.
        AppRunner.click(within.findViewById(id));
        return AppRunner.start(AppRunner.waitForStart(from));
    }

    /** The row at position, scrolled into view as a user would. */
    private static View row(ListView list, int position) {
        // setSelection alone leaves the row unlaid. Waiting until layout is done and the position
        // is in the visible range makes the child offset valid. For example, with first visible 1
        // and position 2, child 1 is returned.
        list.setSelection(position);
        AppRunner.waitUntil(() -> !list.isLayoutRequested() && position >= list.getFirstVisiblePosition()
                && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The next screen of the app that was started, if any (system requests such as permission dialogs passed over). */
    private static Intent nextScreen(Activity from) {
        // Intents without a component, such as the runtime-permission request, are skipped. The
        // result is null once the queue is empty.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /**
     * Errors are cleared first so a stale one from an earlier call cannot be returned. The account
     * field's error wins over the password's, and null means no local check failed.
     */
    private static String errorAfterLogin(Activity login, String phone, String password) {
        type(login, R.id.common_login_user, phone);
        type(login, R.id.common_login_password, password);
        ((TextView) login.findViewById(R.id.common_login_user)).setError(null);
        ((TextView) login.findViewById(R.id.common_login_password)).setError(null);
        AppRunner.click(login.findViewById(R.id.common_login_login));
        CharSequence error = ((TextView) login.findViewById(R.id.common_login_user)).getError();
        error = error != null ? error : ((TextView) login.findViewById(R.id.common_login_password)).getError();
        return error == null ? null : error.toString();
    }

    private String sentCode(String phone) {
        // Read under the lock that the other accesses to backend state take.
        synchronized (backend.state()) {
            return backend.state().smsCodes().get(phone);
        }
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Only the latest toast is read, so tests compare its text right after the action or wait
     * until it matches.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A photo: white, or an ID card whose number line (the bottom fifth) shows the number as 18 grey fields, one per
     * character (digit d in grey level d*25, X in 250), the way the backend's OCR stand-in reads a card.
     */
    private static BufferedImage photo(int width, int height, String number) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        // A null number skips the loop and leaves a plain white image.
        for (int i = 0; number != null && i < 18; i++) {
            // Digit d becomes grey level d*25, so '0' is black and '9' is 225.
            int grey = number.charAt(i) == 'X' ? 250 : (number.charAt(i) - '0') * 25;
            g.setColor(new Color(grey, grey, grey));
            // Each field's width is the difference of its two rounded edges, so the 18 fields tile
            // the width without gaps. At width 540, each field is 30 px.
            g.fillRect(i * width / 18, height * 4 / 5, (i + 1) * width / 18 - i * width / 18, height / 5);
        }
        g.dispose();
        return image;
    }

    private static byte[] jpeg(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /**
     * Hands a photo to the camera screen as CameraSurfaceView does after a shot (a decoded JPEG in a BitmapHolder, to
     * the screen's EventBus handler); Robolectric's camera takes no picture.
     */
    private static void takePicture(Activity camera, BufferedImage image) throws Exception {
        // The JPEG round trip gives Android compressed bytes, as a camera would. The handler is
        // then called directly and the looper idled to run what it posts.
        byte[] data = jpeg(image);
        ((IDCardCameraActivity) camera).handleSomethingElse(new BitmapHolder(BitmapFactory.decodeByteArray(data, 0, data.length)));
        AppRunner.idle();
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        // The root comes before its children, depth first, so the order follows the layout. The
        // test relies on this when it takes the third wheel as the district.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    private static Button button(View root, String label) {
        // Returns the first button in that order whose text equals the label, and fails the test
        // when none does.
        for (Button b : views(root, Button.class)) {
            if (label.equals(b.getText().toString())) {
                return b;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
