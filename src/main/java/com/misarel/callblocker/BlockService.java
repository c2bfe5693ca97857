/*
 * Background service that listens for call state changes and ends calls that CallFilter says to
 * block. Static fields hold the current instance, the call-state listener, the block-list cache
 * and the broadcast receiver, so the static helpers can reach them without a reference to the
 * service. start shows the status notification, registers the listener and a top-priority receiver
 * and builds the cache, and stop undoes all three. The start happens through onStartCommand after
 * onCreate has set instance. When destroyed or when its task is removed, the service broadcasts a
 * restart action.
 */
package com.misarel.callblocker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

@SuppressWarnings("deprecation")
public class BlockService extends Service
{
	/**
	 * Set in onCreate and cleared in onDestroy; the static helpers reach the service through it.
	 */
	static BlockService instance = null;
	static CallStateListener phoneListener;
	static BlockListCache blockListCache;
	static CallReceiver callReceiver;
	/**
	 * True between start and stop; start returns at once while it is set.
	 */
	private boolean running = false;

	public static void restart()
	{
		if (instance != null) {
			// stop clears running first, so start does not return early.
			instance.stop();
			instance.start();
		}
	}

	/**
	 * With blocking enabled (default true), a running service is restarted and a stopped one is
	 * started. With blocking disabled, a running service only loses its foreground notification,
	 * and its listener and receiver stay registered.
	 */
	public static void updateBlocking(Context context)
	{
		if (PreferenceUtils.getBoolean(context, "pref_block_calls_option", true)) {
			if (isRunning()) { //already running
				restart();
			} else {
				startBlockService(context);
			}
		} else { //it is disabled
			if (isRunning()) { //already running
				hideStatusNotification();
			}
		}
		if (instance != null && BlockListCache.getInstance() != null) {
			BlockListCache.loadOptions(instance);
		}
	}

