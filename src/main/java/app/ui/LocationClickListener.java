/*
 * Forwards a click on a location row to the adapter's LocationResultHandler, passing the location
 * that was bound when this listener was created.
 */
package app.ui;

import android.view.View;

import app.ui.callbacks.LocationResultHandler;

import vpn.model.LocationVo;

public class LocationClickListener implements View.OnClickListener
{
	public final LocationAdapter adapter;
	public final LocationVo location;


	public LocationClickListener(LocationAdapter adapter, LocationVo location)
	{

		this.adapter = adapter;
		this.location = location;

	}

	@Override
	public void onClick(View view)
	{
		// The callback is read at click time, so the handler given to the adapter must still be
		// set when the row is clicked.
		LocationResultHandler cb = LocationAdapter.getCallback(adapter);
		cb.finishWithResult(location);
	}
}
