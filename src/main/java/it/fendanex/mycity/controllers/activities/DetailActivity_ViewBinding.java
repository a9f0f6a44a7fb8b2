/*
 * Connects the DetailActivity view fields to the views of its layout by id and releases them on
 * unbind. The constructor that takes only the activity searches the window's decor view, so the
 * content view must already be set. The other constructor accepts any root view. Every lookup is
 * required: a missing id, or for the typed lookups a view of another class, makes construction
 * fail with a message naming the field. unbind may be called once and nulls the same fields the
 * constructor set.
 */
package it.fendanex.mycity.controllers.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;

public class DetailActivity_ViewBinding implements Unbinder {
    private DetailActivity target;

    public DetailActivity_ViewBinding(DetailActivity target) {
        // The decor view contains the content view, so every id in the layout set by
        // setContentView is reachable from here.
        this(target, target.getWindow().getDecorView());
    }

    public DetailActivity_ViewBinding(DetailActivity target, View source) {
        this.target = target;

        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_coordinatorlayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.customToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'customToolbar'", Toolbar.class);
        target.headerImage = Utils.findRequiredViewAsType(source, R.id.activity_detail_header_image, "field 'headerImage'", ImageView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.activity_detail_publish_date, "field 'date'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.activity_detail_title, "field 'title'", TextView.class);
        target.abstractText = Utils.findRequiredViewAsType(source, R.id.activity_detail_abstract, "field 'abstractText'", TextView.class);
        // description is bound with WebView.class, so the matching field in DetailActivity must be
        // a WebView or one of its supertypes.
        target.description = Utils.findRequiredViewAsType(source, R.id.activity_detail_description, "field 'description'", WebView.class);
        // This only finds the MapView in the tree. Nothing here creates the map or drives its
        // lifecycle.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.activity_detail_mapview, "field 'mapView'", MapView.class);
        target.attachmentsLabel = Utils.findRequiredViewAsType(source, R.id.activity_detail_attachments_label, "field 'attachmentsLabel'", TextView.class);
        target.attachmentsLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_attachments_layout, "field 'attachmentsLayout'", LinearLayout.class);
        // findRequiredView returns a plain View with no type check, so galleryLayout can only be
        // used through the View API.
        target.galleryLayout = Utils.findRequiredView(source, R.id.activity_detail_gallery_layout, "field 'galleryLayout'");
        target.galleryLabel = Utils.findRequiredViewAsType(source, R.id.activity_detail_gallery_label, "field 'galleryLabel'", TextView.class);
        target.galleryPreview = Utils.findRequiredViewAsType(source, R.id.activity_detail_gallery_preview, "field 'galleryPreview'", ImageView.class);
        target.gallerySeeMore = Utils.findRequiredViewAsType(source, R.id.activity_detail_gallery_see_more, "field 'gallerySeeMore'", TextView.class);
        target.relatedContainer = Utils.findRequiredViewAsType(source, R.id.activity_detail_related_container, "field 'relatedContainer'", LinearLayout.class);
        target.customizationContainer = Utils.findRequiredViewAsType(source, R.id.activity_detail_customization_container, "field 'customizationContainer'", LinearLayout.class);
        target.metaLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_meta_layout, "field 'metaLayout'", LinearLayout.class);
        target.ctaLabel = Utils.findRequiredViewAsType(source, R.id.activity_detail_cta_label, "field 'ctaLabel'", TextView.class);
        target.ctaLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_cta_layout, "field 'ctaLayout'", LinearLayout.class);
        target.decorationLayout = Utils.findRequiredViewAsType(source, R.id.activity_detail_decoration_layout, "field 'decorationLayout'", FrameLayout.class);
        // The item_share ids are looked up in the same source tree as the activity_detail ids. The
        // search covers the whole source view, so these views must sit somewhere beneath it or
        // construction fails.
        target.likeCounter = Utils.findRequiredViewAsType(source, R.id.item_share_like_counter, "field 'likeCounter'", TextView.class);
        target.shareCounter = Utils.findRequiredViewAsType(source, R.id.item_share_share_counter, "field 'shareCounter'", TextView.class);
        target.likeCtaLabel = Utils.findRequiredViewAsType(source, R.id.item_share_like_cta_label, "field 'likeCtaLabel'", TextView.class);
        target.shareCtaLabel = Utils.findRequiredViewAsType(source, R.id.item_share_share_cta_label, "field 'shareCtaLabel'", TextView.class);
        target.likeCtaIcon = Utils.findRequiredViewAsType(source, R.id.item_share_like_cta_icon, "field 'likeCtaIcon'", ImageView.class);
        target.shareCtaIcon = Utils.findRequiredViewAsType(source, R.id.item_share_share_cta_icon, "field 'shareCtaIcon'", ImageView.class);
        // The like, share and share-container layouts are bound as plain Views, so only
        // visibility, clicks and other View methods apply to them.
        target.likeCtaLayout = Utils.findRequiredView(source, R.id.item_share_like_cta_layout, "field 'likeCtaLayout'");
        target.shareCtaLayout = Utils.findRequiredView(source, R.id.item_share_share_cta_layout, "field 'shareCtaLayout'");
        target.shareLayout = Utils.findRequiredView(source, R.id.item_share_layout, "field 'shareLayout'");
        // The three dividers are plain Views, separate from the sections they sit next to, so
        // hiding a section does not hide its divider.
        target.dividerMaps = Utils.findRequiredView(source, R.id.activity_detail_divider_maps, "field 'dividerMaps'");
        target.dividerGallery = Utils.findRequiredView(source, R.id.activity_detail_divider_gallery, "field 'dividerGallery'");
        target.dividerRelated = Utils.findRequiredView(source, R.id.activity_detail_divider_related, "field 'dividerRelated'");
    }

    @Override
    public void unbind() {
        DetailActivity target = this.target;
        // The target is read into a local and the field nulled before the views are cleared. A
        // repeated call therefore hits the null check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field lets the views be released with the layout while the activity
        // object lives on. Any use of these fields after unbind meets null.
        target.coordinatorLayout = null;
        target.appBarLayout = null;
        target.customToolbar = null;
        target.headerImage = null;
        target.date = null;
        target.title = null;
        target.abstractText = null;
        target.description = null;
        target.mapView = null;
        target.attachmentsLabel = null;
        target.attachmentsLayout = null;
        target.galleryLayout = null;
        target.galleryLabel = null;
        target.galleryPreview = null;
        target.gallerySeeMore = null;
        target.relatedContainer = null;
        target.customizationContainer = null;
        target.metaLayout = null;
        target.ctaLabel = null;
        target.ctaLayout = null;
        target.decorationLayout = null;
        target.likeCounter = null;
        target.shareCounter = null;
        target.likeCtaLabel = null;
        target.shareCtaLabel = null;
        target.likeCtaIcon = null;
        target.shareCtaIcon = null;
        target.likeCtaLayout = null;
        target.shareCtaLayout = null;
        target.shareLayout = null;
        target.dividerMaps = null;
        target.dividerGallery = null;
        target.dividerRelated = null;
    }
}
