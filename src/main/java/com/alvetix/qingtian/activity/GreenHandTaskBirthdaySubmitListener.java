/*
 * Receives the birthday picked for the new-user task and sends it, with the stored token and
 * account id, through taskService.editAccountText.
 */
package com.alvetix.qingtian.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.alvetix.qingtian.util.AccountPrefs;
import com.telrivia.city.StringCallback;

class GreenHandTaskBirthdaySubmitListener implements StringCallback {

	final GreenHandTaskActivity activity;

	GreenHandTaskBirthdaySubmitListener(GreenHandTaskActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onValueSelected(String valueText) {
		String token = AccountPrefs.getToken(activity);
		String accountId = AccountPrefs.getAccountId(activity);

		// The form fields are tokenApp, accountId, the birthday text as given, and newTaskType
		// "3".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tokenApp",token));
		params.add(new BasicNameValuePair("accountId", accountId));
		params.add(new BasicNameValuePair("birthday", valueText));
		params.add(new BasicNameValuePair("newTaskType", "3"));
		
		// The sex listener calls the same method with 9; this one passes 8.
		activity.taskService.editAccountText(params, 8);
	}

}
