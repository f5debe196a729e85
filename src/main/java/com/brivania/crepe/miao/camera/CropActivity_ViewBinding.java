/*
 * Butter Knife binder that fills CropActivity's three view fields from its layout, used by
 * ButterKnife.bind(this) in onCreate, and clears them again on unbind.
 */
package com.brivania.crepe.miao.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.brivania.crepe.miao.R;

public class CropActivity_ViewBinding implements Unbinder {
  private CropActivity target;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropActivity_ViewBinding(CropActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name goes into
    // that error message.
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    target.ibDone = Utils.findRequiredViewAsType(source, R.id.ibDone, "field 'ibDone'", ImageButton.class);
    target.ibCross = Utils.findRequiredViewAsType(source, R.id.ibCross, "field 'ibCross'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;
    target.ibDone = null;
    target.ibCross = null;
  }
}
