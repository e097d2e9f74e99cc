package app.text;

/**
 * Starts a StringBuilder with the given text, for callers that append to it.
 */
public class Padder {

	public static StringBuilder pad(String prefix) {
		return new StringBuilder(prefix);
	}
}
