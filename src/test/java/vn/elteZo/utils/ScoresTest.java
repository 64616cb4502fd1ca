package vn.elteZo.utils;

import static com.parse.ParseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.elteZo.utils.ShadowShareUtilsNativeCallback.gameConfigs;
import static vn.elteZo.utils.ShadowShareUtilsNativeCallback.scoreLists;
import static vn.elteZo.utils.ShadowShareUtilsNativeCallback.submitedScores;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestSupport;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Runs against the Parse Server that server/run.sh starts.
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own fbid.
     */
    private final String id = "t" + UUID.randomUUID();
    /**
     * nextInt(1000) gives 0 to 999, so height is 1 to 1000.
     */
    private final int height = new Random().nextInt(1000) + 1;

    @After
    public void tearDown() {
        ParseTestSupport.reset();
        // The shadow's lists are static and shared by every test, so they are cleared here.
        ShadowShareUtilsNativeCallback.reset();
    }

    /**
     * The checked exception is wrapped so this can be called inside waitFor's BooleanSupplier
     * lambdas, which cannot throw it.
     */
    private static List<ParseObject> rows(String fbid) {
        try {
            return ParseQuery.getQuery("Scores").whereEqualTo("fbid", fbid).find();
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    private void assertRow(int score, int die) {
        // Reads only the first row and throws if there is none.
        ParseObject row = rows(id).get(0);
        assertEquals(score, row.getInt("Score"));
        assertEquals(die, row.getInt("die"));
    }

    private String fetchConfig() throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/config").openConnection();
        put.setRequestMethod("PUT");
        put.setRequestProperty("X-Parse-Application-Id", "catstick");
        put.setRequestProperty("X-Parse-Master-Key", "catstick-master");
        put.setDoOutput(true);
        // Writes the config with the master key. For example, height 42 sends
        // {"params":{"HEIGHT":42,"BUILD":"b42"}}.
        put.getOutputStream().write(("{\"params\":{\"HEIGHT\":" + height + ",\"BUILD\":\"b" + height + "\"}}").getBytes());
        assertEquals(200, put.getResponseCode());
        ShareUtils.getGameConfig();
        waitFor(() -> !gameConfigs.isEmpty());
        return gameConfigs.get(0);
    }

    @Test
    public void gameConfigHandsServerValuesToGame() throws Exception {
        String config = fetchConfig();
        // startsWith also requires HEIGHT to be the first key of the JSON handed to the game.
        assertTrue(config, config.startsWith("{\"HEIGHT\":" + height + ",") && config.contains("\"BUILD\":\"b" + height));
    }

    @Test
    public void lastConfigHandsCachedConfigToGame() throws Exception {
        String fetched = fetchConfig();
        ShareUtils.getLastConfig();
        // Index 0 holds the fetched config. No wait is made here, so the cached config must reach
        // the callback synchronously.
        assertEquals(fetched, gameConfigs.get(1));
    }

    @Test
    public void checkScoreMakesRowThenRaisesOnlyHigherScore() throws Exception {
        // An empty fbid must create no row, as checked below.
        ShareUtils.submitCheckScore("", 99);
        ShareUtils.submitCheckScore(id, 50);
        waitFor(() -> rows(id).size() == 1);
        assertRow(50, 1);
        ShareUtils.submitCheckScore(id, 30);
        // A lower score gives no callback to wait for, so the test waits a fixed 2 s before
        // checking the row is unchanged.
        long until = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertRow(50, 1);
        assertTrue(rows("").isEmpty());
        ShareUtils.submitCheckScore(id, 80);
        waitFor(() -> rows(id).get(0).getInt("Score") == 80);
    }

    private void submit(int score, int die) throws InterruptedException {
        int before = submitedScores.size();
        ShareUtils.submitHighScore(id, score, die, 5);
        waitFor(() -> submitedScores.size() > before);
        // Index before is the first callback added by this call.
        assertEquals(score, (int) submitedScores.get(before));
    }

    @Test
    public void submitHighScoreRaisesOnlyHigherScoreAndAddsDie() throws Exception {
        submit(40, 3);
        assertRow(40, 3);
        submit(20, 2);
        // Die counts add up while Score keeps the maximum: 3 then 3+2=5 then 5+1=6, and scores 40,
        // 40, 60.
        assertRow(40, 5);
        submit(60, 1);
        assertRow(60, 6);
        ShareUtils.submitHighScore("", 70, 1, 5);
        // With an empty fbid the test expects a score-list callback rather than a submitted score.
        waitFor(() -> !scoreLists.isEmpty());
    }

    @Test
    public void scoreListHandsHighestRowsFirstUpToLimit() throws Exception {
        List<ParseObject> best = ParseQuery.getQuery("Scores").orderByDescending("Score").setLimit(1).find();
        // Starting above the server's current top score makes the new rows the highest overall.
        // For example, top 100 gives rows 101, 102 and 103, and limit 2 returns 103 then 102.
        int top = best.isEmpty() ? 0 : best.get(0).getInt("Score");
        for (int i = 1; i <= 3; i++) {
            ParseObject row = new ParseObject("Scores");
            row.put("fbid", id + i);
            row.put("Score", top + i);
            row.save();
        }
        ShareUtils.callbackScoreList(2);
        waitFor(() -> !scoreLists.isEmpty());
        assertEquals("{\"data\":[{\"ID\":\"" + id + "3\",\"score\":" + (top + 3) + "},{\"ID\":\"" + id + "2\",\"score\":"
                + (top + 2) + "}]}", scoreLists.get(0));
    }
}
