/*
 * Shows a static checkout detail layout. onCreateView inflates it without attaching it to the
 * container, keeps the root view in a field and returns it; no data or listeners are bound.
 */
package com.alvetix.qingtian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvetix.qingtian.R;

public class SingleCheckoutFragment extends Fragment {

	/**
	 * 根视图
	 */
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_detail_single_checkout, container, false);
		return rootView;
	}
	
}
