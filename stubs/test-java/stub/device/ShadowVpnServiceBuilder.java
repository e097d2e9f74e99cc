// Stands in for the device's VPN interface (VpnService.Builder under Robolectric): establish opens a file for the session as the TUN descriptor.
package stub.device;

import android.content.pm.PackageManager;
import android.net.LinkAddress;
import android.net.RouteInfo;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.android.internal.net.VpnConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import sun.misc.Unsafe;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder
{
	@RealObject
	private VpnService.Builder realBuilder;

	private static VpnConfig lastConfig;

	/* the platform parses these with InetAddress.parseNumericAddress, which the JVM lacks */
	@Implementation
	protected VpnService.Builder addAddress(String address, int prefixLength)
	{
		return realBuilder.addAddress(parse(address), prefixLength);
	}

	@Implementation
	protected VpnService.Builder addRoute(String address, int prefixLength)
	{
		return realBuilder.addRoute(parse(address), prefixLength);
	}

	@Implementation
	protected VpnService.Builder addDnsServer(String address)
	{
		return realBuilder.addDnsServer(parse(address));
	}

	/* the platform asks the package service, which Robolectric does not register */
	@Implementation
	protected void verifyApp(String packageName) throws PackageManager.NameNotFoundException
	{
		RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
	}

	/* the interface is the file "tun-<session>" in the app's cache folder; where that cannot be opened, establish fails */
	@Implementation
	protected ParcelFileDescriptor establish() throws IOException
	{
		VpnConfig config = ReflectionHelpers.getField(realBuilder, "mConfig");
		config.addresses = ReflectionHelpers.getField(realBuilder, "mAddresses");
		config.routes = ReflectionHelpers.getField(realBuilder, "mRoutes");
		lastConfig = config;

		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tun-" + config.session);
		// A plain file stands in for the TUN device, so no traffic is routed through it.
		return new TunDescriptor(detach(new RandomAccessFile(file, "rw")));
	}

	/* the descriptor's number, taken from Java so that closing the file leaves it open */
	private static int detach(RandomAccessFile file) throws IOException
	{
		try
		{
			Field field = Unsafe.class.getDeclaredField("theUnsafe");
			field.setAccessible(true);
			Unsafe unsafe = (Unsafe) field.get(null);
			long offset = unsafe.objectFieldOffset(FileDescriptor.class.getDeclaredField("fd"));
			int fd = unsafe.getInt(file.getFD(), offset);
			unsafe.putInt(file.getFD(), offset, -1);
			file.close();
			return fd;
		}
		catch (ReflectiveOperationException e)
		{
			throw new IOException(e);
		}
	}

	private static InetAddress parse(String address)
	{
		try
		{
			// getByName also resolves host names, where the platform's parseNumericAddress takes
			// numeric addresses only.
			return InetAddress.getByName(address);
		}
		catch (UnknownHostException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	/* Robolectric's ParcelFileDescriptor cannot detach a descriptor on the JVM */
	private static class TunDescriptor extends ParcelFileDescriptor
	{
		private final int fd;

		TunDescriptor(int fd)
		{
			super((ParcelFileDescriptor) null);
			this.fd = fd;
		}

		@Override
		public int detachFd()
		{
			return fd;
		}
	}

	/* allowed apps of the last established interface, null when every app may use it */
	public static List<String> getAllowedApps()
	{
		return lastConfig == null ? null : lastConfig.allowedApplications;
	}

	/* disallowed apps of the last established interface, null when none were set */
	public static List<String> getDisallowedApps()
	{
		return lastConfig == null ? null : lastConfig.disallowedApplications;
	}

	/* addresses of the last established interface, e.g. "10.8.0.2/32" */
	public static List<String> getAddresses()
	{
		List<String> addresses = new ArrayList<String>();
		if (lastConfig != null)
		{
			for (LinkAddress address : lastConfig.addresses)
			{
				addresses.add(address.toString());
			}
		}
		return addresses;
	}

	/* route destinations of the last established interface, e.g. "0.0.0.0/0" */
	public static List<String> getRoutes()
	{
		List<String> routes = new ArrayList<String>();
		if (lastConfig != null)
		{
			for (RouteInfo route : lastConfig.routes)
			{
				routes.add(route.getDestination().toString());
			}
		}
		return routes;
	}

	@Resetter
	public static void reset()
	{
		lastConfig = null;
	}
}
