/*
 * Stand-in for Google+ sign-in's People API: the profile of the signed-in account.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.AccountStore;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class People {
	/** null unless the client is connected with a signed-in account. */
	public Person getCurrentPerson(GoogleApiClient in_client) {
		if (in_client == null || !in_client.isConnected() || AccountStore.signedInAccount() == null) {
			return null;
		}
		return new Person(AccountStore.displayName());
	}
}
