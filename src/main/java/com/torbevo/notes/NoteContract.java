/*
 * MVP contract for notes and to-dos, shared by the list fragment and the single-note screens. The
 * View and Presenter ask to list, fetch, save, update, delete or e-mail notes. The Interactor does
 * each of these with an OnInteraction listener and reports back through that listener's callbacks,
 * which the presenter relays to the View. A given screen uses only the View methods it needs and
 * leaves the rest empty.
 */
package com.torbevo.notes;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.NotesData;

import java.util.List;

public interface NoteContract {

    interface View extends IBaseView {
        void showList(List<NotesData> list);

        void showNote(NotesData data);

        void onNoteSaved(NotesData data);

        void onNoteUpdated(NotesData data);

        void onNoteDelete();

        void showDeleteBtn();
    }

    interface Presenter extends IBasePresenter {
        void fetchList(String noteType, Context context);

        void fetchNote(String noteType, String noteId, Context context);

        void deleteNotes(List<NotesData> list, Context context);

        void doEmail(List<NotesData> list, Context context);

        void saveNote(NotesData data, Context context);

        void updateNote(NotesData data, Context context);
    }

    interface Interactor extends IBaseInteractor {
        void fetchList(String noteType, Context context, OnInteraction listener);

        void fetchNote(String noteType, String noteId, Context context, OnInteraction listener);

        void delete(List<NotesData> list, Context context, OnInteraction listener);

        void doEmail(List<NotesData> list, Context context, OnInteraction listener);

        void saveNote(NotesData data, Context context, OnInteraction listener);

        void updateNote(NotesData data, Context context, OnInteraction listener);
    }

    /**
     * Interactor callbacks. onDeleteBtnShow and onToolbarSet have no matching View method of the
     * same name, so the presenter must map them onto the View itself.
     */
    interface OnInteraction extends IBaseOnInteraction {
        void onListFetch(List<NotesData> list);

        void onNoteFetch(NotesData data);

        void onNoteDelete();

        void onNoteSaved(NotesData data);

        void onNoteUpdated(NotesData data);

        void onDeleteBtnShow();

        void onToolbarSet(String title);
    }
}
