/*
 * Holds the VPN's connection state, error, assessment state, profile and remediation instructions
 * in one bound service that other components reach through LocalBinder.getService(). Every setter
 * except setLastConnectionTime posts its change to the main thread, so state is written and
 * listeners run one at a time in posting order, whatever thread called. A change that differs from
 * the held value calls notifyListeners, which tells each registered VpnStateListener and, once a
 * start intent has carried INIT_SHOW_NOTIFY, rebuilds the ongoing status notification.
 */
package com.bramevik.supervpnfree.logic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.caberawitvpn.bukablokirgratis.R;
import com.bramevik.supervpnfree.activity.VpnDialogActivity;
import com.bramevik.supervpnfree.data.VpnProfile;
import com.bramevik.supervpnfree.logic.imc.ImcState;
import com.bramevik.supervpnfree.logic.imc.RemediationInstruction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VpnStateService extends Service
{
	/**
	 * Boolean extra of a start intent; when true, onStartCommand turns the notification on for the
	 * rest of the service's life.
	 */
	public static final String INIT_SHOW_NOTIFY = "INIT_SHOW_NOTIFY";
	public static final String NOTIFY_ACTION_KEY = "NOTIFY_ACTION_KEY";
	public static final String NOTIFY_ACTION_CONNECT_BTN = "NOTIFY_ACTION_CONNECT_BTN";
	public static final String NOTIFY_ACTION_CONNECT_ICON = "NOTIFY_ACTION_CONNECT_ICON";
	public static final String CHANNEL_ID = "vpn_state";
	public static final int NOTIFY_ID = 1;

	/**
	 * A HashSet, so registering the same listener twice keeps one entry and it is called once per
	 * change.
	 */
	public final Set<VpnStateListener> mListeners = new HashSet<VpnStateListener>();
	public final IBinder mBinder = new LocalBinder();
	// State is changed and listeners are told only on the main thread.
	public final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile so getters called off the main thread see the latest value written by a posted
	 * runnable.
	 */
	public volatile State mState = State.DISABLED;
	public volatile ErrorState mError = ErrorState.NO_ERROR;
	public volatile ImcState mImcState;
	public volatile VpnProfile mProfile;
	public volatile boolean mSmartRoute;
	public volatile long mLastConnectionTime;
	/**
	 * Written only inside runnables posted to mHandler, so adds and the clear in startConnection
	 * run in posting order on the main thread.
	 */
	public final List<RemediationInstruction> mRemediationInstructions = new ArrayList<RemediationInstruction>();
	/**
	 * Not volatile: it is set in onStartCommand and read in notifyListeners, both on the main
	 * thread.
	 */
	public boolean mShowNotify;

	public enum State
	{
		DISABLED,
		CONNECTING,
		CONNECTED,
		DISCONNECTING
	}

	public enum ErrorState
	{
		NO_ERROR,
		AUTH_FAILED,
		PEER_AUTH_FAILED,
		LOOKUP_FAILED,
		UNREACHABLE,
		GENERIC_ERROR,
		ACQUIRE_FAIL,
		VIP_EXPIRED,
		PURCHASE_REQUIRED
	}

	public interface VpnStateListener
	{
		void stateChanged();
	}

	/**
	 * Returned by onBind; a bound client casts its IBinder to this and calls getService() to reach
	 * the same instance, so it shares listeners and state.
	 */
	public class LocalBinder extends Binder
	{
		public VpnStateService getService()
		{
			return VpnStateService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A null intent or a missing extra leaves the notification setting as it was; once true,
		// nothing here sets it back to false.
		if (intent != null && intent.getBooleanExtra(INIT_SHOW_NOTIFY, false))
		{
			mShowNotify = true;
			showNotification();
		}
		// The system does not recreate the service with a null intent after killing it.
		return START_NOT_STICKY;
	}

	public void registerListener(VpnStateListener listener)
	{
		mListeners.add(listener);
	}

	public void unregisterListener(VpnStateListener listener)
	{
		mListeners.remove(listener);
	}

	public State getState()
	{
		return mState;
	}

	public ErrorState getErrorState()
	{
		return mError;
	}

	public boolean isUsingSmartRoute()
	{
		return mSmartRoute;
	}

	/* silent: the new value shows on the next state update */
	public void clearErrorState()
	{
		mError = ErrorState.NO_ERROR;
	}

	/* an intent without location or reconnect makes CharonVpnService drop its profile */
	public void disconnect()
	{
		Context context = getApplicationContext();
		context.startService(new Intent(context, CharonVpnService.class));
	}

	/**
	 * Starts a fresh attempt on the main thread: the error, the assessment state and the old
	 * instructions are dropped before listeners run, so none of them sees the new profile with the
	 * last attempt's leftovers.
	 */
	public void startConnection(final VpnProfile profile)
	{
		mHandler.post(new Runnable() {
			public void run() {
				mProfile = profile;
				mState = State.CONNECTING;
				mError = ErrorState.NO_ERROR;
				mImcState = null;
				mRemediationInstructions.clear();
				notifyListeners();
			}
		});
	}

	public void setState(final State state, final CharonVpnService service)
	{
		// Read on the calling thread when setState is called, not later when the runnable runs.
		final boolean smartRoute = service.isUsingSmartRoute();
		mHandler.post(new Runnable() {
			public void run() {
				// a new attempt starts without the last attempt's error
				if (mState != state || mSmartRoute != smartRoute || (state == State.CONNECTING && mError != ErrorState.NO_ERROR))
				{
					// Example: held CONNECTING with AUTH_FAILED, then setState(CONNECTING) with
					// the same smart-route flag; only the third test is true, so the error becomes
					// NO_ERROR and listeners are told. With NO_ERROR held, the same call changes
					// nothing and notifies no one.
					mState = state;
					mSmartRoute = smartRoute;
					if (state == State.CONNECTING)
					{
						mError = ErrorState.NO_ERROR;
					}
					notifyListeners();
				}
			}
		});
	}

	/**
	 * Posting the same error twice notifies only once.
	 */
	public void setError(final ErrorState error)
	{
		mHandler.post(new Runnable() {
			public void run() {
				if (mError != error)
				{
					mError = error;
					notifyListeners();
				}
			}
		});
	}

	public void setImcState(final ImcState state)
	{
		mHandler.post(new Runnable() {
			public void run() {
				// Compares by identity; ImcState is an enum, so this is equality of constants, and
				// null counts as a value of its own.
				if (mImcState != state)
				{
					mImcState = state;
					notifyListeners();
				}
			}
		});
	}

	/**
	 * Adds without notifying listeners; they see the instruction when a later change notifies
	 * them.
	 */
	public void addRemediationInstruction(final RemediationInstruction instruction)
	{
		mHandler.post(new Runnable() {
			public void run() {
				mRemediationInstructions.add(instruction);
			}
		});
	}

	/**
	 * Written directly from the calling thread, not posted; the field is volatile so readers see
	 * it.
	 */
	public void setLastConnectionTime(long time)
	{
		mLastConnectionTime = time;
	}

	private void notifyListeners()
	{
		// Iterates a copy so a listener may register or unregister during stateChanged without
		// breaking the loop.
		for (VpnStateListener listener : new ArrayList<VpnStateListener>(mListeners))
		{
			listener.stateChanged();
		}
		if (mShowNotify)
		{
			showNotification();
		}
	}

	private void showNotification()
	{
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// From Android O a notification needs a channel; creating one with an ID that already
			// exists does not add a second, so this can run on each update.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.vpn_state_channel), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(this);
		}
		// CONNECTING and DISCONNECTING both fall through to the busy text.
		int text = mState == State.CONNECTED ? R.string.vpn_state_connected
				: mState == State.DISABLED ? R.string.vpn_state_disabled : R.string.vpn_state_busy;
		// Ongoing, so the notification cannot be swiped away; the body and the action button open
		// the same dialog activity with different NOTIFY_ACTION_KEY values.
		builder.setSmallIcon(R.drawable.vpn_state_notify)
				.setContentTitle(getString(text))
				.setOngoing(true)
				.setContentIntent(dialogIntent(NOTIFY_ACTION_CONNECT_ICON, 0))
				.addAction(R.drawable.vpn_state_notify, getString(R.string.vpn_state_connect), dialogIntent(NOTIFY_ACTION_CONNECT_BTN, 1));
		manager.notify(NOTIFY_ID, builder.build());
	}

	private PendingIntent dialogIntent(String action, int requestCode)
	{
		Intent intent = new Intent(this, VpnDialogActivity.class);
		intent.putExtra(NOTIFY_ACTION_KEY, action);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The request codes 0 and 1 keep the two PendingIntents apart, since extras do not make
		// intents distinct; FLAG_UPDATE_CURRENT then refreshes each one's extras in place.
		return PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
