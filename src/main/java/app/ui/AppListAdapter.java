/*
 * Backs a list of installed apps. Each row shows an icon, a label and a checkbox that reflects
 * whether the package is in the settings' allowedApps. getView binds each row and attaches an
 * AppCheckClickListener, which reaches the settings and the optional smart route state through the
 * static getters. routeState stays null until a caller assigns it, and while it is null, clicks
 * only update the settings.
 */
package app.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.callbacks.SmartRouteHolder;

import com.caberawitvpn.bukablokirgratis.R;

import java.util.List;

import vpn.model.AppEntry;
import vpn.model.VpnSettings;

public class AppListAdapter extends BaseAdapter
{
	/**
	 * This is a raw list whose items must be AppEntry, because getView casts them.
	 */
	public List apps;
	public LayoutInflater inflater;
	public PackageManager packageManager;
	public VpnSettings settings;
	public SmartRouteHolder routeState;

	public AppListAdapter(Context context, List apps)
	{
		settings = VpnSettings.getInstance(context);
		packageManager = context.getPackageManager();
		this.apps = apps;
		inflater = LayoutInflater.from(context);
	}

	public static VpnSettings getSettings(AppListAdapter adapter)
	{
		return adapter.settings;
	}

	public static SmartRouteHolder getRouteState(AppListAdapter adapter)
	{
		return adapter.routeState;
	}

	@Override
	public int getCount()
	{
		return apps.size();
	}

	@Override
	public Object getItem(int position)
	{
		return apps.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		// A recycled row is reused when one is given. Every widget is rebound below, so no stale
		// icon, label or check state carries over.
		if (view == null)
		{
			view = inflater.inflate(R.layout.app_item, null);
		}
		ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
		TextView txtName = (TextView) view.findViewById(R.id.txtName);
		CheckBox checkApp = (CheckBox) view.findViewById(R.id.checkApp);
		AppEntry appEntry = (AppEntry) apps.get(position);
		ApplicationInfo appInfo = appEntry.appInfo;

		// loadIcon runs on every bind, including for recycled rows.
		imgIcon.setImageDrawable(appInfo.loadIcon(packageManager));
		txtName.setText(appEntry.label);

		checkApp.setChecked(settings.allowedApps.contains(appInfo.packageName));
		// A new listener is attached on each bind, so a recycled checkbox edits the app it now
		// shows, not the one it showed first.
		checkApp.setOnClickListener(new AppCheckClickListener(this, appInfo));

		return view;
	}
}
