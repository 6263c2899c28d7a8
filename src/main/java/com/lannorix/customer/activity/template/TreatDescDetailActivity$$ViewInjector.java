/*
 * Finds the description TextView and the image PointGridView of TreatDescDetailActivity in the
 * source and assigns them; reset sets both fields back to null.
 */
package com.lannorix.customer.activity.template;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.renbenix.toolslib.widget.PointGridView;
import com.lannorix.customer.R;

public class TreatDescDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TreatDescDetailActivity target, Object source) {
    target.descText = (TextView) finder.findRequiredView(source, R.id.tvTreatDesc, "field 'tvTreatDesc'");
    target.imageGrid = (PointGridView) finder.findRequiredView(source, R.id.gvImg, "field 'gvImg'");
  }

  public static void reset(TreatDescDetailActivity target) {
    target.descText = null;
    target.imageGrid = null;
  }
}
