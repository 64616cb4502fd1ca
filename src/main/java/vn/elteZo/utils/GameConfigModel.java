/*
 * Holds remote config values that ShareUtils copies in and Gson turns into JSON for native code.
 */
package vn.elteZo.utils;

public class GameConfigModel {
	int HEIGHT;
	int MIN_WIDTH;
	int MAX_WIDTH;
	int DEFAULT_HEIGHT;
	int VELO_HEIGHT;
	int PADDING;
	int PERCENT_PIRAHNA;
	int PERCENT_MOUSE;
	String BUILD;
	int TIME_CHECK;
	int TIME_RETRY;
	int SMALL_RATE;
	int TIME_POP_UP;
	int LIMIT_BEST;
	
}
