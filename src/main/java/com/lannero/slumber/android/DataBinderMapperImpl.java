/*
 * Maps this module's 34 layout resource ids and view tags to their data-binding classes, and maps
 * binding-variable ids to names. getDataBinder first translates a resource id through
 * INTERNAL_LAYOUT_ID_LOOKUP into a private index from 1 to 34. It then switches on that index and
 * checks the root view's tag against the one string that layout accepts before constructing the
 * binding. getLayoutId goes the other way, from a tag string back to the resource id, through
 * InnerLayoutIdLookup, while convertBrIdToString reads InnerBrLookup. collectDependencies lists
 * the mappers of three other packages.
 */
package com.lannero.slumber.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lannero.slumber.android.databinding.ActivityAboutOurBindingImpl;
import com.lannero.slumber.android.databinding.ActivityBaseBindingImpl;
import com.lannero.slumber.android.databinding.ActivityFeedBackBindingImpl;
import com.lannero.slumber.android.databinding.ActivityHomeBindingImpl;
import com.lannero.slumber.android.databinding.ActivityJoinMemberBindingImpl;
import com.lannero.slumber.android.databinding.ActivityLoginBindingImpl;
import com.lannero.slumber.android.databinding.ActivityMineBindingImpl;
import com.lannero.slumber.android.databinding.ActivitySleepBindingImpl;
import com.lannero.slumber.android.databinding.ActivitySleepingBindingImpl;
import com.lannero.slumber.android.databinding.ActivitySoundSettingBindingImpl;
import com.lannero.slumber.android.databinding.ActivityStartBindingImpl;
import com.lannero.slumber.android.databinding.ActivityWebviewBindingImpl;
import com.lannero.slumber.android.databinding.DialogCheckVersionBindingImpl;
import com.lannero.slumber.android.databinding.DialogCheckVersionDownloadBindingImpl;
import com.lannero.slumber.android.databinding.DialogUserAgreementBindingImpl;
import com.lannero.slumber.android.databinding.FragementBaseBindingImpl;
import com.lannero.slumber.android.databinding.FragementSoundTypeBindingImpl;
import com.lannero.slumber.android.databinding.GeneralToastBindingImpl;
import com.lannero.slumber.android.databinding.ItemBannerBindingImpl;
import com.lannero.slumber.android.databinding.ItemFeedbackImgBindingImpl;
import com.lannero.slumber.android.databinding.ItemShopBindingImpl;
import com.lannero.slumber.android.databinding.ItemSleepMenuBindingImpl;
import com.lannero.slumber.android.databinding.ItemSoundListBindingImpl;
import com.lannero.slumber.android.databinding.ItemSoundMixBindingImpl;
import com.lannero.slumber.android.databinding.ItemSoundMixHomeBindingImpl;
import com.lannero.slumber.android.databinding.ItemSoundMixSleepBindingImpl;
import com.lannero.slumber.android.databinding.ItemThreeModelBindingImpl;
import com.lannero.slumber.android.databinding.ItemTimerStopBindingImpl;
import com.lannero.slumber.android.databinding.PopupAlarmBindingImpl;
import com.lannero.slumber.android.databinding.PopupSleepMenuBindingImpl;
import com.lannero.slumber.android.databinding.PopupTimerStopBindingImpl;
import com.lannero.slumber.android.databinding.ViewPageStateBindingImpl;
import com.lannero.slumber.android.databinding.ViewVipCornerBindingImpl;
import com.lannero.slumber.android.databinding.ViewVoickeTrackBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: all tables are static and filled by class initialisation, and the
 * instance methods only read them, so every instance behaves identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private indices run from 1 through 34, one per layout, and must stay above 0:
   * SparseIntArray.get returns 0 for an absent key, and getDataBinder reads 0 as "not one of these
   * layouts". Each index must stay unique and must appear both in the static block below and as a
   * switch case.
   */
  private static final int LAYOUT_ACTIVITYABOUTOUR = 1;

  private static final int LAYOUT_ACTIVITYBASE = 2;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 3;

  private static final int LAYOUT_ACTIVITYHOME = 4;

  private static final int LAYOUT_ACTIVITYJOINMEMBER = 5;

  private static final int LAYOUT_ACTIVITYLOGIN = 6;

  private static final int LAYOUT_ACTIVITYMINE = 7;

  private static final int LAYOUT_ACTIVITYSLEEP = 8;

  private static final int LAYOUT_ACTIVITYSLEEPING = 9;

  private static final int LAYOUT_ACTIVITYSOUNDSETTING = 10;

  private static final int LAYOUT_ACTIVITYSTART = 11;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 12;

  private static final int LAYOUT_DIALOGCHECKVERSION = 13;

  private static final int LAYOUT_DIALOGCHECKVERSIONDOWNLOAD = 14;

  private static final int LAYOUT_DIALOGUSERAGREEMENT = 15;

  private static final int LAYOUT_FRAGEMENTBASE = 16;

  private static final int LAYOUT_FRAGEMENTSOUNDTYPE = 17;

  private static final int LAYOUT_GENERALTOAST = 18;

  private static final int LAYOUT_ITEMBANNER = 19;

  private static final int LAYOUT_ITEMFEEDBACKIMG = 20;

  private static final int LAYOUT_ITEMSHOP = 21;

  private static final int LAYOUT_ITEMSLEEPMENU = 22;

  private static final int LAYOUT_ITEMSOUNDLIST = 23;

  private static final int LAYOUT_ITEMSOUNDMIX = 24;

  private static final int LAYOUT_ITEMSOUNDMIXHOME = 25;

  private static final int LAYOUT_ITEMSOUNDMIXSLEEP = 26;

  private static final int LAYOUT_ITEMTHREEMODEL = 27;

  private static final int LAYOUT_ITEMTIMERSTOP = 28;

  private static final int LAYOUT_POPUPALARM = 29;

  private static final int LAYOUT_POPUPSLEEPMENU = 30;

  private static final int LAYOUT_POPUPTIMERSTOP = 31;

  private static final int LAYOUT_VIEWPAGESTATE = 32;

  private static final int LAYOUT_VIEWVIPCORNER = 33;

  /**
   * Highest index; a layout added here would take 35 and needs a lookup entry, a switch case and a
   * tag entry in InnerLayoutIdLookup, or the three tables stop agreeing.
   */
  private static final int LAYOUT_VIEWVOICKETRACK = 34;

  /**
   * Resource id to private index, sized for the 34 entries put below. R.layout values are large,
   * scattered ints rather than small consecutive numbers, so they cannot index a plain array
   * directly.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(34);

  static {
    // Filled once during class initialisation, before any getDataBinder call can read it. Each
    // resource id appears once; putting the same key twice would keep only the later index.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_our, LAYOUT_ACTIVITYABOUTOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base, LAYOUT_ACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_back, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_join_member, LAYOUT_ACTIVITYJOINMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mine, LAYOUT_ACTIVITYMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sleep, LAYOUT_ACTIVITYSLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sleeping, LAYOUT_ACTIVITYSLEEPING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sound_setting, LAYOUT_ACTIVITYSOUNDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_start, LAYOUT_ACTIVITYSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_check_version, LAYOUT_DIALOGCHECKVERSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_check_version_download, LAYOUT_DIALOGCHECKVERSIONDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_user_agreement, LAYOUT_DIALOGUSERAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragement_base, LAYOUT_FRAGEMENTBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragement_sound_type, LAYOUT_FRAGEMENTSOUNDTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.general_toast, LAYOUT_GENERALTOAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_banner, LAYOUT_ITEMBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feedback_img, LAYOUT_ITEMFEEDBACKIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shop, LAYOUT_ITEMSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sleep_menu, LAYOUT_ITEMSLEEPMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sound_list, LAYOUT_ITEMSOUNDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sound_mix, LAYOUT_ITEMSOUNDMIX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sound_mix_home, LAYOUT_ITEMSOUNDMIXHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sound_mix_sleep, LAYOUT_ITEMSOUNDMIXSLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_three_model, LAYOUT_ITEMTHREEMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_timer_stop, LAYOUT_ITEMTIMERSTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_alarm, LAYOUT_POPUPALARM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_sleep_menu, LAYOUT_POPUPSLEEPMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_timer_stop, LAYOUT_POPUPTIMERSTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_page_state, LAYOUT_VIEWPAGESTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_vip_corner, LAYOUT_VIEWVIPCORNER);
    // After this line the table holds exactly 34 pairs, mapping onto the indices 1 through 34 with
    // none skipped.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_voicke_track, LAYOUT_VIEWVOICKETRACK);
  }

  /**
   * Builds the binding for one inflated root view. Example: with layoutId equal to
   * R.layout.activity_home the lookup yields 4, the switch enters the LAYOUT_ACTIVITYHOME case,
   * and a view tagged "layout/activity_home_0" gets a new ActivityHomeBindingImpl; the same view
   * with any other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown resource ids come back as 0, the SparseIntArray default.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A 0 skips all tag checks and falls through to the final null, so a layout this class does
    // not list is never rejected here.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. The comparisons below call equals on the string literal,
      // so a tag of a non-String type never matches and ends in the exception of its case.
      final Object tag = view.getTag();
      // A listed layout with no tag cannot be matched to a binding, so this throws rather than
      // returning null; because the check runs before the switch, every case can assume a non-null
      // tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every index from 1 to 34 has a case, and every case either returns or throws, so control
      // reaches the final return only when the index was 0.
      switch(localizedLayoutId) {
        // Each case accepts exactly one tag, spelled from the layout's file name, and on a
        // mismatch puts the received tag into the exception message.
        case  LAYOUT_ACTIVITYABOUTOUR: {
          if ("layout/activity_about_our_0".equals(tag)) {
            return new ActivityAboutOurBindingImpl(component, view);
          }
          // The message names both the expected layout and the actual tag value, which is the only
          // diagnostic this path produces.
          throw new IllegalArgumentException("The tag for activity_about_our is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASE: {
          if ("layout/activity_base_0".equals(tag)) {
            return new ActivityBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feed_back_0".equals(tag)) {
            return new ActivityFeedBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feed_back is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYJOINMEMBER: {
          if ("layout/activity_join_member_0".equals(tag)) {
            return new ActivityJoinMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_join_member is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINE: {
          if ("layout/activity_mine_0".equals(tag)) {
            return new ActivityMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSLEEP: {
          if ("layout/activity_sleep_0".equals(tag)) {
            return new ActivitySleepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sleep is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSLEEPING: {
          if ("layout/activity_sleeping_0".equals(tag)) {
            return new ActivitySleepingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sleeping is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSOUNDSETTING: {
          if ("layout/activity_sound_setting_0".equals(tag)) {
            return new ActivitySoundSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sound_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTART: {
          if ("layout/activity_start_0".equals(tag)) {
            return new ActivityStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHECKVERSION: {
          if ("layout/dialog_check_version_0".equals(tag)) {
            return new DialogCheckVersionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_check_version is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHECKVERSIONDOWNLOAD: {
          if ("layout/dialog_check_version_download_0".equals(tag)) {
            return new DialogCheckVersionDownloadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_check_version_download is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUSERAGREEMENT: {
          if ("layout/dialog_user_agreement_0".equals(tag)) {
            return new DialogUserAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_user_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGEMENTBASE: {
          if ("layout/fragement_base_0".equals(tag)) {
            return new FragementBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragement_base is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGEMENTSOUNDTYPE: {
          if ("layout/fragement_sound_type_0".equals(tag)) {
            return new FragementSoundTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragement_sound_type is invalid. Received: " + tag);
        }
        case  LAYOUT_GENERALTOAST: {
          if ("layout/general_toast_0".equals(tag)) {
            return new GeneralToastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for general_toast is invalid. Received: " + tag);
        }
        // List-item, popup and view layouts go through the same single-tag check as the activity
        // layouts above; the mapper makes no distinction between kinds of layout.
        case  LAYOUT_ITEMBANNER: {
          if ("layout/item_banner_0".equals(tag)) {
            return new ItemBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDBACKIMG: {
          if ("layout/item_feedback_img_0".equals(tag)) {
            return new ItemFeedbackImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feedback_img is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHOP: {
          if ("layout/item_shop_0".equals(tag)) {
            return new ItemShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSLEEPMENU: {
          if ("layout/item_sleep_menu_0".equals(tag)) {
            return new ItemSleepMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sleep_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSOUNDLIST: {
          if ("layout/item_sound_list_0".equals(tag)) {
            return new ItemSoundListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sound_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSOUNDMIX: {
          if ("layout/item_sound_mix_0".equals(tag)) {
            return new ItemSoundMixBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sound_mix is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSOUNDMIXHOME: {
          if ("layout/item_sound_mix_home_0".equals(tag)) {
            return new ItemSoundMixHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sound_mix_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSOUNDMIXSLEEP: {
          if ("layout/item_sound_mix_sleep_0".equals(tag)) {
            return new ItemSoundMixSleepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sound_mix_sleep is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTHREEMODEL: {
          if ("layout/item_three_model_0".equals(tag)) {
            return new ItemThreeModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_three_model is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTIMERSTOP: {
          if ("layout/item_timer_stop_0".equals(tag)) {
            return new ItemTimerStopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_timer_stop is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPALARM: {
          if ("layout/popup_alarm_0".equals(tag)) {
            return new PopupAlarmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_alarm is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPSLEEPMENU: {
          if ("layout/popup_sleep_menu_0".equals(tag)) {
            return new PopupSleepMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_sleep_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPTIMERSTOP: {
          if ("layout/popup_timer_stop_0".equals(tag)) {
            return new PopupTimerStopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_timer_stop is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPAGESTATE: {
          if ("layout/view_page_state_0".equals(tag)) {
            return new ViewPageStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_page_state is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVIPCORNER: {
          if ("layout/view_vip_corner_0".equals(tag)) {
            return new ViewVipCornerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_vip_corner is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVOICKETRACK: {
          if ("layout/view_voicke_track_0".equals(tag)) {
            return new ViewVoickeTrackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_voicke_track is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from INTERNAL_LAYOUT_ID_LOOKUP; null tells the caller that this
    // mapper has no binding for the layout.
    return null;
  }

  /**
   * Variant for a binding spread over several root views. It returns null for a null or empty
   * array. For a listed layout it only requires the first view to carry a tag, and since no switch
   * follows that check it then returns null as well.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] read below against a null array or an out-of-bounds index.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the remaining views in the array are never examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null, whether or not the id is listed.
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: turns a tag string back into its R.layout id.
   * Example: "layout/item_shop_0" yields R.layout.item_shop, while a tag with a different suffix
   * or any unlisted string yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap would accept a null key; returning 0 here gives null the same answer an unknown tag
    // gets.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup triggers its class initialisation, so the tag map is
    // built on the first call here, not when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so an absent tag is mapped to 0
    // explicitly.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name for a binding-variable id. Example: 2, the value of BR.sleepMean, gives
   * "sleepMean" and 1 gives "shop"; any id not listed gives null, because SparseArray.get returns
   * null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with the tag map, InnerBrLookup is initialised on the first call to this method.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list with new instances of three mappers on every call, so callers own what they
   * receive and nothing is cached between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three additions below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // List order follows the additions: the androidx base-adapters mapper first, then the
    // com.chad.library mapper, then the lib_base package's mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.lannero.slumber.lib_base.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the variable-name table in its own class so that it is filled only when
   * convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    /**
     * Keys are the BR constants 0, 1 and 2, and capacity 3 fits them exactly. Each string must
     * match its BR field name, or convertBrIdToString reports the wrong name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // BR._all is 0, so id 0 resolves to "_all" and not to the null returned for a missing key.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.shop, "shop");
      sKeys.put(BR.sleepMean, "sleepMean");
    }
  }

  /**
   * Tag-to-resource table, the inverse of the tag strings tested in getDataBinder's switch. Both
   * must list the same 34 tags, or getLayoutId and getDataBinder will disagree about which tags
   * are valid.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 34 equals the number of tags put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      // Values use the fully qualified R class. Each key is the exact tag getDataBinder accepts
      // for the same layout; for example "layout/activity_about_our_0" appears here and in the
      // LAYOUT_ACTIVITYABOUTOUR case.
      sKeys.put("layout/activity_about_our_0", com.lannero.slumber.android.R.layout.activity_about_our);
      sKeys.put("layout/activity_base_0", com.lannero.slumber.android.R.layout.activity_base);
      sKeys.put("layout/activity_feed_back_0", com.lannero.slumber.android.R.layout.activity_feed_back);
      sKeys.put("layout/activity_home_0", com.lannero.slumber.android.R.layout.activity_home);
      sKeys.put("layout/activity_join_member_0", com.lannero.slumber.android.R.layout.activity_join_member);
      sKeys.put("layout/activity_login_0", com.lannero.slumber.android.R.layout.activity_login);
      sKeys.put("layout/activity_mine_0", com.lannero.slumber.android.R.layout.activity_mine);
      sKeys.put("layout/activity_sleep_0", com.lannero.slumber.android.R.layout.activity_sleep);
      sKeys.put("layout/activity_sleeping_0", com.lannero.slumber.android.R.layout.activity_sleeping);
      sKeys.put("layout/activity_sound_setting_0", com.lannero.slumber.android.R.layout.activity_sound_setting);
      sKeys.put("layout/activity_start_0", com.lannero.slumber.android.R.layout.activity_start);
      sKeys.put("layout/activity_webview_0", com.lannero.slumber.android.R.layout.activity_webview);
      sKeys.put("layout/dialog_check_version_0", com.lannero.slumber.android.R.layout.dialog_check_version);
      sKeys.put("layout/dialog_check_version_download_0", com.lannero.slumber.android.R.layout.dialog_check_version_download);
      sKeys.put("layout/dialog_user_agreement_0", com.lannero.slumber.android.R.layout.dialog_user_agreement);
      sKeys.put("layout/fragement_base_0", com.lannero.slumber.android.R.layout.fragement_base);
      sKeys.put("layout/fragement_sound_type_0", com.lannero.slumber.android.R.layout.fragement_sound_type);
      sKeys.put("layout/general_toast_0", com.lannero.slumber.android.R.layout.general_toast);
      sKeys.put("layout/item_banner_0", com.lannero.slumber.android.R.layout.item_banner);
      sKeys.put("layout/item_feedback_img_0", com.lannero.slumber.android.R.layout.item_feedback_img);
      sKeys.put("layout/item_shop_0", com.lannero.slumber.android.R.layout.item_shop);
      sKeys.put("layout/item_sleep_menu_0", com.lannero.slumber.android.R.layout.item_sleep_menu);
      sKeys.put("layout/item_sound_list_0", com.lannero.slumber.android.R.layout.item_sound_list);
      sKeys.put("layout/item_sound_mix_0", com.lannero.slumber.android.R.layout.item_sound_mix);
      sKeys.put("layout/item_sound_mix_home_0", com.lannero.slumber.android.R.layout.item_sound_mix_home);
      sKeys.put("layout/item_sound_mix_sleep_0", com.lannero.slumber.android.R.layout.item_sound_mix_sleep);
      sKeys.put("layout/item_three_model_0", com.lannero.slumber.android.R.layout.item_three_model);
      sKeys.put("layout/item_timer_stop_0", com.lannero.slumber.android.R.layout.item_timer_stop);
      sKeys.put("layout/popup_alarm_0", com.lannero.slumber.android.R.layout.popup_alarm);
      sKeys.put("layout/popup_sleep_menu_0", com.lannero.slumber.android.R.layout.popup_sleep_menu);
      sKeys.put("layout/popup_timer_stop_0", com.lannero.slumber.android.R.layout.popup_timer_stop);
      sKeys.put("layout/view_page_state_0", com.lannero.slumber.android.R.layout.view_page_state);
      sKeys.put("layout/view_vip_corner_0", com.lannero.slumber.android.R.layout.view_vip_corner);
      // Last entry. A tag that getDataBinder accepts but that is missing here makes getLayoutId
      // return 0 for it.
      sKeys.put("layout/view_voicke_track_0", com.lannero.slumber.android.R.layout.view_voicke_track);
    }
  }
}
