/*
 * Static bridge between the game's native side and Android sharing, the Play Store, Facebook
 * request dialogs and the Parse backend. Sharing and rating build intents and start them from the
 * AppActivity singleton, while showSendInvites moves to the UI thread before building its dialog.
 * Config and score calls query Parse in the background and hand results back only through
 * ShareUtilsNativeCallback, as JSON strings or a score, from inside the Parse callbacks; a failed
 * fetch or query sends nothing back. Scores live in the Scores class keyed by the fbid field, with
 * Score holding the best value and die a count that submitHighScore accumulates.
 */
package vn.elteZo.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.google.gson.Gson;
import com.parse.ConfigCallback;
import com.parse.FindCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.cpp.AppActivity;

public class ShareUtils {
	/**
	 * Shares a fixed subject and link through the system chooser; nothing passed in changes the
	 * text.
	 */
	public static void shareTextUrl() {
		Log.d("CALL shareTextUrl", "CALLED ONEE");
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// The launched activity is cleared from the task when the task is reset, so reopening from
		// the launcher shows the game rather than the share target.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// Add data to the intent, the receiving app will decide
		// what to do with it.
		share.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
		share.putExtra(Intent.EXTRA_TEXT, "http://www.tutorial-site.example");
		AppActivity.getInstance().startActivity(Intent.createChooser(share, "Share link!"));
	}

	/**
	 * Sends the image at imagePath, with the description as title, subject and text; the receiving
	 * app decides which of these to use.
	 */
	public static void shareImage(String appName, String url, String imagePath,
			String description) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");

		// Add data to the intent, the receiving app will decide
		// what to do with it.
		share.putExtra(Intent.EXTRA_TITLE, description);
		share.putExtra(Intent.EXTRA_SUBJECT, description);
		share.putExtra(Intent.EXTRA_TEXT, description);
		File imageFileToShare = new File(imagePath);

