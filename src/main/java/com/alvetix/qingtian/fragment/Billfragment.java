/*
 * Shows the user's bills in a pull-to-refresh list, grouped under year/month header rows, and
 * opens a bill's detail screen on tap. reload requests a page through the ApiClient, and onResult
 * passes each reply to parseBills. parseBills reads the JSON into maps and handles the
 * session-error and no-data statuses. It then turns each bill into a MemberProfile row, inserting
 * a header row whenever the month changes, and replaces the list on page 0 or appends on later
 * pages. The same MemberProfile fields carry header data (code, token) or bill data (title,
 * summary and the rest).
 */
package com.alvetix.qingtian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.activity.BillingDetailsActivity;
import com.alvetix.qingtian.adapter.OrderAdapter;
import com.alvetix.qingtian.model.MemberProfile;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.view.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class Billfragment extends Fragment implements AdapterView.OnItemClickListener,ResultCallback {

	private final String tag = "billfragment";
	/**
	 * Header rows and bill rows mixed in display order; only parseBills fills it.
	 */
	private ArrayList bills;// 账单列表
	private final int billType = 7;
	private OrderAdapter adapter;
	private TextView emptyText;
	PullListView listView;
	private LoadingDialog loadingDialog;
	private ApiClient request;
	private final int pageLimit = 20;
	private int pageIndex = 0;
	/**
	 * True from reload until the reply reaches onResult.
	 */
	boolean loading = false;
	public int pageCount = 0;
	/**
	 * Number of bills, not rows, in the last parsed page; 0 when that page failed or was empty.
	 */
	int loadedCount = 0;
	int startPage = 1;
	ArrayList items = new ArrayList();
	
	final void reload() {
		loading = true;
		// The page requested follows pageCount, and parseBills reads pageIndex to choose between
		// replacing and appending.
		pageIndex = pageCount;
		loadingDialog.showLoading();
		request.queryBillList(getActivity(), pageIndex, pageLimit, billType, "", "2");
	}
	private void initView(View view) {
		emptyText = (TextView) view.findViewById(R.id.tv_empty_shopping_list);
		listView = (PullListView) view.findViewById(R.id.lv_bills);
		// Load-more stays off until parseBills receives a page with data.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		emptyText.setOnClickListener(new BillFragmentClickListener(this));
		loadingDialog=new LoadingDialog(getActivity());
		listView.setOnListViewListener(new BillFragmentPageListener(this));
	}
	private String[] splitDate(String text) {
		// Keeps the part before the first space and splits it on '-', so "Y-M-D hh:mm" gives [Y,
		// M, D]; index 0 is the year and index 1 the month.
		return text.split(" ")[0].split("-");
	}
	private void initRequest() {
		this.request = new ApiClient();
		this.request.setResultCallback(this);
	}
	private void updateList() {
		if (this.adapter == null) {
			this.adapter = new OrderAdapter(getActivity(), this.bills);
			this.listView.setAdapter(this.adapter);
		}
		this.adapter.notifyDataSetChanged();
	}
	private void showConfirmDialog() {
		new DialogBuilder(getActivity()).setTitle(getString(R.string.txt_dialog_session_error))
				.setNegativeButton("取消", new BillFragmentDismissListener(this))
				.setPositiveButton("确定", new BillFragmentLoginListener(this)).create().show();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bill, container, false);
		initView(view);
		initRequest();
		return view;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int intPosition = position - 1;
		// Positions are shifted down by one and clamped at 0, so positions 0 and 1 both map to the
		// first row.
		if (intPosition < 0) {
			intPosition = 0;
		}
		MemberProfile profile = (MemberProfile) this.bills.get(intPosition);
		// Header rows are never given a title, so tapping one does nothing; bill rows carry the
		// bill id as their title.
		if (profile.getTitle() != null) {
			MobclickAgent.onEvent(getActivity(), "BillDetail");
			Intent intent = new Intent(getActivity(), BillingDetailsActivity.class);
			intent.putExtra("billId", profile.getTitle());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Starts the list's refresh state on every resume.
		listView.startRefresh();
	}
	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		// Every reply, including one with a null result, clears the loading flag and stops both
		// list indicators before parsing.
		loading = false;
		loadingDialog.dismissLoading();
		listView.stopRefresh();
		listView.stopLoadMore();
		parseBills(requestCode, result);
	}
	public void parseBills(int resultType, String response) {
		// Reset first, so an early return leaves no bills counted for this reply.
		loadedCount = 0;
		if (response != null) {
			ObjectMapper mapper = new ObjectMapper();
			HashMap map = null;
			HashMap bills = null;
			try {
				// A body that is not a JSON object leaves map null and ends at the list == null
				// return, leaving the list unchanged.
				map = (HashMap) mapper.readValue(response, Map.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String status = null;
			if (map != null && map.containsKey("status")) {
				status = map.get("status").toString();
			}
			// Status -1 is a session error: it asks the user to confirm and keeps the current
			// list.
			if (status != null && status.equals("-1")) {
				showConfirmDialog();
				return;
			} else if (status != null && status.equals("1")) {
				if (map.containsKey("data")) {
					bills = (HashMap) map.get("data");
				}
			} else if(status != null && status.equals("-2")){
				Toast.makeText(getActivity(), "账单列表无数据，或者获取失败", Toast.LENGTH_SHORT).show();
				loadingDialog.dismissLoading();
				return;
			}
			ArrayList<HashMap> list = null;
			if (bills != null && bills.containsKey("list")) {
				list = (ArrayList<HashMap>) bills.get("list");
			}
			if (list == null)
				return;
			
		
			// The last stored row is always a bill row, because every header is followed at once
			// by its bill, so its summary holds a createTime that can be split.
			String initTime = (pageIndex > 0 && this.bills != null && !this.bills.isEmpty())
					? splitDate(((MemberProfile) this.bills.get(this.bills.size() - 1)).getSummary())[1]
					: new String();
			ArrayList<MemberProfile> datelist = new ArrayList<MemberProfile>();
			for (int i = 0; i < list.size(); i++) {
				// A bill whose createTime is the empty string is skipped, with neither a header
				// nor a row.
				if(String.valueOf(list.get(i).get("createTime")).equals("")){
					continue;
				}
				String[] timesString = splitDate(String.valueOf(list.get(i).get("createTime")));
				// a header row is inserted whenever the month changes
				if (initTime.equals("") || !timesString[1].equals(initTime)) {

					// The header row carries only the year (code) and month (token). On page 0
					// initTime starts empty, so the first row gets a header; later pages start from
					// the last shown month.
					MemberProfile memberProfile = new MemberProfile();
					memberProfile.setCode(timesString[0]);
					memberProfile.setToken(timesString[1]);
					datelist.add(memberProfile);

					// This bill's month becomes the one the following bills are compared with.
					initTime = timesString[1];
					// After the header comes the bill row itself, filled exactly as in the else
					// branch.
					memberProfile = new MemberProfile();
					memberProfile.setTitle(String.valueOf((list.get(i).get("billId"))));
					memberProfile.setUrl(String.valueOf((list.get(i).get("shopId"))));
					memberProfile.setRemark(String.valueOf((list.get(i).get("shopName"))));
					memberProfile.setNickname(String.valueOf((list.get(i).get("amount"))));
					memberProfile.setEmail(String.valueOf((list.get(i).get("restorePay"))));
					memberProfile.setBirthday(String.valueOf((list.get(i).get("rebateAmount"))));
					memberProfile.setSex(String.valueOf((list.get(i).get("rebateAmount"))));
					memberProfile.setIdCard(String.valueOf((list.get(i).get("rebatePoints"))));
					memberProfile.setCover(String.valueOf((list.get(i).get("tradeStatus"))));
					memberProfile.setSummary(String.valueOf((list.get(i).get("createTime"))));
					datelist.add(memberProfile);

				} else {
					MemberProfile memberProfile = new MemberProfile();

					memberProfile.setTitle(String.valueOf((list.get(i).get("billId"))));
					memberProfile.setUrl(String.valueOf((list.get(i).get("shopId"))));
					memberProfile.setRemark(String.valueOf((list.get(i).get("shopName"))));
					memberProfile.setNickname(String.valueOf((list.get(i).get("amount"))));
					memberProfile.setEmail(String.valueOf((list.get(i).get("restorePay"))));
					memberProfile.setBirthday(String.valueOf((list.get(i).get("rebateAmount"))));
					memberProfile.setSex(String.valueOf((list.get(i).get("rebateAmount"))));
					memberProfile.setIdCard(String.valueOf((list.get(i).get("rebatePoints"))));
					memberProfile.setCover(String.valueOf((list.get(i).get("tradeStatus"))));
					memberProfile.setSummary(String.valueOf((list.get(i).get("createTime"))));
					datelist.add(memberProfile);
				}
			}
			if (datelist.size() > 0) {
				// Counts server bills, not rows: 3 bills spread over two months add 5 rows but set
				// loadedCount to 3.
				loadedCount = list.size();
				listView.setPullLoadEnable(true);
				// Page 0 replaces everything, so a refresh drops rows loaded from earlier pages.
				if (pageIndex == 0) {
					if (this.bills == null)
						this.bills = new ArrayList();
					this.bills.clear();
				}
				this.bills.addAll(datelist);
				listView.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
				updateList();
			} else {
				// An empty later page leaves the shown list untouched; only an empty first page
				// switches to the empty text.
				if (pageIndex == 0) {
					Toast.makeText(getActivity(), "无内容", Toast.LENGTH_SHORT).show();
					emptyText.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
		}
		// Reached for a null response or after a full parse; the -1 and list-null returns skip it,
		// but onResult has already closed the dialog by then.
		loadingDialog.dismissLoading();
	}
}
