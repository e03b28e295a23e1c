/*
 * Province, city and county picker built from three wheels. The constructors parse area.plist from
 * the assets into a province list and two name-keyed maps. That happens before inflation, so the
 * data is ready when onFinishInflate fills the wheels and attaches one select listener to each.
 * The getters read the text each wheel currently shows.
 */
package com.telrivia.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alvetix.qingtian.util.PlistSaxHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * 产品说明：地址选择器，三个滚轮依次为，省、市、区(县)
 * 
 * 
 */
public class CityPicker extends LinearLayout {

	private Context context;
	OnSelectingListener selectingListener;
	int provinceIndex = -1;
	int cityIndex = -1;
	int countyIndex = -1;
	AddressPickerHelper addressHelper;
	/**
	 * One AddressItem per province, in ascending numeric order of the plist's top-level keys.
	 */
	private List provinces = new ArrayList();
	/**
	 * Province name to that province's list of city AddressItems.
	 */
	HashMap cityMap = new HashMap();
	/**
	 * City name to its county AddressItems. Keys are city names only, so a later city with the
	 * same name replaces the earlier entry.
	 */
	HashMap countyMap = new HashMap();
	ScrollerNumberPicker provincePicker;
	ScrollerNumberPicker cityPicker;
	ScrollerNumberPicker countyPicker;

	@SuppressLint("HandlerLeak")
	Handler handler = new PickerHandler(this);

	public CityPicker(Context context) {
		super(context);
		this.context = context;
		getaddressinfo();
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getaddressinfo();

	}

	/**
	 * 读取省市县
	 */
	private void getaddressinfo() {
		SAXParserFactory factory = SAXParserFactory.newInstance(); // 获取解析工厂实例
		SAXParser saxParser = null; // 创建解析器
		try {
			saxParser = factory.newSAXParser();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e1) {
			e1.printStackTrace();
		}
		PlistSaxHandler handler = new PlistSaxHandler();

		try {
			// A parse or read failure is only printed, and the method goes on to read whatever the
			// handler collected.
			saxParser.parse(context.getAssets().open("area.plist"), handler);

		} catch (SAXException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// Four map levels: numeric string keys, then province names, then a middle level whose
		// keys are not used, then city names mapped to county name lists.
		HashMap<String, HashMap<String, HashMap<String, HashMap<String, List<String>>>>> result = handler
				.getData();

		Set<String> keySet = result.keySet();
		// Keys are turned into Integers in a TreeSet so groups come out in numeric order. For
		// example, "10", "2", "1" yield 1, 2, 10 rather than the string order 1, 10, 2. A
		// non-numeric key throws NumberFormatException.
		TreeSet<Integer> key = new TreeSet<Integer>();
		for (String s : keySet) {
			key.add(Integer.valueOf(s));
		}

		Iterator<Integer> keyS = key.iterator();

		while (keyS.hasNext()) {
			Integer i = keyS.next();
			HashMap<String, HashMap<String, HashMap<String, List<String>>>> first = result
					.get(i + "");
			Set<Entry<String, HashMap<String, HashMap<String, List<String>>>>> firstS = first
					.entrySet();

			// Provinces within one group follow HashMap order; only the order between groups is
			// fixed.
			for (Entry<String, HashMap<String, HashMap<String, List<String>>>> e : firstS) {
			AddressItem	provinceItem = new AddressItem();
			provinceItem.setName(e.getKey());
			// Name and value are the same string for every item.
			provinceItem.setValue(e.getKey());
				provinces.add(provinceItem);
				List<AddressItem> citys = new ArrayList<AddressItem>();
				for (Entry<String, HashMap<String, List<String>>> s : e.getValue().entrySet()) {

					// 中间层的键不使用，市取自下一层
					for (Entry<String, List<String>> t : s.getValue()
							.entrySet()) {
						AddressItem cityItem = new AddressItem();
						cityItem.setName(t.getKey());
						cityItem.setValue(t.getKey());
						citys.add(cityItem);

						List<AddressItem> countys = new ArrayList<AddressItem>();
						for (String string : t.getValue()) {
							AddressItem countyItem = new AddressItem();
							countyItem.setName(string);
							countyItem.setValue(string);							
							countys.add(countyItem);
						}
						countyMap.put(t.getKey(), countys);
					}
				}

				cityMap.put(e.getKey(), citys);
			}

		}

	}

	public String getCityName() {
		return cityPicker.getSelectedText();
	}

	public String getCountyName() {
		return countyPicker.getSelectedText();
	}

	public String getProviceName() {
		return provincePicker.getSelectedText();
	}

	/**
	 * When all three wheels show the same text, that text is returned once, e.g. "X", "X", "X"
	 * gives "X". Otherwise the three are joined as province-city-county.
	 */
	public String getSelectedResult() {
		return getProviceName().equals(getCityName())
				&& getCityName().equals(getCountyName()) ? getProviceName()
				: getProviceName() + "-" + getCityName() + "-" + getCountyName();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater
				.from(getContext())
				.inflate(
						com.alvetix.qingtian.R.layout.comment_address_select_layout,
						this);

		addressHelper = AddressPickerHelper.getInstance();

		provincePicker = (ScrollerNumberPicker) findViewById(com.alvetix.qingtian.R.id.address_select_province);
		cityPicker = (ScrollerNumberPicker) findViewById(com.alvetix.qingtian.R.id.address_select_city);
		countyPicker = (ScrollerNumberPicker) findViewById(com.alvetix.qingtian.R.id.address_select_county);

		// Each wheel is filled and set to position 0 in turn. The city and county data are looked
		// up by the first province and city names the helper returns, right after the matching
		// build call.
		provincePicker.setData(addressHelper.buildProvinceData(provinces));
		provincePicker.setDefault(0);
		cityPicker.setData(addressHelper.buildCityData(cityMap,
				addressHelper.getProvinceNames().get(0)));
		cityPicker.setDefault(0);
		countyPicker.setData(addressHelper.buildCountyData(countyMap,
				addressHelper.getCityNames().get(0)));
		countyPicker.setDefault(0);

		// Listeners are attached only after all three wheels have their data and defaults.
		provincePicker.setOnSelectListener(new ProvinceSelectListener(this));
		cityPicker.setOnSelectListener(new CitySelectListener(this));
		countyPicker.setOnSelectListener(new CountySelectListener(this));

	}

	public void setOnSelectingListener(OnSelectingListener listener) {
		selectingListener = listener;
	}

}
