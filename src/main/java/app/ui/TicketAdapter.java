/*
 * Shows a ticket's messages as bubbles. User messages get the right background and a wide left
 * margin; other messages get the left background and a wide right margin. Each bubble shows a date
 * and the text. messages starts empty and is filled by callers, who then need to notify the
 * adapter.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TimeFormat;

import com.caberawitvpn.bukablokirgratis.R;

import java.util.ArrayList;
import java.util.List;

import vpn.model.TicketMessage;

public class TicketAdapter extends BaseAdapter {

	public final LayoutInflater inflater;
	public List messages = new ArrayList();
	public int smallMargin;
	public int bigMargin;

	public TicketAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// getDimension returns pixels as a float and the cast truncates it; for example, 12.75
		// becomes 12.
		smallMargin = (int)context.getResources().getDimension(R.dimen.ticket_margin);
		bigMargin = (int)context.getResources().getDimension(R.dimen.ticket_margin_big);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.ticket_detail_item, null);
		}

		LinearLayout itemWrap = (LinearLayout) view.findViewById(R.id.itemWrap);
		// Items must be TicketMessage, because they are cast here.
		TicketMessage message = (TicketMessage) messages.get(position);

		TextView from = (TextView) view.findViewById(R.id.textFrom);
		TextView date = (TextView) view.findViewById(R.id.textDate);
		TextView content = (TextView) view.findViewById(R.id.textContent);

		// 设置是哪方的
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemWrap.getLayoutParams();
		if (message.fromUser) {
			itemWrap.setBackgroundResource(R.drawable.right);
			from.setText(com.facebook.R.style.Platform_AppCompat);
			// All four margins are set in both branches because the params object stays with a
			// recycled view. For example, with smallMargin 8 and bigMargin 48, a user bubble gets
			// a left margin of 48 and a right margin of 8, which pushes it to the right.
			params.setMargins(bigMargin, smallMargin, smallMargin, smallMargin);
		}
		else {
			itemWrap.setBackgroundResource(R.drawable.left);
			from.setText(R.string.ticket_from_rocket_vpn);
			params.setMargins(smallMargin, smallMargin, bigMargin, smallMargin);
		}

		// 设置整体位置
		itemWrap.setLayoutParams(params);

		// 设置时间和内容
		date.setText(TimeFormat.formatTimestampLocal(message.createTimeMills));
		content.setText(message.content);

		return view;
	}


}
