package com.jalmezo.service.index;

import com.jalmezo.service.Session;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /** J10: the tiles the server allows, each base tile with the badge of its count, and the profile. */
    @Test
    public void homeShowsTilesWithServerCountsAndProfile() throws Exception {
        MainActivity home = (MainActivity) Session.home();
        // 10001: two waiting orders, two trainings not finished, one notice not read
        List<String> tiles = List.of("2", "工单管理", "2", "在线学习", "1", "公告", "创建工单", "历史工单", "问题反馈");
        assertTrue(StartHost.waitFor(() -> Collections.indexOfSubList(StartHost.texts(home), tiles) >= 0));
        assertTrue(StartHost.texts(home).containsAll(List.of("张伟", "10001", "13800000001", "华东区/城东服务网点", "服务评分与区域相比 +3.20%")));
    }
}
