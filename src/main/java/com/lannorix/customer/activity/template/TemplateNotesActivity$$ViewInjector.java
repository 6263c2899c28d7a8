/*
 * Finds the four author and hospital TextViews of TemplateNotesActivity in the given source
 * through ButterKnife's finder and assigns them to its fields; reset sets them back to null.
 * findRequiredView fails, naming the field, when an id is absent from the layout.
 */
package com.lannorix.customer.activity.template;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannorix.customer.R;

public class TemplateNotesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TemplateNotesActivity target, Object source) {
    target.authorText = (TextView) finder.findRequiredView(source, R.id.tvAuthor, "field 'tvAuthor'");
    target.hospitalText = (TextView) finder.findRequiredView(source, R.id.tvHospital, "field 'tvHospital'");
    target.webAuthorText = (TextView) finder.findRequiredView(source, R.id.tvWebAuthor, "field 'tvWebAuthor'");
    target.webHospitalText = (TextView) finder.findRequiredView(source, R.id.tvWebHospital, "field 'tvWebHospital'");
  }

  public static void reset(TemplateNotesActivity target) {
    target.authorText = null;
    target.hospitalText = null;
    target.webAuthorText = null;
    target.webHospitalText = null;
  }
}
