/*
 * Robolectric tests for weekly reminders. They read the alarms held by the shadow AlarmManager and
 * identify each day by its PendingIntent's request code. The tests check that MainActivity
 * start-up and page_reminders arm one alarm per enabled day, and that day toggles cancel and
 * re-arm it. They also check that the time-wheel dialog stores hour and minute preferences and
 * re-targets the alarm, and that AlarmManagerBroadcastReceiver notifies, vibrates and plays a
 * sound. Enabled flags and times live in default preferences under keys such as MondayOnOff,
 * MondayHour and MondayMinute.
 */
package pilates.pilates;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import pilates.coach.R;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * Request codes of the Monday and Tuesday reminder PendingIntents, used only to find their
     * alarms.
     */
    private static final int MONDAY = 1111110001, TUESDAY = 1111110002;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Every alarm the shadow AlarmManager currently holds; cancelled alarms drop out of this list,
     * which the size checks below rely on.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Linear search by the PendingIntent's request code; null means that day has no alarm armed.
     */
    private ScheduledAlarm alarm(int requestCode) {
        for (ScheduledAlarm a : alarms())
            if (shadowOf(a.operation).getRequestCode() == requestCode) return a;
        return null;
    }

    @Test
    public void startArmsEnabledDaysOnly() {
        // Only Tuesday is switched off, so start-up arms 6 alarms and none of them carries
        // Tuesday's code.
        prefs.edit().putBoolean("TuesdayOnOff", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(6, alarms().size());
        assertNull(alarm(TUESDAY));
        assertNotNull(alarm(MONDAY));
    }

    @Test
    public void dayToggleCancelsAndSetsAlarm() {
        page_reminders a = Robolectric.buildActivity(page_reminders.class).setup().get();
        // RastartReminders arms every enabled day, and with nothing switched off that is 7 alarms.
        page_reminders.RastartReminders(a);
        assertEquals(7, alarms().size());
        // Each tap flips MondayOnOff: off removes Monday's alarm and leaves 6, and on re-arms it,
        // brings the count back to 7 and shows the rem_added toast. Reading with the opposite
        // default proves the value was actually written.
        a.findViewById(R.id.buttonMonday).performClick();
        assertFalse(prefs.getBoolean("MondayOnOff", true));
        assertNull(alarm(MONDAY));
        assertEquals(6, alarms().size());
        a.findViewById(R.id.buttonMonday).performClick();
        assertTrue(prefs.getBoolean("MondayOnOff", false));
        assertNotNull(alarm(MONDAY));
        assertEquals(7, alarms().size());
        assertEquals(a.getString(R.string.rem_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wheelTimeStoredAndAlarmedForNextMonday() {
        page_reminders a = Robolectric.buildActivity(page_reminders.class).setup().get();
        TextView label = a.findViewById(R.id.TextViewMonday);
        assertEquals("20:00", label.getText().toString());
        long before = System.currentTimeMillis();
        label.performClick();
        // The time dialog is shown from posted work, so the main looper is idled before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Dragging the hour wheel down 13 items takes 20 to 7.
        SettingsTest.drag(d.findViewById(R.id.hour), -13);
        SettingsTest.drag(d.findViewById(R.id.mins), -5); // cyclic: 00 back to 55
        d.findViewById(R.id.button1).performClick();
        long after = System.currentTimeMillis();
        assertFalse(d.isShowing());
        // OK stores 7 and 55 and shows them zero-padded as 07:55.
        assertEquals(7, prefs.getInt("MondayHour", -1));
        assertEquals(55, prefs.getInt("MondayMinute", -1));
        assertEquals("07:55", label.getText().toString());
        // Monday is re-armed as a wake-up alarm repeating every 7 days at the next Monday 07:55;
        // the time bounds let the trigger fall anywhere from the click up to a week after it.
        ScheduledAlarm al = alarm(MONDAY);
        assertEquals(AlarmManager.RTC_WAKEUP, al.type);
        assertEquals(7 * AlarmManager.INTERVAL_DAY, al.interval);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(al.triggerAtTime);
        assertEquals(Calendar.MONDAY, c.get(Calendar.DAY_OF_WEEK));
        assertEquals(7, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(55, c.get(Calendar.MINUTE));
        assertTrue(al.triggerAtTime >= before && al.triggerAtTime <= after + 7 * AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void receiverNotifiesVibratesPlaysAndCancels() {
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; here that is the raw notification_alarm resource with a 1000 ms duration. The create
        // listener keeps the player the receiver builds so its state can be checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.notification_alarm), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] played = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> played[0] = mp);
        AlarmManagerBroadcastReceiver r = new AlarmManagerBroadcastReceiver();
        // onReceive is called directly with the application as context instead of letting an alarm
        // fire.
        r.onReceive(app, new Intent(app, AlarmManagerBroadcastReceiver.class));

        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification n = nm.getNotification(112233);
        assertNotNull(n);
        // The content intent's last saved intent is the one shown on top of any stack it launches,
        // and it must open MainActivity.
        Intent[] opened = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opened[opened.length - 1].getComponent().getClassName());
        Vibrator v = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(v).isVibrating());
        // One 4000 ms vibration is running, and the player built on notification_alarm has
        // started.
        assertEquals(4000, shadowOf(v).getMilliseconds());
        assertEquals(R.raw.notification_alarm, shadowOf(played[0]).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(played[0]).getState());

        // CancelNotification removes the notification posted under id 112233.
        r.CancelNotification(app);
        assertNull(nm.getNotification(112233));
    }
}
