/*
 * Wraps a RecyclerView page whose layout manager, adapter and item decorations may be handed over
 * before or after its view exists. The setters store what they get, and both a setter and
 * onViewCreated call apply, so whichever runs last wires up the RecyclerView.
 */
package it.fendanex.mycity.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import it.fendanex.mycity.R;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView page. Its content may be given before the view exists: it is kept and applied then. */
public class ListFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Kept for the fragment's whole life so that a recreated view gets every decoration again in
     * onViewCreated.
     */
    private final List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();

    public static ListFragment newInstance() {
        return new ListFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated layout's root must itself be the RecyclerView, or this cast fails.
        recyclerView = (RecyclerView) view;
        for (RecyclerView.ItemDecoration decoration : decorations) recyclerView.addItemDecoration(decoration);
        apply();
    }

    public void initRecyclerview(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
        this.layoutManager = layoutManager;
        this.adapter = adapter;
        apply();
    }

    public void addDecoration(RecyclerView.ItemDecoration decoration) {
        decorations.add(decoration);
        // Stored even when the view already exists, so a later rebuild of the view re-adds it.
        if (recyclerView != null) recyclerView.addItemDecoration(decoration);
    }

    private void apply() {
        // Waits until both the view and an adapter are present; the layout manager is set together
        // with the adapter.
        if (recyclerView == null || adapter == null) return;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
