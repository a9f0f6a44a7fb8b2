/*
 * Lists reports through InfoAdapter with the last constructor flag false; each subtitle is the
 * creation date, followed by the address when one is set.
 */
package it.fendanex.mycity.view.adapters;

import android.content.Context;

import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.NavigationManager;

import java.util.List;

public class ReportsAdapter extends InfoAdapter {

    public ReportsAdapter(List<Info> items, Context context, NavigationManager.OnInfoSelectedListener listener) {
        super(items, context, listener, false);
    }

    @Override
    String subtitle(Info info) {
        // A null or empty address gives the creation date alone, so the row never ends in a
        // dangling " - ".
        return info.address == null || info.address.isEmpty() ? info.getCreatedAtDateDisplay() : info.getCreatedAtDateDisplay() + " - " + info.address;
    }
}
