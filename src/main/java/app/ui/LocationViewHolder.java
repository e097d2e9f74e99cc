/*
 * Caches the four widgets of a location row. Its constructor stores nothing, so LocationAdapter
 * fills the fields right after construction.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LocationViewHolder
{
	public ImageView flag;
	public TextView name;
	public ImageView check;
	public View wrap;

	public LocationViewHolder(LocationAdapter adapter, LocationClickListener listener)
	{
	}
}
