package com.google.android.gms.plus;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.PersonBuffer;

/** Stand-in for Google+ people: the stand-in knows nobody, so the visible people are none. */
public class People {
	public static class LoadPeopleResult {
		public Status getStatus() {
			return new Status(CommonStatusCodes.SUCCESS);
		}

		public PersonBuffer getPersonBuffer() {
			return new PersonBuffer();
		}
	}

	public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
		return new PendingResult<LoadPeopleResult>(new LoadPeopleResult());
	}
}
