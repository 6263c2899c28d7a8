/*
 * Shows the customer's description and images for the TemplateRecord passed in the "model" extra.
 * initData turns each DescMedias entry into a GridImage, lists them in a GridViewAdapter, and
 * hides the text when it is empty. Tapping a cell opens ImageLoaderUtil's viewer on every image
 * path, starting at the tapped one.
 */
package com.lannorix.customer.activity.template;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renbenix.toolslib.widget.PointGridView;
import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.lannorix.customer.R;
import com.lannorix.customer.adapter.GridViewAdapter;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.domain.DescMedias;
import com.lannorix.customer.domain.GridImage;
import com.lannorix.customer.domain.TemplateRecord;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

public class TreatDescDetailActivity extends BaseActivity {
	/**
	 * Assigned by TreatDescDetailActivity$$ViewInjector from the same package, so these two fields
	 * are package-private.
	 */
	TextView descText;

	PointGridView imageGrid;

	private TemplateRecord record;
	List<GridImage> images;
	private GridViewAdapter gridAdapter;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_treat_descdetial);
		ButterKnife.inject(this);
		activityList.add(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "病情描述");
	}

	@Override
	protected void resumeData() {
	}

	@Override
	protected void initData() {
		Bundle extras = getIntent().getExtras();
		if (!ValueUtil.isEmpty(extras)) {
			record = (TemplateRecord) extras.getSerializable("model");
			images = new ArrayList<GridImage>();
			images.clear();
			if (ValueUtil.isNotEmpty(record)) {
				List<DescMedias> descMedias = record.getDescMedias();
				for (DescMedias desc : descMedias) {
					GridImage image = new GridImage();
					if (ValueUtil.isNotEmpty(desc.getUrl())) {
						image.setPath(desc.getUrl());
					}
					// An entry without a URL still adds an image with no path, so grid positions
					// stay equal to DescMedias indices.
					images.add(image);
				}
			}

			gridAdapter = new GridViewAdapter(this, images, true);
			imageGrid.setAdapter(gridAdapter);
			gridAdapter.notifyDataSetChanged();
			if (ValueUtil.isNotEmpty(record.getCustomerDesc())) {
				descText.setText(record.getCustomerDesc());
				descText.setVisibility(View.VISIBLE);
			} else {
				descText.setVisibility(View.GONE);
			}
			imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The list is rebuilt from images on each tap, so index position in urls is
					// the tapped cell's image.
					ArrayList<String> urls = new ArrayList<String>();
					urls.clear();
					for (GridImage im : images) {
						urls.add(im.getPath());
					}
					ImageLoaderUtil.launch(TreatDescDetailActivity.this, position, urls, false);
				}
			});
		}
	}

	@Override
	protected void registerEvents() {
	}

}
