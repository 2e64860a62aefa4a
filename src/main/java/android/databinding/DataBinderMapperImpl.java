/*
 * Maps layout resource ids and view tags to binding objects for fourteen layouts. getDataBinder
 * first checks layoutId against the known set and returns null for anything else. It then requires
 * the root view's tag to be that layout's "layout/<name>_0" string before constructing the
 * matching binding class. getLayoutId works in the reverse direction, resolving a tag string to
 * its layout id through a static map, while convertBrIdToString resolves binding-variable ids to
 * names. Both lookup tables live in nested holder classes, so each is filled once by a static
 * initializer the first time it is used.
 */
package android.databinding;

import android.util.SparseArray;
import android.view.View;

import com.app.majlis.R;
import com.app.majlis.databinding.ActivityAuthBinding;
import com.app.majlis.databinding.ActivityViewEventBinding;
import com.app.majlis.databinding.FragmentAllEventsBinding;
import com.app.majlis.databinding.FragmentAllSubsBinding;
import com.app.majlis.databinding.FragmentCancelEventBinding;
import com.app.majlis.databinding.FragmentCancelSubBinding;
import com.app.majlis.databinding.FragmentEventUsersBinding;
import com.app.majlis.databinding.FragmentNewSubscriptionBinding;
import com.app.majlis.databinding.FragmentSettingsBinding;
import com.app.majlis.databinding.FragmentUpdateEventBinding;
import com.app.majlis.databinding.FragmentUpdateOrAddEventBinding;
import com.app.majlis.databinding.ItemCancelEventBinding;
import com.app.majlis.databinding.ItemEventBinding;
import com.app.majlis.databinding.SubscribeItemAdapterBinding;

import java.util.HashMap;

