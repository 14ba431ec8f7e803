/*
 * Resolves data-binding layouts for this module: a layout resource id is first mapped to a small
 * local index, then the view's tag is checked against the one expected tag string for that layout
 * before the matching binding class is built. getLayoutId runs the reverse lookup from tag string
 * to layout id, and convertBrIdToString turns a numeric binding variable id into its name. Two
 * nested holder classes keep these tables and are initialised on first use. collectDependencies
 * hands the binding framework the mappers of other modules. An unknown layout id gives null, and
 * an unknown or null tag gives 0.
 */
package com.garrilix.splash;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.splash.databinding.ActivityMainBindingImpl;
import com.garrilix.splash.databinding.ActivityToolMain2BindingImpl;
import com.garrilix.splash.databinding.ActivityToolMainBindingImpl;
import com.garrilix.splash.databinding.DialogNewUserRedPacketBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each layout resource id to a local index from 1 to 4; indices start at 1 because
   * SparseIntArray.get returns 0 for a missing key, which the callers treat as a layout that is
   * not in this table.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.activity_main, 1);
    layoutIds.put(R.layout.activity_tool_main, 2);
    layoutIds.put(R.layout.activity_tool_main2, 3);
    layoutIds.put(R.layout.dialog_new_user_red_packet, 4);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Twelve mappers are added, so the initial capacity matches, and the returned list keeps them
    // in the order written.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.common.withdraw.DataBinderMapperImpl());
    result.add(new com.example.library_mvvm.DataBinderMapperImpl());
    result.add(new com.gaohua.common_business.DataBinderMapperImpl());
    result.add(new com.garrilix.common.DataBinderMapperImpl());
    result.add(new com.garrilix.setting.DataBinderMapperImpl());
    result.add(new com.garrilix.statistics.DataBinderMapperImpl());
    result.add(new com.garrilix.tool.DataBinderMapperImpl());
    result.add(new com.brivalio.pay.DataBinderMapperImpl());
    result.add(new com.brivalio.v.show.DataBinderMapperImpl());
    result.add(new me.hgj.jetpackmvvm.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in layoutIds reads as 0, skips the branch and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must equal the exact string in the case for that layout; a null tag throws
      // RuntimeException and any other mismatch throws IllegalArgumentException naming the tag
      // received.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_tool_main_0".equals(tag)) {
            return new ActivityToolMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tool_main is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_tool_main2_0".equals(tag)) {
            return new ActivityToolMain2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tool_main2 is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/dialog_new_user_red_packet_0".equals(tag)) {
            return new DialogNewUserRedPacketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_new_user_red_packet is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The array form only checks the first view's tag for a known layout; no case builds a binding
    // here, so it returns null unless that tag is null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both return 0; a known tag such as "layout/activity_main_0" returns
    // R.layout.activity_main.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 22; the ids in BrIds resolve here, for example 21 to
    // "vm" and 2 to "click".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Binding variable names keyed by numeric id, loaded the first time convertBrIdToString reads
   * them.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(23);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "callback");
      sKeys.put(2, "click");
      sKeys.put(3, "controller");
      sKeys.put(4, "ctrl");
      sKeys.put(5, "errorDes");
      sKeys.put(6, "errorDescription");
      sKeys.put(7, "exp");
      sKeys.put(8, "headUrl");
      sKeys.put(9, "isChecked");
      sKeys.put(10, "isTransparent");
      sKeys.put(11, "item");
      sKeys.put(12, "mBtnType");
      sKeys.put(13, "mController");
      sKeys.put(14, "mIsTransparent");
      sKeys.put(15, "mSeeVideo");
      sKeys.put(16, "mWatchVideo");
      sKeys.put(17, "red");
      sKeys.put(18, "resource");
      sKeys.put(19, "seeVideo");
      sKeys.put(20, "sm");
      sKeys.put(21, "vm");
      sKeys.put(22, "withdrawWay");
    }
  }

  /**
   * Reverse of layoutIds keyed by tag string; each key is the same literal that getDataBinder
   * compares against, so both places must change together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_tool_main_0", R.layout.activity_tool_main);
      sKeys.put("layout/activity_tool_main2_0", R.layout.activity_tool_main2);
      sKeys.put("layout/dialog_new_user_red_packet_0", R.layout.dialog_new_user_red_packet);
    }
  }
}
