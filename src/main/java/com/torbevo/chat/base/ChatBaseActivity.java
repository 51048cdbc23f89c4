/*
 * Base activity for chat screens. It binds to PubNubService through a pair of Messengers, shows
 * the contact-request dialog and picks the icons that show a friend's status. On connection it
 * sends what=0 carrying its reply Messenger, and in onStop it sends what=-1 before unbinding.
 * Replies reach IncomingMessageHandler: what=1 carries a chat message that is parsed and turned
 * into a notification, and what=2 calls the presence hook. Friend lists and request results go on
 * to the current fragment, and local "ALERT" broadcasts go to onBroadcastReceived from onCreate to
 * onDestroy.
 */
package com.torbevo.chat.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.NotificationManager;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.encoding.LossyEncoding;
import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.backend.services.PubNubService;
import com.torbevo.chat.PubNubWrapper;
import com.torbevo.chat.chat_main.ChatActivity;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.ChatMessage;
import com.torbevo.data.FriendData;
import com.mtssxdbc.R;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;

import java.util.List;

/**
 * getPresenter is cast to ChatBasePresenter in several places, so a subclass's presenter has to be
 * one for those calls to work.
 */
public abstract class ChatBaseActivity<Presenter> extends BaseActivity<Presenter> implements IChatBaseView, View.OnClickListener {

