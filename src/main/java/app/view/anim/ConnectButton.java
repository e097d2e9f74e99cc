/*
 * A button that shows one connection state at a time. Each state setter recolours and relabels it
 * and makes it visible again, even after hide().
 */
package app.view.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.caberawitvpn.bukablokirgratis.R;

/**
 * The main screen's connect button (R.id.btnConnectCommon): one colour and word per connection state.
 */
public class ConnectButton extends Button implements AnimatedItem {

	public ConnectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A freshly inflated button starts in the disconnected state.
		showDisconnected();
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void reset() {
		showDisconnected();
	}

	public void start() {
		show();
	}

	/**
	 * Only stops a running animation; visibility and the shown state stay as they are.
	 */
	public void finish() {
		clearAnimation();
	}

	public void showConnected() {
		showState(0xFF2E7D32, R.string.connect_button_connected);
	}

	public void showDisconnected() {
		showState(0xFF1565C0, R.string.connect_button_disconnected);
	}

	public void showDisconnecting() {
		showState(0xFFEF6C00, R.string.connect_button_disconnecting);
	}

	public void showError() {
		showState(0xFFC62828, R.string.connect_button_error);
	}

	/**
	 * Colours are ARGB ints with full alpha, and the text is always set to white so it stays
	 * readable on each background.
	 */
	private void showState(int color, int text) {
		setBackgroundColor(color);
		setTextColor(0xFFFFFFFF);
		setText(text);
		show();
	}
}
