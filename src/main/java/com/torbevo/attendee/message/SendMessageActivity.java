/*
 * Composes one message to several attendees. setUp asks MessagePresenter for the preset attendee's
 * name. setAttendeeName shows that name, seeds the selection with that attendee and asks a
 * separate ChooseAttendeePresenter for the full list. showAttendeeList then builds the selectable
 * list with the current selection. Send passes the trimmed subject and text, and the adapter's
 * selection (or the seed selection before any list arrives), to MessagePresenter.sendMessage.
 */
package com.torbevo.attendee.message;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.data.AttendeeData;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

/**
 * New message: to the attendee of extra "id" and to those chosen in the list below, with a
 * subject and a text. Send hands them to MessagePresenter.sendMessage.
 */
public class SendMessageActivity extends BaseActivity<MessagePresenter> implements SendMessageContract.View,
        ChooseAttendeeContract.View, View.OnClickListener {

    private Toolbar toolbar;
    private TextView sendTo;
    private EditText subject, message;
    private RecyclerView recyclerView;
    private Button sendBtn;
    /**
     * A second presenter, created in setUp, feeds the recipient list; the base class's presenter
     * handles only naming and sending.
     */
    private ChooseAttendeePresenter chooser;
    private ChooseAttendeeListAdapter adapter;
    /**
     * Holds the recipients chosen before the adapter exists; once it does, the adapter's selection
     * is used instead.
     */
    private ArrayList<AttendeeData> selected = new ArrayList<>();
    private String attendeeId;

    @Override
    public int getLayout() {
        return R.layout.activity_send_message;
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        sendTo = findViewById(R.id.sendTo);
        subject = findViewById(R.id.subject);
        message = findViewById(R.id.message);
        recyclerView = findViewById(R.id.recyclerView);
        sendBtn = findViewById(R.id.sendBtn);
        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
    }

    @Override
    public void setUp() {
        setToolbar(getLocale("SEND_MSG"), true);
        subject.setHint(getLocale("SUBJECT"));
        message.setHint(getLocale("POST_YOUR_MESSAGE"));
        sendBtn.setText(getLocale("SEND_MSG"));
        chooser = new ChooseAttendeePresenter(this);
        // The preset recipient's id; the adapter also receives it.
        attendeeId = getBundle().getString("id");
        getPresenter().fetchAttendeeName(attendeeId, this);
    }

    @Override
    public void listenerHandler(boolean register) {
        super.listenerHandler(register);
        sendBtn.setOnClickListener(this);
    }

    @Override
    public MessagePresenter setPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(toolbar);
        viewsColorList.add(sendBtn);
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @Override
    public void setSendTo(String attendeeName) {
        sendTo.setText(attendeeName);
    }

    @Override
    public void setAttendeeName(String attendeeName, List<AttendeeData> attendees) {
        setSendTo(attendeeName);
        // Selections accumulate, so a second call would add the preset attendee again.
        selected.addAll(attendees);
        chooser.fetchAttendeeList(this, null, null);
    }

    @Override
    public void showAttendeeList(List<AttendeeData> attendeeList) {
        // The first list is built with the seed selection. Later lists reuse the adapter's current
        // choices, so a refreshed list keeps what the user picked.
        setAdapter(attendeeList, adapter == null ? selected : adapter.getSelectedAttendee());
    }

    @Override
    public void deliverAttendeeList(List<AttendeeData> results) {
        showAttendeeList(results);
    }

    @Override
    public void setAdapter(List<AttendeeData> attendeesList, ArrayList<AttendeeData> selectedAttendees) {
        // A new adapter replaces the old one on each list delivery, carrying the selection passed
        // in.
        adapter = ChooseAttendeeListAdapter.withSelection(this, attendeesList, selectedAttendees, attendeeId);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sendBtn) {
            String text = message.getText().toString().trim();
            // Only the message text is required; the subject may be empty. Whitespace-only text
            // counts as empty because it is trimmed first.
            if (!Utility.isTextEmpty(text)) {
                getPresenter().sendMessage(subject.getText().toString().trim(), text,
                        adapter == null ? selected : adapter.getSelectedAttendee(), this);
            } else {
                showToast(getLocale("PLEASE_ENTER_MESSAGE"));
            }
        }
    }
}
