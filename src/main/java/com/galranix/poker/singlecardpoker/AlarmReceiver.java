/*
 * Handles a broadcast by posting a daily-gift notification that opens Login when tapped, then
 * adding the daily bonus to the coin total stored in UserPreferences and copying the new total
 * into UserContext.coins.
 */
package com.galranix.poker.singlecardpoker;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.galranix.poker.utils.UserContext;
import com.galranix.poker.utils.UserPreferences;

/**
 * AlarmReceiver class responsible for posting the daily gift notification and increasing the coins.
 */
public class AlarmReceiver extends BroadcastReceiver
{
	/**
	 * Notification ID passed to notify and incremented afterwards; a repeated ID replaces the
	 * earlier notification instead of adding another.
	 */
	int MID;
	private SharedPreferences sharedPreferences=null;
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent1 = new Intent(context, Login.class);
		// CLEAR_TOP closes activities above an existing Login instance instead of stacking a
		// second one.
		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 147 with FLAG_UPDATE_CURRENT reuses one pending intent across broadcasts
		// and refreshes its extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 147, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		android.support.v4.app.NotificationCompat.Builder notification;
				
		String title = "SingleCardPoker";
		String msg = "Congrats, you got "+context.getResources().getString(R.string.Rs)+UserContext.DAILY_BONUS+" coins as daily gift.";
		
		
		notification = new NotificationCompat.Builder(context)
	    	.setSmallIcon(R.drawable.appicon)
	    	.setContentTitle(title)	
	    	.setContentText(msg)
	    	.setSound(soundUri)
	    	.setAutoCancel(true)
	    	.setWhen(when)
	    	.setContentIntent(pendingIntent)
    		.setVibrate(new long[] {500, 500, 500, 500, 500});
		
		 notificationManager.notify(MID, notification.build());
		 
		 
		 MID++;
		 calltoAddCoins(context);
		
	}

	private void calltoAddCoins(Context context){
		UserPreferences userPreferences = new UserPreferences(context);
		// Starts from the persisted total, not the in-memory one, so a stored 1000 becomes 1000
		// plus DAILY_BONUS, which is then saved back.
		UserContext.coins = userPreferences.getCoins()+UserContext.DAILY_BONUS;
		userPreferences.setCoins(UserContext.coins);
	}
		
	
	
	
	
	
}
