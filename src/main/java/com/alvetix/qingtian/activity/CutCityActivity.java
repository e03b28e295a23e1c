/*
 * City chooser. A sticky-header grid lists cities from OfflineCityAdapter, and a search box
 * filters those cities by name into a separate list that replaces the grid. Picking a city from
 * either view copies it into the adapter's recent cities, remembers its name and goes back.
 * onBackPressed hands the name to the caller with result code 10000. When the activity is
 * destroyed, the recent-city list is serialized to a private file.
 */
package com.alvetix.qingtian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.OfflineCityAdapter;
import com.alvetix.qingtian.adapter.StringListAdapter;
import com.alvetix.qingtian.model.AreaEntity;
import com.alvetix.qingtian.stickygridheaders.StickyGridHeadersGridView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class CutCityActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView backButton;
	private TextView titleView;
	private EditText searchInput;
	private TextView searchButton;
	ImageView clearButton;
	private View emptyView;
	private StickyGridHeadersGridView cityGridView;
	private OfflineCityAdapter cityAdapter;
	private ListView searchListView;
	private StringListAdapter searchAdapter;
	private ArrayList searchResults = new ArrayList();

	/**
	 * Stays empty until a city is picked, and that decides whether the returned intent carries a
	 * "name" extra.
	 */
	private String selectedName = "";

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_back_button);
		backButton.setImageResource(R.drawable.ic_top_back_button);
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText(R.string.nearby_shops);
		backButton.setOnClickListener(this);

		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.addTextChangedListener(new CityTextWatcher(this));

		searchButton = (TextView) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);

		clearButton = (ImageView) findViewById(R.id.clear_button);
		clearButton.setOnClickListener(this);

		searchListView = (ListView) findViewById(R.id.search_list_view);
		searchListView.setOnItemClickListener(this);
		emptyView = findViewById(R.id.empty_view);

		cityGridView = (StickyGridHeadersGridView) findViewById(R.id.grid_view);
		cityAdapter = new OfflineCityAdapter(getApplicationContext());
		cityGridView.setAreHeadersSticky(false);
		cityGridView.setOnItemClickListener(this);
		cityGridView.setAdapter(cityAdapter);
	}

	private InputMethodManager inputMethodManager;
	/**
	 * Loaded from the grid adapter on the first search and reused for every later search.
	 */
	private ArrayList allCities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_cities);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_back_button:
			onBackPressed();
			break;

		case R.id.clear_button:
			// Resetting the search hides the keyboard and the empty view and detaches the empty
			// view from the search list, so the no-results view cannot show over the restored
			// grid.
			clearButton.setVisibility(View.INVISIBLE);
			searchInput.setText("");

			inputMethodManager.hideSoftInputFromWindow(
					searchInput.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			emptyView.setVisibility(View.GONE);
			searchListView.setEmptyView(null);
			searchListView.setVisibility(View.GONE);
			cityGridView.setVisibility(View.VISIBLE);
			break;

		case R.id.search_button:
			String keyStr = searchInput.getText().toString().trim();
			// An empty or whitespace-only query returns early and leaves the grid and the list as
			// they are.
			if (TextUtils.isEmpty(keyStr))
				return;

			cityGridView.setVisibility(View.INVISIBLE);
			searchListView.setVisibility(View.VISIBLE);
			if (searchAdapter == null) {
				searchAdapter = new StringListAdapter(this, 0, searchResults);
				searchListView.setAdapter(searchAdapter);
			}
			// Results are rebuilt from scratch on each search. Matching is a plain, case-sensitive
			// substring test on the area name: query "an" keeps every city whose name contains
			// "an" anywhere.
			searchResults.clear();
			if (allCities == null) {
				allCities = cityAdapter.getCities();
			}
			for ( Object obj : allCities) {
				AreaEntity city = (AreaEntity) obj;
				if (city.getAreaName().contains(keyStr)) {
					searchResults.add(city);
				}
			}
			searchAdapter.notifyDataSetChanged();
			// The empty view is attached only after the results are filled, so it shows only when
			// the search found nothing.
			searchListView.setEmptyView(emptyView);
			break;
		}
	}

	private void saveCityList() {
		FileOutputStream fos;
		try {
			// Written with MODE_PRIVATE, replacing any earlier file; when there are no recent
			// cities, the stream is closed with no object written.
			fos = openFileOutput("baidumap.config", Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			if (cityAdapter.getRecentCities() != null) {
				os.writeObject(cityAdapter.getRecentCities());
			}
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// 最近所选城市存到本地
		saveCityList();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AreaEntity city;
		// The click source tells the two lists apart: grid positions index the city adapter, and
		// list positions index searchResults.
		if (parent.equals(cityGridView)) {
			MobclickAgent.onEvent(this, "CityClick"); 
			// A copy of the entity goes into the recent list rather than the adapter's own
			// instance.
			city = new AreaEntity(
					((AreaEntity) cityAdapter.getItem(position)));
		} else {
			MobclickAgent.onEvent(this, "SearchListClick");
			city = new AreaEntity((AreaEntity) searchResults.get(position));
		}

		cityAdapter.addRecentCity(city);
		selectedName = city.getAreaName();
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (!TextUtils.isEmpty(selectedName)) {
			Intent data = new Intent();
			data.putExtra("name", ""+selectedName);
			// Result code 10000 is set on every back, with a "name" extra only when a city was
			// chosen.
			setResult(10000, data);
		} else {
			setResult(10000);
		}
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_up_out);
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
