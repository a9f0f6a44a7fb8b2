/*
 * Builds one slide-menu row from an inflated layout with an icon and a title. Rows are filled by
 * hand through the setters, or from an Info record: the icon comes from app_icon, else icon_url,
 * and the title from app_name, else name, else title. Tapping a row built from Info opens that
 * record's module_id.
 */
package it.fendanex.mycity.view.slidemenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.NavigationManager;

public class SlideMenuModuleItem extends LinearLayout {

    private ImageView icon;
    private TextView title;

    public SlideMenuModuleItem(Context context) {
        super(context);

        initViews(context);
    }

    /**
     * Each fallback takes the first field that is neither null nor empty; with app_icon empty and
     * icon_url set, Picasso loads icon_url.
     */
    public SlideMenuModuleItem(Context context, Info info, SlideMenu menu) {
        super(context);

        initViews(context);

        if (info.app_icon != null && !info.app_icon.isEmpty()) {
            Picasso.get()
                    .load(info.app_icon)
                    .into(icon);
        } else if (info.icon_url != null && !info.icon_url.isEmpty()) {
            Picasso.get()
                    .load(info.icon_url)
                    .into(icon);
        } else {
            // No remote icon available: tint the default icon white
            icon.setColorFilter(Color.WHITE);
        }

        if (info.app_name != null && !info.app_name.isEmpty()) {
            title.setText(info.app_name);
        } else if (info.name != null && !info.name.isEmpty()) {
            title.setText(info.name);
        } else {
            title.setText(info.title);
        }

        // The listener casts the constructor's context to MyCityActivity, so this constructor
        // expects that activity.
        setOnClickListener(v -> NavigationManager.toModule((MyCityActivity) context, info.module_id));
    }

    /**
     * Inflates with this view as root so the children attach here; both constructors run it before
     * touching icon or title.
     */
    private void initViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_slidemenu_module, this);

        icon = findViewById(R.id.item_slidemenu_module_icon);
        title = findViewById(R.id.item_slidemenu_module_title);
    }

    public void setIcon(int resource) {
        icon.setImageResource(resource);
    }

    public void setTitle(int resource) {
        title.setText(resource);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

}
