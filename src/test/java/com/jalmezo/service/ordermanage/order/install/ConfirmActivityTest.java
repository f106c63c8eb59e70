package com.jalmezo.service.ordermanage.order.install;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.model.orderfinish.IAppBean;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.model.orderfinish.InstallSite;
import com.jalmezo.service.model.orderfinish.PhotoSettingBean;
import com.jalmezo.service.server.InstallApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmActivityTest {

    static final String ORDER = "8D4F1C20-0005-4B6A-8C2D-0000000000A5";

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    @Test
    public void explore() throws Exception {
        processing();
    }

    static Activity processing() throws Exception {
        Session.home();
        IServiceBean s = new Gson().fromJson(InstallApi.order(ORDER), IServiceBean.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JalmezoConfirmActivity.class);
        i.putExtra("INTENT_KEY_isNetwordOk", true);
        i.putExtra("INTENT_KEY_ServiceBean", s);
        i.putExtra("INTENT_KEY_AppBean", new IAppBean());
        i.putExtra("INTENT_KEY_Part", new ArrayList<>());
        i.putExtra("INTENT_KEY_Photo", new ArrayList<>());
        PhotoSettingBean setting = new PhotoSettingBean();
        setting.setTitle("安装完工照");
        setting.setImageType(21);
        setting.setMustUpload(true);
        i.putExtra("INTENT_KEY_PhotoSettingBean", new ArrayList<>(List.of(setting)));
        InstallSite site = new InstallSite();
        site.setItemName("厨房");
        i.putExtra("INTENT_KEY_InstallSite", new ArrayList<>(List.of(site)));
        i.putExtra("INTENT_KEY_OrderID", s.getDocGuid());
        Activity a = StartHost.launch(i);
        System.out.println("TEXTS " + StartHost.texts(a));
        StartHost.type(a, "[请扫条码或输入条码]", "69000000000110001");
        a.findViewById(R.id.btn_searchBarCode).performClick();
        StartHost.settle(); StartHost.settle();
        System.out.println("TEXTS " + StartHost.texts(a));
        StartHost.click(a, "开始安装");
        StartHost.waitFor(() -> shadowOf(a.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(a.getApplication()).getNextStartedActivity();
        System.out.println("NEXT " + next);
        Activity p = StartHost.launch(next);
        System.out.println("TEXTS " + StartHost.texts(p));
        return p;
    }
}
