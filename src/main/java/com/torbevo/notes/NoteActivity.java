/*
 * Shows a single note for viewing, editing, saving, deleting or sharing by email. getData reads
 * the note type and key from the intent extras. setUp asks the presenter for the note, which
 * arrives in showNote and becomes mNotesData, the base for later saves and deletes. Saving builds
 * a fresh NotesData with a sync state chosen from the loaded note. It then calls update or save
 * depending on whether a local id exists.
 */
package com.torbevo.notes;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.services.EmailService;
import com.torbevo.backend.services.Service;
import com.torbevo.data.EmailData;
import com.torbevo.data.NotesData;
import com.mtssxdbc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteActivity extends BaseActivity<NotePresenter> implements NoteContract.View, View.OnClickListener {

    private Button btnDelete, btnSave;
    private EditText noteText;
    private Toolbar toolbar;
    /**
     * Created up front so getData can fill its fields before any note has been loaded.
     */
    private NotesData mNotesData = new NotesData();

    @Override
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        btnDelete = (Button) findViewById(R.id.deleteBtn);
        btnSave = (Button) findViewById(R.id.saveBtn);
        noteText = (EditText) findViewById(R.id.note);
    }

    @Override
    public void listenerHandler(@NonNull boolean setListen) {
        super.listenerHandler(setListen);
        btnDelete.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        btnDelete.setText(getLocale("DELETE"));
        btnSave.setText(getLocale("SAVE"));

        // getData must run first because it sets noteType, which picks the key used below.
        getData();
        // Schedule notes are keyed by their string noteId. Other types use the integer id as text,
        // e.g. 42 becomes "42".
        if (mNotesData.noteType.equals("schedule"))
            getPresenter().fetchNote(mNotesData.noteType, mNotesData.noteId, this);
        else
            getPresenter().fetchNote(mNotesData.noteType, mNotesData.id+"", this);
    }

    @Override
    public String[] getScreenName() {
        return new String[]{"MYNOTES_DETAIL_VIEW",""};
    }

    @Override
    public NotePresenter setPresenter() {
        return new NotePresenter(this);
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(btnSave);
        viewsColorList.add(toolbar);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_note;
    }

    @Override
    public void showList(List<NotesData> list) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteBtn:
                // The single note is wrapped in a list to match the presenter's bulk delete.
                // Nothing is deleted until the dialog is confirmed.
                List<NotesData> deleteNotesList = new ArrayList<>();
                deleteNotesList.add(mNotesData);
                CustomDialog.getDialog(this, () -> {
                    getPresenter().deleteNotes(deleteNotesList, this);
                }).show(getLocale("DO_YOU_WANT_TO_DELETE_NOTE"));
                break;

            case R.id.saveBtn:
                String note = noteText.getText().toString().trim();
                // The text is trimmed first, so whitespace-only input counts as empty.
                if (TextUtils.isEmpty(note) || note.equals("")) {
                    showToast(getLocale("PLEASE_ADD_TEXT_FOR_NOTE"));
                } else {
                    NotesData mSaveNotesData = new NotesData();
                    mSaveNotesData.id = mNotesData.id;
                    mSaveNotesData.noteText = note;
                    mSaveNotesData.timeZone = mNotesData.timeZone;
                    mSaveNotesData.noteId = mNotesData.noteId;

                    // The save time uses the device's local clock in year-month-day
                    // hour:minute:second form.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    mSaveNotesData.noteDate = df.format(new Date());

                    // For schedule and exhibitor notes, lastOperation stays "0" only while the
                    // loaded note is both unsynced ("0") and "0". Otherwise it becomes "1". A
                    // my_notes note gets "0" when its noteId is "0" and "1" otherwise. Other types
                    // keep NotesData's default.
                    if ((mNotesData.noteType.equals("schedule") || mNotesData.noteType.equals("exhibitors"))) {
                        if (mNotesData.noteSync.equals("0") && mNotesData.lastOperation.equals("0"))
                            mSaveNotesData.lastOperation = "0";
                        else mSaveNotesData.lastOperation = "1";
                    } else {
                        if (mNotesData.noteId.equals("0") && mNotesData.noteType.equals("my_notes"))
                            mSaveNotesData.lastOperation = "0";
                        else if (!mNotesData.noteId.equals("0") && mNotesData.noteType.equals("my_notes"))
                            mSaveNotesData.lastOperation = "1";
                    }

                    mSaveNotesData.noteType = mNotesData.noteType;
                    // Every edit is marked unsynced so it will be sent again.
                    mSaveNotesData.noteSync = "0";

                    // An id of 0 means there is no local record yet, so a new note is saved.
                    // Otherwise the existing one is updated.
                    if (mSaveNotesData.id != 0) {
                        getPresenter().updateNote(mSaveNotesData, this);
                    } else {
                        getPresenter().saveNote(mSaveNotesData, this);
                    }
                }
                break;
        }
    }

    @Override
    public void showNote(NotesData mSaveNotesData) {
        noteText.setText(mSaveNotesData.noteText);
        mNotesData = new NotesData(mSaveNotesData);
    }

    @Override
    public void onNoteSaved(NotesData mSaveNotesData) {
        this.mNotesData = mSaveNotesData;
        // The toast text is chosen from noteId: "0" means a newly saved note, anything else an
        // updated one.
        finishActivity();

        if (mSaveNotesData.noteId.equals("0"))
            showToast(getLocale("NOTE_SAVED_SUCCESSFULLY"));
        else showToast(getLocale("NOTE_UPDATED_SUCCESSFULLY"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_session_notes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.emailNotes) {
            String text = noteText.getText().toString().trim();
            // The text is trimmed for this emptiness check, but the untrimmed field text is what
            // gets emailed.
            if (text.length() == 0)
                showToast(getLocale("PLEASE_ENTER_TEXT"));
            else {
                CustomDialog.getDialog(this, () -> {
                    new Service(new EmailService()).sendMessage(new EmailData("", "My Notes", noteText.getText().toString()), this);
                }).show(getLocale("WOULD_LIKE_TO_SHARE_VIA_E_MAIL"));
            }
        }
        // Returns true for every item, so each selection counts as handled here.
        return true;
    }

    @Override
    public void onNoteUpdated(NotesData updateNotesData) {
        this.mNotesData = updateNotesData;
    }

    @Override
    public void onNoteDelete() {
        finish();
    }

    @Override
    public void showDeleteBtn() {
        btnDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the "type" extra. For schedule notes the "id" extra is read as a String into noteId.
     * For all other types it is read as an int into id.
     */
    public void getData(){
        Bundle noteData = getIntent().getExtras();
        if (noteData != null) {
            mNotesData.noteType = noteData.getString("type");
            if (mNotesData.noteType.equals("schedule"))
                mNotesData.noteId = noteData.getString("id");
            else mNotesData.id = noteData.getInt("id");
        }
    }

}
