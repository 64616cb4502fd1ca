/*
 * Score list that Gson serializes to JSON, one entry per Facebook ID and score.
 */
package vn.elteZo.utils;

import java.util.ArrayList;

public class PFriendListModel {
	ArrayList<PFriendModel> data= new ArrayList<PFriendModel>();

	public class PFriendModel {
		
		String name;
		String ID;
		int score;
		String avatarImage;
	}

	/**
	 * Fills only ID and score; name and avatarImage stay null.
	 */
	void addFriendModel(String ID, int score) {
		PFriendModel f = new PFriendModel();
		f.ID = ID;
		f.score = score;
		data.add(f);
	}
}
