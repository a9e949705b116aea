/*
 * Maps the three data-binding layouts of this module to their binding classes. A layout resource
 * id is first turned into a local constant through layoutIds. The root view's tag must then match
 * the expected "layout/<name>_0" string before the binding is built. getLayoutId goes the other
 * way, from tag to layout id. collectDependencies adds the base adapters mapper so that its
 * layouts are resolved as well.
 */
package com.brilanor.supercleaner;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilanor.supercleaner.binding.DeepCleanBindingImpl;
import com.brilanor.supercleaner.binding.JunkItemBindingImpl;
import com.brilanor.supercleaner.binding.LottieJunkItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBindingMapper extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYRESULT = 1;

  private static final int LAYOUT_ITEMDEEP = 2;

  private static final int LAYOUT_ITEMDEEPEMPTY = 3;

  /**
   * Keys are layout resource ids and values are the local constants; get returns 0 for an unknown
   * id, which the > 0 checks treat as not handled, so the method returns null.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(com.shere.easycleaner.R.layout.activity_result, LAYOUT_ACTIVITYRESULT);
    layoutIds.put(com.shere.easycleaner.R.layout.item_deep, LAYOUT_ITEMDEEP);
    layoutIds.put(com.shere.easycleaner.R.layout.item_deep_empty, LAYOUT_ITEMDEEPEMPTY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view without a tag cannot be matched to a layout variant, so it is rejected instead of
      // bound.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYRESULT: {
          // The tag must name this exact layout; for a known layout, any other tag is an error,
          // not a null result.
          if ("layout/activity_result_0".equals(tag)) {
            return new DeepCleanBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEEP: {
          if ("layout/item_deep_0".equals(tag)) {
            return new JunkItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_deep is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEEPEMPTY: {
          if ("layout/item_deep_empty_0".equals(tag)) {
            return new LottieJunkItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_deep_empty is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // For multi-root layouts, the first view's tag is checked, and then the method returns null
    // for every layout id, because none of the three layouts builds a binding here.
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
    // Reverse of the tag checks above; an unknown tag yields 0.
    switch (tag) {
      case "layout/activity_result_0":
        return com.shere.easycleaner.R.layout.activity_result;
      case "layout/item_deep_0":
        return com.shere.easycleaner.R.layout.item_deep;
      case "layout/item_deep_empty_0":
        return com.shere.easycleaner.R.layout.item_deep_empty;
      default:
        return 0;
    }
  }

  @Override
  public String convertBrIdToString(int id) {
    // Id 0 maps to "_all", id 1 maps to "item", and every other id maps to null.
    return id == 0 ? "_all" : id == 1 ? "item" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
