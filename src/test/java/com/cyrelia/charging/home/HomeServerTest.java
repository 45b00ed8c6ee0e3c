/*
 * Calls the view models' network methods directly against AppServer. Before each test, StubHosts
 * redirects the app's server address to a freshly opened port, and the server is stopped after
 * each test. Each test fires a request and uses Wait.until to drain the main looper until the
 * LiveData holds a value, then checks the parsed payload.
 */
package com.cyrelia.charging.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyrelia.charging.Wait;
import com.cyrelia.charging.module.AppListBean;
import com.cyrelia.charging.viewmodule.FeedbackViewModel;
import com.cyrelia.charging.viewmodule.HomeViewModule;
import com.cyrelia.charging.viewmodule.InstallAppViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import servers.AppServer;
import servers.StubHosts;

@RunWith(RobolectricTestRunner.class)
public class HomeServerTest {
    @Before
    public void startServer() throws Exception {
        StubHosts.install("203.0.113.10:8081=127.0.0.1:" + AppServer.start(0));
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    @Test
    public void homeViewModuleGetsBannersAndAdSwitch() throws Exception {
        HomeViewModule vm = new HomeViewModule();
        // With appSource "jjql" the server answers with data; the "unknown" source in the next
        // test gets an error code instead.
        Map<String, Object> map = Collections.singletonMap("appSource", "jjql");
        vm.getData(map);
        vm.getAd(map);
        Wait.until(() -> vm.getData().getValue() != null && vm.getAd().getValue() != null);
        assertEquals(2, vm.getData().getValue().size());
        assertEquals("充电小贴士", vm.getData().getValue().get(0).getTitle());
        assertTrue(vm.getAd().getValue().getAdEnable());
    }

    @Test
    public void errorCodeLeavesAdSwitchUnset() throws Exception {
        HomeViewModule vm = new HomeViewModule();
        vm.getAd(Collections.singletonMap("appSource", "unknown"));
        vm.getData(Collections.singletonMap("appSource", "unknown"));
        // Only the banner LiveData gets a value in this case, so the wait is on it. The extra 500
        // ms gives the ad answer time to arrive before the test asserts that it stayed null.
        Wait.until(() -> vm.getData().getValue() != null);
        Wait.idle(500);
        // An error code yields an empty banner list rather than null, while the ad LiveData is
        // never set.
        assertTrue(vm.getData().getValue().isEmpty());
        assertNull(vm.getAd().getValue());
    }

    @Test
    public void appListIsFilteredAndItsFileServed() throws Exception {
        InstallAppViewModel vm = new InstallAppViewModel();
        Map<String, Object> map = new HashMap<>();
        map.put("appSource", "jjql");
        map.put("status", "1");
        vm.getApp(map);
        Wait.until(() -> vm.getAppList().getValue() != null);
        AppListBean.RowsBean row = vm.getAppList().getValue().getRows().get(0);
        // With status "1" only one row is left in the list the view model exposes.
        assertEquals(1, vm.getAppList().getValue().getRows().size());
        assertEquals("极速清理", row.getName());
        // The row's download URL uses the same stubbed address, so opening it goes through the
        // same redirect and must yield at least one byte.
        try (InputStream in = new URL(row.getAppUrl()).openStream()) {
            assertFalse(in.read() < 0);
        }
    }

    @Test
    public void feedbackIsAnswered() throws Exception {
        FeedbackViewModel vm = new FeedbackViewModel();
        vm.getResult(Collections.singletonMap("content", "很好用"));
        Wait.until(() -> vm.getFeedbackResult().getValue() != null);
        assertEquals("感谢您的反馈", vm.getFeedbackResult().getValue());
    }
}
