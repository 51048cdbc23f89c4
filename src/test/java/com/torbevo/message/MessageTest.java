package com.torbevo.message;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /** Alice opens Bob's message from her inbox and replies: the reply shows in the thread and in her sent folder. */
    @Test
    public void replyShowsInThreadAndInSent() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        Gridhome home = Screen.drawer(R.id.messages);
        TestBackend.until(() -> Screen.texts(home.findViewById(R.id.viewpager)).contains("Coffee?"));
        RecyclerView inbox = home.findViewById(R.id.recyclerView);
        inbox.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageDetail.class.getName(), open.getComponent().getClassName());

        String reply = "See you at ten " + System.nanoTime();
        MessageDetail detail = Robolectric.buildActivity(MessageDetail.class, open).setup().get();
        ((TextView) detail.findViewById(R.id.sendtext)).setText(reply);
        detail.findViewById(R.id.sendBtn).performClick();
        TestBackend.until(() -> Screen.texts(detail.findViewById(R.id.recyclerView)).contains(reply));

        Gridhome again = Screen.drawer(R.id.messages);
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(1);
        TestBackend.until(() -> Screen.texts(again.findViewById(R.id.viewpager)).contains(reply));
    }
}
