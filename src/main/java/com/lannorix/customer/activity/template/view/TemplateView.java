/*
 * Shows one node of a template as a card with a title, an optional date and a list of the node's
 * linked items, and handles taps on those items. bindPoint stores the node, record id and template
 * id, reorders the node's links so notes-type links come after all others, installs a new
 * TemplateInfoAdapter and sets the active and onlyRead flags from the node status. The inner
 * adapter reads those outer fields in getView and in its click handler. A tap opens the form or
 * notes screen. For an unread link on a current or finished node, it also posts a read-status
 * request, and a successful reply marks the row read. bindPoint must run before the list shows
 * anything or can be tapped.
 */
package com.lannorix.customer.activity.template.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.lannorix.customer.R;
import com.lannorix.customer.activity.template.TemplateFormActivity;
import com.lannorix.customer.activity.template.TemplateNotesActivity;
import com.lannorix.customer.adapter.COBaseAdapter;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.Template;
import com.lannorix.customer.domain.TemplateLink;
import com.lannorix.customer.domain.TemplatePoint;
import com.lannorix.customer.domain.entity.MsgStatusEntity;
import com.lannorix.customer.http.send.BasicRequestDao;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.util.SpfUtil;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields below are written by bindPoint and the click handler, and read by the inner adapter,
 * so they describe only the node bound most recently.
 */
public class TemplateView extends LinearLayout {

	Context context;
	private LayoutInflater inflater;
	
	// 标题
	private TextView titleText;

	// 记录列表
	private ListView listView;
	
	// 模板碎片的适配器
	private TemplateInfoAdapter adapter;
	
	// 节点提示的layout
	private LinearLayout pointLayout;
	
	// 节点时间
	private TextView dateText;
	
	// 节点时间左边的图片
	private ImageView dateIcon;
	
	// 资源文件
	private Resources resources;
	
	// 是否有效(点击)
	boolean active = true;
	
	// 是否为只读
	boolean onlyRead = false;
	
	// 记录所属节点（模板）
	TemplatePoint point;
	
	// 记录所属模板
	Template template;

	// 当前消息类型
	String msgType;

	// 记录id
	int recordId;
	
	// 记录所属模板
	int templateId;

	/**
	 * The template is kept only so a read-status request can pass its getCustomerExtHospitalId as
	 * the sub id.
	 */
	public TemplateView(Context context, Template template) {
		super(context);
		this.template = template;
		initView(context);
	}
	
	/**
	 * Inflating with this view as root attaches the layout's children directly, so findViewById on
	 * this view finds them.
	 */
	private void initView(Context context){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		inflater.inflate(R.layout.template_view, this);
		titleText = (TextView) findViewById(R.id.tvTitle);
		listView = (ListView)findViewById(R.id.lvTemplates);
		pointLayout = (LinearLayout)findViewById(R.id.llPoint);
		dateText = (TextView)findViewById(R.id.tvDate);
		dateIcon = (ImageView)findViewById(R.id.ivDate);
		resources = this.context.getResources();
	}

