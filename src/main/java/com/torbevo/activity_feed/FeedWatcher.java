/*
 * Sends feed changes to every screen that has registered. There is one shared instance, and the
 * listener list is static. Each update method forwards its arguments to each listener in the order
 * they registered. register does not check for duplicates, so a listener added twice is called
 * twice. Listeners stay referenced until they unregister.
 */
package com.torbevo.activity_feed;

import com.annimon.stream.Stream;
import com.torbevo.data.AFData;

import java.util.ArrayList;
import java.util.List;

public class FeedWatcher
{
	private static final List<IFeedWatcher> watcherList = new ArrayList<>();
	private static final FeedWatcher watcher = new FeedWatcher();

	public static FeedWatcher getInstance() { return watcher; }

	public void register(IFeedWatcher feedWatcher)
	{
		watcherList.add(feedWatcher);
	}

	public void unregister(IFeedWatcher feedWatcher)
	{
		// Removes only one occurrence of the listener, and does nothing if it was never
		// registered.
		if (watcherList.contains(feedWatcher))
			watcherList.remove(feedWatcher);
	}

	public void updateCommentPosition(AFData data, int position)
	{
		Stream.of(watcherList).forEach(feedWatcher -> feedWatcher.updateCommentPosition(data, position));
	}

	public void updateStatus(AFData data)
	{
		Stream.of(watcherList).forEach(feedWatcher -> feedWatcher.onUpdateStatus(data));
	}

	public void onFeedLike(AFData data)
	{
		Stream.of(watcherList).forEach(feedWatcher -> feedWatcher.onFeedLike(data));
	}

	public interface IFeedWatcher
	{
		void updateCommentPosition(AFData feed, int position);
		void onUpdateStatus(AFData afData);
		void onFeedLike(AFData afData);
	}
}
