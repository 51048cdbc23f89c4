/*
 * Connects the notes view to NoteInteractor: each view request is forwarded with the presenter
 * itself as listener, and each listener callback is relayed to a matching view method. Control
 * flows view to presenter to interactor and back, with some results arriving later from network
 * callbacks.
 */
package com.torbevo.notes;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.NotesData;

import java.util.List;

public class NotePresenter extends BasePresenter<NoteContract.View, NoteContract.Interactor> implements NoteContract.Presenter, NoteContract.OnInteraction {
    public NotePresenter(NoteContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public NoteContract.Interactor setInteractor() {
        // NoteInteractor keeps no fields, so any new instance behaves the same.
        return new NoteInteractor();
    }

    @Override
    public void fetchList(String noteType, Context context) {
        // Passing this as listener routes results back through the OnInteraction methods below,
        // possibly after a server response.
        getInteractor().fetchList(noteType, context, this);
    }

    @Override
    public void fetchNote(String noteType, String noteId, Context context) {
        getInteractor().fetchNote(noteType, noteId, context, this);
    }

    @Override
    public void deleteNotes(List<NotesData> location, Context context) {
        getInteractor().delete(location, context, this);
    }

    @Override
    public void doEmail(List<NotesData> location, Context context) {
        getInteractor().doEmail(location, context, this);
    }

    @Override
    public void saveNote(NotesData data, Context context) {
        getInteractor().saveNote(data, context, this);
    }

    @Override
    public void updateNote(NotesData data, Context context) {
        getInteractor().updateNote(data, context, this);
    }




    //==========================================================
    // OnInteraction Methods
    //==========================================================
    @Override
    public void onListFetch(List<NotesData> showsData) {
        getView().showList(showsData);
    }

    @Override
    public void onNoteFetch(NotesData location) {
        getView().showNote(location);
    }

    @Override
    public void onNoteDelete() {
        getView().onNoteDelete();
    }

    @Override
    public void onNoteSaved(NotesData data) {
        // onNoteSaved fires after local storage and onNoteUpdated after server confirmation, so
        // one save can reach the view twice.
        getView().onNoteSaved(data);
    }

    @Override
    public void onNoteUpdated(NotesData notesData) {
        getView().onNoteUpdated(notesData);
    }

    @Override
    public void onDeleteBtnShow() {
        getView().showDeleteBtn();
    }

    @Override
    public void onToolbarSet(String title) {
        // Every title is shown with the flag set to true.
        getView().setToolbar(title, true);
    }
}
