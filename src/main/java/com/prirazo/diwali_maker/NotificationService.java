/*
 * Posts a notification that opens FirstStepActivity, but only when a broadcast arrives during the
 * device's local 08:00 minute. Broadcasts at any other time do nothing, and the fixed ID makes a
 * repeat replace the earlier notification.
 */
package com.prirazo.diwali_maker;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

public class NotificationService extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent){
		
		Calendar c = Calendar.getInstance();
	    int h = c.get(Calendar.HOUR_OF_DAY);
	    int m = c.get(Calendar.MINUTE);
	    
	    // HOUR_OF_DAY is 24-hour, so 8:00:45 passes, while 8:01 and 20:00 fail.
	    if(h == 8 && m == 00)
	    {   
	    	
	    	// Sets an ID for the notification
	    	int mNotificationId = 547;
	    	
	    	Intent resultIntent = new Intent(context, FirstStepActivity.class);
	    	// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its
	    	// extras.
	    	PendingIntent resultPendingIntent =	PendingIntent.getActivity(context, 0, resultIntent,  PendingIntent.FLAG_UPDATE_CURRENT);	    			    			
	    		    				    			
	    	Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);	    		    		    		
	    	
	    	NotificationCompat.Builder mBuilder =
	    		    new NotificationCompat.Builder(context)
	    		    .setSmallIcon(R.drawable.ic_launcher)
	    		    .setContentTitle(context.getString(R.string.app_name))
	    		    .setContentText(context.getString(R.string.hi))
	    		    .setContentIntent(resultPendingIntent)
	    		    .setSound(sound)
	    		    .setAutoCancel(true);	    		    		    
	    	
	    	// Gets an instance of the NotificationManager service
	    	NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    		    				    				    		
	    	// Posting again with ID 547 replaces the existing notification rather than adding
	    	// another.
	    	mNotifyMgr.notify(mNotificationId, mBuilder.build());	    		    			    		    			 					    			       
	    }
			
	}		
	
}
