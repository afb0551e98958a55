/*
 * Serializable holder of a level's id and display name; getLevel builds that name from an id, as
 * the progress queries do when they turn a completed count into a level.
 */
package com.quavilia.anglo.model;

import java.io.Serializable;

public class Level implements Serializable {
	private long id;
	private String name;

	/**
	 * The name shown for a level id, e.g. "LEVEL 1" for 1.
	 */
	public static String getLevel(long id) {
		return "LEVEL " + id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
