/*
 * Shows the signed-in user's doctor contacts in a pull-to-refresh list and opens a chat with the
 * doctor tapped. Pull-to-refresh and resumeData both call loadContacts, which posts a
 * CHAT_CONTACTS request carrying the login token and page. On success, refreshContactList reads
 * the doctors from DoctorData and switches between the list and the empty-state layout. initData
 * builds the adapter over an empty list, and DoctorData is cleared both there and in onDestroy.
 */
package com.lannorix.customer.activity.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lannorix.customer.R;
import com.lannorix.customer.adapter.ContactAdapter;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.data.DoctorData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.Doctor;
import com.lannorix.customer.domain.chat.to.GetContactListEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lannorix.customer.widget.refreshlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ChatContactListActivity extends BaseActivity {

    XListView listView;
    LinearLayout contactLayout;

    private ContactAdapter adapter;
    /**
     * Sent with every request; nothing in this class changes it, so only page 1 is ever asked for.
     */
    private int page = 1;
    /**
     * Backs both the adapter and item clicks; refreshContactList replaces it with the list held in
     * DoctorData.
     */
    List<Doctor> doctors;


    @Override
    protected void registerEvents() {
            new ResponseResultListener(){
                @Override
                public void onSuccess() {
                    loadContacts();
                }

                @Override
                public void onFailed(String error) {

                }

                @Override
                public void loginAgain() {

                }
            };
    }

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_contantlist_view);
        ButterKnife.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_chatlist_title);
        listView.setLoadState(1,1);
        listView.setNoMoreDataContent(R.string.txt_no_more_doctorlist);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    protected void initData() {
        DoctorData.clearData();
        doctors = new ArrayList<Doctor>();
        adapter = new ContactAdapter(this,doctors);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChatContactListActivity.this, ChatActivity.class);
                // position runs one ahead of the list index, so the row at position 1 opens
                // doctors.get(0); that Doctor travels as the doctorInfo extra.
                intent.putExtra("doctorInfo", doctors.get(position - 1));
                startActivityForResult(intent, 1);
            }
        });
    }

    final void loadContacts(){
        GetContactListEntity entity = new GetContactListEntity();
        entity.setToken(UserData.instance().getLoginToken());
        entity.setPage(page);
        dao.sendRequest(OperateCode.CHAT_CONTACTS, entity, new ResponseResultListener() {
            @Override
            public void onSuccess() {
                listView.stopRefresh();
                refreshContactList();
                DialogUtils.dismissDialog();
            }

            @Override
            public void onFailed(String error) {
                listView.stopRefresh();
                DialogUtils.dismissDialog();
            }

            @Override
            public void loginAgain() {
                DialogUtils.dismissDialog();
                // A login prompt skips the list refresh and goes to the login screen instead.
                openLoginAct();
            }
        });
        // The loading dialog is shown after the request is handed to dao, and each of the three
        // callbacks dismisses it.
        DialogUtils.showLoadingDialog(this);
    }

    final void refreshContactList(){
        doctors = DoctorData.getMyDoctorsList();
        // An empty list hides the list view and shows contactLayout in its place.
        if (ValueUtil.isListEmpty(doctors)) {
            listView.setVisibility(View.GONE);
            contactLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            contactLayout.setVisibility(View.GONE);
        }
        // Only a non-empty list is passed to the adapter, so an empty result never reaches it.
        if(ValueUtil.isListNotEmpty(doctors))
            adapter.notifyDataSetChanged(doctors);
        listView.setLoadState(1,1);
    }

    @Override
    protected void resumeData() {
        loadContacts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared DoctorData so a later visit starts with no doctors from this one.
        DoctorData.clearData();
    }
}