class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  /**
   * Single-view variant: returns a new binding when layoutId is a known layout and the view
   * carries that layout's tag. It returns null for an unknown layoutId and throws when the tag is
   * missing or belongs to a different layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Unknown layouts are not bound and need no tag
    switch(layoutId) {
      case R.layout.activity_auth:
      case R.layout.activity_view_event:
      case R.layout.fragment_all_events:
      case R.layout.fragment_all_subs:
      case R.layout.fragment_cancel_event:
      case R.layout.fragment_cancel_sub:
      case R.layout.fragment_event_users:
      case R.layout.fragment_new_subscription:
      case R.layout.fragment_settings:
      case R.layout.fragment_update_event:
      case R.layout.fragment_update_or_add_event:
      case R.layout.item_cancel_event:
      case R.layout.item_event:
      case R.layout.subscribe_item_adapter:
        break;
      default:
        return null;
    }
    // The tag is read only after the first switch, so an untagged view passed with an unknown
    // layout id yields null rather than the exception below.
    final Object tag = view.getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    switch(layoutId) {
      case  R.layout.activity_auth: {
        // The comparison calls equals on the constant, so a tag that is not a String simply fails
        // to match and falls through to the throw.
        if ("layout/activity_auth_0".equals(tag)) {
          return new ActivityAuthBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_auth is invalid. Received: " + tag);
      }
      case  R.layout.activity_view_event: {
        if ("layout/activity_view_event_0".equals(tag)) {
          return new ActivityViewEventBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_view_event is invalid. Received: " + tag);
      }
      case  R.layout.fragment_all_events: {
        if ("layout/fragment_all_events_0".equals(tag)) {
          return new FragmentAllEventsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_all_events is invalid. Received: " + tag);
      }
      case  R.layout.fragment_all_subs: {
        if ("layout/fragment_all_subs_0".equals(tag)) {
          return new FragmentAllSubsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_all_subs is invalid. Received: " + tag);
      }
      case  R.layout.fragment_cancel_event: {
        if ("layout/fragment_cancel_event_0".equals(tag)) {
          return new FragmentCancelEventBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cancel_event is invalid. Received: " + tag);
      }
      case  R.layout.fragment_cancel_sub: {
        if ("layout/fragment_cancel_sub_0".equals(tag)) {
          return new FragmentCancelSubBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cancel_sub is invalid. Received: " + tag);
      }
      case  R.layout.fragment_event_users: {
        if ("layout/fragment_event_users_0".equals(tag)) {
          return new FragmentEventUsersBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_event_users is invalid. Received: " + tag);
      }
      case  R.layout.fragment_new_subscription: {
        if ("layout/fragment_new_subscription_0".equals(tag)) {
          return new FragmentNewSubscriptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_subscription is invalid. Received: " + tag);
      }
      case  R.layout.fragment_settings: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case  R.layout.fragment_update_event: {
        if ("layout/fragment_update_event_0".equals(tag)) {
          return new FragmentUpdateEventBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_update_event is invalid. Received: " + tag);
      }
      case  R.layout.fragment_update_or_add_event: {
        if ("layout/fragment_update_or_add_event_0".equals(tag)) {
          return new FragmentUpdateOrAddEventBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_update_or_add_event is invalid. Received: " + tag);
      }
      case  R.layout.item_cancel_event: {
        if ("layout/item_cancel_event_0".equals(tag)) {
          return new ItemCancelEventBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_cancel_event is invalid. Received: " + tag);
      }
      case  R.layout.item_event: {
        // Example: a view for R.layout.item_event tagged "layout/item_cancel_event_0" passes the
        // first switch, fails this check and throws IllegalArgumentException naming item_event and
        // the received tag.
        if ("layout/item_event_0".equals(tag)) {
          return new ItemEventBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_event is invalid. Received: " + tag);
      }
      case  R.layout.subscribe_item_adapter: {
        if ("layout/subscribe_item_adapter_0".equals(tag)) {
          return new SubscribeItemAdapterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for subscribe_item_adapter is invalid. Received: " + tag);
      }
    }
    // Reached by no listed layout, since every case above either returns or throws; unknown ids
    // already returned null in the first switch.
    return null;
  }

  /**
   * The multi-view variant binds nothing for any layout and always returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  /**
   * Returns 0 both for a null tag and for a tag missing from the table, so callers cannot tell
   * these cases apart. For example, "layout/fragment_settings_0" returns
   * R.layout.fragment_settings.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The boxed result is checked for null before unboxing, because unboxing a missing entry would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, mapping to "_all"; for any other id SparseArray.get returns null,
    // which is passed straight back.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder class whose static initializer runs on the first access to sKeys, so the table is built
   * lazily and only once.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Keys here must stay identical to the tag literals tested in getDataBinder; a layout added in
   * one place but not the other resolves in one direction and fails in the other.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The initial capacity equals the number of entries put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_auth_0", com.app.majlis.R.layout.activity_auth);
      sKeys.put("layout/activity_view_event_0", com.app.majlis.R.layout.activity_view_event);
      sKeys.put("layout/fragment_all_events_0", com.app.majlis.R.layout.fragment_all_events);
      sKeys.put("layout/fragment_all_subs_0", com.app.majlis.R.layout.fragment_all_subs);
      sKeys.put("layout/fragment_cancel_event_0", com.app.majlis.R.layout.fragment_cancel_event);
      sKeys.put("layout/fragment_cancel_sub_0", com.app.majlis.R.layout.fragment_cancel_sub);
      sKeys.put("layout/fragment_event_users_0", com.app.majlis.R.layout.fragment_event_users);
      sKeys.put("layout/fragment_new_subscription_0", com.app.majlis.R.layout.fragment_new_subscription);
      sKeys.put("layout/fragment_settings_0", com.app.majlis.R.layout.fragment_settings);
      sKeys.put("layout/fragment_update_event_0", com.app.majlis.R.layout.fragment_update_event);
      sKeys.put("layout/fragment_update_or_add_event_0", com.app.majlis.R.layout.fragment_update_or_add_event);
      sKeys.put("layout/item_cancel_event_0", com.app.majlis.R.layout.item_cancel_event);
      sKeys.put("layout/item_event_0", com.app.majlis.R.layout.item_event);
      sKeys.put("layout/subscribe_item_adapter_0", com.app.majlis.R.layout.subscribe_item_adapter);
    }
  }
}
