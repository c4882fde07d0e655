/*
 * Resolves this module's data-binding layouts: a layout resource id and the tag on an inflated
 * root view select the binding class to construct, and a tag string alone can be turned back into
 * a layout resource id. Lookup runs in two steps: the resource id is first mapped to a small local
 * constant through INTERNAL_LAYOUT_ID_LOOKUP, then a switch on that constant checks the view's tag
 * and builds the matching binding. InnerLayoutIdLookup holds the reverse map from tag string to
 * resource id, and InnerBrLookup maps binding variable ids to their names. The three static tables
 * are filled in static initializers when each class loads and are only read afterwards, so adding
 * a layout means a new constant, a new entry in each layout table and a new switch case that agree
 * on the same tag text. Layouts and variable ids declared elsewhere are left to the two mappers
 * returned from collectDependencies.
 */
package com.almefen.mod.bbs;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.databinding.ActivityBasePostListBindingImpl;
import com.almefen.mod.bbs.databinding.ActivityBbsBindingImpl;
import com.almefen.mod.bbs.databinding.ActivityEventsInfoBindingImpl;
import com.almefen.mod.bbs.databinding.ActivityEventsListBindingImpl;
import com.almefen.mod.bbs.databinding.ActivityFavoritesBindingImpl;
import com.almefen.mod.bbs.databinding.ActivityForumListBindingImpl;
import com.almefen.mod.bbs.databinding.ActivityHistoryBindingImpl;
import com.almefen.mod.bbs.databinding.ActivityMapBindingImpl;
import com.almefen.mod.bbs.databinding.ActivityMoreCityNewsBindingImpl;
import com.almefen.mod.bbs.databinding.ActivityPostBindingImpl;
import com.almefen.mod.bbs.databinding.ActivityPreviewBindingImpl;
import com.almefen.mod.bbs.databinding.ActivitySearchBindingImpl;
import com.almefen.mod.bbs.databinding.ActivitySelectAddressBindingImpl;
import com.almefen.mod.bbs.databinding.ActivityTagListBindingImpl;
import com.almefen.mod.bbs.databinding.ActivityTopicListBindingImpl;
import com.almefen.mod.bbs.databinding.ActivityTopicSquareBindingImpl;
import com.almefen.mod.bbs.databinding.ActivityUserCenterBindingImpl;
import com.almefen.mod.bbs.databinding.ActivityVideoBindingImpl;
import com.almefen.mod.bbs.databinding.AssignmentHeaderBindingImpl;
import com.almefen.mod.bbs.databinding.BbsHeaderBindingImpl;
import com.almefen.mod.bbs.databinding.BbsHomeHeaderBindingImpl;
import com.almefen.mod.bbs.databinding.BbsIndexHeaderBindingImpl;
import com.almefen.mod.bbs.databinding.BbsVoteItemBindingImpl;
import com.almefen.mod.bbs.databinding.CommentHeaderBindingImpl;
import com.almefen.mod.bbs.databinding.CommentsLayoutBindingImpl;
import com.almefen.mod.bbs.databinding.EventInfoHeaderBindingImpl;
import com.almefen.mod.bbs.databinding.FollowFooterBindingImpl;
import com.almefen.mod.bbs.databinding.FollowHeaderBindingImpl;
import com.almefen.mod.bbs.databinding.FollowHeaderItemBindingImpl;
import com.almefen.mod.bbs.databinding.ForumHeaderBindingImpl;
import com.almefen.mod.bbs.databinding.FragmentBbsHomeBindingImpl;
import com.almefen.mod.bbs.databinding.FragmentBbsIndexBindingImpl;
import com.almefen.mod.bbs.databinding.FragmentCityNewsListBindingImpl;
import com.almefen.mod.bbs.databinding.FragmentCommentBindingImpl;
import com.almefen.mod.bbs.databinding.FragmentPreviewBindingImpl;
import com.almefen.mod.bbs.databinding.FragmentUserCenterBindingImpl;
import com.almefen.mod.bbs.databinding.ItemHeaderMorningBindingImpl;
import com.almefen.mod.bbs.databinding.SceneViewBindingImpl;
import com.almefen.mod.bbs.databinding.SearchHeader1BindingImpl;
import com.almefen.mod.bbs.databinding.SearchHeader2BindingImpl;
import com.almefen.mod.bbs.databinding.TopicHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every method reads only the static tables, so one instance can serve
 * any number of lookups, and a layout id this class does not know gives null or 0 rather than an
 * error, which leaves it to the dependency mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 41 with no gaps and none is 0; SparseIntArray.get returns 0
   * for a missing key, so 0 has to stay free to mean "not a layout of this module", and any new
   * constant must be positive and distinct from these.
   */
  private static final int LAYOUT_ACTIVITYBASEPOSTLIST = 1;

  private static final int LAYOUT_ACTIVITYBBS = 2;

  private static final int LAYOUT_ACTIVITYEVENTSINFO = 3;

  private static final int LAYOUT_ACTIVITYEVENTSLIST = 4;

  private static final int LAYOUT_ACTIVITYFAVORITES = 5;

  private static final int LAYOUT_ACTIVITYFORUMLIST = 6;

  private static final int LAYOUT_ACTIVITYHISTORY = 7;

  private static final int LAYOUT_ACTIVITYMAP = 8;

  private static final int LAYOUT_ACTIVITYMORECITYNEWS = 9;

  private static final int LAYOUT_ACTIVITYPOST = 10;

  private static final int LAYOUT_ACTIVITYPREVIEW = 11;

  private static final int LAYOUT_ACTIVITYSEARCH = 12;

  private static final int LAYOUT_ACTIVITYSELECTADDRESS = 13;

  private static final int LAYOUT_ACTIVITYTAGLIST = 14;

  private static final int LAYOUT_ACTIVITYTOPICLIST = 15;

  private static final int LAYOUT_ACTIVITYTOPICSQUARE = 16;

  private static final int LAYOUT_ACTIVITYUSERCENTER = 17;

  private static final int LAYOUT_ACTIVITYVIDEO = 18;

  private static final int LAYOUT_ASSIGNMENTHEADER = 19;

  private static final int LAYOUT_BBSHEADER = 20;

  private static final int LAYOUT_BBSHOMEHEADER = 21;

  private static final int LAYOUT_BBSINDEXHEADER = 22;

  private static final int LAYOUT_BBSVOTEITEM = 23;

  private static final int LAYOUT_COMMENTHEADER = 24;

  private static final int LAYOUT_COMMENTSLAYOUT = 25;

  private static final int LAYOUT_EVENTINFOHEADER = 26;

  private static final int LAYOUT_FOLLOWFOOTER = 27;

  private static final int LAYOUT_FOLLOWHEADER = 28;

  private static final int LAYOUT_FOLLOWHEADERITEM = 29;

  private static final int LAYOUT_FORUMHEADER = 30;

  private static final int LAYOUT_FRAGMENTBBSHOME = 31;

  private static final int LAYOUT_FRAGMENTBBSINDEX = 32;

  private static final int LAYOUT_FRAGMENTCITYNEWSLIST = 33;

  private static final int LAYOUT_FRAGMENTCOMMENT = 34;

  private static final int LAYOUT_FRAGMENTPREVIEW = 35;

  private static final int LAYOUT_FRAGMENTUSERCENTER = 36;

  private static final int LAYOUT_ITEMHEADERMORNING = 37;

  private static final int LAYOUT_SCENEVIEW = 38;

  private static final int LAYOUT_SEARCHHEADER1 = 39;

  private static final int LAYOUT_SEARCHHEADER2 = 40;

  private static final int LAYOUT_TOPICHEADER = 41;

  /**
   * Initial capacity 41 equals the number of entries put below, so the array does not need to grow
   * while the static block fills it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(41);

  static {
    // Each put links a resource id from R.layout to the local constant that the switch in
    // getDataBinder uses; if a layout is missing here, its id reads back as 0 and getDataBinder
    // returns null for it, even when a matching switch case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_post_list, LAYOUT_ACTIVITYBASEPOSTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bbs, LAYOUT_ACTIVITYBBS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_events_info, LAYOUT_ACTIVITYEVENTSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_events_list, LAYOUT_ACTIVITYEVENTSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_favorites, LAYOUT_ACTIVITYFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forum_list, LAYOUT_ACTIVITYFORUMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history, LAYOUT_ACTIVITYHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_map, LAYOUT_ACTIVITYMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_more_city_news, LAYOUT_ACTIVITYMORECITYNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_post, LAYOUT_ACTIVITYPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preview, LAYOUT_ACTIVITYPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_address, LAYOUT_ACTIVITYSELECTADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tag_list, LAYOUT_ACTIVITYTAGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_topic_list, LAYOUT_ACTIVITYTOPICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_topic_square, LAYOUT_ACTIVITYTOPICSQUARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_center, LAYOUT_ACTIVITYUSERCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video, LAYOUT_ACTIVITYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.assignment_header, LAYOUT_ASSIGNMENTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bbs_header, LAYOUT_BBSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bbs_home_header, LAYOUT_BBSHOMEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bbs_index_header, LAYOUT_BBSINDEXHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bbs_vote_item, LAYOUT_BBSVOTEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_header, LAYOUT_COMMENTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comments_layout, LAYOUT_COMMENTSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.event_info_header, LAYOUT_EVENTINFOHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.follow_footer, LAYOUT_FOLLOWFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.follow_header, LAYOUT_FOLLOWHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.follow_header_item, LAYOUT_FOLLOWHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.forum_header, LAYOUT_FORUMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bbs_home, LAYOUT_FRAGMENTBBSHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bbs_index, LAYOUT_FRAGMENTBBSINDEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_city_news_list, LAYOUT_FRAGMENTCITYNEWSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_comment, LAYOUT_FRAGMENTCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preview, LAYOUT_FRAGMENTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_center, LAYOUT_FRAGMENTUSERCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_morning, LAYOUT_ITEMHEADERMORNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scene_view, LAYOUT_SCENEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_header_1, LAYOUT_SEARCHHEADER1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_header_2, LAYOUT_SEARCHHEADER2);
    // This entry and the last string entry in InnerLayoutIdLookup both use topic_header, which
    // keeps the two tables in step, 41 layouts each.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topic_header, LAYOUT_TOPICHEADER);
  }

  /**
   * Builds a new list with two new mapper instances on each call instead of caching them; the
   * androidx data binding library merges these with this mapper, so bindings and variable ids from
   * those modules can be resolved alongside the ones declared here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added just below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.almefen.jax.base.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The caller passes a real resource id, and the lookup turns it into a local constant in the 1
    // to 41 range. For an unknown id SparseIntArray returns 0, the if below is skipped and the
    // method returns null. For example, passing R.layout.bbs_header gives 20 (LAYOUT_BBSHEADER).
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so an untagged view with a
      // foreign layout id still gets null and not an exception.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails here with a RuntimeException before any
      // case is tried; every case below needs a tag to compare against.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag text of the form "layout/<layout name>_0" and builds the
      // binding class for that layout from the given component and view. Any other tag, including
      // the tag text of a different layout of this module, throws IllegalArgumentException, and
      // the message includes the tag that was received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBASEPOSTLIST: {
          // The literal is the receiver of equals, so a tag that is not a String, or a String with
          // different text, simply fails the match and reaches the throw below; no cast or
          // NullPointerException can occur here, since null was already rejected above.
          if ("layout/activity_base_post_list_0".equals(tag)) {
            return new ActivityBasePostListBindingImpl(component, view);
          }
          // The exception message names the layout that was expected and the tag that was
          // received, which shows when a view was inflated from a different layout than the id
          // passed in.
          throw new IllegalArgumentException("The tag for activity_base_post_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBBS: {
          if ("layout/activity_bbs_0".equals(tag)) {
            return new ActivityBbsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bbs is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEVENTSINFO: {
          if ("layout/activity_events_info_0".equals(tag)) {
            return new ActivityEventsInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_events_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEVENTSLIST: {
          if ("layout/activity_events_list_0".equals(tag)) {
            return new ActivityEventsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_events_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAVORITES: {
          if ("layout/activity_favorites_0".equals(tag)) {
            return new ActivityFavoritesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_favorites is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORUMLIST: {
          if ("layout/activity_forum_list_0".equals(tag)) {
            return new ActivityForumListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forum_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHISTORY: {
          if ("layout/activity_history_0".equals(tag)) {
            return new ActivityHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAP: {
          if ("layout/activity_map_0".equals(tag)) {
            return new ActivityMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMORECITYNEWS: {
          if ("layout/activity_more_city_news_0".equals(tag)) {
            return new ActivityMoreCityNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_more_city_news is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOST: {
          if ("layout/activity_post_0".equals(tag)) {
            return new ActivityPostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_post is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREVIEW: {
          if ("layout/activity_preview_0".equals(tag)) {
            return new ActivityPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTADDRESS: {
          if ("layout/activity_select_address_0".equals(tag)) {
            return new ActivitySelectAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_address is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTAGLIST: {
          if ("layout/activity_tag_list_0".equals(tag)) {
            return new ActivityTagListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tag_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPICLIST: {
          if ("layout/activity_topic_list_0".equals(tag)) {
            return new ActivityTopicListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_topic_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPICSQUARE: {
          if ("layout/activity_topic_square_0".equals(tag)) {
            return new ActivityTopicSquareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_topic_square is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERCENTER: {
          if ("layout/activity_user_center_0".equals(tag)) {
            return new ActivityUserCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEO: {
          if ("layout/activity_video_0".equals(tag)) {
            return new ActivityVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ASSIGNMENTHEADER: {
          if ("layout/assignment_header_0".equals(tag)) {
            return new AssignmentHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for assignment_header is invalid. Received: " + tag);
        }
        case  LAYOUT_BBSHEADER: {
          if ("layout/bbs_header_0".equals(tag)) {
            // Worked case: layoutId R.layout.bbs_header maps to local 20; if the root view's tag
            // is "layout/bbs_header_0" a BbsHeaderBindingImpl wrapping that view is returned, and
            // a tag such as "layout/bbs_home_header_0" throws instead of returning the other
            // header's binding.
            return new BbsHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bbs_header is invalid. Received: " + tag);
        }
        case  LAYOUT_BBSHOMEHEADER: {
          if ("layout/bbs_home_header_0".equals(tag)) {
            return new BbsHomeHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bbs_home_header is invalid. Received: " + tag);
        }
        case  LAYOUT_BBSINDEXHEADER: {
          if ("layout/bbs_index_header_0".equals(tag)) {
            return new BbsIndexHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bbs_index_header is invalid. Received: " + tag);
        }
        case  LAYOUT_BBSVOTEITEM: {
          if ("layout/bbs_vote_item_0".equals(tag)) {
            return new BbsVoteItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bbs_vote_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMENTHEADER: {
          if ("layout/comment_header_0".equals(tag)) {
            return new CommentHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_header is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMENTSLAYOUT: {
          if ("layout/comments_layout_0".equals(tag)) {
            return new CommentsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comments_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTINFOHEADER: {
          if ("layout/event_info_header_0".equals(tag)) {
            return new EventInfoHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for event_info_header is invalid. Received: " + tag);
        }
        case  LAYOUT_FOLLOWFOOTER: {
          if ("layout/follow_footer_0".equals(tag)) {
            return new FollowFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for follow_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_FOLLOWHEADER: {
          if ("layout/follow_header_0".equals(tag)) {
            return new FollowHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for follow_header is invalid. Received: " + tag);
        }
        case  LAYOUT_FOLLOWHEADERITEM: {
          if ("layout/follow_header_item_0".equals(tag)) {
            return new FollowHeaderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for follow_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FORUMHEADER: {
          if ("layout/forum_header_0".equals(tag)) {
            return new ForumHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for forum_header is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBBSHOME: {
          if ("layout/fragment_bbs_home_0".equals(tag)) {
            return new FragmentBbsHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bbs_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBBSINDEX: {
          if ("layout/fragment_bbs_index_0".equals(tag)) {
            return new FragmentBbsIndexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bbs_index is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCITYNEWSLIST: {
          if ("layout/fragment_city_news_list_0".equals(tag)) {
            return new FragmentCityNewsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_city_news_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMENT: {
          if ("layout/fragment_comment_0".equals(tag)) {
            return new FragmentCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEW: {
          if ("layout/fragment_preview_0".equals(tag)) {
            return new FragmentPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERCENTER: {
          if ("layout/fragment_user_center_0".equals(tag)) {
            return new FragmentUserCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADERMORNING: {
          if ("layout/item_header_morning_0".equals(tag)) {
            return new ItemHeaderMorningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header_morning is invalid. Received: " + tag);
        }
        case  LAYOUT_SCENEVIEW: {
          if ("layout/scene_view_0".equals(tag)) {
            return new SceneViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scene_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHHEADER1: {
          // The digits in search_header_1 and search_header_2 belong to the layout names, so their
          // tags end in "_1_0" and "_2_0"; the final "_0" is the same suffix that every other tag
          // here carries.
          if ("layout/search_header_1_0".equals(tag)) {
            return new SearchHeader1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_header_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHHEADER2: {
          if ("layout/search_header_2_0".equals(tag)) {
            return new SearchHeader2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_header_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICHEADER: {
          if ("layout/topic_header_0".equals(tag)) {
            return new TopicHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every matched
    // case either returns a binding or throws; null tells the caller that this mapper does not
    // know the layout.
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout resource id, using InnerLayoutIdLookup. For
   * example, "layout/activity_map_0" returns R.layout.activity_map. A null tag or a tag not in the
   * table returns 0, which is the same value SparseIntArray gives for a miss in the forward table.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts a null key, so a null tag would only miss anyway; returning early keeps the
    // result 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // The Integer is held before unboxing because a missed key gives null, and returning it
    // straight as an int would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The variant for a layout whose root is several views. A null or empty array returns null
   * before any lookup, so views[0] below always exists.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same forward table as the single-view overload, so only the 41 layouts listed above
    // can get past the if; any other id returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and checked, and the other views in the array are not
      // examined here.
      final Object tag = views[0].getTag();
      // As in the single-view path, a known layout id with an untagged first view throws instead
      // of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout whose first view is tagged leaves the switch
      // and returns null; none of this module's layouts is built through the multi-view path.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Turns a binding variable id into its name through InnerBrLookup; SparseArray.get returns null
   * for an id without an entry, so any id other than 0, 1 or 2 yields null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Table of binding variable names keyed by id, built once when the class loads; capacity 3
   * matches the three entries.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Id 0 maps to "_all", and ids 1 and 2 map to the two variable names used in this module's
      // layouts.
      sKeys.put(0, "_all");
      sKeys.put(1, "topicBean");
      sKeys.put(2, "userInfo");
    }

    /**
     * The private constructor keeps the class to its static table; it is never instantiated.
     */
    private InnerBrLookup() {}
  }

  /**
   * Inverse of the tag checks in getDataBinder: each key is the exact tag text one switch case
   * accepts, and its value is the R.layout id that the forward table maps to the same case. If a
   * key and its switch literal differ by even one character, getLayoutId and getDataBinder
   * disagree about that layout.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Capacity 41 covers the 41 entries below; since the default load factor of 0.75 applies, the
     * map may still resize once while the static block fills it, which changes nothing about the
     * lookups.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(41);

    static {
      // Keys follow the pattern "layout/" + layout name + "_0", matching the literals compared in
      // getDataBinder, so getLayoutId("layout/activity_base_post_list_0") returns
      // R.layout.activity_base_post_list and that id then maps to local constant 1.
      sKeys.put("layout/activity_base_post_list_0", R.layout.activity_base_post_list);
      sKeys.put("layout/activity_bbs_0", R.layout.activity_bbs);
      sKeys.put("layout/activity_events_info_0", R.layout.activity_events_info);
      sKeys.put("layout/activity_events_list_0", R.layout.activity_events_list);
      sKeys.put("layout/activity_favorites_0", R.layout.activity_favorites);
      sKeys.put("layout/activity_forum_list_0", R.layout.activity_forum_list);
      sKeys.put("layout/activity_history_0", R.layout.activity_history);
      sKeys.put("layout/activity_map_0", R.layout.activity_map);
      sKeys.put("layout/activity_more_city_news_0", R.layout.activity_more_city_news);
      sKeys.put("layout/activity_post_0", R.layout.activity_post);
      sKeys.put("layout/activity_preview_0", R.layout.activity_preview);
      sKeys.put("layout/activity_search_0", R.layout.activity_search);
      sKeys.put("layout/activity_select_address_0", R.layout.activity_select_address);
      sKeys.put("layout/activity_tag_list_0", R.layout.activity_tag_list);
      sKeys.put("layout/activity_topic_list_0", R.layout.activity_topic_list);
      sKeys.put("layout/activity_topic_square_0", R.layout.activity_topic_square);
      sKeys.put("layout/activity_user_center_0", R.layout.activity_user_center);
      sKeys.put("layout/activity_video_0", R.layout.activity_video);
      sKeys.put("layout/assignment_header_0", R.layout.assignment_header);
      sKeys.put("layout/bbs_header_0", R.layout.bbs_header);
      sKeys.put("layout/bbs_home_header_0", R.layout.bbs_home_header);
      sKeys.put("layout/bbs_index_header_0", R.layout.bbs_index_header);
      sKeys.put("layout/bbs_vote_item_0", R.layout.bbs_vote_item);
      sKeys.put("layout/comment_header_0", R.layout.comment_header);
      sKeys.put("layout/comments_layout_0", R.layout.comments_layout);
      sKeys.put("layout/event_info_header_0", R.layout.event_info_header);
      sKeys.put("layout/follow_footer_0", R.layout.follow_footer);
      sKeys.put("layout/follow_header_0", R.layout.follow_header);
      sKeys.put("layout/follow_header_item_0", R.layout.follow_header_item);
      sKeys.put("layout/forum_header_0", R.layout.forum_header);
      sKeys.put("layout/fragment_bbs_home_0", R.layout.fragment_bbs_home);
      sKeys.put("layout/fragment_bbs_index_0", R.layout.fragment_bbs_index);
      sKeys.put("layout/fragment_city_news_list_0", R.layout.fragment_city_news_list);
      sKeys.put("layout/fragment_comment_0", R.layout.fragment_comment);
      sKeys.put("layout/fragment_preview_0", R.layout.fragment_preview);
      sKeys.put("layout/fragment_user_center_0", R.layout.fragment_user_center);
      sKeys.put("layout/item_header_morning_0", R.layout.item_header_morning);
      sKeys.put("layout/scene_view_0", R.layout.scene_view);
      sKeys.put("layout/search_header_1_0", R.layout.search_header_1);
      sKeys.put("layout/search_header_2_0", R.layout.search_header_2);
      sKeys.put("layout/topic_header_0", R.layout.topic_header);
    }

    /**
     * The private constructor keeps this holder from being instantiated; its map is reached only
     * through the static field.
     */
    private InnerLayoutIdLookup() {}
  }
}
