/*
 * Lists fixed labels and, on a tap, opens the matching activity of another installed app, so its
 * screens can be opened directly without navigating through that app. The list position is the
 * only link between a label and its target: items[i] is shown in row i and case i launches its
 * screen, so the array and the switch must stay in the same order.
 */
package com.renbenix.toolslib.testactivity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renbenix.toolslib.R;

public class TestActivity extends Activity {
    private ListView listView;
    /**
     * Nine labels for positions 0 to 8; each index must match the case of the same number below.
     */
    private String[] items = {"申请项目界面", "申请项目成功界面", "添加参与者界面", "项目设置界面", "涉及医院界面", "参与医生界面", "项目界详情面", "项目简介界面","用户注册基本信息"};

    /**
     * The explicit component sends the intent to exactly that class; startActivity throws
     * ActivityNotFoundException if no such activity is installed.
     */
    final void launchActivity(String packageName, String activityName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName(packageName, activityName));
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        listView = (ListView) findViewById(R.id.lvTest);
        listView.setAdapter(new ArrayAdapter<>(TestActivity.this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position with no case, for example a tenth label added without a matching
                // case, does nothing on tap.
                switch (position) {
                    case 0:
                        launchActivity("com.lannorix.doctor", "com.lannorix.doctor.activity.projectmanager.ApplyForProjectActivity");
                        break;
                    case 1:
                        launchActivity("com.lannorix.doctor", "com.lannorix.doctor.activity.projectmanager.ApplyProjectResultActivity");
                        break;
                    case 2:
                        launchActivity("com.lannorix.doctor", "com.lannorix.doctor.activity.projectmanager.AddDoctorForProjectActivity");
                        break;
                    case 3:
                        launchActivity("com.lannorix.doctor", "com.lannorix.doctor.activity.projectmanager.ProjectSettingActivity");
                        break;
                    case 4:
                        launchActivity("com.lannorix.doctor", "com.lannorix.doctor.activity.projectmanager.AllHospitalForProject");
                        break;
                    case 5:
                        launchActivity("com.lannorix.doctor", "com.lannorix.doctor.activity.projectmanager.AllDoctorForProjectActivity");
                        break;
                    case 6:
                        launchActivity("com.lannorix.doctor", "com.lannorix.doctor.activity.projectmanager.ProjectDetailActivity");
                        break;
                    case 7:
                        launchActivity("com.lannorix.doctor", "com.lannorix.doctor.activity.projectmanager.ProjectIntroduceActivity");
                        break;
                    case 8:
                        launchActivity("com.lannorix.doctor", "com.lannorix.doctor.activity.register.RegisterUserBaseInfoActivity");
                        break;
                }
            }
        });
    }
}
