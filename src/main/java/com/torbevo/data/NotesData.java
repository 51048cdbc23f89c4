package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

/**
 * A note, a to-do or a session note: a row of the notes table and what mynote_todo.php / sessionNotes.php
 * send back. Strings default to "" because NotesDAO binds them with bindString.
 */
public class NotesData {
    /** local row id (notes.id) */
    public transient int id;
    @SerializedName(value = "note_id", alternate = {"session_id"})
    public String noteId = "";
    @SerializedName("note_type")
    public String noteType = "";
    @SerializedName(value = "note_text", alternate = {"notes"})
    public String noteText = "";
    @SerializedName("note_reminder")
    public String noteReminder = "";
    @SerializedName("note_date")
    public String noteDate = "";
    @SerializedName("operation")
    public String lastOperation = "";
    public transient String noteSync = "";
    public transient String timeZone = "";
    public transient long noteTime;

    public NotesData() {
    }

    public NotesData(NotesData other) {
        id = other.id;
        noteId = other.noteId;
        noteType = other.noteType;
        noteText = other.noteText;
        noteReminder = other.noteReminder;
        noteDate = other.noteDate;
        lastOperation = other.lastOperation;
        noteSync = other.noteSync;
        timeZone = other.timeZone;
        noteTime = other.noteTime;
    }
}
