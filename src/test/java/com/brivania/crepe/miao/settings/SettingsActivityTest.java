/*
 * Tests the settings screen, its notifications page and push notifications. openNotifications
 * builds SettingsActivity and clicks through to NotificationsFragment. The tests then check the
 * list filled from api, or the empty view and snackbar when there is nothing to show or the server
 * is stopped. The messaging test feeds MiaoMessagingService two messages. It checks that each
 * notification is posted under its text's hashCode and that each content intent starts
 * LoginActivity.
 */
package com.brivania.crepe.miao.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivania.crepe.miao.MiaoTestCase;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.dashboard.MainActivity;
import com.brivania.crepe.miao.onboarding.LoginActivity;
import com.brivania.crepe.miao.profile.AccountFragment;
import com.brivania.crepe.miao.push.MiaoMessagingService;
import com.brivania.crepe.miao.webview.WebViewActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingsActivityTest extends MiaoTestCase {

    /**
     * Only waits for the notifications page to appear; waiting for the list to load is left to the
     * caller.
     */
    private static SettingsActivity openNotifications() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tvNotifications).performClick();
        await(() -> settings.getCurrentFragment() instanceof NotificationsFragment);
        return settings;
    }

    @Test
    public void settingsListTheNotifications() throws Exception {
        startSession("alice", "meowmeow1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());
        settings.findViewById(R.id.btnTerms).performClick();
        // The terms button opens the web view on the terms_url string resource.
        assertEquals(settings.getString(R.string.terms_url), awaitStarted(WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL));

        SettingsActivity notifications = openNotifications();
        RecyclerView list = notifications.findViewById(R.id.rvNotifications);
        // The two rows for alice are counted as attached children of the list.
        await(() -> list.getChildCount() == 2);
        assertEquals("Your question has been answered", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.tvDate)).getText().toString());
        // With rows present, the empty view stays hidden.
        assertEquals(View.GONE, notifications.findViewById(R.id.emptyView).getVisibility());

        // A new view of the same page asks again and shows each notification once.
        FragmentManager fragments = notifications.getSupportFragmentManager();
        Fragment page = notifications.getCurrentFragment();
        // commitNow detaches and then reattaches at once, so the page builds a new view and loads
        // again.
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        idleFor(500);
        // A count of 2, not 4, shows the second load replaced the rows instead of adding to them.
        assertEquals(2, ((RecyclerView) page.getView().findViewById(R.id.rvNotifications)).getAdapter().getItemCount());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's account button shows AccountFragment.
        main.findViewById(R.id.btnAccount).performClick();
        await(() -> main.getCurrentFragment() instanceof AccountFragment);
    }

    @Test
    public void deliveredMessagesAreShownAndEachOpensTheApp() throws Exception {
        MiaoMessagingService service = Robolectric.buildService(MiaoMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("device").addData("message", "Your question has been answered").build());
        service.onMessageReceived(new RemoteMessage.Builder("device").addData("message", "A tutor replied").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are looked up by the hashCode of their message text, which is the id each
        // one is posted under.
        Notification notification = shadowOf(manager).getNotification("Your question has been answered".hashCode());
        assertEquals("Your question has been answered", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        PendingIntent reply = shadowOf(manager).getNotification("A tutor replied".hashCode()).contentIntent;
        // Sending both content intents starts two activities, and the two nextStarted calls read
        // them in order.
        notification.contentIntent.send();
        reply.send();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noNotificationsOrNoServerShowTheEmptyView() throws Exception {
        startSession("tom", "purrpurr2");
        SettingsActivity empty = openNotifications();
        // tom has no notifications, so the empty view becomes visible once loading ends.
        await(() -> empty.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        // With api stopped, the next page's load fails and shows the error snackbar.
        api.stop();
        SettingsActivity offline = openNotifications();
        await(() -> "Oops, error. Please check your internet connection and try again".equals(snackbarText(offline)));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.emptyView).getVisibility());
        // After the failure the empty view is shown and the list is hidden.
        assertEquals(View.GONE, offline.findViewById(R.id.rvNotifications).getVisibility());
    }
}
