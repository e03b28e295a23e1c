/*
 * Turns a birthday picked in AccountManager's picker into an edit-account request. The request
 * carries the session token, the account id and the value, and goes out under request code 8, with
 * the loading indicator shown just before it is sent.
 */
package com.alvetix.qingtian.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.alvetix.qingtian.util.AccountPrefs;
import com.telrivia.city.StringCallback;

/**
 * Sends the picked birthday with request code 8. The value is kept in defaultBirthday, which
 * AccountManager.onResult shows once the reply arrives.
 */
class AccountBirthdayCallback implements StringCallback {

	final AccountManager activity;

	AccountBirthdayCallback(AccountManager activity) {
		this.activity = activity;
	}

	@Override
	public void onValueSelected(String valueText) {
		activity.defaultBirthday = valueText;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(activity)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(activity)));
		params.add(new BasicNameValuePair("birthday", valueText));
		// Task type "3" goes with the birthday field; the sex callback sends "4" with the same
		// token and account fields.
		params.add(new BasicNameValuePair("newTaskType", "3"));
		activity.loadingHelper.show();
		activity.apiClient.editAccountText(params, 8);
	}

}
