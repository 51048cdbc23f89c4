/*
 * Shows a paged list of feed posts in a RecyclerView, loaded through FeedPresenter. setUp asks for
 * the first page, and showList appends each page that comes back to the adapter. The scroll
 * listener asks for the next page once the user scrolls down to the end; the activity id of the
 * last item serves as the cursor, and isLoading stops requests from overlapping. The arguments
 * pick the source: "ALL POSTS" sets the table and the adapter mode, "id" and "type" filter the
 * fetch, and "singleFeed" sets fromType. A parent fragment that implements enableSwipeForPageUp is
 * told whether the list is at its top.
 */
package com.torbevo.activity_feed;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.activity_feed.feed_handler.FeedAdapter;
import com.torbevo.activity_feed.feed_handler.FeedPresenter;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.AFData;
import com.mtssxdbc.R;

import java.util.List;

public class FeedFragment extends BaseFragment<FeedPresenter> implements FeedContract.View
{
	private TextView emptyView;
	private TextView unhideLiteral;
	private NestedScrollView nestedSCroll;
	private RecyclerView recyclerView;
	private FeedAdapter adapter;
	private LinearLayoutManager layoutManager;
	private LinearLayout progressLike,progressPagination;
	/**
	 * Set only when the parent fragment implements the interface, otherwise null, so each use
	 * checks for null first.
	 */
	private enableSwipeForPageUp enableSwipeForPageUp;
	/**
	 * Read from the "singleFeed" argument. It is passed to the first fetch and to the adapter, and
	 * it makes initViews skip the hidden-account notice.
	 */
	boolean fromType;

	public interface enableSwipeForPageUp {
		void setFlagRefresh(boolean flagRefresh);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (getParentFragment() instanceof enableSwipeForPageUp) {
			enableSwipeForPageUp = (enableSwipeForPageUp) getParentFragment();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (enableSwipeForPageUp != null) {
			enableSwipeForPageUp = null;
		}
	}

	private void loadMoreItems(int lastVisibleItemposition)
	{
		isLoading = true;
		// The item just before the given position supplies the paging cursor. For example, with
		// first visible position 10 and 10 children, position 20 is passed and item 19 is read,
		// which is the last of 20 items. isLoading is set first so later scroll events don't fetch
		// again until showList clears it.
		AFData data = adapter.getItem(lastVisibleItemposition - 1);
		getPresenter().fetchList(getActivity(), data.activityId, true, getTableName(), getTypeId(), type(),false);
	}

	public int retrunFristVisibleitem()
	{
		// Returns 0 when called before initViews has created the layout manager.
		return layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0;
	}

	private final RecyclerView.OnScrollListener recyclerScroller = new RecyclerView.OnScrollListener()
	{
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState)
		{
			super.onScrollStateChanged(recyclerView, newState);
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy)
		{
			super.onScrolled(recyclerView, dx, dy);
			int visibleItemCount = layoutManager.getChildCount();
			int totalItemCount = layoutManager.getItemCount();
			int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

			// Sends true only while position 0 is completely visible, and false for any other
			// scroll position.
			if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0)
			{
				if (enableSwipeForPageUp != null) {
					enableSwipeForPageUp.setFlagRefresh(true);
				}
			}
			else
			{
				if (enableSwipeForPageUp != null) {
					enableSwipeForPageUp.setFlagRefresh(false);
				}
			}

