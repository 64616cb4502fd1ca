/*
 * Native methods through which ShareUtils hands scores and JSON results back to game code.
 */
package vn.elteZo.utils;

public class ShareUtilsNativeCallback {
	public static native void submitedScore(int score);
	public static native void scoreListCallback(String scoreList);
	public static native void getGameConfigCallback(String gameConfig);
}
