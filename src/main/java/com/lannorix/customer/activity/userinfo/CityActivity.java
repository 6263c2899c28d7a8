/*
 * Area picker that can drill into the children of a tapped area. loadAreas asks the server for a
 * list, scoped by a parent id when one is given. On success, refreshAreaList reads the result from
 * AreaData rather than from the callback. The inSubArea flag records that a child list is showing,
 * and both the back key and the title-bar left button use it to reload the top level instead of
 * closing. Picking an area without children stores it through AreaData.setChangeArea and finishes
 * with RESULT_OK, so the caller reads the choice from AreaData.
 */
package com.lannorix.customer.activity.userinfo;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.customer.R;
import com.lannorix.customer.adapter.CityAdapter;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.data.AreaData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.AreaDomain;
import com.lannorix.customer.domain.entity.AreaEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择
 */
public class CityActivity extends BaseActivity {

    @ViewInject(R.id.lvCity)
    private ListView cityList;

    private CityAdapter cityAdapter;
    /**
     * Item clicks index into this list by position, so it must stay the same list the adapter was
     * last given.
     */
    List<AreaDomain> areas;

    /**
     * True while any child list is showing. Going back always returns to the top level, not one
     * level up.
     */
    boolean inSubArea = false;

    /**
     * A null parent loads the top level. With no token nothing is requested and the current list
     * stays on screen.
     */
    final void loadAreas(AreaDomain parent) {
        String token = UserData.instance().getLoginToken();
        if (!ValueUtil.isStrEmpty(token)) {
            AreaEntity areaEntity = new AreaEntity();
            areaEntity.setToken(token);
            // The id is sent as a string, so parent id 12 becomes "12".
            if (ValueUtil.isNotEmpty(parent))
                areaEntity.setId(parent.getId() + "");
            dao.request(OperateCode.AREA_LIST, areaEntity, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    DialogUtils.dismissLoading();
                    // The callback carries no data; the new list is taken from AreaData.
                    refreshAreaList();
                }

                @Override
                public void onFailed(String errMsg) {
                    DialogUtils.dismissLoading();
                    ToastHelper.showToast(errMsg);
                }

                @Override
                public void loginAgain() {
                    DialogUtils.dismissLoading();
                    openLoginAct();
                }
            });
            DialogUtils.showLoading(this);
        }
    }

    final void finishWithResult() {
        // The result Intent has no extras; the chosen area travels only through
        // AreaData.setChangeArea.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    protected void resumeData() {
    }

    protected void refreshAreaList() {
        // Replacing the field here keeps the positions used by the click handler in line with the
        // list handed to the adapter.
        areas = AreaData.getAreaList();
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(areas);
            cityList.setAdapter(cityAdapter);
        } else {
            cityAdapter.notifyDataSetChanged(areas);
        }
    }

    @Override
    protected void initData() {
        // An empty list and adapter are set first, so the screen shows an empty list while the
        // first request runs.
        areas = new ArrayList<AreaDomain>();
        cityAdapter = new CityAdapter(areas);
        cityList.setAdapter(cityAdapter);
        loadAreas(null);
    }

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_userinfo_city);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_citys);
        activityList.add(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from a child list consumes the key and reloads the top level; otherwise the base
        // class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && inSubArea) {
            inSubArea = false;
            loadAreas(null);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void registerEvents() {
        mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inSubArea) {
                    inSubArea = false;
                    loadAreas(null);
                } else {
                    finish();
                }
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception here, such as a position outside areas, is printed and the tap is
                // ignored.
                try {
                    AreaDomain area = areas.get(position);
                    // An area with children is drilled into; an area without children is the final
                    // choice.
                    if (area.isHasChildren()) {
                        inSubArea = true;
                        loadAreas(area);
                    } else {
                        AreaData.setChangeArea(area);
                        finishWithResult();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
