package pilates.pilates;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.util.Calendar;

import pilates.coach.R;

/**
 * Receiver for the weekly reminders. The Set and Cancel methods manage one repeating alarm per
 * weekday, and onReceive shows the reminder when any of them fires. All seven alarms send the same
 * intent, so onReceive cannot tell which day fired.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    /**
     * Reassigned from the context before each use, so it carries nothing between calls.
     */
    NotificationManager mNotificationManager;
    public static final String ONE_TIME = "onetime";

    @Override
    public void onReceive(Context context, Intent intent) {

        //Acquire the lock
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the alarm fires, rather than only keeping
        // the CPU awake. vibrate and start return without waiting, so the lock is held only while
        // they are started.
        PowerManager.WakeLock wl = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "DoNjfdhotDimScreen");
        wl.acquire();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.pilates_icon).setContentTitle(context.getString(R.string.app_name)).setContentText(context.getString(R.string.time_to_do_Pilates));
        Intent resultIntent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Builds the back stack from MainActivity's declared parents, so Back after opening the
        // notification moves up through the app.
        stackBuilder.addParentStack(MainActivity.class);
// Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =  stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
// mId allows you to update the notification later on.
        mNotificationManager.notify(112233, mBuilder.build());

        Vibrator vibr = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibr.vibrate(4000);
        MediaPlayer sound = MediaPlayer.create(context, R.raw.notification_alarm);
        sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {mp.release();}
        });
        sound.start();

        //Release the lock
        wl.release();
    }

    public void CancelNotification(Context context){
        mNotificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 112233 must match the id used in onReceive. All seven day alarms share that one
        // notification, so this clears whichever fired last.
        mNotificationManager.cancel(112233);
    }

    /**
     * Schedules a Monday alarm at new_hour:new_minute that repeats every week. new_hour is on the
     * 24-hour clock. Calendar is lenient by default, so a minute of 75 rolls over to the next hour
     * at 15.
     */
    public void SetMondayAlarm(Context context, int new_hour, int new_minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, new_hour);
        calendar.set(Calendar.MINUTE, new_minute);
        // DAY_OF_WEEK uses the Calendar constants, where Sunday is 1, Monday is 2 and Saturday is
        // 7. Setting it moves within the current week, so the result can lie in the past.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.SECOND, 0);
        // Example: on Wednesday at 10:00, a Monday alarm at 09:00 first lands on the Monday just
        // gone. One week is added so it fires next Monday at 09:00. One week is enough because the
        // set day never leaves the current week.
        if (calendar.getTimeInMillis()<System.currentTimeMillis()) {
            // We now needs to add one more week to the calendar.
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE)	;
        Intent alarm_intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        // The request code ties this alarm to its day: 1111110001 is Monday, rising to 1111110007
        // for Sunday. Each Cancel method must rebuild the same code and intent to match it.
        // Calling this again returns the same PendingIntent, so the new time replaces the old
        // Monday alarm rather than adding a second one. The repeat below uses RTC_WAKEUP:
        // wall-clock time that wakes the device. Its interval is 7 × 86,400,000 = 604,800,000 ms.
        PendingIntent pi = PendingIntent.getBroadcast(context, 1111110001, alarm_intent, 0);

        //when you first start alarm after that it will repet in every 7 days
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, pi);
    }

    /**
     * Same as SetMondayAlarm with Tuesday and request code 1111110002, which CancelTuesdayAlarm
     * must match.
     */
    public void SetTuesdayAlarm(Context context, int new_hour, int new_minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, new_hour);
        calendar.set(Calendar.MINUTE, new_minute);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis()<System.currentTimeMillis()) {
            // We now needs to add one more week to the calendar.
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE)	;
        Intent alarm_intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1111110002, alarm_intent, 0);

        //when you first start alarm after that it will repet in every 7 days
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, pi);
    }

    public void SetWednesdayAlarm(Context context, int new_hour, int new_minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, new_hour);
        calendar.set(Calendar.MINUTE, new_minute);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis()<System.currentTimeMillis()) {
            // We now needs to add one more week to the calendar.
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE)	;
        Intent alarm_intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1111110003, alarm_intent, 0);

        //when you first start alarm after that it will repet in every 7 days
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, pi);
    }

    public void SetThursdayAlarm(Context context, int new_hour, int new_minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, new_hour);
        calendar.set(Calendar.MINUTE, new_minute);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis()<System.currentTimeMillis()) {
            // We now needs to add one more week to the calendar.
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE)	;
        Intent alarm_intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1111110004, alarm_intent, 0);

        //when you first start alarm after that it will repet in every 7 days
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, pi);
    }

    public void SetFridayAlarm(Context context, int new_hour, int new_minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, new_hour);
        calendar.set(Calendar.MINUTE, new_minute);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis()<System.currentTimeMillis()) {
            // We now needs to add one more week to the calendar.
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE)	;
        Intent alarm_intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1111110005, alarm_intent, 0);

        //when you first start alarm after that it will repet in every 7 days
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, pi);
    }

    public void SetSaturdayAlarm(Context context, int new_hour, int new_minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, new_hour);
        calendar.set(Calendar.MINUTE, new_minute);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis()<System.currentTimeMillis()) {
            // We now needs to add one more week to the calendar.
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE)	;
        Intent alarm_intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1111110006, alarm_intent, 0);

        //when you first start alarm after that it will repet in every 7 days
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, pi);
    }

    /**
     * Calendar.SUNDAY is 1, the start of the week, not 8. Request code 1111110007 pairs with
     * CancelSundayAlarm.
     */
    public void SetSundayAlarm(Context context, int new_hour, int new_minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, new_hour);
        calendar.set(Calendar.MINUTE, new_minute);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis()<System.currentTimeMillis()) {
            // We now needs to add one more week to the calendar.
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE)	;
        Intent alarm_intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1111110007, alarm_intent, 0);

        //when you first start alarm after that it will repet in every 7 days
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, pi);
    }

    public void CancelMondayAlarm(Context context)
    {
        Intent alarm_intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        // Must use the same request code and intent target as SetMondayAlarm. Otherwise cancel
        // matches nothing and the alarm keeps repeating.
        PendingIntent pi = PendingIntent.getBroadcast(context, 1111110001, alarm_intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
    }

    public void CancelTuesdayAlarm(Context context)
    {
        Intent alarm_intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1111110002, alarm_intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
    }

    public void CancelWednesdayAlarm(Context context)
    {
        Intent alarm_intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1111110003, alarm_intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
    }

    public void CancelThursdayAlarm(Context context)
    {
        Intent alarm_intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1111110004, alarm_intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
    }

    public void CancelFridayAlarm(Context context)
    {
        Intent alarm_intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1111110005, alarm_intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
    }

    public void CancelSaturdayAlarm(Context context)
    {
        Intent alarm_intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1111110006, alarm_intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
    }

    public void CancelSundayAlarm(Context context)
    {
        Intent alarm_intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1111110007, alarm_intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
    }

}
