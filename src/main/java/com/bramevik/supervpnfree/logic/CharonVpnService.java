/*
 * Runs VPN connections through the native charon daemon and reports their progress to a bound
 * VpnStateService. onStartCommand turns intents into a connect, reconnect or disconnect. A connect
 * asks the gateway API on a background thread, pings the returned gateways, keeps the best two and
 * builds a VpnProfile. setNextProfile hands that profile to the worker thread in run(), which
 * stops any current connection and starts the daemon. The daemon calls back into BuilderAdapter to
 * create the tunnel and into updateStatus with state codes. Each error code moves on to the next
 * gateway, then to a relay gateway. The profile handoff is guarded by this object's monitor, and
 * the bound service by mServiceLock.
 */
package com.bramevik.supervpnfree.logic;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.security.KeyChain;
import android.security.KeyChainException;
import android.util.Log;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.ApiResponse;
import app.api.SpeedStatTask;
import app.common.CommonUtils;
import app.error.ApiParseException;
import app.error.ApiFailureException;
import app.util.AppLists;
import app.util.DeviceInfo;
import vpn.model.ConnectionInfo;
import vpn.model.VpnSettings;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.data.VpnProfile;
import com.bramevik.supervpnfree.logic.imc.ImcState;
import com.bramevik.supervpnfree.logic.imc.RemediationInstruction;
import com.bramevik.supervpnfree.model.GatewayVo;
import com.bramevik.supervpnfree.model.UserVo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Also a Runnable: run() is the body of the single worker thread created in onCreate and started
 * once the state service is bound.
 */
public class CharonVpnService extends VpnService implements Runnable
{
	public static final String TAG = CharonVpnService.class.getSimpleName();
	public static final String LOG_FILE = "charon.log";

	/**
	 * Intent extras read by onStartCommand; they are checked in the order start-only, fake mode,
	 * connect-or-disconnect toggle, then reconnect or location.
	 */
	public static final String KEY_CONNECT_OR_DISCONNECT = "KEY_CONNECT_OR_DISCONNECT";
	public static final String KEY_RECONNECT = "KEY_RECONNECT";

	public static final String KEY_START_ONLY = "KEY_START_ONLY";
	public static final String KEY_FAKE_MODE = "KEY_FAKE_MODE";
	public static final String KEY_LOCATION = "KEY_LOCATION";
	public static final String KEY_MAKE_FOREGROUND = "KEY_MAKE_FOREGROUND";

	/**
	 * Status codes the daemon passes to updateStatus: 1 marks the connection as up, 2 tears it
	 * down, and 3 to 7 each start a gateway fallback with the matching error.
	 */
	public static final int STATE_CHILD_SA_UP = 1;
	public static final int STATE_CHILD_SA_DOWN = 2;
	public static final int STATE_AUTH_ERROR = 3;
	public static final int STATE_PEER_AUTH_ERROR = 4;
	public static final int STATE_LOOKUP_ERROR = 5;
	public static final int STATE_UNREACHABLE_ERROR = 6;
	public static final int STATE_GENERIC_ERROR = 7;

	public Context context;

	/**
	 * A Handler built without a looper uses the creating thread's looper, the main thread for a
	 * service, so toasts and state changes from worker threads are posted through it.
	 */
	public Handler handler = new Handler();
	public Handler disconnectHandler = new Handler();
	public Handler reconnectHandler = new Handler();
	/**
	 * Only this many gateways from the ping ranking are kept; obtainOneGatewayToConnect takes them
	 * from the head of gatewayToConnectList one at a time.
	 */
	public static final int GATEWAY_CONNECT_SIZE = 2;
	public List gatewayToConnectList = new ArrayList();

	/**
	 * Set once the main gateways are used up and the first relay gateway is being tried;
	 * onStartCommand resets it and relayGatewayVos before each request.
	 */
	public boolean useRelay = false;
	public List relayGatewayVos = new ArrayList();

	public String currentLocation = null;

	public boolean isSmartRoute = false;

	public boolean isUsingSmartRoute()
	{
		return  isSmartRoute ;
	}

