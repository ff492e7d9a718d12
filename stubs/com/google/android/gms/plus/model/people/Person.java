/*
 * Stand-in for Google+ sign-in's Person: the signed-in account's profile.
 */
package com.google.android.gms.plus.model.people;

public final class Person {
	private final String m_display_name;

	public Person(String in_display_name) {
		m_display_name = in_display_name;
	}

	public String getDisplayName() {
		return m_display_name;
	}
}
