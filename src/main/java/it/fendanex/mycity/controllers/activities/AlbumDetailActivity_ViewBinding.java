/*
 * Connects the AlbumDetailActivity view fields to their views by id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches any given root. Each lookup fails with an error naming the field if the id is missing
 * or the view is of another type.
 */
package it.fendanex.mycity.controllers.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.adhamenaya.androidmosaiclayout.views.MosaicLayout;
import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;

public class AlbumDetailActivity_ViewBinding implements Unbinder {
    private AlbumDetailActivity target;

    public AlbumDetailActivity_ViewBinding(AlbumDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AlbumDetailActivity_ViewBinding(AlbumDetailActivity target, View source) {
        this.target = target;

        target.mosaicLayout = Utils.findRequiredViewAsType(source, R.id.activity_album_mosaiclayout, "field 'mosaicLayout'", MosaicLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_album_coordinatorlayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_album_appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.customToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'customToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        AlbumDetailActivity target = this.target;
        // A second unbind throws instead of passing silently. The target is nulled before the
        // fields are cleared, so the binding no longer holds the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mosaicLayout = null;
        target.coordinatorLayout = null;
        target.appBarLayout = null;
        target.customToolbar = null;
    }
}
