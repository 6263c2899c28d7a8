package com.lannorix.customer.activity.ifuspace;

import com.renbenix.sharelib.dialog.ShareCallBack;

/**
 * Share dialog outcomes are ignored, so success, selection and cancel leave the page unchanged.
 */
class IfuSpaceInfoActivity$2$1 implements ShareCallBack.ReturnCallback<String> {
	final IfuSpaceInfoActivity$2 parent;
	IfuSpaceInfoActivity$2$1(IfuSpaceInfoActivity$2 parent){
		this.parent = parent;
	}
	public void onSuccess() {

	}

	public void onSelected(String s) {

	}

	public void onCancel() {

	}
}
