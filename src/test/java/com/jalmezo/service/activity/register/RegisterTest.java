/*
 * Exercises engineer registration against the sandbox server. The main test is the full eight-step
 * walk from the login screen; the others check single steps on their own for validation, saved
 * entries, rotation and a double delete. Each step's screen is taken from the shadow application's
 * queue of started activities, and child screens' results are handed back by hand, as Android
 * would do. The steps read and write the app's business database, so some tests seed a record
 * there first. The full walk ends by checking what the server received and that the new account
 * can log in.
 */
package com.jalmezo.service.activity.register;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.activity.share.LoginActivity;
import com.jalmezo.service.index.MainActivity;
import com.jalmezo.service.model.ItemDetailsBean;
import com.jalmezo.service.model.db.BaseInfo;
import com.jalmezo.service.model.db.InstallAccreditType;
import com.jalmezo.service.server.RegisterApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * The same phone number is used for the SMS request, for reading back the code and for
     * fetching the record the server kept.
     */
    private static final String PHONE = "13900001234";
    private Application app;

    @Before
    public void startServer() throws Exception {
        Session.server();
        // grantAll returns the application, which is kept for queue lookups, the content resolver
        // and the business database.
        app = StartHost.grantAll();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** A new engineer goes through the eight steps from the login screen, the server keeps him, and he logs in. */
    @Test
    public void newEngineerRegistersAndLogsIn() throws Exception {
        StartHost.click(StartHost.launch(new Intent(app, LoginActivity.class)), "注册");
        Activity register = next();
        StartHost.click(register, "服务协议");
        // The terms page address comes in the url extra, and taking this intent off the queue
        // keeps the next call to next() aligned with the next step's screen.
        assertEquals("http://sandbox.as.service.example:8000/html/terms.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        StartHost.type(register, "[手机号码]", PHONE);
        StartHost.click(register, "获取验证码");
        assertTrue(StartHost.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        // RegisterApi.sms reads back the code the sandbox sent to this phone, so the test types
        // the real code.
        StartHost.type(register, "[验证码]", RegisterApi.sms(PHONE));
        StartHost.click(register, "我已阅读并同意");
        StartHost.click(register, "下一步");

        Activity base = next();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(base).contains("燃气具安装")));
        StartHost.type(base, "[网点编码]", "hz0571");
        // Focus moves into the branch-code field and out again before the test waits for the
        // branch name to appear.
        base.findViewById(R.id.txtBranchCode).requestFocus();
        base.findViewById(R.id.tv_materialName).requestFocus();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(base).contains("网点：城东服务网点")));
        StartHost.click(base, "确定");
        StartHost.type(base, "[姓名]", "赵强");
        StartHost.type(base, "[身份证号]", "330102199001011234");
        StartHost.type(base, "[工作经验(年)]", "5");
        StartHost.click(base, "燃气具安装");
        photo(base, "拍身份证正面");
        photo(base, "拍身份证反面");
        photo(base, "拍个人照片");
        StartHost.click(base, "下一步");

        Activity bank = next();
        ((Spinner) bank.findViewById(R.id.spinBank)).setSelection(1);
        StartHost.type(bank, "[开户行名称]", "工商银行城东支行");
        StartHost.type(bank, "[银行卡号]", "6222020000001234567");
        StartHost.click(bank, "下一步");

        Activity qualification = next();
        menu(qualification, "添加");
        ((EditText) qualification.findViewById(R.id.txtCertNo)).setText("RQ2024001");
        photo(qualification, "上传证书");
        StartHost.click(qualification, "下一步");

        Activity install = next();
        menu(install, "添加");
        Activity installTypes = next();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(installTypes).contains("燃气热水器")));
        StartHost.click(installTypes, "燃气热水器");
        menu(installTypes, "保存");
        // The type chooser is a child screen, so its result reaches the install step only through
        // back.
        back(install, installTypes);
        assertTrue(StartHost.texts(install).contains("燃气热水器"));
        StartHost.click(install, "下一步");

        Activity repair = next();
        menu(repair, "添加");
        Activity repairTypes = next();
        StartHost.click(repairTypes, "烟机");
        assertTrue(StartHost.waitFor(() -> StartHost.texts(repairTypes).contains("吸油烟机")));
        StartHost.click(repairTypes, "吸油烟机");
        Activity brands = next();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(brands).contains("佳美")));
        StartHost.click(brands, "佳美");
        menu(brands, "保存");
        // The brand screen closes first and then the type list, and each result goes to the screen
        // that started it.
        back(repairTypes, brands);
        back(repair, repairTypes);
        assertTrue(StartHost.texts(repair).contains("佳美"));
        StartHost.click(repair, "下一步");

        Activity trains = next();
        menu(trains, "添加");
        Activity train = next();
        StartHost.type(train, "[培训名称]", "燃气热水器安装培训");
        StartHost.type(train, "[培训单位]", "城东服务网点");
        StartHost.type(train, "[培训讲师]", "李工");
        // The date dialog's picker is then set to 2023, month 5, day 10; months count from 0, so
        // month 5 is June and the list below shows 2023-06-10.
        StartHost.click(train, "选择日期");
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker)).updateDate(2023, 5, 10);
        StartHost.click(train, "确定");
        menu(train, "保存");
        back(trains, train);
        assertTrue(StartHost.texts(trains).contains("2023-06-10"));
        StartHost.click(trains, "下一步");

        Activity user = next();
        StartHost.type(user, "[登录账号]", "10088");
        StartHost.type(user, "[密码]", "654321");
        StartHost.type(user, "[确认密码]", "654321");
        StartHost.click(user, "提交");
        // Submitting raises a dialog, and its positive button must be pressed before 去登陆 appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(user).contains("去登陆")));
        StartHost.click(user, "去登陆");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After registration, the locally kept base info is expected to be gone, so a later
        // registration starts empty.
        assertNull(BaseInfo.single(((App) app).getBusinessDb()));

        JsonObject sent = RegisterApi.registration(PHONE);
        assertEquals("赵强", sent.getAsJsonObject("BaseInfo").get("Name").getAsString());
        // The branch code is typed as hz0571 and is expected to reach the server upper-cased.
        assertEquals("HZ0571", sent.getAsJsonObject("BaseInfo").get("BranchCode").getAsString());
        assertEquals("B01", sent.getAsJsonObject("BaseInfo").get("BankId").getAsString());
        assertEquals("RQ2024001", sent.getAsJsonArray("Certificate").get(0).getAsJsonObject().get("CertNo").getAsString());
        assertEquals("燃气热水器", sent.getAsJsonArray("InstallAccreditType").get(0).getAsJsonObject().get("ProductTypeName").getAsString());
        assertEquals("佳美", sent.getAsJsonArray("RepairAccreditType").get(0).getAsJsonObject().getAsJsonArray("Brands")
                .get(0).getAsJsonObject().get("BrandName").getAsString());
        assertEquals("李工", sent.getAsJsonArray("Train").get(0).getAsJsonObject().get("Teacher").getAsString());
        // keySet keeps the order in which the keys were added, so the expected string checks both
        // which files were sent and their order.
        assertEquals("[CardFront, CardBehind, PhotoUrl, Q01]", sent.getAsJsonObject("Files").keySet().toString());

        Session.login("10088", "654321", "服务人员");
        assertTrue(StartHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        // next() launches the started intent, and the login is expected to land on the main
        // screen.
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void wrongSmsCodeStopsAtFirstStep() throws Exception {
        // The phone step is launched directly here, without going through the login screen.
        Activity register = StartHost.launch(new Intent(app, RegisterActivity.class));
        StartHost.type(register, "[手机号码]", PHONE);
        StartHost.click(register, "获取验证码");
        assertTrue(StartHost.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        String code = RegisterApi.sms(PHONE);
        // Whatever code was sent, this picks one that differs from it: 000000, unless that was the
        // real code, in which case 111111.
        StartHost.type(register, "[验证码]", code.equals("000000") ? "111111" : "000000");
        StartHost.click(register, "我已阅读并同意");
        StartHost.click(register, "下一步");
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the flow stayed on the first step.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void baseInfoStepKeepsEntriesAndNeedsName() throws Exception {
        // A saved record holding only the phone number makes 注册 lead to the base-info step, which
        // is expected to show that phone.
        BaseInfo info = new BaseInfo();
        info.setMobile(PHONE);
        ((App) app).getBusinessDb().save(info);
        StartHost.click(StartHost.launch(new Intent(app, LoginActivity.class)), "注册");
        Activity base = next();
        assertTrue(StartHost.waitFor(() -> StartHost.texts(base).contains(PHONE)));
        StartHost.type(base, "[网点编码]", "HZ0571");
        StartHost.click(base, "下一步");
        // The branch code is filled in but the name is empty, so the step refuses with the name
        // prompt and starts nothing.
        assertEquals("技师姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The bank step shows the card holder saved before, not the engineer's own name. */
    @Test
    public void bankStepShowsTheSavedCardHolder() throws Exception {
        BaseInfo info = new BaseInfo();
        info.setName("赵强");
        info.setCardName("王芳");
        ((App) app).getBusinessDb().save(info);
        // An empty bank list is enough here, since the check is only on the card holder field.
        Activity bank = StartHost.launch(new Intent(app, BankActivity.class)
                .putParcelableArrayListExtra(BankActivity.P_BANK, new ArrayList<ItemDetailsBean>()));
        // The holder field is filled from the record's card name, not from its Name.
        assertEquals("王芳", ((EditText) bank.findViewById(R.id.txtCardName)).getText().toString());
    }

    /** A quick second tap on a row's 删除 while the row goes away removes it once and leaves the step open. */
    @Test
    public void doubleTapOnDeleteRemovesRowOnce() throws Exception {
        InstallAccreditType type = new InstallAccreditType();
        type.setProductTypeName("燃气热水器");
        ((App) app).getBusinessDb().save(type);
        Activity install = StartHost.launch(new Intent(app, CapabilityInstallActivity.class));
        // Both clicks hit the same view before settle, so the second one lands while the row is
        // being removed.
        View delete = Session.find(install.getWindow().getDecorView(), "删除");
        delete.performClick();
        delete.performClick();
        StartHost.settle();
        // The table held a single row, so an empty table shows the delete ran, and the text check
        // confirms the list no longer shows the row.
        assertTrue(InstallAccreditType.allInstallAccreditType(((App) app).getBusinessDb()).isEmpty());
        assertFalse(StartHost.texts(install).contains("燃气热水器"));
    }

    /** Turning the phone on the certificate step keeps the certificate being entered. */
    @Test
    public void qualificationStepKeepsEntryOnRotation() throws Exception {
        ItemDetailsBean type = new ItemDetailsBean();
        type.setItemDetailsId("Q01");
        type.setItemName("燃气具安装维修资格证");
        ArrayList<ItemDetailsBean> types = new ArrayList<>();
        types.add(type);
        // The step receives its single qualification type through the intent extra, and setup
        // takes it through create, start and resume.
        ActivityController<QualificationActivity> qualification = Robolectric.buildActivity(QualificationActivity.class,
                new Intent(app, QualificationActivity.class).putParcelableArrayListExtra(QualificationActivity.P_QUALIFICATION, types)).setup();
        menu(qualification.get(), "添加");
        ((EditText) qualification.get().findViewById(R.id.txtCertNo)).setText("RQ2024001");
        // recreate rebuilds the activity as a rotation would, so the certificate number being
        // typed must be restored.
        Activity turned = qualification.recreate().get();
        StartHost.settle();
        assertTrue(StartHost.texts(turned).contains("RQ2024001"));
    }

    /** The screen the last one started. */
    private Activity next() throws Exception {
        // Each call takes the next started intent off the queue and launches it, so calls must
        // follow the order in which the screens were started.
        return StartHost.launch(shadowOf(app).getNextStartedActivity());
    }

    /** Taps the title bar's action once the screen shows it. */
    private static void menu(Activity activity, String action) {
        assertTrue(StartHost.waitFor(() -> StartHost.texts(activity).contains(action)));
        StartHost.click(activity, action);
    }

    /** Waits for the child screen to close and hands its result to the screen that started it, as Android does. */
    private static void back(Activity parent, Activity child) {
        // The child must have finished first. Its result is then passed along with its own
        // starting intent, since Robolectric does not route results between activities by itself.
        assertTrue(StartHost.waitFor(child::isFinishing));
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // settle lets the parent process the result before the caller reads its screen.
        StartHost.settle();
    }

    /** Taps the photo button, chooses 拍照, and is the camera: writes a picture where the app asked and returns OK. */
    private void photo(Activity activity, String button) throws Exception {
        StartHost.click(activity, button);
        StartHost.click(activity, "拍照");
        Intent camera = shadowOf(app).getNextStartedActivity();
        // Choosing 拍照 must start the image-capture action, and its EXTRA_OUTPUT uri is where the
        // app expects the picture to be written.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // A 64 by 48 bitmap, compressed as JPEG at quality 90, gives the app a real image file
            // at that uri.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data tells the app to read the picture from the uri it asked to be
        // written.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        StartHost.settle();
    }
}
