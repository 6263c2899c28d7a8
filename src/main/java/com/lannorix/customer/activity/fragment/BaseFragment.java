/*
 * Base class for the app's fragments. It holds the MainActivity host, one request DAO per
 * instance, and a static index shared by all fragments that starts at 1.
 */
package com.lannorix.customer.activity.fragment;

import android.support.v4.app.Fragment;

import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.http.send.BasicRequestDao;

public class BaseFragment extends Fragment {

	public MainActivity parentAct;
	public BasicRequestDao dao = new BasicRequestDao();
	public static int index = 1;

	public static int getIndex() {
		return index;
	}

	public static void setIndex(int inx) {
		BaseFragment.index = inx;
	}

}
