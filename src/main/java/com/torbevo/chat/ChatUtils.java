package com.torbevo.chat;

import android.content.Context;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.torbevo.prefs.Preferences;

/**
 * Utility class for all methods required in chat module
 */
public class ChatUtils {
    public static String channelSeparator = "GPSP";

    private static String TAG = "ChatUtils";

    /**
     * Builds the channel name by joining the two numeric ids with the channel separator.
     * Returns an empty string if an id is not a number.
     */
    public static String createChannel(String intendedPublisher, String publisher) {
        String channel = "";
        try {

            channel =  Stream.of(intendedPublisher, publisher)
                    .map(Integer::parseInt)
                    .map(String::valueOf)
                    .collect(Collectors.joining(channelSeparator));

            Log.i("createChannel", "createChannel: " + channel);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return channel;
    }


    /**
     * Returns the attendee id in the channel name that is not the current user's.
     */
    public static String channelToAttendee(Context context, String channelName) {

        final String[] channelNames = channelName.split(ChatUtils.channelSeparator);

        return channelNames[0].equals(Preferences.getInstances(context).getAttendeeId()) ? channelNames[1] : channelNames[0];

    }

}
