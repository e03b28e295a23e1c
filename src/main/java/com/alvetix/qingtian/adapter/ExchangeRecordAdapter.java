/*
 * Binds exchange records, each a HashMap of strings, to list rows. It uses a second list of
 * StatusFlags, built by DateUtils, that decides whether a row shows a year line and a month label
 * above it. addItems appends the new maps, rebuilds that flag list from the whole item list and
 * refreshes the view. bindView reads the flag and the map at the same position, so it relies on
 * addItems having filled records before any row is drawn.
 */
package com.alvetix.qingtian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.StatusFlags;
import com.alvetix.qingtian.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExchangeRecordAdapter extends BaseListAdapter {
	
	private ArrayList records = null;
	
	public ExchangeRecordAdapter(Context context) {
		super(context);
		
	}
	
	/**
	 * Maps a status string to its label: 0 gives submitted, 1 gives exchange succeeded, and any
	 * other number gives data error. A null status becomes the text "null" through String.valueOf,
	 * which Integer.valueOf rejects with NumberFormatException.
	 */
	private String statusText(String status) {
		String statusText;
		
		switch (Integer.valueOf(String.valueOf(status))) {
		case 0:
			statusText = "已提交";
			break;
		case 1:
			statusText = "换币成功";
			break;
		default:
			statusText = "数据错误";
			break;
		}
		
		return statusText;
	}			

	/**
	 * Despite its name, the value returned is a layout resource id.
	 */
	@Override
	public int getHttpClient() {
		return R.layout.http_get_client;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindView(int position, BaseViewHolder holder, ViewGroup viewGroup) {
		// records holds one StatusFlags per item, built in addItems, so this index matches the map
		// read on the next line.
		StatusFlags flags = (StatusFlags) records.get(position);
		
		HashMap map = (HashMap) this.items.get(position);
		String submitDate = null;
		
		// Without a submitDate the header views are not touched here, and the date view below is
		// given null text.
		if (map.containsKey("submitDate")) {
			submitDate = (String) map.get("submitDate");
			
			LinearLayout chromeLayout = (LinearLayout) holder.findViewById(R.id.ll_layout_chrome);
			// The header block shows if either flag is set. isSign alone controls the year line
			// and isFinish alone controls the month label.
			if (flags.isFinish() || flags.isSign()) {
				chromeLayout.setVisibility(View.VISIBLE);
				
				View yearLayout = holder.findViewById(R.id.ll_layout_content_year);
				if (flags.isSign()) {
					yearLayout.setVisibility(View.VISIBLE);
					
					TextView txtYear = (TextView) holder.findViewById(R.id.tv_content_year);
					txtYear.setText("以下为" + DateUtils.getYear(submitDate) + "年");
				} else {
					yearLayout.setVisibility(View.GONE);
				}
				
				if (flags.isFinish()) {
					TextView txtMonth = (TextView) holder.findViewById(R.id.tv_content_month);
					txtMonth.setText(DateUtils.getMonthLabel(context, submitDate));
					txtMonth.setVisibility(View.VISIBLE);
                } else {
                	holder.findViewById(R.id.tv_content_month).setVisibility(View.GONE);
                }
			} else {
				chromeLayout.setVisibility(View.GONE);
			}
		}
		
		TextView txtSubmitDate = (TextView) holder.findViewById(R.id.tv_content_date);
		txtSubmitDate.setText(submitDate);

		String consumeDate;
		String amountAccount;
		String amountSystem;
		String cardCode;
		String accountStatus;

		TextView txtConsumeDate = (TextView) holder.findViewById(R.id.tv_content_submitdate);
		TextView txtAmountAccount = (TextView) holder.findViewById(R.id.tv_content_amountaccount);
		TextView txtAmountSystem = (TextView) holder.findViewById(R.id.tv_content_amountsystem);
		TextView txtCardCode = (TextView) holder.findViewById(R.id.tv_content_cardcode);
		TextView txtAccountStatus = (TextView) holder.findViewById(R.id.tv_content_accountstatus);
		
		// A missing key becomes null, which is passed to DateUtils.formatChineseDate as it is.
		consumeDate = map.containsKey("consumeDate") ? (String) map.get("consumeDate") : null;
		txtConsumeDate.setText(DateUtils.formatChineseDate(consumeDate));
		
		if (map.containsKey("amountAccount")) {
			amountAccount = (String) map.get("amountAccount");  
		} else {
			amountAccount = null;
		}
		
		// String.valueOf turns a missing amount into the text "null", so the row then reads null元.
		txtAmountAccount.setText(new StringBuilder(String.valueOf(amountAccount)).append("元").toString());
		
		if (map.containsKey("amountSystem")) {
			amountSystem = (String) map.get("amountSystem");
		} else {
			amountSystem = null;
		}
		
		// falls back to the account amount when no system amount is given
		int amount = 0;
		// Both amounts arrive as strings and the int cast truncates toward zero, so "12.9" shows
		// 12. A null or unparsable value throws, is caught, and leaves amount at 0.
		try {
			if ((amountSystem == null) || (amountSystem.equals(""))) {
				amount = (int) Float.parseFloat(amountAccount);
			} else {
				amount = (int) Float.parseFloat(amountSystem);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		txtAmountSystem.setText(String.valueOf(amount));
		
		cardCode = map.containsKey("cardCode") ? (String) map.get("cardCode") : null;
		txtCardCode.setText(cardCode);
		
		// A missing accountStatus defaults to "0", so the row then shows the submitted label.
		accountStatus = map.containsKey("accountStatus") ? (String) map.get("accountStatus") : "0";
		txtAccountStatus.setText(this.statusText(accountStatus));
	}

	@Override
	public void addItems(List results) {
		// Appends rather than replaces, so repeated calls accumulate results.
		this.items.addAll(results);
		
		// Flags are rebuilt from the full items list, not just the new results, which keeps
		// records aligned with items by position.
		records = DateUtils.buildRecordItems("ExchangeRecord",
				items);

		this.notifyDataSetChanged();
	}

}