	// Mutes the ring stream when the given mode is normal
	static void muteRinger(AudioManager audioManager, int mode)
	{
		// Only the normal mode touches the ringer. Exceptions from the M+ call are swallowed so that a
		// failed mute never stops the blocking.
		if (mode == AudioManager.RINGER_MODE_NORMAL) {
			// Below API 23 the older setStreamMute call is used; from 23 on, ADJUST_MUTE is
			// applied to the ring stream without sound or vibration.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				audioManager.setStreamMute(AudioManager.STREAM_RING, true);
				return;
			}
			try {
				audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			} catch (Exception ignored) {}
		}
	}

	public static boolean blockNumber(Context context, String normalized)
	{
		// When the filter says block: the ringer is muted on a separate thread, the call is ended,
		// and CallBlockHandler is started with the number. It returns true only in that case.
		// Ending the call tries TelephonyCompat.endCall first, then the ITelephony taken from the
		// running instance, then the shell command.
		if (CallFilter.shouldBlockCall(context, normalized)) {
			muteRingerAsync(context);

			try {
				TelephonyCompat.endCall();
			} catch (Exception e) {
				try {
					ITelephony telephonyService = TelephonyCompat.getTelephony(instance);
					if (telephonyService != null) {
						telephonyService.endCall();
					} else {
						Runtime.getRuntime().exec("service call phone 5 \n");
					}

				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}

			// The handler is started once the blocking decision is made, whether or not one of the
			// end-call attempts succeeded.
			Intent intent = new Intent(context, CallBlockHandler.class);
			intent.putExtra(IntentExtras.EXTRA_PHONE, normalized);
			context.startService(intent);
			return true;
		}
		return false;
	}

	/**
	 * Same steps as the Context overload, but every call goes through the static instance, so the
	 * service must already exist.
	 */
	public static boolean blockNumber(String normalized)
	{
		if (CallFilter.shouldBlockCall(instance, normalized)) {
			muteRingerAsync(instance);

			try {
				TelephonyCompat.endCall();
			} catch (Exception e) {
				try {
					ITelephony telephonyService = TelephonyCompat.getTelephony(instance);
					if (telephonyService != null) {
						telephonyService.endCall();
					} else {
						Runtime.getRuntime().exec("service call phone 5 \n");
					}

				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}

			Intent intent = new Intent(instance, CallBlockHandler.class);
			intent.putExtra(IntentExtras.EXTRA_PHONE, normalized);
			instance.startService(intent);
			return true;
		}
		return false;
	}

	static public void showStatusNotification()
	{
		// Both preferences default to true, so the notification shows unless one is switched off.
		if (instance != null && PreferenceUtils.getBoolean(instance, "pref_block_calls_option", true) &&
			PreferenceUtils.getBoolean(instance, "pref_show_status_bar_icon", true)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

				Intent notificationIntent = new Intent(instance, CallBlockerActivity.class);
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(instance, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				// From API 26 a low-importance channel with id "1" and no badge is created on each
				// call. Tapping the notification opens CallBlockerActivity with CLEAR_TOP.
				NotificationChannel notificationChannel = new NotificationChannel("1", instance.getPackageName(), NotificationManager.IMPORTANCE_LOW);
				notificationChannel.setShowBadge(false);
				NotificationManager notificationManager = (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.createNotificationChannel(notificationChannel);
				Notification.Builder notificationBuilder = new Notification.Builder(instance, "1");
				notificationBuilder.setContentIntent(contentIntent);
				notificationBuilder.setContentTitle(instance.getString(R.string.blocking_enabled));
				notificationBuilder.setContentText(null);
				notificationBuilder.setSmallIcon(R.drawable.ic_status);
				Notification notification = notificationBuilder.build();
				// Notification id 10001 is shared by both branches, so either one replaces the
				// same foreground notification.
				instance.startForeground(10001, notification);
			} else {
				Intent notificationIntent = new Intent(instance, CallBlockerActivity.class);
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(instance, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				android.support.v4.app.NotificationCompat.Builder notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(instance);
				notificationBuilder.setContentIntent(contentIntent);
				notificationBuilder.setContentTitle(instance.getString(R.string.app_name));
				notificationBuilder.setContentText(instance.getString(R.string.blocking_enabled));
				notificationBuilder.setSmallIcon(R.drawable.ic_status);
				Notification notification = notificationBuilder.build();
				instance.startForeground(10001, notification);
			}
		}
	}

	static public void startBlockService(Context context)
	{
		Intent intent = new Intent(context, BlockService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// These are the same two preferences showStatusNotification checks.
			// startForegroundService is used only when start will really call startForeground.
			if(PreferenceUtils.getBoolean(context,"pref_block_calls_option", true) &&
				PreferenceUtils.getBoolean(context,"pref_show_status_bar_icon", true)) {
				context.startForegroundService(intent);
			} else {
				// On API 26 and later, a plain startService from the background can throw
				// IllegalStateException; it is swallowed, and the service then does not start.
				try {
					context.startService(intent);
				} catch (IllegalStateException ignored) {}
			}
		} else {
			context.startService(intent);
		}
	}

	// Unmutes the ring stream when the given mode is normal
	static void unmuteRinger(AudioManager audioManager, int mode)
	{
		if (mode == AudioManager.RINGER_MODE_NORMAL) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				audioManager.setStreamMute(AudioManager.STREAM_RING, false);
				return;
			}
			try {
				audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			} catch (Exception ignored) {}
		}
	}

	public static void hideStatusNotification()
	{
		// Drops the foreground state and its notification; the listener, receiver and cache stay
		// in place.
		if (instance != null) {
			instance.stopForeground(true);
		}
	}

	private static void muteRingerAsync(Context context)
	{
		// Each blocked call starts a new thread running RingerMuteRunnable.
		Thread t = new Thread(new RingerMuteRunnable(context));
		t.start();
	}

	public static boolean isRunning()
	{
		return (instance != null) && instance.running;
	}

	public static BlockListCache getBlockListCache()
	{
		return blockListCache;
	}

	private void start()
	{
		if (running) {
			return;
		}
		// The notification is shown before any listeners are registered, so a service started with
		// startForegroundService calls startForeground early.
		showStatusNotification();

		// Clears any listener or receiver still held in the static fields before new ones are
		// registered.
		stop();

		running = true;

		final TelephonyManager telephonyService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		phoneListener = new CallStateListener(this);
		telephonyService.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		// A fresh cache replaces the one stop cleared, then the static reloadCache is called with
		// this service.
		blockListCache = new BlockListCache();
		BlockListCache.reloadCache(this);

		try {
			callReceiver = new CallReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			// Integer.MAX_VALUE is the highest priority the filter takes, for phone-state
			// broadcasts; a failing registration is ignored.
			intentFilter.setPriority(Integer.MAX_VALUE);
			registerReceiver(callReceiver, intentFilter);
		} catch (IllegalArgumentException ignored) {}
	}

	private void stop()
	{
		// Each step checks for null and then clears its field, so a second call skips everything
		// but resetting running and the cache.
		running = false;

		final TelephonyManager telephonyService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		if (phoneListener != null) {
			telephonyService.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			phoneListener = null;
		}
		if (callReceiver != null) {
			try {
				unregisterReceiver(callReceiver);
			} catch (IllegalArgumentException ignored) {}
			callReceiver = null;
		}
		blockListCache = null;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		running = false;
		// instance is set here, before onStartCommand runs start.
		instance = this;
	}

	@Override
	public void onDestroy()
	{
		stop();

		// The static fields are cleared so that isRunning and the static helpers no longer see
		// this service.
		instance = null;
		phoneListener = null;
		blockListCache = null;

		sendBroadcast(new Intent("com.misarel.actions.service_restart"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		start();
		// With START_STICKY the system may call this again with a null intent after killing the
		// service. start never reads the intent.
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		// Unlike onDestroy, instance stays set here, with running now false.
		stop();
		sendBroadcast(new Intent("com.misarel.actions.service_restart"));
	}
}
