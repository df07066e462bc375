package com.google.android.gms.plus.model.people;

/** Stand-in for a list of Google+ people; the stand-in's lists are empty. */
public class PersonBuffer {
	public int getCount() {
		return 0;
	}
}
