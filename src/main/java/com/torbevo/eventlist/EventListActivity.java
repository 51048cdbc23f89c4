/*
 * Activity for picking an event. It asks EventListPresenter for events (all of them, or those
 * matching a typed code) and shows them, or opens the event at once when the code matched.
 * Choosing an event stores its id and locale, clears an earlier event's data, registers a one-shot
 * receiver for GO_TO_NEXT_SCREEN, and starts the data service. The receiver then unregisters
 * itself and picks the next screen. The receiverRegistered flag keeps the receiver and onDestroy
 * from unregistering twice.
 */
package com.torbevo.eventlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbevo.Utils.Constants;
import com.torbevo.activities.EventSpecificSplash;
import com.torbevo.activities.Gridhome;
import com.torbevo.activities.LoginActivity;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.db.MyDbHandler;
import com.torbevo.data.EventData;
import com.torbevo.prefs.Preferences;
import com.mtssxdbc.R;

import java.util.List;

/**
 * Start screen: lists the organisation's events (or the one matching an event code), stores the
 * chosen event and downloads its data with DataFetchService. When the service broadcasts
 * GO_TO_NEXT_SCREEN it opens the login screen (event needs login), the event splash (splash
 * image downloaded) or Gridhome.
 */
public class EventListActivity extends BaseActivity<EventListPresenter> implements EventListContract.View, View.OnClickListener {

    private Toolbar toolbar;
    private EditText eventCode;
    private ImageView searchBtn;
    private Spinner yearSpinner;
    private RecyclerView recyclerView;
    private TextView emptyView;

    /**
     * A tap on any row goes through loadEvent, the same path as an event that matched its code.
     */
    private final BaseRecyclerAdapter.OnClick<EventData> listener = (event, position) -> loadEvent(event);

    /**
     * True only between registerReceiver in loadEvent and the first unregister. unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered, so onDestroy checks
     * this first.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver removes itself on the first broadcast, so a later GO_TO_NEXT_SCREEN
            // does not navigate again. Clearing the flag stops onDestroy from unregistering a
            // second time.
            unregisterReceiver(this);
            receiverRegistered = false;
            hideProgress();
            // Checks run in order: an event that needs login while no one is logged in opens
            // LoginActivity; otherwise a stored splash image opens the splash; otherwise Gridhome
            // opens with NEW_TASK and CLEAR_TASK, so Back does not return to this list.
            if (getPresenter().isLoginRequired(context) && !getPresenter().isLogin(context))
                goToNextScreen(LoginActivity.class, null);
            else if (FileHandler.isThisfileExists(context, "Graphics", "splash_image"))
                goToNextScreen(EventSpecificSplash.class, null);
            else
                goToNextScreen(Gridhome.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    };

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        eventCode = findViewById(R.id.eventCode);
        searchBtn = findViewById(R.id.searchBtn);
        yearSpinner = findViewById(R.id.yearSpinner);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setUp() {
        setToolbar(getString(R.string.app_name));
        searchBtn.setOnClickListener(this);
        // A null code asks for the full event list. onClick sends null too when the box is blank.
        getPresenter().fetchEventListFromServer(null, this);
    }

    @Override
    public void onClick(View v) {
        String code = eventCode.getText().toString().trim();
        hideKeyboard();
        // Blank or space-only input is trimmed to "" and sent as null. For example, "  " gives the
        // full list, while " AB12 " sends "AB12".
        getPresenter().fetchEventListFromServer(code.isEmpty() ? null : code, this);
    }

    @Override
    public void showEventList(@NonNull List<EventData> eventList, boolean isUpdate) {
        // isUpdate: the event code matched, so that event is opened at once
        if (isUpdate) {
            // When isUpdate is true, the list must hold at least one event, because only its first
            // element is opened.
            loadEvent(eventList.get(0));
            return;
        }
        EventListAdapter adapter = new EventListAdapter(this);
        adapter.addAll(eventList);
        adapter.setOnClickListener(listener);
        recyclerView.setAdapter(adapter);
        showEmptyView(recyclerView, R.id.emptyView, eventList.isEmpty());
    }

    @Override
    public void showSpinner(Context context) {
        yearSpinner.setVisibility(View.VISIBLE);
        // The year list comes from the presenter. Each selection calls fetchList with the chosen
        // year's string, and the result comes back through showEventList.
        yearSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, getPresenter().fetchYearList(context)));
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getPresenter().fetchList(context, (String) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Stores the chosen event and starts its download. Another event than the stored one starts
     * afresh: its predecessor's data, files and login are cleared and the first-visit download runs.
     */
    private void loadEvent(EventData event) {
        Preferences preferences = Preferences.getInstances(this);
        // A first run, with no stored id, also counts as a change. For example, with "12" stored
        // and event "15" chosen, the database, files and login are cleared. Choosing "12" again
        // keeps them, and only the download runs.
        if (!event.eventId.equals(preferences.getEventId())) {
            MyDbHandler.getInstance(this).deleteAll();
            FileHandler.deleteMainFolder(this);
            preferences.logout();
            preferences.setIsAppVisited(false);
        }
        Constants.EventResource.eventColor = null; // read again from the download's event row
        // The id is kept both in the static Constants.EVENT_ID and in Preferences, and the two are
        // set together here.
        Constants.EVENT_ID = event.eventId;
        preferences.setEventId(event.eventId);
        preferences.setLocale(event.locale);

        showProgress(getString(R.string.downloading_event));
        // The receiver is registered before the service starts, so a quick GO_TO_NEXT_SCREEN
        // broadcast cannot be missed.
        registerReceiver(broadcastReceiver, new IntentFilter("GO_TO_NEXT_SCREEN"));
        receiverRegistered = true;
        startDataService();
    }

    @Override
    protected void onDestroy() {
        // If the screen closes before the service broadcasts, the receiver is still registered and
        // is removed here.
        if (receiverRegistered) {
            unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @Override
    public void setThemeColors() {
        // no event is chosen yet, so there is no event colour to paint with
    }

    @Override
    public EventListPresenter setPresenter() {
        return new EventListPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_event_list;
    }
}
