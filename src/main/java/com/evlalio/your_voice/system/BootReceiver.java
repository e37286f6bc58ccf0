/*
 * Broadcast receiver that starts UploadService each time it receives a broadcast.
 */
package com.evlalio.your_voice.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evlalio.your_voice.youtube.upload.UploadService;
import com.ye.androidlifecycle.log.Logger;

public class BootReceiver extends BroadcastReceiver {

	private Logger logger = Logger.create("boot");
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// The incoming intent is never read, so any broadcast delivered to this receiver starts
		// the service.
		context.startService(new Intent(context, UploadService.class));
	}
	
}
