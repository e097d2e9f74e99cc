/*
 * Builds a menu list from resource ids and opens the matching screen or action when an item is
 * chosen. Each id does three jobs: it supplies the label through getString, it picks the icon and
 * the dot in getView, and it becomes the row's tag, which can be passed back to openItem. The
 * ticket and about items can show a dot through ticketDot and aboutDot. The two action items defer
 * to an optional MenuListener.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.AboutActivity;
import com.bramevik.supervpnfree.activity.FaqActivity;
import com.bramevik.supervpnfree.activity.SmartRouteActivity;
import com.bramevik.supervpnfree.activity.TicketActivity;

import java.util.ArrayList;
import java.util.List;

public class DrawerMenuAdapter extends BaseAdapter
{
	/**
	 * Holds Integer resource ids in display order; the order in which the constructor adds them is
	 * the order shown.
	 */
	public List items = new ArrayList<Integer>();
	public Activity activity;
	public LayoutInflater inflater;
	public MenuListener listener;
	/**
	 * These flags are read on each bind, so after changing one, notifyDataSetChanged is needed for
	 * visible rows to show or hide the dot.
	 */
	public boolean ticketDot = false;
	public boolean aboutDot = false;

	public DrawerMenuAdapter(Activity activity)
	{
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		// This item is added only on Lollipop and newer, so on older devices every later item sits
		// one position earlier. That is why openItem keys on ids rather than positions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			items.add(R.style.Base_Widget_AppCompat_Button_Borderless);
		}
		items.add(R.style.Base_Widget_AppCompat_Button_Borderless_Colored);
		items.add(R.style.Base_Widget_AppCompat_Button);
		items.add(R.style.Base_Widget_AppCompat_AutoCompleteTextView);
		items.add(R.style.Base_Widget_AppCompat_ActivityChooserView);
		items.add(R.style.Base_Widget_AppCompat_ActionMode);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		if (null == view)
		{
			view = inflater.inflate(com.caberawitvpn.bukablokirgratis.R.layout.drawer_menu_item, null);
		}
		// Items are boxed Integers and are unboxed here for the comparisons and the switch below.
		int menuStringId = (Integer) items.get(position);
		String menuString = activity.getString(menuStringId);
		TextView textMenu = (TextView) view.findViewById(com.caberawitvpn.bukablokirgratis.R.id.textMenu);
		textMenu.setText(menuString);

		ImageView imgDot = (ImageView) view.findViewById(com.caberawitvpn.bukablokirgratis.R.id.imgDot);
		// Only two ids can carry a dot: Base_Widget_AppCompat_Button_Borderless_Colored with
		// ticketDot, and Base_Widget_AppCompat_ActionMode with aboutDot. Every other row sets the
		// dot to GONE, so a recycled row never keeps it.
		if ((menuStringId == R.style.Base_Widget_AppCompat_Button_Borderless_Colored
				&& ticketDot) ||
				(menuStringId == R.style.Base_Widget_AppCompat_ActionMode && aboutDot))
		{
			imgDot.setVisibility(View.VISIBLE);
		}
		else
		{
			imgDot.setVisibility(View.GONE);
		}

		ImageView img = (ImageView) view.findViewById(com.caberawitvpn.bukablokirgratis.R.id.imgIcon);
		// Each known id gets its own image. An id not listed here leaves the ImageView with
		// whatever image the recycled row last had.
		switch (menuStringId)
		{
			case R.style.Base_Widget_AppCompat_Button_Borderless_Colored:
				img.setImageResource(androidx.media.R.id.tag_unhandled_key_listeners);
				break;
			case R.style.Base_Widget_AppCompat_Button_Borderless:
				img.setImageResource(androidx.media.R.id.tag_unhandled_key_event_manager);
				break;
			case R.style.Base_Widget_AppCompat_AutoCompleteTextView:
				img.setImageResource(R.id.tabMode);
				break;
			case R.style.Base_Widget_AppCompat_ActivityChooserView:
				img.setImageResource(R.id.submit_area);
				break;
			case R.style.Base_Widget_AppCompat_Button:
				img.setImageResource(R.id.tag_transition_group);
				break;
			case R.style.Base_Widget_AppCompat_ActionMode:
				img.setImageResource(R.id.submenuarrow);
			default:
				break;
		}

		// The tag lets a click handler read the item's id back from the row and hand it to
		// openItem.
		view.setTag(menuStringId);

		return view;
	}

	/**
	 * This takes a resource id, not a list position. For example, the tag of the first row on
	 * Lollipop opens SmartRouteActivity. An id that matches no branch does nothing.
	 */
	public void openItem(int itemAt)
	{
		if (itemAt == R.style.Base_Widget_AppCompat_Button_Borderless_Colored)
		{
			// The ticket screen uses request code 104 and the smart route screen uses 108, so the
			// caller's onActivityResult can tell the two results apart.
			activity.startActivityForResult(new Intent(activity, TicketActivity.class),
					104);
		}
		else if (itemAt == R.style.Base_Widget_AppCompat_Button_Borderless)
		{
			activity.startActivityForResult(new Intent(activity, SmartRouteActivity.class),
					108);
		}
		else if (itemAt == R.style.Base_Widget_AppCompat_ActivityChooserView)
		{
			activity.startActivity(new Intent(activity, FaqActivity.class));
		}
		else if (itemAt == R.style.Base_Widget_AppCompat_ActionMode)
		{
			activity.startActivity(new Intent(activity, AboutActivity.class));
		}
		else if (itemAt == R.style.Base_Widget_AppCompat_Button)
		{
			// With no listener set, the two action items do nothing.
			if (this.listener != null)
			{
				this.listener.onPrimaryAction();
			}
		}
		else if (itemAt == R.style.Base_Widget_AppCompat_AutoCompleteTextView)
		{
			if (this.listener != null)
			{
				this.listener.onSecondaryAction();
			}
		}
	}
}