		Uri uri = Uri.fromFile(imageFileToShare);
		share.putExtra(Intent.EXTRA_STREAM, uri);
		AppActivity.getInstance().startActivity(Intent.createChooser(share, "Share my high score"));

	}

	 /**
	  * Opens this app's store page through a market: URI built from the package name; if no app
	  * handles that scheme, nothing happens.
	  */
	 public static void rate() {
		 Uri uri = Uri.parse("market://details?id=" + AppActivity.getInstance().getPackageName());
		   Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		   try {
			   AppActivity.getInstance().startActivity(myAppLinkToMarket);
			   } catch (ActivityNotFoundException e) {
				   // no app can handle the market link; ignore
				   }
		}
	/**
	 * Returns the default locale's language code, such as "en" for an English locale.
	 */
	public static String getDeviceLanguage(){
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Synchronous counterpart of getGameConfig: reads the locally held config instead of fetching,
	 * then sends the same JSON to native code before returning.
	 */
	public static void getLastConfig() {
		ParseConfig config = ParseConfig.getCurrentConfig();
		// Each key must match the server-side parameter name exactly, including the
		// PERCENT_PIRAHNA spelling.
		int height  = config.getInt("HEIGHT");
		int min_width  = config.getInt("MIN_WIDTH");
		int max_width  = config.getInt("MAX_WIDTH");
		int default_height  = config.getInt("DEFAULT_HEIGHT");
		int velo_height  = config.getInt("VELO_HEIGHT");
		int padding  = config.getInt("PADDING");
		int perc_piranha  = config.getInt("PERCENT_PIRAHNA");
		int perc_mouse  = config.getInt("PERCENT_MOUSE");
		String build  = config.getString("BUILD");
		int time_check  = config.getInt("TIME_CHECK");
		int time_retry  = config.getInt("TIME_RETRY");
		int small_rate  = config.getInt("SMALL_RATE");
		int time_pop_up  = config.getInt("TIME_POP_UP");
		int limit_best  = config.getInt("LIMIT_BEST");
		
		// Values are copied field by field because the model's field names become the JSON keys
		// that native code reads.
		GameConfigModel gcModel = new GameConfigModel();
		gcModel.HEIGHT = height;
		gcModel.MIN_WIDTH = min_width;
		gcModel.MAX_WIDTH = max_width;
		gcModel.DEFAULT_HEIGHT = default_height;
		gcModel.VELO_HEIGHT = velo_height;
		gcModel.PADDING = padding;
		gcModel.PERCENT_PIRAHNA = perc_piranha;
		gcModel.PERCENT_MOUSE = perc_mouse;
		gcModel.BUILD = build;
		gcModel.TIME_CHECK = time_check;
		gcModel.TIME_RETRY = time_retry;
		gcModel.SMALL_RATE = small_rate;
		gcModel.TIME_POP_UP = time_pop_up;
		gcModel.LIMIT_BEST = limit_best;
		
		Gson gson  = new Gson();	
		// Gson leaves out null fields by default, so BUILD is missing from the JSON whenever it is
		// null.
		String jString = gson.toJson(gcModel);
		ShareUtilsNativeCallback.getGameConfigCallback(jString);
	}
	
	/**
	 * Fetches the latest config from the server in the background; the reply reaches native code
	 * later, not by the time this method returns.
	 */
	public static void getGameConfig() {
		ParseConfig.getInBackground(new ConfigCallback() {
			@Override
		    public void done(ParseConfig config, ParseException e) {
		      // Only a successful fetch replies; on an error native code hears nothing.
		      if (e == null) {
		    	int height  = config.getInt("HEIGHT");
		 		int min_width  = config.getInt("MIN_WIDTH");
		 		int max_width  = config.getInt("MAX_WIDTH");
		 		int default_height  = config.getInt("DEFAULT_HEIGHT");
		 		int velo_height  = config.getInt("VELO_HEIGHT");
		 		int padding  = config.getInt("PADDING");
		 		int perc_piranha  = config.getInt("PERCENT_PIRAHNA");
		 		int perc_mouse  = config.getInt("PERCENT_MOUSE");
		 		String build  = config.getString("BUILD");
		 		int time_check  = config.getInt("TIME_CHECK");
		 		int time_retry  = config.getInt("TIME_RETRY");
		 		int small_rate  = config.getInt("SMALL_RATE");
		 		int time_pop_up  = config.getInt("TIME_POP_UP");
		 		int limit_best  = config.getInt("LIMIT_BEST");
		 		
		 		GameConfigModel gcModel = new GameConfigModel();
		 		gcModel.HEIGHT = height;
		 		gcModel.MIN_WIDTH = min_width;
		 		gcModel.MAX_WIDTH = max_width;
		 		gcModel.DEFAULT_HEIGHT = default_height;
		 		gcModel.VELO_HEIGHT = velo_height;
		 		gcModel.PADDING = padding;
		 		gcModel.PERCENT_PIRAHNA = perc_piranha;
		 		gcModel.PERCENT_MOUSE = perc_mouse;
		 		gcModel.BUILD = build;
		 		gcModel.TIME_CHECK = time_check;
		 		gcModel.TIME_RETRY = time_retry;
		 		gcModel.SMALL_RATE = small_rate;
		 		gcModel.TIME_POP_UP = time_pop_up;
		 		gcModel.LIMIT_BEST = limit_best;
		 		
		 		Gson gson  = new Gson();	
		 		String jString = gson.toJson(gcModel);
		 		ShareUtilsNativeCallback.getGameConfigCallback(jString);
		      }
		    }
		  });
		
	}
	
	/**
	 * Shows a Facebook app-request dialog for the given recipients using the active session, built
	 * on the UI thread because it creates views.
	 */
	public static void showSendInvites(final String appName, final String message, final String to) {
		
		AppActivity.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Bundle params = new Bundle();
				
			    params.putString("message", message);
			    params.putString("to", to);
			    params.putString("frictionless", "1");
			    
			    WebDialog requestsDialog = (
			        new WebDialog.RequestsDialogBuilder(AppActivity.getInstance(),
			            Session.getActiveSession(),
			            params))
			            .build();
			    requestsDialog.show();
				
			}
		});
	}
	
	/**
	 * Records bestScore for fbUserID without replying to native code: an empty ID returns at once,
	 * a missing row is created with die set to 1, and an existing row's Score only rises.
	 */
	public static void submitCheckScore(final String fbUserID,final int bestScore){
		// fbUserID must not be null, since compareTo is called on it.
		if(fbUserID.compareTo("") == 0){
			return;
		} else {
			
			ParseQuery<ParseObject>query = ParseQuery.getQuery("Scores");
			query.whereEqualTo("fbid", fbUserID);
			  query.findInBackground(new FindCallback<ParseObject>() {
			      public void done(List<ParseObject> scoreList, ParseException e) {
			        if (e == null) {
			        	if(scoreList.size()==0){
			        		
			        		final ParseObject obj = new ParseObject("Scores");
			        		obj.put("fbid", fbUserID);
			        		obj.put("Score", bestScore);
			        		obj.put("die", 1);
							// Saved without a callback, so no result reaches native code.
							obj.saveInBackground();
			        	} else {
			        		// If several rows share this fbid, only the first one returned is
			        		// updated.
			        		final ParseObject obj = scoreList.get(0);
			        		
							int savedScore = obj.getInt("Score");
							// Example: saved 120 and bestScore 90 keeps 120; bestScore 150 stores
							// 150.
							if(bestScore > savedScore) {
			        			obj.put("Score",bestScore);
			        		}

			        		// Saved even when Score did not change.
			        		obj.saveInBackground();
			        	}
					}
			      }
			});
		}
	}
	
	/**
	 * With an empty ID it only requests the top limit rows; otherwise it creates or updates the
	 * player's row and reports score once the save succeeds, and limit goes unused.
	 */
	public static void submitHighScore(final String fbUserID, final int score, final int die, final int limit){
		if(fbUserID.compareTo("") == 0){
			// Sends the leaderboard instead of the score, so native code gets scoreListCallback
			// rather than submitedScore.
			callbackScoreList(limit);
			// CALLBACK SCORE LIST
		} else {
			
			ParseQuery<ParseObject>query = ParseQuery.getQuery("Scores");
			query.whereEqualTo("fbid", fbUserID);
			  query.findInBackground(new FindCallback<ParseObject>() {
			      public void done(List<ParseObject> scoreList, ParseException e) {
			        if (e == null) {
			        	if(scoreList.size()==0){
			        		
			        		final ParseObject obj = new ParseObject("Scores");
			        		obj.put("fbid", fbUserID);
			        		obj.put("Score", score);
			        		obj.put("die", die);
							obj.saveInBackground(new SaveCallback() {
								
								@Override
								public void done(ParseException e) {
									// Fires only after a successful save and passes the submitted
									// score, not the stored best.
									if (e == null)
										onSubmitedScore(score);
									
								}
							});
			        	} else {
			        		final ParseObject obj = scoreList.get(0);
							int savedScore = obj.getInt("Score");
							int savedDie = obj.getInt("die");
							// Score keeps the maximum while die accumulates: saved Score 120 and
							// die 3, with score 90 and die 2, saves Score 120 and die 5.
							if(score > savedScore)
			        			obj.put("Score", score);
			        		obj.put("die", die+savedDie);
			        		obj.saveInBackground(new SaveCallback() {
								
								@Override
								public void done(ParseException e) {
									if (e == null)
										onSubmitedScore(score);
									
								}
							});
			        	}
					} 
			      }
			});
		}
	}
	
	
	
	/**
	 * Forwards to native code; called from the save callbacks in submitHighScore.
	 */
	public static void onSubmitedScore(int score){
		ShareUtilsNativeCallback.submitedScore(score);
	}
	/**
	 * Fetches up to limit Scores rows, highest Score first, and sends them to native code as
	 * PFriendListModel JSON.
	 */
	public static void callbackScoreList(int limit){
    	ParseQuery<ParseObject>query = ParseQuery.getQuery("Scores");
		query.orderByDescending("Score");
		query.setLimit(limit);
		query.findInBackground(new FindCallback<ParseObject>() {
		      public void done(List<ParseObject> scoreList, ParseException e) {
		        if (e == null) {
		        	PFriendListModel pData = new PFriendListModel();
		            // Query order is kept, so the first entry holds the top score.
		            for (int i = 0; i < scoreList.size(); i++) {
		            	ParseObject obj = scoreList.get(i);

						int sscore = obj.getInt("Score");
						String fbID = obj.getString("fbid");

						pData.addFriendModel(fbID, sscore);
		                
		            }
		            Gson gson  = new Gson();	
			 		String jString = gson.toJson(pData);
			 		// The JSON looks like {"data":[{"ID":"...","score":150}]}; name and
			 		// avatarImage are left out because they are null.
			 		ShareUtilsNativeCallback.scoreListCallback(jString);
		        }
		      }
		});
	}
}