	/**
	 * 未到达某节点提示
	 */
	protected void showNotArrivedHint() {
		// All three callbacks are empty, so the dialog only informs the user and triggers nothing
		// when closed.
		HintDialog dialog = new HintDialog(this.context, "还未到此病程节点,不支持查看", true,
				new DialogCallBack() {
					@Override
					public void getInputContent(String inputContent) {
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onSure() {
					}

				});
		dialog.show();
	}

	/**
	 * 填充数据
	 * @param templatePoint
	 */
	public void bindPoint(TemplatePoint templatePoint,int recordId,int templateId) {
		// With no node, the method returns at once and leaves the previous title, list and flags
		// in place.
		if (ValueUtil.isEmpty(templatePoint)) {
			return;
		}
		this.point = templatePoint;
		this.recordId = recordId;
		this.templateId = templateId;
		// 设置标题
		titleText.setText(point.getPointName());
		// 设置时间
		String pointDate = point.getPointDate();
		// An empty date hides both the icon and the text, so no bare calendar icon is left
		// showing.
		if (ValueUtil.isStrEmpty(pointDate)) {
			dateIcon.setVisibility(View.GONE);
			dateText.setVisibility(View.GONE);
		} else {
			dateText.setText(pointDate);
			dateIcon.setVisibility(View.VISIBLE);
			dateText.setVisibility(View.VISIBLE);
		}
		
		List<TemplateLink> infos = point.getPointLinkList();
		// With an empty link list, no adapter is set, and active and onlyRead keep their earlier
		// values.
		if (!ValueUtil.isEmpty(infos)) {
			// 重新排列
			List<TemplateLink> more = new ArrayList<TemplateLink>();
			List<TemplateLink> notes = new ArrayList<TemplateLink>();
			more.clear();
			notes.clear();
			// The split keeps relative order within each group. For example, [form A, notes B,
			// form C, notes D] becomes [A, C, B, D].
			for (TemplateLink info : infos) {
				if(info.getLinkType().equals(BundleKey.LinkType.knows.getValue())){
					notes.add(info);
				}else{
					more.add(info);
				}
			}
			// The list returned by getPointLinkList is emptied and refilled, so the adapter
			// receives that same reordered list object.
			infos.clear();
			// The first notes link is flagged only when both groups are non-empty. The notes hint
			// row therefore appears above the notes block only in mixed lists; in the example, it
			// appears on B.
			if(more.size() > 0 && notes.size() > 0){
				infos.addAll(more);
				// 将注意事项中的第一个的状态置为需要显示的状态
				notes.get(0).setShowKnows(true);
				infos.addAll(notes);
			}else{
				if(more.size() > 0){
					infos.addAll(more);
				}
				if(notes.size() > 0){
					infos.addAll(notes);
				}
			}
			// A new adapter is created on every bind, so any view state from a previously bound
			// node is dropped.
			adapter = new TemplateInfoAdapter(infos);
			listView.setAdapter(adapter);
			
			String pointStatus = point.getPointStatus();
			// Only the "later" status greys the card and sets active to false. getView uses that
			// flag for grey icons and text, and the click handler uses it to show the not-arrived
			// hint instead of opening anything.
			if (BundleKey.PointStatus.later.getValue().equals(pointStatus)) {
				pointLayout
						.setBackgroundResource(R.drawable.corner_record_unclick_bg);
				active = false;
				titleText.setTextColor(resources.getColor(R.color.c8));
				dateText.setTextColor(resources.getColor(R.color.c8));
				dateIcon.setImageResource(R.drawable.date_gray);
			} else {
				pointLayout
						.setBackgroundResource(R.drawable.corner_record_bg);
				active = true;
				titleText.setTextColor(resources.getColor(R.color.c7));
				dateText.setTextColor(resources.getColor(R.color.c7));
				dateIcon.setImageResource(R.drawable.date);
			}
			
			// onlyRead hides every unread dot and is passed to the form screen as "hasShortCut".
			if(BundleKey.PointStatus.onlyRead.getValue().equals(pointStatus)){
				onlyRead = true;
			}else{
				onlyRead = false;
			}
		}
	}
	
	/**
	 * 模板中碎片的适配器
	 *
	 */
	class TemplateInfoAdapter extends COBaseAdapter<TemplateLink>{

		/**
		 * One holder field is shared by all rows and reassigned on each getView call, so it is
		 * valid only within the call that set it.
		 */
		Holder holder = null;
		
		public TemplateInfoAdapter(List<TemplateLink> datas) {
			super(datas);
		}

		public class Holder{
			// root
			RelativeLayout rootLayout;
			// 类型图片
			ImageView typeIcon;
			// 是否阅读圆点
			ImageView unreadDot;
			// 内容
			TextView titleText;
			// 得分
			TextView scoreText;
			// 注意事项提示文本
			LinearLayout hintLayout;
		}
		
		/**
		 * 将未读标记为已读
		 * @param position
		 */
		protected void markRead(int position){
			// The item is changed in the adapter's data and the list is redrawn, so that row's
			// unread dot is hidden by the read-status branch in getView.
			TemplateLink info = getData(position);
			info.setStatus(BundleKey.MsgStatus.read.getValue());
			notifyDataSetChanged();
		}
		
		/**
		 * 当前节点下的消息状态修改
		 * @param position
		 */
		public void sendReadStatus(final int id,final int position,int subId){
			// Without a login token, nothing is sent and the row stays unread. The request type
			// comes from the outer msgType, which the click handler sets just before calling this
			// method.
			String token = UserData.instance().getLoginToken();
			if(ValueUtil.isStrEmpty(token)){
				return;
			}
			MsgStatusEntity param = new MsgStatusEntity();
			param.setId(""+id);
			param.setType(msgType);
			param.setToken(token);
			param.setSubId(subId);
			BasicRequestDao dao = new BasicRequestDao();
			dao.sendRequest(OperateCode.MSG_STATUS, param, new ResponseResultListener() {
				@Override
				public void loginAgain() {
				}
				@Override
				public void onSuccess() {
					// 标志需要重新请求数据
					SpfUtil.putString(context, SpfUtil.SpfEnum.refelsh.getKey(),
							"prefers_refleshTemplate", "1");
					// The row is marked read only after the server reports success. On failure, or
					// when a new login is required, the dot stays visible.
					markRead(position);
				}
				@Override
				public void onFailed(String causeText) {
				}
			});
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A null convertView means a new row; otherwise a recycled row's holder is reused from
			// its tag, and every field set below must be reset for each item.
			if(convertView == null){
				holder = new Holder();
				convertView = ViewUtil.inflate(R.layout.item_record_row);
				holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.rltempleItem);
				holder.typeIcon = (ImageView)convertView.findViewById(R.id.img);
				holder.unreadDot = (ImageView)convertView.findViewById(R.id.ivPoint);
				holder.titleText = (TextView)convertView.findViewById(R.id.tvName);
				holder.scoreText = (TextView)convertView.findViewById(R.id.tvScore);
				holder.hintLayout = (LinearLayout)convertView.findViewById(R.id.llhint);
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}
			// This resets the score for recycled rows. Only a finished form link makes it visible
			// again.
			holder.scoreText.setVisibility(View.INVISIBLE);
			
			final TemplateLink info = getData(position);
			// 类型
			String type = info.getLinkType();
			// 标题
			String title = info.getLinkTitle();
			String pointStatus = point.getPointStatus();
			// 根据节点状态设置背景
			if(BundleKey.PointStatus.later.getValue().equals(pointStatus)){
				holder.rootLayout.setBackgroundResource(R.drawable.btn_gray_corner_selector);
			}else {
				holder.rootLayout.setBackgroundResource(R.drawable.btn_corner_selector);
			}
			// A form link shows its formatted score with the "分" suffix only when finished; an
			// unfinished one hides the score entirely.
			if(BundleKey.LinkType.form.getValue().equals(type)){
				holder.hintLayout.setVisibility(View.GONE);
				if(info.isFinished()){
					holder.scoreText.setVisibility(View.VISIBLE);
					String score = ValueUtil.formatScore(info.getScore());
					holder.scoreText.setText(score + "分");
				}else{
					holder.scoreText.setVisibility(View.GONE);
				}
				
				if(active){
					holder.typeIcon.setImageResource(R.drawable.form);
				}else{
					holder.typeIcon.setImageResource(R.drawable.form_gray);
				}
			}else if(BundleKey.LinkType.knows.getValue().equals(type)){
				holder.scoreText.setVisibility(View.GONE);
				// The hint row shows only on the link flagged in bindPoint, which is the first
				// notes link in a mixed list.
				if(info.isShowKnows()){
					holder.hintLayout.setVisibility(View.VISIBLE);
				}else{
					holder.hintLayout.setVisibility(View.GONE);
				}
				
				if(active){
					holder.typeIcon.setImageResource(R.drawable.menzhen_konws);
				} else {
					holder.typeIcon.setImageResource(R.drawable.menzhen_konws_gray);
				}
			}
			holder.titleText.setText(title);
			if(active){
				holder.titleText.setTextColor(resources.getColor(R.color.c3));
				holder.scoreText.setTextColor(resources.getColor(R.color.c16));
			}else{
				holder.titleText.setTextColor(resources.getColor(R.color.c8));
				holder.scoreText.setTextColor(resources.getColor(R.color.c8));
			}
			
			// Unread dots appear only on an active, non-read-only node whose item status is
			// unread.
			if(active){
				if(BundleKey.PointStatus.onlyRead
						.getValue().equals(pointStatus)){
					holder.unreadDot.setVisibility(View.INVISIBLE);
				}else{
					String status = info.getStatus();
					// 根据消息状态显示未读圆点
					if(BundleKey.MsgStatus.read
							.getValue().equals(status)){
						holder.unreadDot.setVisibility(View.INVISIBLE);
					}else if(BundleKey.MsgStatus.unread
							.getValue().equals(status)){
						holder.unreadDot.setVisibility(View.VISIBLE);
					}
				}
			}else{
				holder.unreadDot.setVisibility(View.INVISIBLE);
			}
			
			// The handler reads the item and node status again at tap time, rather than using
			// values captured when the row was drawn.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!active){
						showNotArrivedHint();
					}else{
						TemplateLink info = getData(position);
						String type = info.getLinkType();
						int linkId =  info.getLinkId();
						final int id = info.getId();
						// The link's own id is stored in AppManager before either screen opens.
						AppManager.setLinkPointId(id);
						Bundle args = new Bundle();
						// The link id travels under the key "token"; both target screens receive
						// it.
						args.putInt("token", linkId);
						if(BundleKey.LinkType.form.getValue().equals(type)){
							// 标记当前的操作类型
							msgType = "2";
							
							String linkTitle = info.getLinkTitle();
							String doctorModifyInfo = info.getIsDoctorModify();
							
							args.putString("userInfo", linkTitle);
							args.putInt("pointId", point.getId());
							args.putInt("recordId", recordId);
							args.putInt("templateId", templateId);
							// 是否需要展示修改的信息提示
							args.putString("doctorInfo", doctorModifyInfo);
							args.putBoolean("hasShortCut", onlyRead);
							
							((BaseActivity)context).startCOActivity(TemplateFormActivity.class, args);
						}else if(BundleKey.LinkType.knows.getValue().equals(type)){
							// 标记当前的操作类型
							msgType = "1";
							((BaseActivity)context).startCOActivity(TemplateNotesActivity.class, args);
						}
						// 可更新已读的节点中的未读消息
						String status = info.getStatus();
						// The screen is started before this check, and the status request is
						// asynchronous. A node in any status other than current or finished sends
						// no request, so its unread dot stays.
						if(BundleKey.MsgStatus.unread.getValue().equals(status)){
							String pointStatus = point.getPointStatus();
							if(BundleKey.PointStatus.current.getValue().equals(pointStatus)
									||BundleKey.PointStatus.finished.getValue().equals(pointStatus)){
								// 可更新状态阅读
								sendReadStatus(id,position,template.getCustomerExtHospitalId());
							}
						}
						
					}
				}
			});
			return convertView;
		}
	}
}
