/*
 * Contract for an animated view element: show, hide and reset it, start and finish its animation,
 * and accept click listeners and animations. It also shows the connected, disconnected,
 * disconnecting and error states.
 */
package app.view.anim;

import android.view.View;
import android.view.animation.Animation;

public interface AnimatedItem {

	public abstract void show();

	public abstract void hide();

	public abstract void reset();

	public abstract void clearAnimation();

	public abstract void start();

	public abstract void finish();
	
	public abstract void setOnClickListener(View.OnClickListener listener);

	public abstract void startAnimation(Animation animation);

	public abstract void showConnected();

	public abstract void showDisconnected();

	public abstract void showDisconnecting();

	public abstract void showError();

}
