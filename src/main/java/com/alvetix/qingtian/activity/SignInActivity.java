/*
 * Shows the user's sign-in record. onCreate sets the title and back button, initViews binds the
 * calendar grid to a CalendarAdapter, and initData asks ApiClient for the record under request
 * code 1. The reply reaches onResult as JSON, which Jackson turns into nested maps. The streak
 * length, tomorrow's reward values and the month's dates are copied into the views, and the list
 * of dates is handed to the adapter. Analytics page tracking is paired through onResume and
 * onPause.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.CalendarAdapter;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.DateUtils;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.view.JarlenGridViewInScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class SignInActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    private TextView continueDayText;
    private TextView tomorrowExpText;
    private TextView signDateText;
    private LinearLayout pointsLayout;
    private TextView tomorrowPointsText;
    private JarlenGridViewInScrollView signGridView;

    private LoadingDialog loadingDialog;
    private CalendarAdapter signAdapter;
    private ApiClient apiClient;

    private void initViews() {
        TextView rightText = (TextView) findViewById(R.id.top_right_text);
        rightText.setText("活动规则");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        continueDayText = (TextView) findViewById(R.id.sign_continue_day_text);
        tomorrowExpText = (TextView) findViewById(R.id.tomorrow_get_text);
        pointsLayout = (LinearLayout) findViewById(R.id.sign_tomorrow_points_layout);
        tomorrowPointsText = (TextView) findViewById(R.id.tomorrow_integral_text);
        signDateText = (TextView) findViewById(R.id.sign_layout_date_text);
        signGridView = (JarlenGridViewInScrollView) findViewById(R.id.sign_in_gridview);
        // The adapter is attached empty here and filled later by onResult through setRecords.
        signAdapter = new CalendarAdapter(this);
        signGridView.setAdapter(signAdapter);
        loadingDialog = new LoadingDialog(this);
    }

    private void initData() {
        loadingDialog.showLoading();
        apiClient = new ApiClient();
        apiClient.setResultCallback(this);
        // The reply comes back to onResult, the callback registered on the line above.
        apiClient.querySignRecord(this, 1);
    }

    @Override
    public void onResult(int code, int requestCode, String result, Object payload) {
        // Closes the loading dialog first, so it goes away even when parsing fails. A parse error
        // leaves map null, and nothing is shown.
        loadingDialog.dismissLoading();
        ObjectMapper mapper = new ObjectMapper();
        HashMap<String, Object> map = null;
        try {
            map = (HashMap<String, Object>) mapper.readValue(result, Map.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (map != null && map.containsKey("status")) {
            String status = (String) map.get("status");
            if (status != null && status.equals("1")) {
                if (map.containsKey("data")) {
                    HashMap<String, Object> dataMap = (HashMap<String, Object>)map.get("data");
                    // Each required key that is missing shows a toast and returns, so fields after
                    // it keep their layout values.
                    if (dataMap.containsKey("continueDay")) {
                        // The cast needs Jackson to have produced an Integer, which means a whole
                        // number within int range.
                        int continueDay = (Integer) dataMap.get("continueDay");
                        continueDayText.setText(continueDay + "");
                    } else {
                        Toast.makeText(this, " 解析失败 ", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (dataMap.containsKey("tommorExp")) {
                        // Appending "" accepts any value type, whether number or text.
                        String tommorExp = dataMap.get("tommorExp") + "";
                        tomorrowExpText.setText(tommorExp);
                    } else {
                        Toast.makeText(this, " 解析失败 ", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (dataMap.containsKey("tommorPoints")) {
                        int tommorPoints = (Integer) dataMap.get("tommorPoints");
                        // A zero points reward hides its layout, but the value is still written to
                        // the text.
                        if(tommorPoints == 0) {
                            pointsLayout.setVisibility(View.GONE);
                        }
                        tomorrowPointsText.setText(tommorPoints + "");
                    } else {
                        Toast.makeText(this, " 解析失败 ", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (dataMap.containsKey("ja")) {
                        ArrayList<HashMap<String, Object>> datesList = (ArrayList<HashMap<String, Object>>) dataMap.get("ja");
                        HashMap<String, Object> subMap = null;
                        // Only the first entry's signThisMonDate sets the heading.
                        // DateUtils.getMonth turns it into a number, and getWeekdayName turns that
                        // number into the displayed text.
                        if (datesList != null && datesList.size() > 0) {
                            subMap = datesList.get(0);
                            if (subMap.containsKey("signThisMonDate")) {
                                int date = DateUtils.getMonth(subMap.get("signThisMonDate") + "");
                                String dateStr = DateUtils.getWeekdayName(this, date);
                                signDateText.setText(dateStr);

                            }

                        }

                        // The adapter receives the list even when it is empty or null.
                        signAdapter.setRecords(datesList);
                    } else {
                        Toast.makeText(this, " 解析ja失败 ", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    loadingDialog.dismissLoading();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.activity_anim_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.top_right_text:
                MobclickAgent.onEvent(SignInActivity.this,"RegistrationRules");
                Intent intent = new Intent(this, SignInRuleActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_anim_in_left,R.anim.activity_anim_out_left);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_layout);
        findViewById(R.id.top_back).setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.top_title);
        titleText.setText("签到成功");
        initViews();
        initData();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
