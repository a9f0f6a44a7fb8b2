package it.fendanex.mycity.view.adapters;

import android.content.Context;

import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.NavigationManager;

import java.util.List;

/** News and events in one feed: each shows the date of its kind. */
public class NewsAdapter extends InfoAdapter {

    public NewsAdapter(List<Info> items, Context context, NavigationManager.OnInfoSelectedListener listener) {
        super(items, context, listener, true);
    }

    @Override
    String subtitle(Info info) {
        return "events".equals(info.type) ? info.getStartEndDateDisplay() : info.getPublishDateDisplay();
    }
}
