/*
 * Full-screen pager that previews a list of image URIs with one ImageDetailFragment per page and
 * can delete the current image. onCreate reads the intent extras, then initViews builds the
 * adapter on that same list, and setupPager adds the page listener that keeps currentIndex, the
 * indicator and the title in step. A confirmed delete removes the item from imageUris, rebuilds
 * the adapter, and sets RESULT_OK with the remaining list and the deleted indices. When the list
 * becomes empty the activity finishes. Saved state holds only the current page.
 */
package com.renbenix.toolslib.widget.imageScroll;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.R;
import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity {

    HackyViewPager pager;
    /**
     * currentPosition is the start page from the intent or saved state; currentIndex follows page
     * selection and is the index that delete uses.
     */
    private int currentPosition;///显示的图片index
    private boolean isLocalPath = false;
    private boolean isShowDelete = false;
    ImagePagerAdapter adapter;
    TextView indicatorView;

    ArrayList<String> imageUris = new ArrayList<String>();
    /**
     * Each entry is the position at the moment of deletion, relative to the list as it was then.
     */
    ArrayList<Integer> imgDeleteArrayList = new ArrayList<Integer>();
    private int currentIndex = 0;

    TextView tvTitle;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private ImageView rightBtn;

    private void initViews(){
        pager = (HackyViewPager) findViewById(R.id.pager);
        tvTitle = (TextView) findViewById(R.id.tvCenterTitle);
        rightBtn = (ImageView)findViewById(R.id.ivRightTitle);
        leftLayout = (LinearLayout)findViewById(R.id.leftLayoutTitle);
        rightLayout = (LinearLayout)findViewById(R.id.rightLayoutTitle);
        // The adapter keeps a reference to imageUris itself, so removals from the list change its
        // count.
        adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUris);
        pager.setAdapter(adapter);
        indicatorView = (TextView) findViewById(R.id.indicator);
        rightBtn.setBackgroundResource(R.drawable.ic_delete);
        if(isShowDelete) {
            rightBtn.setVisibility(View.VISIBLE);
        }else{
            rightBtn.setVisibility(View.GONE);
        }
        leftLayout.setOnClickListener(clickListener);
        rightLayout.setOnClickListener(clickListener);
    }
    /**
     * Example: with 3 images, deleting index 2 leaves size 2 == index, so the second branch shows
     * the new last page as "2/2". Deleting index 0 takes the first branch and shows page 0 as
     * "1/2".
     */
    private void showConfirmDeleteDialog(final int index) {
        HintDialog dialog = new HintDialog(this, "确认要删除这张图片？", new DialogCallBack() {

            @Override
            public void onSure() {
                if (imageUris.size() > 0) {
                    // With one image left, position 0 is removed whatever index was passed.
                    if (imageUris.size() == 1) {
                        imageUris.remove(0);
                    } else {
                        imageUris.remove(index);
                    }
                }

                Intent i = new Intent();
                i.putStringArrayListExtra("imgArrayList",imageUris);
                if (imageUris.size() > 0) {
                    if(imageUris.size() > index){
                        adapter = new ImagePagerAdapter(
                                getSupportFragmentManager(), imageUris);
                        pager.setAdapter(adapter);
                        pager.setCurrentItem(index);
                        updateIndicator(index + 1);
                    }
                    // This matches only when the deleted item was the last one, so the pager falls
                    // back to the new last page.
                    if(imageUris.size() ==index){
                        adapter = new ImagePagerAdapter(
                                getSupportFragmentManager(), imageUris);
                        pager.setAdapter(adapter);
                        pager.setCurrentItem(imageUris.size() - 1);
                        updateIndicator(imageUris.size());
                    }
                    adapter.notifyDataSetChanged();
                    imgDeleteArrayList.add(index);
                    i.putStringArrayListExtra("imgArrayList",imageUris);
                    i.putIntegerArrayListExtra("imgDeleteArrayList",imgDeleteArrayList);
                    i.putExtra("delete_position",index);

                    // The result is set but the activity stays open; the caller receives the
                    // latest result when the user leaves.
                    setResult(RESULT_OK, i);
                } else {
                    // When the list becomes empty, 0 is recorded as the deleted index, while
                    // delete_position still carries the original index.
                    imgDeleteArrayList.add(0);
                    i.putStringArrayListExtra("imgArrayList",imageUris);
                    i.putIntegerArrayListExtra("imgDeleteArrayList",imgDeleteArrayList);
                    i.putExtra("delete_position",index);
                    setResult(RESULT_OK, i);
                    finish();
                }

            }

            @Override
            public void onCancel() {

            }
            @Override
            public void getInputContent(String string) {

            }
        });
        dialog.show();
    }
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The two checks are independent, but each view has one id, so at most one branch
            // runs.
            if (id == R.id.rightLayoutTitle) {
                showConfirmDeleteDialog(currentIndex);
            }if(id == R.id.leftLayoutTitle){
                finish();
            }

        }
    };
    private void setupPager(Bundle savedInstanceState) {
        // Shows "1 of count" before any page selection happens.
        updateIndicator(null);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                // The pager index is 0-based, so the 3rd page of 5 is formatted with 3 and 5.
                String text = getString(R.string.viewpager_indicator, index + 1,
                        pager.getAdapter().getCount());
                indicatorView.setText(text);
                tvTitle.setText("预览("+text+")");
                currentIndex = index;
            }
        });
        // A saved position from a recreated activity overrides the index from the intent.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState
                    .getInt("state_position");
        }
        pager.setCurrentItem(currentPosition);
    }

    /**
     * The parameter is a 1-based display number and shadows the field of the same name; null means
     * page 1.
     */
    private void updateIndicator(Integer currentPosition) {
        String text = null;
        if (currentPosition != null) {
            text = getString(R.string.viewpager_indicator,
                    currentPosition, pager.getAdapter().getCount());
        } else {
            text = getString(R.string.viewpager_indicator, 1, pager.getAdapter()
                    .getCount());
        }
        indicatorView.setText(text);
        tvTitle.setText("预览("+text+")");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);

        currentPosition = getIntent().getIntExtra("image_index", 0);
        // If the extra is absent the list is null, and the adapter's getCount then returns 0.
        imageUris = getIntent().getStringArrayListExtra("imgArrayList");
        // ImageLoaderUtil.launch never sets this extra, so on that path the flag stays false.
        isLocalPath = getIntent().getBooleanExtra("islocalpath", false);
        isShowDelete = this.getIntent().getBooleanExtra("isshow_delete", false);

        initViews();
        setupPager(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imgDeleteArrayList.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores only the page; any deletions made before recreation are not saved here.
        outState.putInt("state_position", pager.getCurrentItem());
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state.
     */
    class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> uris;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> images) {
            super(fm);
            uris = images;
        }

        @Override
        public int getCount() {
            return uris == null ? 0 : uris.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = uris.get(position);
            // Each page gets the activity's isLocalPath flag along with its URI.
            return ImageDetailFragment.newInstance(url, isLocalPath);
        }

    }
}
