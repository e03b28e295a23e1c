/*
 * Base class for fragments that inflate the layout named by getLayoutId and then pass the new view
 * to initViews from onViewCreated, so subclasses wire up widgets only once the view exists.
 */
package com.alvetix.qingtian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	View rootView;

	public abstract int getLayoutId();

	public abstract void initViews(View view);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
}
