package com.lannorix.customer.activity.ifuspace;

import android.view.View;

class IfuSpaceInfoActivity$1 implements View.OnClickListener {
   final IfuSpaceInfoActivity activity ;
   IfuSpaceInfoActivity$1(IfuSpaceInfoActivity activity){
      this.activity = activity;
   }

	/**
	 * The title bar's left button steps back through web history first and closes the activity
	 * only when goBack returns false.
	 */
	public void onClick(View v) {
      if (!activity.webView
			   .goBack()) {
		   activity.finish();
	   }
	}
}
