// Stand-in for the game's C++ side: a Robolectric shadow of ShareUtilsNativeCallback's native methods
// that keeps what the game receives, so that a run can read it.
package vn.elteZo.utils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ShareUtilsNativeCallback.class)
public class ShadowShareUtilsNativeCallback {
    public static final List<Integer> submitedScores = new ArrayList<>();
    public static final List<String> scoreLists = new ArrayList<>();
    public static final List<String> gameConfigs = new ArrayList<>();

    @Implementation
    protected static void submitedScore(int score) {
        submitedScores.add(score);
    }

    @Implementation
    protected static void scoreListCallback(String scoreList) {
        scoreLists.add(scoreList);
    }

    @Implementation
    protected static void getGameConfigCallback(String gameConfig) {
        gameConfigs.add(gameConfig);
    }

    public static void reset() {
        submitedScores.clear();
        scoreLists.clear();
        gameConfigs.clear();
    }
}