			// Pages only when scrolling down, with no fetch pending, no "id" argument, and the
			// visible window reaching the last item. For example, 5 children from position 15 of
			// 20 gives 20 >= 20.
			if (dy > 0 && !isLoading && getTypeId() == null && (visibleItemCount + firstVisibleItemPosition >= totalItemCount))
			{
			    // If the first visible position is 0 and the end is reached, the whole list fits
			    // on screen, so no page is requested.
			    if (firstVisibleItemPosition > 0)
                {
                    progressPagination.setVisibility(View.VISIBLE);
                    loadMoreItems(layoutManager.findFirstVisibleItemPosition() + visibleItemCount);
                }
			}
		}
	};
	private boolean isLoading;
	private final FeedAdapter.DeleteFeed deleteFeed = (feed,position) -> {

		// The row is not removed here. Only after a successful delete is the parent
		// ActivityFeedMainFragment told, and it calls deleteFeed on its tabs.
		getPresenter().deleteFeed(getActivity(), feed, success -> {
			if(success)
			{
				ActivityFeedMainFragment feedMainFragment= (ActivityFeedMainFragment) getParentFragment();
				if(feedMainFragment!=null)
					feedMainFragment.deleteFeed(feed);
			}
		});

	};

	/**
	 * The adapter's boolean goes straight to showProgress, which shows or hides the progressLike
	 * overlay.
	 */
	private final FeedAdapter.LikeFeed likeFeed = this::showProgress;

	String type_id = "";

	@Override
	public int getLayout() {
		return R.layout.pagination_feed;
	}

	@Override
	public void setThemeColors() {
	}


	@Override
	public void initViews(View view)
	{
		// getArguments must be non-null here and in every argument helper below.
		fromType = getArguments().getBoolean("singleFeed",false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		emptyView = (TextView) view.findViewById(R.id.emptyView);
		unhideLiteral = (TextView) view.findViewById(R.id.unhideLiteral);
		progressPagination = (LinearLayout) view.findViewById(R.id.progressPagination);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.SpaceDecoration(6,true));
		recyclerView.setNestedScrollingEnabled(true);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // Adds 10 pixels above and below the list, in addition to the 6 from the item decoration.
        params.setMargins(0,10,0,10);
        recyclerView.setLayoutParams(params);
		recyclerView.requestLayout();
		// The same flag also picks the table in getTableName and sets is_main_feed in showList.
		boolean showAllPosts = getArguments().getBoolean("ALL POSTS",false);
		adapter = new FeedAdapter(getActivity(), showAllPosts);
		adapter.registerDeleteListener(deleteFeed);
		adapter.registerLikeListerner(likeFeed);
		adapter.setNoTagForDetail(fromType);
		recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(recyclerScroller);
		progressLike = (LinearLayout) view.findViewById(R.id.progressLike);
		progressLike.setClickable(false);

		// The unhide notice replaces the list only in the non-"ALL POSTS" feed, and only outside
		// single-feed mode.
		if(!showAllPosts)
		{
        	if(Utility.isAttendeeHidden(getActivity())) {
        		if (fromType)
					return;
			    getView().findViewById(R.id.containerUnhideAttendee).setVisibility(View.VISIBLE);
				unhideLiteral.setText(getLocale("PLEASE_UNHIDE_YOUR_ACCOUNT"));
				recyclerView.setVisibility(View.GONE);
        	}

        }

	}

	@Override
	public void setUp() {
		// First page: null cursor and false for the paging flag. fromType is passed only here,
		// because loadMoreItems always passes false.
		getPresenter().fetchList(getActivity(), null, false, getTableName(), getTypeId(), type(), fromType);
	}

	private String getTableName()
	{
		if (getArguments().getBoolean("ALL POSTS"))
		{
			return "feed_table";
		}

		return "my_feed_table";

	}

	private String getTypeId() {
		// A non-null id turns off scroll paging in onScrolled.
		return getArguments().getString("id",null);
	}

	private String type()
	{
		return getArguments().getString("type",null);
	}

	@Override
	public FeedPresenter setPresenter() {
		return new FeedPresenter(this);
	}

	public void showProgress(boolean visibility) {

		if (visibility)
			progressLike.setVisibility(View.VISIBLE);
		else
			progressLike.setVisibility(View.GONE);
	}

	@Override
	public void showList(List<AFData> feeds)
	{
		boolean is_main_feed = !(getArguments().getBoolean("ALL POSTS", false));
		// Each page re-enables paging. A page of 20 leaves isLoading false so the end of the list
		// can fetch again, while a page of 12 sets it true.
		isLoading = false;
		// a short page means there is nothing more to paginate
		if (feeds.size() > 0 && feeds.size() <= 19)
			isLoading = true;

		if (feeds.size()==0)
		{
			emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
			emptyView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			progressPagination.setVisibility(View.GONE);

			// For a hidden account on the main feed, the empty text is hidden as well, so only the
			// notice from initViews stays visible.
			if(Utility.isAttendeeHidden(getActivity()) && is_main_feed)
			{
				emptyView.setVisibility(View.GONE);
				recyclerView.setVisibility(View.GONE);
			}

		}
		else
		{
			if(feeds.size() > 1)
			{
                // Drops items whose activityId is null, starting at index 1. i-- rechecks the
                // element that shifts into the removed slot.
                for (int i = 1; i < feeds.size(); i++)
                {

                    if(feeds.get(i).activityId == null)
                    {
                        feeds.remove(i);
                        i--;
                    }
                }
            }
            progressPagination.setVisibility(View.GONE);
			// Taken before addAll so the range notification starts at the first new row.
			int position = adapter.getItemCount();
			adapter.addAll(feeds);
			adapter.notifyItemRangeChanged(position, feeds.size());
			adapter.notifyDataSetChanged();

		}

	}

	@Override
	public void stopPaginatino()
	{
		// Blocks further page requests until the next showList resets isLoading.
		isLoading = true;
		progressPagination.setVisibility(View.GONE);
	}


	public void updateComment(AFData feed,int position)
	{
		// position must be the adapter index of the post being replaced.
		adapter.replaceElement(position,feed);
	}

	public void updateStatus(AFData afData)
	{
		// A new status goes at the top of the list.
		adapter.addAt(0,afData);
		adapter.notifyDataSetChanged();
	}

	public void deleteFeed(AFData afData)
	{
		// each tab holds its own copy of the post: the one with the same activity id goes
		for (AFData feed : adapter.getList())
			if (afData.activityId.equals(feed.activityId))
			{
				adapter.remove(feed);
				// Only the first post with a matching id is removed. Without a match nothing
				// changes.
				return;
			}
	}

	public void clicknow()
	{
	}
}
