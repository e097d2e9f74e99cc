package com.bramevik.supervpnfree.logic;

/* enabled while a charon instance runs, disabled before it is deinitialized */
public class SimpleFetcher
{
	/**
	 * volatile, so a value set by one thread is seen by the threads that read it.
	 */
	public static volatile boolean mDisabled;

	public static void enable()
	{
		mDisabled = false;
	}

	public static void disable()
	{
		mDisabled = true;
	}
}
