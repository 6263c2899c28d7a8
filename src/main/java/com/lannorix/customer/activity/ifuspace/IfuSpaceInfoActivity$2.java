package com.lannorix.customer.activity.ifuspace;

import android.view.View;

import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.lannorix.customer.data.UserData;

/**
 * Attached only after spaceBean passed its null check and url was non-empty, so neither is empty
 * here.
 */
class IfuSpaceInfoActivity$2 implements View.OnClickListener {
	final IfuSpaceInfoActivity activity;
	final String url;
	IfuSpaceInfoActivity$2(IfuSpaceInfoActivity activity, String url){
		this.activity = activity;
		this.url = url;
	}
  public void onClick(View view) {
	  ShareBean info = new ShareBean();
	  info.setLoadFinish(true);
	  // The token is read at click time, so it follows the current login rather than the one at
	  // page open.
	  info.setToken(UserData.instance().getLoginToken());
	  info.setType(ShareConfig.ShareModelType.customerIfuSpace.getCode());
	  info.setUrl(url);
	  // The subtitle becomes the share description.
	  info.setDesc(activity.spaceBean.getSubTitle());
	  info.setTitle(activity.spaceBean.getTitle());
	  info.setPicUrl(activity.spaceBean.getPicUrl());
	  info.setApkType(ShareConfig.ApkType.isCustomerApk.getValue());
	  ShareUtil.showShareDialog(activity, info, new IfuSpaceInfoActivity$2$1(this));
  }
}
