/*
 * Robolectric tests for the Mine tab. MineFragment is hosted in a bare FragmentActivity, a row is
 * clicked, and the started screen is built from the captured intent. One AppServer serves the
 * whole class: it is started once, with StubHosts pointing the app's server address at its port,
 * and the port is kept so the server-down test can restart it at the same address. The tests cover
 * downloading and installing recommended apps under different permission states, the about and
 * update titles, agreement pages, feedback, notification settings, and the notification's own
 * button.
 */
package com.cyrelia.charging.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.cyrelia.charging.Wait;
import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cyrelia.charging.R;
import com.cyrelia.charging.ad.AdConfig;
import com.cyrelia.charging.config.AppConfig;
import com.cyrelia.charging.module.AppListBean;
import com.cyrelia.charging.ui.home.TempStepActivity;
import com.cyrelia.charging.ui.mine.AboutUsActivity;
import com.cyrelia.charging.ui.mine.FeedbackActivity;
import com.cyrelia.charging.ui.mine.InstallAppActivity;
import com.cyrelia.charging.ui.mine.MineFragment;
import com.cyrelia.charging.ui.mine.NoticeDialog;
import com.cyrelia.charging.ui.mine.SettingActivity;
import com.cyrelia.charging.ui.mine.UpdateActivity;
import com.cyrelia.charging.utils.NotificationUtil;
import com.cyrelia.play.activity.WebViewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import servers.AppServer;
import servers.StubHosts;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Port the server first bound to; reused on restart because StubHosts was installed once with
     * this value.
     */
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        port = AppServer.start(0);
        StubHosts.install("203.0.113.10:8081=127.0.0.1:" + port);
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    /** FileProvider keeps its roots in a static cache, and each test has its own files folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The cache is a private static field, so it is reached by reflection and cleared for
        // every test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Shows MineFragment, clicks one of its rows and opens the screen that row started. */
    private static <T extends Activity> T openFromMine(int rowId, Class<T> screen) {
        // commitNow attaches the fragment synchronously, so the row views exist before
        // findViewById is called.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MineFragment.Companion.getInstance()).commitNow();
        host.findViewById(rowId).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Waits for the server's list to reach the adapter, then measures and lays out the list at
     * 1080x1920 by hand. Without that layout pass, getChildAt(0) would have no bound row to
     * return.
     */
    private static View firstRow(InstallAppActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_recomend);
        Wait.until(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void recommendedApps_listedFromServer_buttonDownloadsAndInstalls() {
        // The ad switch goes on first, because the install row is hidden while it is off, as
        // installRow_hiddenWhileAdsAreOff shows.
        AdConfig.getInstance().setShowAd(true);
        InstallAppActivity activity = openFromMine(R.id.ll_install_app, InstallAppActivity.class);
        View row = firstRow(activity);
        AppListBean.RowsBean app = activity.getAppAdpter().getData().get(0);
        assertEquals(app.getName(), text(row, R.id.tv_app_name));
        assertEquals(app.getDescription(), text(row, R.id.tv_app_desc));
        assertEquals(app.getButtonname(), text(row, R.id.tv_but_content));

        // Storage and unknown-source install permissions are both granted, so the click goes
        // straight to the download.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        row.findViewById(R.id.tv_but_content).performClick();
        // The button stays disabled while the download runs.
        assertFalse(row.findViewById(R.id.tv_but_content).isEnabled());
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled for.
        Wait.until(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file is named after the URL's last path segment and saved in the files folder's xiya
        // subfolder; for example, ".../files/a.apk" gives xiya/a.apk.
        String name = app.getAppUrl().substring(app.getAppUrl().lastIndexOf('/') + 1);
        assertTrue(new File(activity.getFilesDir(), "xiya/" + name).length() > 0);
    }

    @Test
    public void recommendedApps_storagePermissionRefused_asksForItAndDownloadsNothing() {
        AdConfig.getInstance().setShowAd(true);
        InstallAppActivity activity = openFromMine(R.id.ll_install_app, InstallAppActivity.class);
        View row = firstRow(activity);
        // Without storage permission, the click requests READ_EXTERNAL_STORAGE with request code
        // 100 and leaves the button enabled, so no download starts.
        row.findViewById(R.id.tv_but_content).performClick();
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(row.findViewById(R.id.tv_but_content).isEnabled());
    }

    @Test
    public void recommendedApps_installPermissionRefused_opensItsSettingThenInstalls() {
        AdConfig.getInstance().setShowAd(true);
        InstallAppActivity activity = openFromMine(R.id.ll_install_app, InstallAppActivity.class);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        firstRow(activity).findViewById(R.id.tv_but_content).performClick();
        // With install permission refused, an AlertDialog appears, and its positive button opens
        // the unknown-sources settings screen.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent setting = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.getAction());

        // Once the permission is granted and the activity is paused and resumed, it must go on to
        // start the install intent.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void recommendedApps_failedDownload_installsNothing() {
        AdConfig.getInstance().setShowAd(true);
        InstallAppActivity activity = openFromMine(R.id.ll_install_app, InstallAppActivity.class);
        firstRow(activity);
        // Replaces the adapter data with a row whose file the server does not have, so the
        // download fails.
        AppListBean.RowsBean missing = new AppListBean.RowsBean();
        missing.setName("missing");
        missing.setAppUrl("http://203.0.113.10:8081/files/missing.apk");
        activity.getAppAdpter().setNewData(Collections.singletonList(missing));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        firstRow(activity).findViewById(R.id.tv_but_content).performClick();
        // The failure is detected from the log ShadowLog captured under the InstallUtils tag;
        // after it, no install intent may have been started.
        Wait.until(() -> ShadowLog.getLogsForTag("InstallUtils").stream().anyMatch(l -> l.msg.contains("onFail")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installRow_hiddenWhileAdsAreOff() {
        AdConfig.getInstance().setShowAd(false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MineFragment.Companion.getInstance()).commitNow();
        assertEquals(View.GONE, host.findViewById(R.id.ll_install_app).getVisibility());
    }

    @Test
    public void aboutAndUpdate_showTheirTitles() {
        AboutUsActivity about = openFromMine(R.id.ll_about_us, AboutUsActivity.class);
        assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.tv_title));
        // The back arrow must finish the screen.
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
        UpdateActivity update = openFromMine(R.id.ll_update, UpdateActivity.class);
        assertEquals("检查更新", text(update.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void agreements_openWebViewWithUrlAndTitle() {
        // The user agreement title is checked on the intent extra and the privacy title on the
        // activity title. The shadow WebView records the last URL each page loaded.
        WebViewActivity user = openFromMine(R.id.ll_user_agreement, WebViewActivity.class);
        assertEquals("用户协议", user.getIntent().getStringExtra("title"));
        assertEquals("http://203.0.113.10/page/yd/yd-useragreement.html",
                shadowOf((android.webkit.WebView) user.findViewById(R.id.webview)).getLastLoadedUrl());
        WebViewActivity privacy = openFromMine(R.id.ll_privacy_agreement, WebViewActivity.class);
        assertEquals("隐私协议", privacy.getTitle().toString());
        assertEquals("http://203.0.113.10/page/yd/yd-privacy.html",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void feedback_emptyNotSent_textSentAndAnswerShown() {
        FeedbackActivity activity = openFromMine(R.id.ll_feedback, FeedbackActivity.class);
        // An empty submit only shows a toast.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入反馈内容", text(ShadowToast.getLatestToast().getView(), android.R.id.message));
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("充电很快");
        activity.findViewById(R.id.tv_submit).performClick();
        TextView answer = activity.findViewById(R.id.tv_feedback_result);
        Wait.until(() -> answer.getText().length() > 0);
        assertEquals("感谢您的反馈", answer.getText().toString());
    }

    @Test
    public void feedback_serverDown_showsNoAnswer() throws Exception {
        FeedbackActivity activity = openFromMine(R.id.ll_feedback, FeedbackActivity.class);
        // The server is stopped after the screen opens, so the submit fails. finally restarts it
        // on the same port for the rest of the class.
        AppServer.stop();
        try {
            ((EditText) activity.findViewById(R.id.et_feedback)).setText("充电很快");
            activity.findViewById(R.id.tv_submit).performClick();
            // The real sleep lets the failed request come back on its own thread before the looper
            // is drained.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            AppServer.start(port);
        }
        // On failure, neither the answer view nor the view model's LiveData may get a value.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_feedback_result)).getText().toString());
        assertNull(activity.getMViewModel().getFeedbackResult().getValue());
    }

    @Test
    public void settings_noticeSwitchAndReminder() {
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        SettingActivity activity = openFromMine(R.id.ll_setting, SettingActivity.class);
        View notice = activity.findViewById(R.id.iv_setting_notice);
        assertFalse(notice.isSelected());
        // Turning the notice on sets AppConfig and opens a NoticeDialog to pick a style. Black
        // sets isWhite false and the posted notification is drawn black.
        activity.findViewById(R.id.cl_notice).performClick();
        assertTrue(notice.isSelected());
        assertTrue(AppConfig.isShowNotice());
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_notice_black).performClick();
        assertFalse(AppConfig.isWhite());
        assertEquals(Color.BLACK, notificationColor(shadowOf(manager).getAllNotifications().get(0)));

        // Turning it off clears the setting and removes every posted notification.
        activity.findViewById(R.id.cl_notice).performClick();
        assertFalse(notice.isSelected());
        assertFalse(AppConfig.isShowNotice());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // On again with black again keeps isWhite false; the click that follows turns the notice
        // off once more.
        activity.findViewById(R.id.cl_notice).performClick();
        ((NoticeDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_notice_black).performClick();
        assertFalse(AppConfig.isWhite());
        activity.findViewById(R.id.cl_notice).performClick();

        View remind = activity.findViewById(R.id.iv_setting_remind);
        // The reminder row toggles its icon's selected state on each click.
        activity.findViewById(R.id.cl_remind).performClick();
        assertTrue(remind.isSelected());
        activity.findViewById(R.id.cl_remind).performClick();
        assertFalse(remind.isSelected());
    }

    @Test
    public void settings_systemNotificationsOff_opensSystemSettings() {
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With app notifications disabled at system level, the click opens the app notification
        // settings for this package, and the in-app setting stays off.
        shadowOf(manager).setNotificationsEnabled(false);
        SettingActivity activity = openFromMine(R.id.ll_setting, SettingActivity.class);
        activity.findViewById(R.id.cl_notice).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.getAction());
        assertEquals(activity.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(AppConfig.isShowNotice());
    }

    @Test
    public void notification_whiteStyle_buttonOpensTempStep() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notices on and no style picked in this test, the posted notification is white.
        AppConfig.saveNotice(true);
        NotificationUtil.getInstance().showNotification();
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(Color.WHITE, notificationColor(notification));

        // The RemoteViews are inflated into a real view so the button click can be performed;
        // draining the looper lets the resulting broadcast reach its receiver.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        view.findViewById(R.id.tv_notification_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The receiver must start TempStepActivity from the application and remove the
        // notification.
        assertNotNull("NotificationReceiver is not registered", started);
        assertEquals(TempStepActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /**
     * Inflates the notification's RemoteViews and reads the root layout's background color, which
     * must be a ColorDrawable for the cast to succeed.
     */
    private static int notificationColor(Notification notification) {
        Context app = RuntimeEnvironment.getApplication();
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((ColorDrawable) view.findViewById(R.id.ll_notification).getBackground()).getColor();
    }
}
