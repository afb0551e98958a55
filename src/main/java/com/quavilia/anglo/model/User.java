/*
 * Holds a user's row id, name and SuperUser value as read and written by UserDBService.
 */
package com.quavilia.anglo.model;

import java.io.Serializable;

/**
 * A student. Serializable because ResultScreen reads it back from an intent extra.
 */
public class User implements Serializable {
	private long id;
	private String name;
	/**
	 * Stored as an int and matched against AngloConstants.USER or SUPER_USER in the user queries.
	 */
	private int superUser;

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

	public int getSuperUser() {
		return superUser;
	}

	public void setSuperUser(int superUser) {
		this.superUser = superUser;
	}
}
