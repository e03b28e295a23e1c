/*
 * Receives the sex value picked for the new-user task and sends it, with the stored token and
 * account id, through taskService.editAccountText.
 */
package com.alvetix.qingtian.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.alvetix.qingtian.util.AccountPrefs;
import com.telrivia.city.StringCallback;

class GreenHandTaskSexSubmitListener implements StringCallback {

	final GreenHandTaskActivity activity;

	GreenHandTaskSexSubmitListener(GreenHandTaskActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onValueSelected(String valueText) {
		String token = AccountPrefs.getToken(activity);
		String accountId = AccountPrefs.getAccountId(activity);

		// The form fields are tokenApp, accountId, the sex text as given, and newTaskType "4".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tokenApp",token));
		params.add(new BasicNameValuePair("accountId", accountId));
		params.add(new BasicNameValuePair("sex", valueText));
		params.add(new BasicNameValuePair("newTaskType", "4"));
		
		// The birthday listener calls the same method with 8; this one passes 9.
		activity.taskService.editAccountText(params, 9);
	}

}
