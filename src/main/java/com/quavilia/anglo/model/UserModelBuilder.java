package com.quavilia.anglo.model;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class UserModelBuilder {

	private String modelContent;
	private String USER_DELIMITER = ",";
	private String USER_SET_DELIMITER = "[USER]";

	private User user;
	private ArrayList<User> users = new ArrayList<User>();

	public String getModelContent() {
		return modelContent;
	}

	public void setModelContent(String modelContent) {
		this.modelContent = modelContent;
	}

	/**
	 * User sets are split on the whole USER_SET_DELIMITER marker (turned into a line break first,
	 * since StringTokenizer splits on single characters). Only the first token is built into a
	 * user; later ones are counted and skipped.
	 */
	public void buildModels() {
		StringTokenizer st = new StringTokenizer(getModelContent().replace(
				USER_SET_DELIMITER, "\n"), "\n");
		int tokenCount = 0;
		while (st.hasMoreTokens()) {
			String userData = st.nextToken();
			if (tokenCount == 0) {
				user = buildModel(userData);
				users.add(user);
			}
			tokenCount++;
		}
	}

	public User buildModel(String userData) {
		StringTokenizer st = new StringTokenizer(userData, USER_DELIMITER);
		ArrayList<String> userDataList = new ArrayList<String>();
		while (st.hasMoreTokens()) {
			userDataList.add(st.nextToken());
		}
		return createUser(userDataList);
	}

	/**
	 * Field 0 is the name and field 1 the super-user value as an int. A non-integer there throws
	 * NumberFormatException, and later fields are ignored.
	 */
	private User createUser(ArrayList<String> dataList) {
		User user = new User();
		int numOfData = dataList.size();
		for (int i = 0; i < numOfData; i++) {
			if (i == 0)
				user.setName(dataList.get(i));
			else if (i == 1) {
				user.setSuperUser(Integer.parseInt(dataList.get(i)));
			}
		}
		return user;
	}
}
