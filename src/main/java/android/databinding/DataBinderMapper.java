package android.databinding;

import android.view.View;

/**
 * The mapper that the data binding runtime creates by name. Each call is handed to
 * DataBinderMapperImpl, which holds this app's layout table.
 */
public class DataBinderMapper {
  public static final int TARGET_MIN_SDK = 16;
  private DataBinderMapper mapper;

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    return mapper().getDataBinder(bindingComponent, view, layoutId);
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return mapper().getDataBinder(bindingComponent, views, layoutId);
  }

  public int getLayoutId(String tag) {
    return mapper().getLayoutId(tag);
  }

  public String convertBrIdToString(int localId) {
    return mapper().convertBrIdToString(localId);
  }

  private DataBinderMapper mapper() {
    if (mapper == null) {
      mapper = new DataBinderMapperImpl();
    }
    return mapper;
  }
}
