/*
 * Handles a daily reminder alarm. Each broadcast reads a message, a challenge id and a level id
 * from its extras, schedules the same broadcast with the same extras one day later, and then posts
 * a notification that opens MainActivity. The reminder repeats as a chain of one-shot alarms, each
 * one setting the next. The challenge and level ids give one number, used both as the alarm's
 * request code and as the notification id. That number lets each new alarm and notification
 * replace the earlier one for the same pair.
 */
package com.garmerix.thirtydayfit.base;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.garmerix.thirtydayfit.R;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras must not return null here. A missing challenge_id or level_id reads as 0, and
        // a missing message reads as null.
        Bundle bundle=intent.getExtras();
        String strMessage = bundle.getString("notification");
        int nChallengeID=bundle.getInt("challenge_id");
        int nLevelID=bundle.getInt("level_id");
        // Gives each challenge/level pair its own alarm slot and notification. For example,
        // challenge 2 and level 5 give 2005. The slots stay distinct only while level_id is below
        // 1000.
        int nUniqueID=(nChallengeID*1000)+nLevelID;


        // reschedule the same reminder for the next day
        Intent in = new Intent(context, NotificationBroadcastReceiver.class);
        in.putExtra("notification",strMessage);
        in.putExtra("challenge_id",nChallengeID);
        in.putExtra("level_id",nLevelID);

        // The request code and target are the same for a given pair, so FLAG_UPDATE_CURRENT reuses
        // the existing PendingIntent with the new extras, and the alarm set below replaces any
        // alarm already pending for it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), nUniqueID, in, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M onward this variant also fires during Doze.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat onward, plain set may be delayed to batch alarms, so setExact keeps the
            // reminder at the same time of day.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            // Before KitKat, set fires at the given time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
        }

        showNotification(context,strMessage,nUniqueID);



        }

    /**
     * Builds the notification for one reminder and posts it under nUniqueID, so a later reminder
     * for the same pair replaces this one instead of stacking.
     */
    private void showNotification(Context context,String strMessage,int nUniqueID) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // Every reminder shares request code 0 and the same intent, so tapping any of them opens
        // MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context,0, notificationIntent, 0);
        NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // From Lollipop onward, the small icon is tinted with the app's bottom bar color.
            int color = context.getResources().getColor(R.color.BottombarColor);
            mBuilder.setColor(color);
            mBuilder.setSmallIcon(R.drawable.ic_launcher_fix);
        } else {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setContentText(strMessage);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        // With auto-cancel off, tapping the notification opens the app but leaves the notification
        // showing.
        mBuilder.setAutoCancel(false);



        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

// Builds the notification and issues it.
        mNotificationManager.notify(nUniqueID,mBuilder.build());
    }
}
