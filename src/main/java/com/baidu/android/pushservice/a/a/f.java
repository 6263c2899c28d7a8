/*
 * For each bitmap it builds a key with g.a from the matching entry of a, stores the bitmap under
 * that key in two members of d, then passes a value built from d and c to b.
 */
package com.baidu.android.pushservice.a.a;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

class f
  implements a.a_2
{
  final e d;
  final List a;
  final a.a_2 b;
  final Uri[] c;
  
  f(e cache, List uriList, a.a_2 callback, Uri[] uris)
  {
    this.d = cache;
    this.a = uriList;
    this.b = callback;
    this.c = uris;
  }
  
  @Override
  public void a(Bitmap... bitmaps)
  {
    if (bitmaps != null) {
      // The list a needs at least as many entries as the array has, or get(i) throws.
      for (int i = 0; i < bitmaps.length; i++)
      {
        String key = g.a(((Uri)this.a.get(i)).toString());
        this.d.c.a(key, bitmaps[i]);
        this.d.b.a(key, bitmaps[i]);
      }
    }
    // Runs even when bitmaps is null.
    this.b.a(e.access$4300(this.d, this.c));
  }
}
