/*
 * Shows the list of questions for one quest whose details arrive in the launching intent. onCreate
 * runs initViews and then initData, which reads the quest map, sets the title, attaches an empty
 * QuestionAdapter, shows the loading dialog and sends one request tagged with requestType. The
 * reply comes back through onResult, which dismisses the dialog and hands the text to
 * parseQuestions; that method decodes it with Jackson and fills the adapter. Screen resume and
 * pause are reported to MobclickAgent.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.QuestionAdapter;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class SomeQuestionActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, ResultCallback {

	/**
	 * Tags the question-list request so that parseQuestions acts only on a reply carrying this
	 * request code and ignores any other.
	 */
	private final int requestType = 10;

	private ApiClient apiClient;

	private TextView titleView;
	private ListView listView;
	private QuestionAdapter adapter;
	private ArrayList questions = null;
	private LoadingDialog loadingDialog;
	/**
	 * Map taken from the intent's "dataBundle" extra under "data". It must hold "QuestName" and
	 * "QuestId"; a missing bundle, map or key makes initData throw.
	 */
	private HashMap questionData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.some_question_activity);
		// initViews must come first, because initData uses titleView, listView and loadingDialog.
		initViews();
		initData();
	}

	private void initViews() {
		findViewById(R.id.headBackImg).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.questionListView);

		titleView = (TextView) findViewById(R.id.headTitleText);

		loadingDialog = new LoadingDialog(this);
	}

	private void initData() {
		apiClient = new ApiClient();
		// The callback is registered before the query so the reply reaches onResult.
		apiClient.setResultCallback(this);

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("dataBundle");
		questionData = (HashMap) bundle.getSerializable("data");

		String questName = questionData.get("QuestName").toString();
		titleView.setText(questName);

		adapter = new QuestionAdapter(this);
		listView.setAdapter(adapter);

		// Shown before the request; onResult dismisses it whether or not the reply is usable.
		loadingDialog.show();
		String questId = questionData.get("QuestId").toString();
		apiClient.queryQuestionList(this, questId, requestType);
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		loadingDialog.dismiss();
		// A null or empty reply is not parsed, so the list stays empty.
		if (result != null && !result.equals("")) {
			parseQuestions(requestCode, result);
		}
	}

	public void parseQuestions(int type, String result) {
		if (type == requestType) {
			ObjectMapper mapper = new ObjectMapper();
			HashMap map = null;
			try {
				// Any parse failure is printed and leaves map null, so the checks below skip the
				// update.
				map = (HashMap) mapper.readValue(result, Map.class);
			} catch (JsonParseException e1) {
				e1.printStackTrace();
			} catch (JsonMappingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// For a reply like {"status":1,"data":{"ja":[...]}}, toString turns either a number or
			// a string 1 into "1", and the "ja" list replaces the adapter's items. Any other
			// status, or a missing data or ja, leaves the list unchanged.
			if (map != null && map.containsKey("status")) {
				String flag = map.get("status").toString();
				if (flag != null && flag.equals("1")) {
					if (map.containsKey("data")) {
						HashMap data = (HashMap) map.get("data");
						if (data != null && data.containsKey("ja")) {
							questions = (ArrayList) data.get("ja");
							if (questions != null) {
								adapter.setItems(questions);
							}
						}

					}
				}

			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.headBackImg:
			super.onBackPressed();
			break;
		case R.id.headRightText:
			startActivity(new Intent(this, GetConiRuleActivity.class));
			break;
		case R.id.classifyVehicleLayout:
			startActivity(new Intent(this, MyQTConisRecordActivity.class));
			break;

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit animation is set after super.onBackPressed, so it applies to this screen's
		// close.
		overridePendingTransition(0, R.anim.left_to_right_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
