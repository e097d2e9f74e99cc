/*
 * When an app row's checkbox is clicked, adds or removes that app's package name in the settings'
 * allowedApps collection. If the adapter has a smart route state, it then posts a refresh onto
 * that activity's handler.
 */
package app.ui;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import app.ui.callbacks.SmartRouteHolder;
import app.ui.callbacks.SmartRouteRefreshRunnable;

import com.bramevik.supervpnfree.activity.SmartRouteActivity;

public class AppCheckClickListener implements View.OnClickListener
{
	public final AppListAdapter adapter;
	public final ApplicationInfo appInfo;

	public AppCheckClickListener(AppListAdapter appListAdapter, ApplicationInfo appInfo)
	{
		this.adapter = appListAdapter;
		this.appInfo = appInfo;
	}

	@Override
	public void onClick(View view)
	{
		// 改变状态
		CheckBox cb = (CheckBox) view;
		// A CheckBox toggles before it calls its click listener, so isChecked already gives the
		// new state here.
		if (cb.isChecked())
		{
			AppListAdapter.getSettings(adapter).allowedApps.add(appInfo.packageName);
		}
		else
		{
			AppListAdapter.getSettings(adapter).allowedApps.remove(appInfo.packageName);
		}
		if (AppListAdapter.getRouteState(adapter) != null)
		{
			SmartRouteHolder state = AppListAdapter.getRouteState(adapter);
			Handler h = SmartRouteActivity.getHandler(state.activity);
			// The refresh is posted rather than run directly, so it happens after this click
			// handler returns.
			h.post(new SmartRouteRefreshRunnable(state));
		}
	}
}
