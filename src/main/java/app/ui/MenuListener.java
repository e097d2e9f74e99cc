/*
 * Receives the two DrawerMenuAdapter items that open no screen of their own.
 */
package app.ui;

public interface MenuListener
{
	void onPrimaryAction();
	void onSecondaryAction();
}
