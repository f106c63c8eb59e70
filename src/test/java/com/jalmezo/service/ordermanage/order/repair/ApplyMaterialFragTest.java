/*
 * Applies for a spare part on the part-application tab of the repair finish screen, takes its
 * three photos and saves, then checks the server record. It then deletes the application and
 * checks that the server list is empty. It reuses the repair flow from RepairConfirmActivityTest
 * and the photo and parts helpers from ProcessingActivityTest, with the sandbox server started and
 * stopped around each test.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.jalmezo.service.R;
import com.jalmezo.service.Session;
import com.jalmezo.service.ordermanage.order.install.ProcessingActivityTest;
import com.jalmezo.service.server.InstallApi;
import com.jalmezo.service.server.SandboxServer;
import com.jalmezo.service.server.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplyMaterialFragTest {

    @Before
    public void startServer() throws Exception {
        Session.server();
    }

    @After
    public void stopServer() {
        SandboxServer.stop();
    }

    /**
     * Depth-first search that returns v itself when it is a RecyclerView, otherwise the first one
     * among its descendants, or null when there is none.
     */
    static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /** A part is applied for with its photo, the nameplate and the whole machine, saved, then deleted. */
    @Test
    public void applicationIsSavedAndDeleted() throws Exception {
        Activity p = RepairConfirmActivityTest.processing();
        StartHost.click(p, "配件申领");
        // The tab's fragment is looked up by tag "0" only after the click has opened that tab.
        View frag = ((FragmentActivity) p).getSupportFragmentManager().findFragmentByTag("0").getView();
        // Menu item 1 starts the parts screen for a result; firstPart ticks the first part and
        // hands the result back.
        shadowOf(p).clickMenuItem(1);
        ProcessingActivityTest.firstPart(p);
        RecyclerView rv = list(frag);
        // Once the part is added, child 0 is its row and the last child is the footer holding the
        // nameplate and whole-machine photo buttons and the next-step button.
        View row = rv.getChildAt(0), footer = rv.getChildAt(rv.getChildCount() - 1);
        // Each photo() clears the FileProvider cache, clicks the given button and answers the
        // camera it started.
        ProcessingActivityTest.photo(p, row.findViewById(R.id.btn_takePhoto));
        ProcessingActivityTest.photo(p, footer.findViewById(R.id.btn_takePhoto));
        ProcessingActivityTest.photo(p, footer.findViewById(R.id.btn_takeFullPhoto));
        footer.findViewById(R.id.btn_nextStep).performClick();
        // Polls the latest toast, since the save only completes after the server responds.
        assertTrue(StartHost.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonArray parts = InstallApi.order(RepairConfirmActivityTest.ORDER).getAsJsonObject("PartsApply").getAsJsonArray("DemandParts");
        assertEquals("风机电机", parts.get(0).getAsJsonObject().get("PartName").getAsString());
        // A newly saved application carries audit status 0.
        assertEquals(0, parts.get(0).getAsJsonObject().get("AuditStatus").getAsInt());

        // The list is searched again from the fragment; the delete link on row 0 opens a dialog
        // that must be confirmed.
        list(frag).getChildAt(0).findViewById(R.id.tv_delete).performClick();
        StartHost.click(p, "删除");
        assertTrue(StartHost.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // After a successful delete the server's DemandParts array is empty.
        assertEquals(0, InstallApi.order(RepairConfirmActivityTest.ORDER).getAsJsonObject("PartsApply").getAsJsonArray("DemandParts").size());
    }
}
