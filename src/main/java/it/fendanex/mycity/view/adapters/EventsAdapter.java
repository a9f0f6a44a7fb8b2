/*
 * Event cards of InfoAdapter, with an image, whose second line is the start–end span: a single day
 * when the end matches the start or is missing.
 */
package it.fendanex.mycity.view.adapters;

import android.content.Context;

import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.NavigationManager;

import java.util.List;

public class EventsAdapter extends InfoAdapter {

    public EventsAdapter(List<Info> items, Context context, NavigationManager.OnInfoSelectedListener listener) {
        super(items, context, listener, true);
    }

    @Override
    String subtitle(Info info) {
        return info.getStartEndDateDisplay();
    }
}