	/**
	 * Below API 21 the builder is left untouched and isSmartRoute stays false. A
	 * VpnService.Builder accepts either allowed or disallowed applications but not both, hence the
	 * two separate branches. Without smart proxy, every app except the torrent list is routed.
	 * With it, only the configured apps that are not torrent apps are routed, plus the fixed
	 * system and download packages. Packages not installed are skipped.
	 */
	final synchronized  void  configAllowApps(VpnService.Builder builder)
	{
		// Reset on every call so the flag matches the builder most recently being established;
		// showConnectedMsg reads it.
		this.isSmartRoute  = false;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (! config.isSmartProxyActive() ) {
				for(String id : (Set<String>) AppLists.torrentApps){
					try {
						builder.addDisallowedApplication(id);
					}
					catch(PackageManager.NameNotFoundException e){
					}
				}
			}
			else {

				this.isSmartRoute = true ;

				Set disallowedApps = AppLists.torrentApps ;
				for (String id : (Set<String>) config.allowedApps) {
					if(! disallowedApps.contains(id)) {
						try {
							builder.addAllowedApplication(id);
						} catch (PackageManager.NameNotFoundException e) {
						}
					}
				}

				// These six fixed packages are added even when they are missing from the
				// configured list; any failure, not just a missing package, is swallowed.
				try{ builder.addAllowedApplication("android");	} catch(Exception ex){}
				try{ builder.addAllowedApplication("com.google.android.gsf.login"); } catch(Exception ex){}
				try{ builder.addAllowedApplication("com.google.android.gsf"); } catch(Exception ex){}
				try{ builder.addAllowedApplication("com.google.android.gms"); } catch(Exception ex){}

				try{ builder.addAllowedApplication("com.android.providers.downloads"); } catch(Exception ex){}
				try{ builder.addAllowedApplication("com.android.providers.downloads.ui"); } catch(Exception ex){}

			}
		}
	}

	/**
	 * Pings every gateway in parallel on a pool of up to 15 threads and blocks on the latch until
	 * each task has counted down, so it must run off the main thread. Sorting uses GatewaySpeed's
	 * natural order, and the first GATEWAY_CONNECT_SIZE entries are returned. An empty input gives
	 * a latch of zero, so await returns at once and the result is empty.
	 */
	final List getFastestGateway(List gateways, boolean  sendSpeedReport){

		final List gatewaySpeedList = Collections.synchronizedList( new ArrayList() );
		CountDownLatch latch = new CountDownLatch(gateways.size());
		ExecutorService  executorService =  Executors.newFixedThreadPool(15);

		for(final GatewayVo vo: (List<GatewayVo>)gateways){
			executorService.execute(new Runnable() {
				private long getGatewaySpeedByPing(String host)
				{
					long speed = 0 ;
					try{
						InetAddress address = InetAddress.getByName(host);
						long  start = Calendar.getInstance().getTimeInMillis();
						// The one-second timeout bounds each ping, so the whole ranking waits
						// about as long as the slowest batch of 15.
						boolean reachable =  address.isReachable(1000);
						long end = Calendar.getInstance().getTimeInMillis();

						if(reachable) {
							long duration = end - start;
							// Shorter round trips give larger scores: a 64 ms reply scores 51200 /
							// 64 = 800, a 0 ms reply scores 100, and an unreachable host or a
							// lookup error scores 0.
							speed = duration > 0 ? (51200 / duration) : 100;
						}
						else{
							speed = 0 ;
						}

					}
					catch(Exception e){
						e.printStackTrace();
					}

					return speed;
				}

				@Override
				public void run() {
					long speed = getGatewaySpeedByPing(vo.getIp());
					GatewaySpeed gSpeed = new GatewaySpeed() ;
					gSpeed.setSpeed(speed);
					gSpeed.setGatewayVo(vo);
					gatewaySpeedList.add(gSpeed);
					// countDown runs after the add, and ping errors are caught inside the helper,
					// so each gateway is listed before await returns.
					latch.countDown();
				}
			});
		}

		try{
			latch.await();
		}
		catch (Exception e){
			e.printStackTrace();
		}
		executorService.shutdown();

        // The report task receives the same list object, which is sorted in place on the next
        // line, well before the 4-second delay runs out.
        if( sendSpeedReport)
            handler.postDelayed(new SpeedStatTask(config, context, gatewaySpeedList), 4000);

		Collections.sort(gatewaySpeedList);

		// Example: five gateways ranked in sorted order give a result holding only the first two;
		// the break stops the loop once two are taken.
		List resultSet = new ArrayList();
		for(GatewaySpeed gs: (List<GatewaySpeed>) gatewaySpeedList )
			if( resultSet.size() < GATEWAY_CONNECT_SIZE ) resultSet.add(gs.getGatewayVo());
			else break;

		return resultSet;
	}

	/* requests gateways for the location from the API and connects to the fastest one */
	final void acquireVpnAndConnect(final String location)
	{
		// Kept so the caller's location is known for this attempt; the gateway list is replaced at
		// once so a fallback cannot pick a gateway left over from an earlier attempt.
		this.currentLocation = location ;
		final List gateways = new ArrayList();
		gatewayToConnectList = gateways;

		// With no user, the method returns before any state change, so the service stays in
		// whatever state it had.
		if(config.getUser()==null)
			return;
		//unable to connect, just stay in disconnected mode
		disconnectHandler.removeCallbacksAndMessages(null);
		handler.post(new Runnable(){
			@Override
			public void run() {
				setState(VpnStateService.State.CONNECTING);
			}
		});

		// The API call and the pings block, so they run on a new thread; every UI or state change
		// from it goes back through handler.
		new Thread(new Runnable(){
			@Override
			public void run() {

				try {
					UserVo user = config.getUser();
					ApiRequest request =new ApiRequest();
					request.urlList = config.getGatewayHosts();
					request.path = "/api/acquire.json";
					request.addParam("username", user.getUsername());
					request.addParam("password", user.getPassword());
					request.addParam("signInUsername", user.getSignInUsername());
					request.addParam("signInPassword", user.getSignInPassword());
					request.addParam("loginType", ""+user.getLoginType());
					request.addParam("platform", "a");
					request.addParam("location", location );
					request.addParam("alias", DeviceInfo.getAlias(context));
					request.addParam("channel", DeviceInfo.getChannel(context) );
					request.addParam("appVersionCode", ""+DeviceInfo.getAppVersionCode(context) );
					request.addParam("deviceId", DeviceInfo.buildDeviceId(context) );
					request.addParam("imsi", DeviceInfo.getImsi(context) );
					request.addParam("package", context.getPackageName() );
					request.addParam("sign", DeviceInfo.getSign(context) );
					request.addParam("localGeo", DeviceInfo.getLocalGeo(context) );
					// s1 and s2 come from the native library's getS1 and getS2, computed from the
					// username.
					request.addParam("s1", getS1(user.getUsername()) );
					request.addParam("s2", getS2(user.getUsername()) );

					// A null reply and a parse failure both become exceptions caught by the outer
					// catch, which ends the attempt with ACQUIRE_FAIL.
					String apiResponseStr = ApiClient.postRequest(request);
					if(apiResponseStr==null)
						throw new ApiFailureException();
					final ApiResponse   response;
					try{
						response = ApiClient.parseResponse(request, apiResponseStr );
					}
					catch(Exception ex){
						throw new ApiParseException();
					}

					final String msg = response.msg;

					if ( response.isSuccess()) {

						ConnectionInfo info = (ConnectionInfo)response.data;
						UserVo newUserInfo = info.user;
						// saveGeo posts the write to the main thread, so the stored user, geo and
						// IP change after this thread continues.
						saveGeo(newUserInfo, info.geo, info.userIp);

						if(msg!=null && msg.length()>0 ){
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText( context, response.getMessage(), Toast.LENGTH_LONG).show();
								}
							});
						}


						List gatewayList = info.gateways;
						relayGatewayVos = info.relayGateways;

						// If only relay gateways come back, this check passes to the else branch:
						// the ranking is empty, obtainOneGatewayToConnect returns null, and
						// tryFallbackGateway moves straight to the first relay.
						if ( gatewayList.size()==0 && relayGatewayVos.size()==0 ) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText( context, R.style.Platform_Widget_AppCompat_Spinner, Toast.LENGTH_SHORT).show();
									mIsDisconnecting=false;
									setErrorDisconnect( VpnStateService.ErrorState.ACQUIRE_FAIL , true );
								}
							});
						} else {
							boolean sendSpeedReport =	config.prefs.getBoolean("KEY_SEND_SPEED_STAT", false);
							List sortedGateways = getFastestGateway(gatewayList, sendSpeedReport);

							gatewayToConnectList = sortedGateways;
							// Removing the best gateway leaves the second one in
							// gatewayToConnectList as the first fallback.
							final GatewayVo oneGateway = obtainOneGatewayToConnect();

							if (oneGateway != null) {
								prepareProfileAndConnect(oneGateway);
								// The gateway IPs are added to the stored API hosts and the API
								// URLs that failed during this request are removed.
								saveApiGateway(gatewayList, request.failedUrls);
							} else {
								// tryFallbackGateway does nothing while mIsDisconnecting is set,
								// so the flag is cleared first.
								mIsDisconnecting=false;
								tryFallbackGateway(VpnStateService.ErrorState.ACQUIRE_FAIL);
							}
						}
					}
					else{
						handler.post(new Runnable(){
									 @Override
									 public void run() {

										 if( response.getMessage().length() > 0 ){
											 Toast.makeText( context, response.getMessage(), Toast.LENGTH_LONG).show();
										 }

										 // setErrorDisconnect does nothing while mIsDisconnecting
										 // is set, so the flag is cleared first or the error would
										 // never be recorded.
										 mIsDisconnecting=false;

										 // Status -11 ends as VIP_EXPIRED and -15 as
										 // PURCHASE_REQUIRED; the latter passes end=false, so no
										 // error status is sent for it. Any other status ends as
										 // ACQUIRE_FAIL.
										 if( response.status == -11 )
											setErrorDisconnect(VpnStateService.ErrorState.VIP_EXPIRED, true);

                                         else if( response.status == -15 )
											 setErrorDisconnect(VpnStateService.ErrorState.PURCHASE_REQUIRED, false );

										 else
										     setErrorDisconnect(VpnStateService.ErrorState.ACQUIRE_FAIL, true);
									 }
								 }
						);
					}
				} catch (Exception ex)
				{
					ex.printStackTrace();
					handler.post(new Runnable(){
									 @Override 
									 public void run() {
										 mIsDisconnecting=false;
										 setErrorDisconnect(VpnStateService.ErrorState.ACQUIRE_FAIL, true);
									 } 
								 }
					);
				}

			}
		}).start();
	}

	/**
	 * Replaces any pending disconnect, so only the most recent session timer can fire.
	 */
	private void disconnectDelay(long  millsec ){

		disconnectHandler.removeCallbacksAndMessages(null);
		disconnectHandler.postDelayed( new DisconnectJob(this),  millsec);
	}

	/**
	 * Reads the stream to its end and returns bits per second: bytes × 8 × 1000 / milliseconds.
	 * For example, 256000 bytes in 2000 ms gives 1,024,000. A zero duration or any read error
	 * returns 0.
	 */
	private long getGatewaySpeed(InputStream is)
	{

		long a = 0 , b = 0 ;
		long byteCount = 0 ;
		try{
			a = Calendar.getInstance().getTimeInMillis();
			byte[] bytes = new byte[2048];
			while (true) {
				int length = is.read(bytes);
				if (length == -1) break;
				byteCount += length;
			}
			is.close();

			b = Calendar.getInstance().getTimeInMillis();
		}
		catch(Exception e){
			e.printStackTrace();
			return 0;
		}

		long duration = b - a ;
		if (duration  == 0 ) return 0 ;
		return (long)( ((double)byteCount  * 8 * 1000)  / ((double)duration  )  );
	}

	/* the certificate alias of the current profile holds the certificate itself */
	private byte[][] getTrustedCertificates()
	{
		// Returns a one-element array holding the DER encoding, or null if the alias text does not
		// parse as an X.509 certificate.
		ArrayList<byte[]> certificates = new ArrayList<byte[]>();
		try
		{
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			ByteArrayInputStream stream = new ByteArrayInputStream(mCurrentCertificateAlias.getBytes());
			Certificate certificate = factory.generateCertificate(stream);
			stream.close();
			certificates.add(certificate.getEncoded());
			return certificates.toArray(new byte[certificates.size()][]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Parses the same alias text as getTrustedCertificates and returns its encoding in the same
	 * one-element shape, or null on failure.
	 */
	private byte[][] getUserCertificate()
	{
		ArrayList<byte[]> certificates = new ArrayList<byte[]>();
		try
		{
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			ByteArrayInputStream stream = new ByteArrayInputStream(mCurrentCertificateAlias.getBytes());
			Certificate certificate = factory.generateCertificate(stream);
			stream.close();
			certificates.add(certificate.getEncoded());
			return certificates.toArray(new byte[certificates.size()][]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * KeyChain.getPrivateKey blocks, so this must not be called on the main thread; its checked
	 * exceptions pass straight to the caller.
	 */
	private PrivateKey getUserKey() throws KeyChainException, InterruptedException
	{
		return KeyChain.getPrivateKey(getApplicationContext(), null);
	}


	/**
	 * The daemon calls back into the BuilderAdapter given here to create the tunnel; initiate
	 * takes the settings string built by SettingsWriter in run().
	 */
	public native boolean initializeCharon(BuilderAdapter builder, String logfile,
										   String apifilesdir, boolean byod_supported);
	public native void deinitializeCharon();
	public native void initiate(String settings);

	public static String getLogFile(Context context)
	{
		// The log lives in the app's private files directory, which is also the directory passed
		// to the daemon as mAppDir.
		return context.getFilesDir().getAbsolutePath() + File.separator + LOG_FILE;
	}

	public static String getDeviceString()
	{
		return Build.MODEL + " - " + Build.BRAND + "/" + Build.PRODUCT + "/" + Build.MANUFACTURER;
	}

	public static String getAndroidVersion()
	{
		String version = "Android " + Build.VERSION.RELEASE + " - " + Build.DISPLAY;
		// Build.VERSION.SECURITY_PATCH exists only from API 23, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			version += "/" + Build.VERSION.SECURITY_PATCH;
		}
		return version;
	}

	static
	{
		// Below API 18 the three daemon libraries are loaded by hand before androidbridge; from
		// API 18 on, only androidbridge is loaded here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			System.loadLibrary("strongswan");
			System.loadLibrary("charon");
			System.loadLibrary("ipsec");
		}
		System.loadLibrary("androidbridge");
	}

	native public String getS1(String id);

	native public String getS2(String id);

	/**
	 * Collects the VPN configuration reported by the daemon in a VpnService.Builder and
	 * establishes the VPN interface. The configuration is also kept in a cache so that
	 * the established interface can be recreated without DNS servers.
	 */
	public static class BuilderAdapter
	{
		public final String mName;
		public final CharonVpnService service;

		public BuilderCache mCache;
		public BuilderCache mEstablishedCache;
		public Builder mBuilder;
		public boolean routeInited;

		public BuilderAdapter(CharonVpnService service, String name)
		{
			this.service = service;
			this.routeInited  = false;
			mName = name;
			// createBuilder reads mName rather than its parameter, so mName must be assigned
			// before this call.
			mBuilder = createBuilder(name);
			mCache = new BuilderCache(service);

			routeInited = false;

		}

		private Builder createBuilder(String name)
		{
			// Builder is an inner class of VpnService, so it must be created through the owning
			// service instance.
			Builder builder = this.service.new Builder();
			builder.setSession(mName);

			Context context = this.service.getApplicationContext();
			Intent intent = new Intent(context, MainActivity.class);
			// Tapping the VPN entry in the system settings opens MainActivity through this intent.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setConfigureIntent(pendingIntent);

			return builder;
		}

		/**
		 * Each add or set method returns false instead of throwing when the Builder rejects a
		 * value. The cache is only updated after the Builder has accepted the value.
		 */
		public synchronized boolean addAddress(String address, int prefixLength)
		{
			try
			{
				mBuilder.addAddress(address, prefixLength);
				mCache.addAddress(address, prefixLength);
			}
			catch (IllegalArgumentException ex)
			{
				return false;
			}
			return true;
		}

		/**
		 * DNS servers and search domains go to the Builder only, not to the cache, which is why
		 * establishNoDns recreates the interface without them.
		 */
		public synchronized boolean addDnsServer(String address)
		{
			try
			{
				mBuilder.addDnsServer(address);
			}
			catch (IllegalArgumentException ex)
			{
				return false;
			}
			return true;
		}

		public synchronized boolean addRoute(String address, int prefixLength)
		{
			try
			{
				mBuilder.addRoute(address, prefixLength);
				mCache.addRoute(address, prefixLength);
			}
			catch (IllegalArgumentException ex)
			{
				return false;
			}
			return true;
		}

		public synchronized boolean addSearchDomain(String domain)
		{
			try
			{
				mBuilder.addSearchDomain(domain);
			}
			catch (IllegalArgumentException ex)
			{
				return false;
			}
			return true;
		}

		public synchronized boolean setMtu(int mtu)
		{
			try
			{
				mBuilder.setMtu(mtu);
				mCache.setMtu(mtu);
			}
			catch (IllegalArgumentException ex)
			{
				return false;
			}
			return true;
		}

		/**
		 * Returns -1 until establish() has succeeded at least once. It rebuilds a fresh Builder
		 * from the cached addresses, routes and MTU of the last established interface. detachFd
		 * hands ownership of the raw descriptor to the caller.
		 */
		public synchronized int establishNoDns()
		{
			if (mEstablishedCache == null)
			{	// no interface established yet, return an invalid FD
				return -1;
			}

			ParcelFileDescriptor fd;
			try
			{
				Builder builder = createBuilder(mName);
				// If setMtu was never called the cached MTU is 0, which Builder.setMtu rejects;
				// the exception is caught below and -1 is returned.
				mEstablishedCache.applyData(builder);
				fd = builder.establish();
			}
			catch (Exception e) {
				e.printStackTrace();
				return -1;
			}

			if (fd == null)
			{
				return -1;
			}
			return fd.detachFd();
		}

		/**
		 * Applies the app routing rules, establishes the interface and returns its detached
		 * descriptor, or -1 on failure. On failure the Builder and cache are kept as they were.
		 */
		public synchronized int establish()
		{
			this.service.configAllowApps(mBuilder);

			ParcelFileDescriptor fd;
			try
			{
				fd = mBuilder.establish();
			}
			catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
			if (fd == null)
			{
				return -1;
			}

			// The connection time is recorded only while the state service is bound.
			if(this.service.mService!=null)
				this.service.mService.setLastConnectionTime(System.currentTimeMillis());

			//start with a fresh builder for the next VPN interface (if any)
			mBuilder = createBuilder(mName);

			routeInited = false;

			//keep the configuration of the current VPN interface so establishNoDns() can reapply it
			mEstablishedCache = mCache;
			// The accepted configuration becomes the one establishNoDns replays, and a new cache
			// starts collecting the next configuration.
			mCache = new BuilderCache(service);
			return fd.detachFd();
		}
	}
	private void sendErrorStatus(String gateway, VpnStateService.ErrorState  errorState, String type , boolean end) {
		// Reports status 1 with the error code for the state, the gateway and the given type, and
		// passes the end flag as the text "true" or "false".
		CommonUtils.sendStatus(this, handler,  config , gateway, 1, CommonUtils.getErrorCode(errorState, this) , type, end? "true": "false");
	}
	private void setError(VpnStateService.ErrorState error)
	{
		synchronized (mServiceLock)
		{
			if (mService != null)
			{
				mService.setError(error);

				CommonUtils.sendStatus(this, handler, VpnSettings.getInstance(this), getCurrentGateway(), 1, CommonUtils.getErrorCode(error, this), null, null);
			}
		}
	}
	/**
	 * Errors that arrive while mIsDisconnecting is set are dropped entirely. When end is true, the
	 * error is also reported as type "other" and marked final.
	 */
	final  void setErrorDisconnect(VpnStateService.ErrorState error, boolean end)
	{
		synchronized (mServiceLock)
		{
			if (mService != null)
			{
				if(!mIsDisconnecting) {
					mService.setError(error);
					if(end==true)
						sendErrorStatus( getCurrentGateway() , error, "other" , true);
				}
			}
		}
	}

	/**
	 * Entering CONNECTED starts the session limit: a session time of 3600 seconds schedules
	 * DisconnectJob after 3,600,000 ms. A success status with error code 0 is then reported.
	 */
	final void setState(VpnStateService.State state)
	{
		synchronized (mServiceLock)
		{
			if (mService != null)
			{
				mService.setState(state , this );

				if(state== VpnStateService.State.CONNECTED) {

					UserVo user =config.getUser();
					if(user!=null && user.getSessionTime() > 0)
						disconnectDelay(user.getSessionTime() *1000);

					CommonUtils.sendStatus(this, handler, VpnSettings.getInstance(this), getCurrentGateway(), 0, 0, null, null);
				}
			}
		}
	}


	private void setImcState(ImcState state)
	{
		synchronized (mServiceLock)
		{
			if (mService != null)
			{
				mService.setImcState(state);
			}
		}
	}

	/**
	 * The lock is taken per instruction, so instructions keep arriving even if the service unbinds
	 * part way through the list.
	 */
	public void addRemediationInstruction(String xml)
	{
		for (RemediationInstruction instruction : RemediationInstruction.fromXml(xml))
		{
			synchronized (mServiceLock)
			{
				if (mService != null)
				{
					mService.addRemediationInstruction(instruction);
				}
			}
		}
	}

	/**
	 * Handler called from the daemon to indicate state changes.
	 */
	public void updateStatus(int status)
	{
		switch (status)
		{
			case STATE_CHILD_SA_UP:
				setState(VpnStateService.State.CONNECTED);
				showConnectedMsg();
				break;
			case STATE_CHILD_SA_DOWN:
				// A child SA going down outside a deliberate teardown is handled as a disconnect:
				// a null next profile makes the worker stop the connection and set DISABLED.
				if(!mIsDisconnecting)
					setNextProfile(null);
				break;
			case STATE_AUTH_ERROR:
				// Every error moves on to the next gateway. When none is left, the attempt ends
				// with the matching error.
				tryFallbackGateway( VpnStateService.ErrorState.AUTH_FAILED );
				break;
			case STATE_PEER_AUTH_ERROR:
				tryFallbackGateway( VpnStateService.ErrorState.PEER_AUTH_FAILED );
				break;
			case STATE_LOOKUP_ERROR:
				tryFallbackGateway( VpnStateService.ErrorState.LOOKUP_FAILED );
				break;
			case STATE_UNREACHABLE_ERROR:
				tryFallbackGateway( VpnStateService.ErrorState.UNREACHABLE );
				break;
			case STATE_GENERIC_ERROR:
				tryFallbackGateway( VpnStateService.ErrorState.GENERIC_ERROR );
				break;
			default:
				Log.e(TAG, "Unknown status code received");
				break;
		}
	}

	public void updateImcState(int state)
	{
		// A value that fromValue cannot map yields null and is ignored.
		ImcState imcState = ImcState.fromValue(state);

		if (imcState != null)
		{
			setImcState(imcState);
		}
	}

	public VpnProfile mCurrentProfile;
	public VpnProfile mNextProfile;
	/**
	 * mNextProfile and mProfileUpdated form the handoff to run(): both are written only under this
	 * object's monitor, and several updates before the worker wakes collapse into the last one.
	 */
	public volatile boolean mProfileUpdated;
	public Thread mConnectionHandler;
	public String mLogFile;
	public String mAppDir;
	/**
	 * Set from the current profile before the daemon starts; the certificate methods parse this
	 * text.
	 */
	public volatile String mCurrentCertificateAlias;
	/**
	 * Set only by onDestroy; run() exits once it sees this flag with no next profile.
	 */
	public volatile boolean mTerminate;
	/**
	 * Set by stopCurrentConnection and cleared when a new profile starts. While it is set,
	 * tryFallbackGateway and setErrorDisconnect do nothing, so teardown callbacks cannot start a
	 * fallback.
	 */
	public volatile boolean mIsDisconnecting;
	public NetworkManagerReceiver networkManagerReceiver;

	/**
	 * Guards every read and write of mService, which is null until the binding completes and again
	 * after it drops.
	 */
	public final Object mServiceLock = new Object();
	public VpnStateService mService;
	public final ServiceConnection mServiceConnection = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName className, IBinder binder)
		{
			synchronized (mServiceLock)
			{
				mService = ((VpnStateService.LocalBinder)binder).getService();
			}
			// The worker thread starts only once a service is bound, so state changes from run()
			// have a target from the start.
			mConnectionHandler.start();
		}

		public void onServiceDisconnected(ComponentName className)
		{
			synchronized (mServiceLock)
			{
				mService = null;
			}
		}
	};

	@Override
	public void onCreate()
	{
		this.context = this;
		this.config = VpnSettings.getInstance(this);

		mLogFile = getLogFile(this);
		mAppDir = getFilesDir().getAbsolutePath();
		mConnectionHandler = new Thread(this);
		// BIND_AUTO_CREATE creates VpnStateService if it is not running; the worker thread waits
		// for onServiceConnected.
		bindService(new Intent(this, VpnStateService.class), mServiceConnection, Service.BIND_AUTO_CREATE);

		this.networkManagerReceiver = new NetworkManagerReceiver(this);
		registerReceiver(networkManagerReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy()
	{
		// The flag is set before the null profile is posted, so the worker stops the connection,
		// sets DISABLED and then leaves its loop; join waits for that. If the binding never
		// completed the thread was never started, and join returns at once.
		mTerminate = true;
		setNextProfile(null);

		try {
			mConnectionHandler.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if ( networkManagerReceiver != null) {
			unregisterReceiver(this.networkManagerReceiver);
		}
		// Unbinds only when the binding has delivered a service.
		if ( mService!=null ) {
			unbindService(mServiceConnection);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		String location = null;
		boolean reconnect = false;

		if (intent != null)
		{

			boolean startOnly = intent.getBooleanExtra(KEY_START_ONLY, false);
			if( startOnly ){
				return START_NOT_STICKY;
			}

			boolean fakeMode = intent.getBooleanExtra(KEY_FAKE_MODE, false);
			if( fakeMode ){
				setState(VpnStateService.State.CONNECTED);
				return START_NOT_STICKY;
			}

			// The toggle disconnects when the state service reports CONNECTED and stops early when
			// there is no user; otherwise it shows a toast and falls through to connect.
			if( intent.getBooleanExtra(KEY_CONNECT_OR_DISCONNECT, false) ) {
				if (mService != null && mService.getState() == VpnStateService.State.CONNECTED ) {
					Toast.makeText(this, R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2, Toast.LENGTH_SHORT).show();
					setNextProfile(null);
					return START_NOT_STICKY;
				}

				if ( config.getUser() == null ) {
					Toast.makeText(this, R.style.Base_Widget_AppCompat_ActionButton_CloseMode, Toast.LENGTH_SHORT).show();
					return START_NOT_STICKY;
				}

				Toast.makeText(this, androidx.appcompat.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Title, Toast.LENGTH_SHORT).show();
			}
			// Cancels any pending ReconnectJob so it cannot start a second attempt alongside this
			// request.
			reconnectHandler.removeCallbacksAndMessages(null);

			location =  intent.getStringExtra(KEY_LOCATION) ;

			reconnect =  intent.getBooleanExtra(KEY_RECONNECT, false) ;

			this.useRelay = false;
			this.relayGatewayVos = new ArrayList();

			// A reconnect takes precedence over the location; with neither, the intent is treated
			// as a disconnect.
			if(reconnect)
				reconnect();
			else if (location != null && location.length() > 0){
				acquireVpnAndConnect(location);
			}
			else
				setNextProfile(null);
		}

		return START_NOT_STICKY;
	}

	/**
	 * The worker waits for each profile handoff. It always stops the current connection first,
	 * then starts the new profile or sets DISABLED. Starting the daemon happens while holding this
	 * monitor, so setNextProfile and obtainOneGatewayToConnect block until it returns.
	 */
	public void run()
	{
		while (true)
		{
			synchronized (this)
			{
				try
				{
					while (!mProfileUpdated)
					{
						wait();
					}
					mProfileUpdated = false;

					stopCurrentConnection();
					if (mNextProfile != null)
					{
						mCurrentProfile = mNextProfile;
						mNextProfile = null;
						mCurrentCertificateAlias = mCurrentProfile.getCertificateAlias();
						startConnection(mCurrentProfile);

						// Cleared only after the new profile is in place, so errors from this
						// attempt can trigger a fallback again.
						mIsDisconnecting = false ;
						SimpleFetcher.enable();
						if (initializeCharon(new BuilderAdapter(this, mCurrentProfile.getName()), mLogFile, mAppDir, false))
						{
							Log.i(TAG, "charon started");
							SettingsWriter writer = new SettingsWriter();
							writer.setValue("global.language", Locale.getDefault().getLanguage());
							// The MTU is fixed at 1280 for every connection, whatever the gateway.
							writer.setValue("global.mtu", 1280);

							writer.setValue("connection.type", mCurrentProfile.getVpnType().getIdentifier());
							writer.setValue("connection.server", mCurrentProfile.getGateway());
							writer.setValue("connection.port", mCurrentProfile.getPort());

							writer.setValue("connection.username", mCurrentProfile.getUsername());
							writer.setValue("connection.password", mCurrentProfile.getPassword());
							initiate(writer.serialize());
						}
						else
						{
							Log.e(TAG, "failed to start charon");
							// The error is recorded before DISABLED is set, and mCurrentProfile is
							// cleared so the next stopCurrentConnection does nothing.
							setErrorDisconnect(VpnStateService.ErrorState.GENERIC_ERROR, true );
							setState(VpnStateService.State.DISABLED);
							mCurrentProfile = null;
						}
					}
					else
					{
						setState(VpnStateService.State.DISABLED);
						// The loop ends only on a disconnect request after onDestroy; other
						// disconnects keep the worker waiting for the next profile.
						if (mTerminate)
						{
							break;
						}
					}
				}
				catch (java.lang.InterruptedException ex)
				{
					// An interrupt is treated like a disconnect, and the loop keeps running.
					stopCurrentConnection();
					setState(VpnStateService.State.DISABLED);
				}
			}
		}
	}

	/**
	 * Does nothing when no profile is active. The flag is raised before the daemon is shut down,
	 * so the status callbacks it sends during teardown are ignored by updateStatus and the error
	 * paths.
	 */
	private void stopCurrentConnection()
	{
		synchronized (this)
		{
			if (mCurrentProfile != null)
			{
				setState(VpnStateService.State.DISCONNECTING);

				mIsDisconnecting = true ;
				SimpleFetcher.disable();
				deinitializeCharon();
				Log.i(TAG, "charon stopped");
				mCurrentProfile = null;
			}
		}
	}

	/**
	 * Example: two main gateways A and B, relays R1 and R2. A fails, so B is tried and a non-final
	 * "main" report is sent. B fails, so R1 is tried and useRelay is set. R1 fails, so a final
	 * "relay" report is sent and the error is recorded. R2 is never tried.
	 */
	final   void tryFallbackGateway(  VpnStateService.ErrorState errorState  ) {

		if( mIsDisconnecting )
			return;

		// Read before the next profile is queued; the worker has not yet replaced mCurrentProfile,
		// so this names the gateway that just failed.
		String gateway = getCurrentGateway();

		final GatewayVo gatewayVo = obtainOneGatewayToConnect();
		if(gatewayVo!=null){
			sendErrorStatus( gateway  , errorState, "main" , false);
			prepareProfileAndConnect(gatewayVo);
		}
		else{

			// --- no remaining gateway -----

			if (useRelay) {
				sendErrorStatus(gateway , errorState, "relay", true);
				setErrorDisconnect(errorState, false);
			} else {

				if (relayGatewayVos.size() > 0) {

					sendErrorStatus( gateway , errorState , "main"  , false);

					//ready to connect relay gateway;
					useRelay = true;
					GatewayVo relayGateway = (GatewayVo) relayGatewayVos.get(0);
					prepareProfileAndConnect(relayGateway);

				} else {
					sendErrorStatus( gateway , errorState, "main" , true);
					setErrorDisconnect(errorState, false);
				}
			}
		}
	}

	/**
	 * A null gateway or a missing user queues a null profile, which disconnects. Sign-in
	 * credentials are used when present, otherwise the active ones. The gateway's certificate text
	 * is stored as the certificate alias that getTrustedCertificates later parses.
	 */
	final void prepareProfileAndConnect(GatewayVo gatewayVo) {


		final UserVo user =config.getUser() ;

		VpnProfile profile = null;
		if (gatewayVo != null && user!=null ){
			profile =  new VpnProfile();
			profile.setName(this.getResources().getString(R.style.Base_TextAppearance_AppCompat_Subhead_Inverse));
			profile.setGateway( gatewayVo.getIp() );

		    if(  CommonUtils.isNotEmpty( user.getSignInUsername() ) ){
				profile.setUsername( user.getSignInUsername());
				profile.setPassword(user.getSignInPassword());
			}
		    else{
				profile.setUsername( user.getActiveUsername());
				profile.setPassword(user.getActivePassword());
			}

			profile.setCertificateAlias( gatewayVo.getCert() );
			profile.setPort(gatewayVo.getPort());
		}

		setNextProfile(profile);
	}

	private void reconnect() {

		// Uses the location saved in settings; with none saved, nothing happens.
		String loc = config.getCurrentLocation() ;
		if(loc== null || loc.length() == 0 )
		   return;

		// A local copy so the null check and getState see the same reference even if the binding
		// drops meanwhile.
		VpnStateService mService = this.mService ;

		if(mService==null || mService.getState() == VpnStateService.State.DISABLED ) {
			// immediately
			acquireVpnAndConnect(loc);
		}
		else {
			// delay, let reconnectHandler to handle it
			setNextProfile(null);
			reconnectHandler.removeCallbacksAndMessages(null);
			// The current connection is stopped first; ReconnectJob then waits for DISABLED before
			// asking for a new gateway.
			reconnectHandler.post(new ReconnectJob(this, loc));
		}
	}

	@Override
	public void onRevoke()
	{
		setNextProfile(null);
	}

	/**
	 * Synchronized on the same monitor as the worker loop and the profile handoff. Each call
	 * removes and returns the head, or null once the list is empty.
	 */
	final synchronized GatewayVo obtainOneGatewayToConnect()
	{
		if (gatewayToConnectList.size() > 0) {
			return (GatewayVo) gatewayToConnectList.remove(0);
		}
		return null;
	}
	public VpnSettings config;

	/**
	 * A null profile means disconnect only. notifyAll wakes run(), which may be waiting on this
	 * monitor.
	 */
	final  void setNextProfile(VpnProfile profile)
	{
		synchronized (this)
		{
			mNextProfile = profile;
			mProfileUpdated = true;
			this.notifyAll();
		}
	}

	/**
	 * Settings writes are posted to the main thread rather than made on the API thread.
	 */
	private void saveGeo(final UserVo user, final String geo, final String userIp ) {

		handler.post(new Runnable() {
			@Override
			public void run() {
				config.saveUser(user);
				config.setGeo(geo);
				config.setUserIp(userIp);
			}
		});
	}

	private void saveApiGateway ( final List gatewayVos, final  List errorGateways ){

		handler.post(new Runnable() {
			@Override
			public void run() {

				List gateways = new ArrayList();
				for(GatewayVo vo: (List<GatewayVo>)gatewayVos)
					gateways.add(vo.getIp());

				config.addApiGateways(gateways);
        		config.removeApiGateways(errorGateways);
			}
		});
	}
	private void startConnection(VpnProfile profile)
	{
		synchronized (mServiceLock)
		{
			if (mService != null)
			{
				mService.startConnection(profile);
			}
		}
	}

	private void showConnectedMsg(){
		handler.post(new Runnable(){
			public void run() {
				if( isSmartRoute )
					Toast.makeText( context, R.style.MessengerButton_Blue_Large, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Returns an empty string when no profile is active, which is what status reports then carry.
	 */
	private String getCurrentGateway(){
		String gateway = "";
		if( mCurrentProfile != null ){
			gateway = mCurrentProfile.getGateway();
		}
		return gateway;
	}

	/**
	 * Records the addresses, routes and MTU given to a Builder so the same interface can be
	 * rebuilt later; DNS servers and search domains are not kept.
	 */
	public static class BuilderCache
	{
		public final List mAddresses;
		public final List mRoutes;
		public final CharonVpnService service;
		public int mMtu;

		public void addAddress(String address, int prefixLength)
		{
			mAddresses.add(new PrefixedAddress(this, address, prefixLength));
		}

		public void addRoute(String address, int prefixLength)
		{
			mRoutes.add(new PrefixedAddress(this, address, prefixLength));
		}

		public void setMtu(int mtu)
		{
			mMtu = mtu;
		}

		/**
		 * Replays addresses, then routes, then the MTU onto the given Builder, in the order they
		 * were added.
		 */
		public void applyData(Builder builder)
		{
			for (Object obj : mAddresses)
			{
				PrefixedAddress address = (PrefixedAddress)obj;
				builder.addAddress(address.mAddress, address.mPrefix);
			}
			for (Object obj : mRoutes)
			{
				PrefixedAddress route = (PrefixedAddress)obj;
				builder.addRoute(route.mAddress, route.mPrefix);
			}
			builder.setMtu(mMtu);
		}

		public static class PrefixedAddress
		{
			public final BuilderCache cache;

			public String mAddress;
			public int mPrefix;

			public PrefixedAddress(BuilderCache cache, String address, int prefix)
			{
				this.cache = cache;
				this.mAddress = address;
				this.mPrefix = prefix;
			}
		}

		public BuilderCache(CharonVpnService service)
		{
			this.service = service;
			mAddresses = new ArrayList();
			mRoutes = new ArrayList();
		}
	}

	/**
	 * Runs when the session time runs out and disconnects only if the state is still CONNECTED at
	 * that moment.
	 */
	public static class DisconnectJob implements  Runnable{

		public final CharonVpnService service;
		public DisconnectJob(CharonVpnService service){
			this.service= service;
		}
		public void run() {

			if (service.mService!=null && service.mService.getState() == VpnStateService.State.CONNECTED) {
				Toast.makeText(service.context , R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2, Toast.LENGTH_SHORT).show();
				service.setNextProfile(null);
			}
		}
	}

	/**
	 * Checks right away, then every 300 ms up to 20 more times, about 6 seconds in all, for the
	 * state to reach DISABLED before acquiring a gateway. If it never does, the job stops without
	 * reconnecting.
	 */
	public  static class ReconnectJob implements  Runnable{

		public String location ;
		public int count  ;
		public final CharonVpnService service;

		public ReconnectJob(CharonVpnService service, String location){
			this.service= service;
			this.location= location;
			this.count = 0 ;
		}
		public void run() {

			if (service.mService.getState() == VpnStateService.State.DISABLED) {
				this.service.acquireVpnAndConnect(location);
			}
			else{
				if ( count < 20 ) {
					service.reconnectHandler.postDelayed(this, 300);
					count ++;
				}
			}
		}
	}


	public static class NetworkManagerReceiver extends BroadcastReceiver {
		public final CharonVpnService service;
		/**
		 * Starts as mobile, so the first Wi-Fi broadcast after creation is seen as a change from
		 * mobile.
		 */
		public int preType = ConnectivityManager.TYPE_MOBILE ;

		public NetworkManagerReceiver(CharonVpnService service) {
			this.service = service;
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {

			final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

			if( networkInfo!=null){
				int  type = networkInfo.getType() ;
				if (this.preType == ConnectivityManager.TYPE_MOBILE && type == ConnectivityManager.TYPE_WIFI && service.mService != null) {
					if (service.mService.getState() == VpnStateService.State.CONNECTED) {
					}
				}
				// Stored for comparison with the next broadcast; when there is no active network,
				// the previous type is kept.
				this.preType = networkInfo.getType();
			}
		}
	}

}
