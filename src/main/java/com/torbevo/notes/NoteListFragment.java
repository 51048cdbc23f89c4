/*
 * Fragment for the user's notes or to-dos. The list type comes from the "type" argument and
 * defaults to my_notes. On every resume it asks NotePresenter for that list, and showList rebuilds
 * the adapter, whose rows and "add" open the note or to-do screen with a local id. "email" hands
 * the adapter's current list to the presenter. The single-note callbacks of the shared contract
 * are left empty here.
 */
package com.torbevo.notes;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.NotesData;
import com.mtssxdbc.R;

import java.util.List;

/**
 * List of the user's notes or to-dos (argument "type" = my_notes | things_to_do). A row opens
 * NoteActivity or ToDoActivity with its local id, "add" opens them with id 0 (a new one), and
 * "email" shares the whole list.
 */
public class NoteListFragment extends BaseFragment<NotePresenter> implements NoteContract.View {

    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Either "my_notes" or "things_to_do". It selects the list, the screen name and the activity
     * that openNote starts.
     */
    private String type;
    /**
     * Null until the first showList. The e-mail item checks for this before reading the list.
     */
    private NoteAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_note_list;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void setUp() {
        setHasOptionsMenu(true);
        type = getArguments() != null ? getArguments().getString("type") : "my_notes";
        emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().fetchList(type, getActivity());
    }

    @Override
    public NotePresenter setPresenter() {
        return new NotePresenter(this);
    }

    @Override
    public void setThemeColors() {
    }

    @Override
    public String[] setScreenName() {
        return new String[]{"", type};
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_note_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                // An id of 0 asks the note screen to create a new entry. Existing rows pass their
                // local id (notes.id) instead.
                openNote(0);
                return true;
            case R.id.emailNotes:
                // Nothing to share, whether the list has not loaded yet or is empty. A toast is
                // shown and the presenter is not called.
                if (adapter == null || adapter.getItemCount() == 0) {
                    showToast(getLocale("NO_DATA_AVAILABLE"));
                } else {
                    getPresenter().doEmail(adapter.getList(), getActivity());
                }
                return true;
            default:
                return false;
        }
    }

    private void openNote(int id) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("id", id);
        goToNextScreen(type.equals("things_to_do") ? ToDoActivity.class : NoteActivity.class, bundle);
    }

    @Override
    public void showList(List<NotesData> list) {
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        adapter = new NoteAdapter(getActivity());
        adapter.addAll(list);
        // The local row id is passed, not the server noteId, so notes not yet synced can also be
        // opened.
        adapter.setOnClickListener((data, position) -> openNote(data.id));
        recyclerView.setAdapter(adapter);
    }

    /**
     * These single-note callbacks belong to the editor screens that share NoteContract. The list
     * screen only uses showList.
     */
    @Override
    public void showNote(NotesData data) {
    }

    @Override
    public void onNoteSaved(NotesData data) {
    }

    @Override
    public void onNoteUpdated(NotesData data) {
    }

    @Override
    public void onNoteDelete() {
    }

    @Override
    public void showDeleteBtn() {
    }

    private static class NoteAdapter extends BaseRecyclerAdapter<NotesData, NoteAdapter.Holder> {

        NoteAdapter(android.content.Context context) {
            super(context);
        }

        @Override
        public Holder getViewHolder(View view, int viewType) {
            return new Holder(view);
        }

        @Override
        public int getLayout(int viewType) {
            return R.layout.layout_note_child;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            NotesData data = getItem(position);
            holder.text.setText(data.noteText);
            holder.date.setText(data.noteDate);
        }

        class Holder extends BaseViewHolder implements View.OnClickListener {
            TextView text, date;

            Holder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.noteText);
                date = itemView.findViewById(R.id.noteDate);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // A click that lands while a row is being removed or laid out has no position
                // (NO_POSITION, -1). Reading the item then would fail, so the click is dropped.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The listener is the one set in showList, and it opens the tapped note by its
                // local id.
                getListener().onClick(getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
