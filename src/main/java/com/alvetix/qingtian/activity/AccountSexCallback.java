/*
 * Turns a sex value chosen in AccountManager's picker into an edit-account request carrying the
 * session token, the account id and the value. It goes out under request code 9 after the loading
 * indicator is shown.
 */
package com.alvetix.qingtian.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.alvetix.qingtian.util.AccountPrefs;
import com.telrivia.city.StringCallback;

/**
 * Sends the picked sex with request code 9. The value is kept in pendingSex, which
 * AccountManager.onResult shows once the reply arrives.
 */
class AccountSexCallback implements StringCallback {

	final AccountManager activity;

	AccountSexCallback(AccountManager activity) {
		this.activity = activity;
	}

	@Override
	public void onValueSelected(String valueText) {
		activity.pendingSex = valueText;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tokenApp", AccountPrefs.getToken(activity)));
		params.add(new BasicNameValuePair("accountId", AccountPrefs.getAccountId(activity)));
		params.add(new BasicNameValuePair("sex", valueText));
		// It matches the birthday callback except for the field name, this task type "4" and the
		// request code.
		params.add(new BasicNameValuePair("newTaskType", "4"));
		activity.loadingHelper.show();
		activity.apiClient.editAccountText(params, 9);
	}

}
