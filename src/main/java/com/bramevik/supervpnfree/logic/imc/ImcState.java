package com.bramevik.supervpnfree.logic.imc;

/* the assessment the daemon reports through updateImcState */
public enum ImcState
{
	UNKNOWN(0),
	ALLOW(1),
	BLOCK(2),
	ISOLATE(3);

	/**
	 * The number the daemon uses. fromValue maps it back to a constant.
	 */
	public final int mValue;

	ImcState(int value)
	{
		mValue = value;
	}

	/* null for a value that names no state */
	public static ImcState fromValue(int value)
	{
		// A value outside 0 to 3 gives null, so callers must check the result.
		for (ImcState state : ImcState.values())
		{
			if (state.mValue == value)
			{
				return state;
			}
		}
		return null;
	}
}
