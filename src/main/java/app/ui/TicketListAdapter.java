/*
 * Shows a list of ticket messages as rows, reusing recycled row views. Each call rebinds the row's
 * text, date, unread dot and tag from the message at that position.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.TimeFormat;

import com.caberawitvpn.bukablokirgratis.R;

import java.util.ArrayList;
import java.util.List;

import vpn.model.TicketMessage;

/**
 * Ticket list: one row per ticket, the message kept as the row tag; an unread ticket shows a dot.
 */
public class TicketListAdapter extends BaseAdapter {

	public final LayoutInflater inflater;
	/**
	 * BaseAdapter redraws only after notifyDataSetChanged, so a caller that replaces or edits this
	 * list needs that call afterwards.
	 */
	public List<TicketMessage> messages = new ArrayList<TicketMessage>();

	public TicketListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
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
		// The position doubles as the id, so ids are not stable when messages are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// Every field below is set on each call, because a recycled view still carries the
		// previous row's text, dot and tag.
		if (view == null) {
			view = inflater.inflate(R.layout.ticket_item, null);
		}
		TicketMessage message = messages.get(position);
		((TextView) view.findViewById(R.id.textContent)).setText(message.content);
		((TextView) view.findViewById(R.id.textDate)).setText(TimeFormat.formatTimestampLocal(message.createTimeMills));
		view.findViewById(R.id.viewedDot).setVisibility(message.viewed ? View.INVISIBLE : View.VISIBLE);
		view.setTag(message);
		return view;
	}
}
