/*
 * Lists locations, each row showing a flag, a name and a check mark. The row highlighted is the
 * one the settings pick from the list when the adapter is built. Rows keep their widgets in a
 * LocationViewHolder stored as the view tag. Each click hands the row's location to the
 * LocationResultHandler through LocationClickListener. selected is fixed at construction, and
 * clicks do not change it here.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.callbacks.LocationResultHandler;
import app.util.FlagResources;

import com.caberawitvpn.bukablokirgratis.R;

import java.util.List;

import vpn.model.LocationVo;
import vpn.model.VpnSettings;

public class LocationAdapter extends BaseAdapter
{
	public List locations = null;
	public VpnSettings settings;
	/**
	 * This may be null, in which case no row is shown as checked.
	 */
	public LocationVo selected;
	public LayoutInflater inflater;
	public LocationResultHandler callback;

	public LocationAdapter(Context context, List locations, LocationResultHandler callback)
	{
		this.locations = locations;
		this.callback = callback;
		inflater = LayoutInflater.from(context);
		settings = VpnSettings.getInstance(context);
		selected = settings.chooseLocation(locations);
	}

	public static LocationResultHandler getCallback(LocationAdapter adapter)
	{
		return adapter.callback;
	}

	@Override
	public int getCount()
	{
		return locations.size();
	}

	@Override
	public Object getItem(int position)
	{
		return locations.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * This is reassigned on every getView call, so it only refers to the holder of the row bound
	 * most recently.
	 */
	public LocationViewHolder holder;

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		if (view == null)
		{
			view = inflater.inflate(R.layout.location_item, null);
		}
		// A freshly inflated view has no tag yet, which triggers the one-time lookups below. A
		// recycled view already carries its holder.
		holder = (LocationViewHolder) view.getTag();
		if (holder == null)
		{
			// The holder stores neither constructor argument, and its widget fields are filled in
			// right after.
			holder = new LocationViewHolder(this, null);
			view.setTag(holder);
			holder.flag = (ImageView) view.findViewById(R.id.imgFlag);
			holder.name = (TextView) view.findViewById(R.id.textName);
			holder.wrap = view.findViewById(R.id.itemWrap);
			holder.check = (ImageView) view.findViewById(R.id.imgCheck);
		}

		LocationVo loc = (LocationVo) locations.get(position);
		Drawable flagImage =  FlagResources.getFlagDrawable( loc.country);
		holder.flag.setImageDrawable(flagImage);
		holder.name.setText(loc.name);
		// The listener is replaced on each bind, so a recycled row reports the location it now
		// shows.
		holder.wrap.setOnClickListener(new LocationClickListener(this, loc));
		String lastSelectLocation = null;
		if ( selected != null)
		{
			lastSelectLocation =  selected.location;
		}
		// If selected is null, lastSelectLocation stays null and equals returns false, so no row
		// is checked. Matching is by the location string, so an entry from a reloaded list with
		// the same location value is still highlighted.
		if (loc.location.equals(lastSelectLocation)) // 与上次的一样
		{
			// Both branches set the background, the check image and the selected state, so a
			// recycled row never keeps the look of its previous location.
			holder.wrap.setBackgroundResource(R.drawable.location_item_checked);
			holder.check.setImageResource(R.drawable.location_item_check_checked);
			holder.wrap.setSelected(true);
		}
		else
		{
			holder.wrap.setBackgroundResource(R.drawable.location_item_unchecked);
			holder.check.setImageResource(R.drawable.location_item_check_normal);
			holder.wrap.setSelected(false);
		}

		return view;
	}



}