    /**
     * Messenger to the bound service; null until connected and again after a disconnect.
     */
    private Messenger msgService;
    /**
     * Set only after the what=0 message has been sent; onStop messages the service only while
     * this is true.
     */
    protected boolean isBound = false;
    /**
     * Reply channel from the service; its Handler runs on the looper of the thread that constructs
     * the activity.
     */
    private Messenger incomingMessenger = new Messenger(new IncomingMessageHandler());
    /**
     * Attendee shown in the open request dialog; onClick sends the request for this attendee's id.
     */
    private AttendeeData attendeeData;
    private AlertDialog mAlertDialog;
    private Holder mHolder;
    private ChatMessage chatMessage;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        // Wraps the binder in a Messenger and sends what=0 with incomingMessenger as replyTo, so
        // the service knows where to send replies.
        public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
            msgService = new Messenger(paramIBinder);
            Message msg = Message.obtain();
            msg.replyTo = incomingMessenger;
            msg.what = 0;
            try {
                msgService.send(msg);
                isBound = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Called when the connection is lost; clearing both fields makes onStop skip messaging the
        // service.
        public void onServiceDisconnected(ComponentName paramComponentName) {
            isBound = false;
            msgService = null;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so alerts reach this activity for its whole
        // lifetime, including while it is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(alertListener, new IntentFilter("ALERT"));
    }

    private final BroadcastReceiver alertListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(context, intent);
        }
    };

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void onBroadcastReceived(Context context, Intent intent) {

    }

    /**
     * Passes the list to the current fragment, which is cast to ChatBaseFragment; nothing happens
     * when there is no fragment.
     */
    @Override
    public void onFriendFetch(List<FriendData> list) {
        Fragment fragment = getFragment();
        if (fragment != null) {
            ((ChatBaseFragment) fragment).onFriendFetch(list);
        }
    }

    @Override
    public void onRequestSentOrAccept(Request requestAction) {
        // Dismisses the request dialog, so showChatRequestDialog must have run before the
        // presenter reports back.
        mAlertDialog.dismiss();
        Fragment fragment = getFragment();
        if (fragment != null) {
            ((ChatBaseFragment) fragment).onRequestSentOrAccept(requestAction);
        }
    }

    /**
     * Shows the dialog for sending or accepting a chat request.
     *
     * @param attendeeData
     * @param action
     */
    @Override
    public void showChatRequestDialog(AttendeeData attendeeData, Request action) {
        this.attendeeData = attendeeData;
        // CustomDialog returns the inflated Holder in slot 0 and the AlertDialog in slot 1.
        Object[] data = CustomDialog.getDialog(this).showWithCustomView(R.layout.pubnub_send_request_dialog, Holder.class);
        mHolder = (Holder) data[0];
        mAlertDialog = (AlertDialog) data[1];
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title starts with ACCEPT for a received request and SEND otherwise.
        String typeReq = getLocale(action == Request.RECEIVED ? "ACCEPT" : "SEND");
        String title = typeReq + " " + getLocale("CONTACT_REQUEST");
        mHolder.title.setText(title);
        String message = getLocale("HI") + " " + attendeeData.firstName + " " + attendeeData.lastName + " " +
                getLocale("I_WOULD_LIKE_TO_CONNECT_WITH_YOU");
        mHolder.nameTextView.setText(Utility.getAttendeeName(this, attendeeData));
        Utility.setImage(attendeeData.firstName, attendeeData.lastName, attendeeData.largeImage, mHolder.initials_textView, mHolder.attendee_image, false);
        // With no channelId yet, the editable text is filled with a greeting built from the
        // attendee's names; otherwise it shows the stored request text decoded from non-lossy
        // ASCII.
        mHolder.messageText.setText((attendeeData.friendData.channelId == null) ? message : LossyEncoding.decodeFromNonLossyAscii(attendeeData.friendData.reqText));
        mHolder.submitButton.setOnClickListener(this);
        mHolder.submitButton.setBackgroundColor(Utility.getThemeColor());
        // The action travels on the button's tag so onClick can read it back.
        mHolder.submitButton.setTag(action);
        mHolder.cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
                break;
            case R.id.submitButton:
                // Blank or whitespace-only text shows a toast and keeps the dialog open.
                if (mHolder.messageText.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, getLocale("PLEASE_ADD_TEXT"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The presenter sends or accepts according to the tagged action; the dialog stays
                // open until onRequestSentOrAccept dismisses it.
                Request action = (Request) mHolder.submitButton.getTag();
                ((ChatBasePresenter) getPresenter()).friendRequest(this, attendeeData.attendeeId, mHolder.messageText.getText().toString(), action);
                EditText editText = mHolder.messageText;
                break;
            case R.id.cancel:
                mAlertDialog.dismiss();
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding here and unbinding in onStop keeps the service connection only while the
        // activity is visible; BIND_AUTO_CREATE creates the service if needed.
        bindService(new Intent(this, PubNubService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends what=-1 with the reply Messenger before unbinding. If the service already
        // disconnected, the message is skipped.
        if (isBound && msgService != null) {
            Message localMessage = Message.obtain();
            localMessage.replyTo = incomingMessenger;
            localMessage.what = -1;
            try {
                msgService.send(localMessage);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        unbindService(serviceConnection);
    }

    @Override
    public void pressence() {

    }

    @Override
    public void onMessageReceived(ChatMessage message) {
        // Each received message produces a notification before it is logged.
        generateNotificartion(message);
        Utility.logi("ChatBaseActivity", "onMessageReceived: " + message.message);
    }

    /**
     * Looks up the publisher as an attendee and, if found, posts a notification that opens
     * ChatActivity with the friend data. The attendeeId is parsed as the notification id, so a
     * non-numeric id throws NumberFormatException.
     */
    public void generateNotificartion(ChatMessage message) {
        AttendeeData attendeeData = ((ChatBasePresenter) getPresenter()).getAttendee(this, message.publisher);
        if (attendeeData != null) {
            Bundle extras = new Bundle();
            extras.putSerializable("data", attendeeData.friendData);
            NotificationManager.getInstance(this).setPendingIntent(ChatActivity.class, extras)
                    .generateNotification(message.message, Integer.parseInt(attendeeData.attendeeId));
        }
    }

    /**
     * Passed as a class to CustomDialog, which returns an instance in data[0]; the fields are
     * package-private so this activity reads them directly.
     */
    public class Holder {
        TextView title;
        TextView initials_textView;
        TextView nameTextView;
        EditText messageText;
        SimpleDraweeView attendee_image;
        ImageButton submitButton;
        ImageView cancel;

        public Holder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            initials_textView = (TextView) view.findViewById(R.id.initials_textView);
            nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            // The editable request text lives in the layout's messageTextView.
            messageText = (EditText) view.findViewById(R.id.messageTextView);
            attendee_image = (SimpleDraweeView) view.findViewById(R.id.attendee_image);
            submitButton = (ImageButton) view.findViewById(R.id.submitButton);
            cancel = (ImageView) view.findViewById(R.id.cancel);
        }

    }

    private class IncomingMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            // what=1 carries a PNMessageResult whose JSON is parsed into a ChatMessage stamped
            // with the PubNub timetoken; what=2 signals presence; any other code goes to the
            // default Handler.
            switch (msg.what) {
                case 1:
                    PNMessageResult pnMessageResult = (PNMessageResult) msg.obj;
                    chatMessage = (ChatMessage) Utility.getObj(pnMessageResult.getMessage().toString(), ChatMessage.class);
                    chatMessage.timestamp = pnMessageResult.getTimetoken();
                    onMessageReceived(chatMessage);
                    break;
                case 2:
                    pressence();
                    break;
                default:
                    super.handleMessage(msg);
                    return;
            }
        }
    }


    /**
     * Both icons are hidden when the chat menu is off or the person is the user. With no channelId
     * the add icon shows. A friend gets the presence dot, green only when lastPresence is "1" and
     * red otherwise, empty included. Anyone else gets the add button, styled by reqStatus.
     */
    public void setPressence(FriendData paramFriendData, ImageView addfriend, ImageView pressence) {

        boolean isMe = Utility.isMe(this, paramFriendData.attendeeId);

        if (!((BasePresenter) getPresenter()).isMenuEnabled(this, "chat") || isMe ) {

            addfriend.setVisibility(View.GONE);
            pressence.setVisibility(View.GONE);
            return;

        }
        if (paramFriendData.channelId == null ) {

            addfriend.setBackgroundResource(R.drawable.chat_add_round);
            addfriend.setImageResource(R.drawable.ic_chat_add_ovel);
            addfriend.setVisibility(View.VISIBLE);
            pressence.setVisibility(View.GONE);

            return;
        }

        if (paramFriendData.isFriend) {   //Friend

            addfriend.setVisibility(View.GONE);
            pressence.setVisibility(View.VISIBLE);
            if (Utility.isTextEmpty(paramFriendData.lastPresence)) {
                pressence.setBackgroundResource(R.drawable.circle_red);

            } else if (paramFriendData.lastPresence.equals("1")) {
                pressence.setBackgroundResource(R.drawable.circle_green);
            } else {
                pressence.setBackgroundResource(R.drawable.circle_red);
            }
            return;
        }

        addfriend.setVisibility(View.VISIBLE);
        pressence.setVisibility(View.GONE);

        if (paramFriendData.reqStatus.equals("sent")) {   //Request Sent To Subscriber
            addfriend.setBackgroundResource(R.drawable.chat_add_round);
            addfriend.setImageResource(R.drawable.ic_chat_request_ovel);
        } else if (paramFriendData.reqStatus.matches("received|chat_request")) {
            addfriend.setBackgroundResource(R.drawable.chat_received_round);    //Request Received From Subscriber
            addfriend.setImageResource(R.drawable.ic_chat_accept_ovel);
        } else {
            addfriend.setBackgroundResource(R.drawable.chat_add_round);  //Send Request
            addfriend.setImageResource(R.drawable.ic_chat_add_ovel);
        }

    }

    /**
     * Same decision, but the caller passes the chat-tab and is-me flags, and a friend is green
     * when state equals AVAILABLE; an empty lastPresence still forces red.
     */
    public void setPressence(boolean isChatTab, boolean isMe, FriendData paramFriendData, ImageView addfriend, ImageView pressence) {


        if (!isChatTab || isMe) {
            addfriend.setVisibility(View.GONE);
            pressence.setVisibility(View.GONE);
            return;

        }
        if (paramFriendData.channelId == null) {

            addfriend.setBackgroundResource(R.drawable.chat_add_round);
            addfriend.setImageResource(R.drawable.ic_chat_add_ovel);
            addfriend.setVisibility(View.VISIBLE);
            pressence.setVisibility(View.GONE);

            return;
        }

        if (paramFriendData.isFriend) {   //Friend

            addfriend.setVisibility(View.GONE);
            pressence.setVisibility(View.VISIBLE);
            if (Utility.isTextEmpty(paramFriendData.lastPresence)) {
                pressence.setBackgroundResource(R.drawable.circle_red);

            } else if (paramFriendData.state.equals(PubNubWrapper.AVAILABLE)) {
                pressence.setBackgroundResource(R.drawable.circle_green);
            } else {
                pressence.setBackgroundResource(R.drawable.circle_red);
            }
            return;
        }

        addfriend.setVisibility(View.VISIBLE);
        pressence.setVisibility(View.GONE);

        if (paramFriendData.reqStatus.equals("sent")) {   //Request Sent To Subscriber
            addfriend.setBackgroundResource(R.drawable.chat_add_round);
            addfriend.setImageResource(R.drawable.ic_chat_request_ovel);
        } else if (paramFriendData.reqStatus.matches("received|chat_request")) {
            addfriend.setBackgroundResource(R.drawable.chat_received_round);    //Request Received From Subscriber
            addfriend.setImageResource(R.drawable.ic_chat_accept_ovel);
        } else {
            addfriend.setBackgroundResource(R.drawable.chat_add_round);  //Send Request
            addfriend.setImageResource(R.drawable.ic_chat_add_ovel);
        }

    }

    @Override
    protected void onDestroy() {
        // Removes the receiver added in onCreate before the base class tears down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alertListener);
        super.onDestroy();
    }


}
