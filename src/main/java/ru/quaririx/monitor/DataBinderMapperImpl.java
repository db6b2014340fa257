/*
 * Turns an inflated Android layout into its typed data binding object. A layout resource id is
 * first translated through a static SparseIntArray into a small case number. The root view's tag
 * must then equal the exact tag string expected for that layout, or an exception names the layout
 * and the tag received. Some cases hand the view straight to a binding constructor; the others
 * collect the layout's views into an indexed array, build the binding from chosen slots, link
 * included child bindings, clear tags, attach the binding to its root and call invalidateAll, in
 * that order. The multi-view overload, the tag lookup and the BR name conversion only ever return
 * null or zero.
 */
package ru.quaririx.monitor;

import app.status.MessageRegistrar;

import binding.ViewBindingHolder;

import app.db.schema.ValueWatcher;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.evrencoskun.tableview.TableView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ActivityEnergyArraysBinding;
import app.databinding.ActivityEventLogDataBinding;
import app.databinding.ActivityParamProfileBinding;
import app.databinding.ChipGroupBinding;
import app.databinding.ConnectionDetailsBinding;
import app.databinding.ConnectionFormBinding;
import app.databinding.ConnectionFormRadioModemBinding;
import app.databinding.ConnectionFormCompactBinding;
import app.databinding.FrameDataBinding;
import app.databinding.FrameDataControlBinding;
import app.databinding.FrameDataQuadBinding;
import app.databinding.FrameDataTripleBinding;
import app.databinding.ImageTextRowBinding;
import app.databinding.ImageTextRowBindingBase;
import app.databinding.MonitorBinding;
import app.databinding.SingleFieldBinding;
import app.databinding.SingleTextBinding;
import app.databinding.TextBindingBase;
import app.databinding.TextInputBinding;
import app.databinding.TextLabelBinding;


/**
 * Final overrides of DataBinderMapper; the only state is the static lookup table, which is filled
 * once in the static block before any method can run.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Case numbers run from 1 to 18 with no gaps; 0 is never used, because SparseIntArray.get
   * returns 0 for a key it does not hold, and getDataBinder treats 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYAPPINFO = 1;

  private static final int LAYOUT_ACTIVITYCONNECTIONSETTINGSOID = 2;

  private static final int LAYOUT_ACTIVITYCONNECTIONSETTINGSRADIOMODEM = 3;

  private static final int LAYOUT_ACTIVITYCONNECTIONSETTINGSRS = 4;

  private static final int LAYOUT_ACTIVITYCONNECTIONSETTINGSTCP = 5;

  private static final int LAYOUT_ACTIVITYCONNECTIONSETTINGSTERMINAL = 6;

  private static final int LAYOUT_ACTIVITYENERGYARRAYS = 7;

  private static final int LAYOUT_ACTIVITYEVENTLOGDATA = 8;

  private static final int LAYOUT_ACTIVITYMONITOR = 9;

  private static final int LAYOUT_ACTIVITYPARAMPROFILE = 10;

  private static final int LAYOUT_ACTIVITYRELAY = 11;

  private static final int LAYOUT_ACTIVITYSEASONALTIME = 12;

  private static final int LAYOUT_ACTIVITYTIMESYNC = 13;

  private static final int LAYOUT_DIALOGPARAMPROFILESELECTPROFILENUMBER = 14;

  private static final int LAYOUT_DIALOGSETUPDEVICEDATETIME = 15;

  private static final int LAYOUT_FRAMEDATA = 16;

  private static final int LAYOUT_FRAMEDATAWITHCONTROL = 17;

  /**
   * The highest case number, 18, equals the capacity given to the lookup table, so all entries fit
   * without the array growing.
   */
  private static final int LAYOUT_TEXTINPUTLAYOUTCONNECTIONCOMMENT = 18;

  // Maps layout resource ids to the local case numbers below
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Each layout resource id is put once; putting the same key again would silently replace the
    // earlier case number, so a new layout needs both a new unique constant and its own put here.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_info, LAYOUT_ACTIVITYAPPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_connection_settings_oid, LAYOUT_ACTIVITYCONNECTIONSETTINGSOID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_connection_settings_radiomodem, LAYOUT_ACTIVITYCONNECTIONSETTINGSRADIOMODEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_connection_settings_rs, LAYOUT_ACTIVITYCONNECTIONSETTINGSRS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_connection_settings_tcp, LAYOUT_ACTIVITYCONNECTIONSETTINGSTCP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_connection_settings_terminal, LAYOUT_ACTIVITYCONNECTIONSETTINGSTERMINAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_energy_arrays, LAYOUT_ACTIVITYENERGYARRAYS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_event_log_data, LAYOUT_ACTIVITYEVENTLOGDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_monitor, LAYOUT_ACTIVITYMONITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_param_profile, LAYOUT_ACTIVITYPARAMPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_relay, LAYOUT_ACTIVITYRELAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_seasonal_time, LAYOUT_ACTIVITYSEASONALTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_time_sync, LAYOUT_ACTIVITYTIMESYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_param_profile_select_profile_number, LAYOUT_DIALOGPARAMPROFILESELECTPROFILENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_set_up_device_date_time, LAYOUT_DIALOGSETUPDEVICEDATETIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frame_data, LAYOUT_FRAMEDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frame_data_with_control, LAYOUT_FRAMEDATAWITHCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_input_layout_connection_comment, LAYOUT_TEXTINPUTLAYOUTCONNECTIONCOMMENT);
  }

  /**
   * Returns a new list on each call holding one dependency mapper; the framework can consult the
   * mappers returned here in addition to this one.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // A raw ArrayList sized for its single element; the unchecked raw type is accepted by the
    // List<DataBinderMapper> return type.
    ArrayList result = new ArrayList(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves the layout id to a case number, checks the root view's tag, and for a known layout
   * either returns a binding or throws; only an unknown layout id gives null.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table yields 0; an id such as R.layout.frame_data yields 16 and
    // selects the LAYOUT_FRAMEDATA case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts get past this test; for any other id the tag is never read and the method
    // falls through to return null.
    if(localizedLayoutId > 0) {
      // The tag is read once and shared by every case below, both for the exact string comparison
      // and for the error message.
      final Object tag = view.getTag();
      // A null tag is rejected for every known layout before any case runs, so no case has to
      // handle a missing tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so no case falls through to the next one.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPINFO: {
          // The comparison is written constant first, so it is false rather than throwing for any
          // tag that is not this exact String; any other tag, such as one for a different layout,
          // reaches the throw below.
          if ("layout/activity_app_info_0".equals(tag)) {
            // Collect the layout's views by index
            Object[] bindings = ViewBindingHolder.mapBindings(view, 8, FrameDataBinding.includes, FrameDataBinding.viewsById);
            // Each slot is cast to the type it must hold; if the array holds another type at that
            // index the cast throws ClassCastException before the binding exists.
            AppBarLayout appBar = (AppBarLayout) bindings[6];
            // Slots 2 to 5 hold included layouts' bindings rather than plain views, which is why
            // they are cast to binding base types.
            ImageTextRowBindingBase firstRow = (ImageTextRowBindingBase) bindings[5];
            TextBindingBase firstText = (TextBindingBase) bindings[2];
            TextBindingBase secondText = (TextBindingBase) bindings[3];
            ImageTextRowBindingBase secondRow = (ImageTextRowBindingBase) bindings[4];
            MaterialToolbar toolbar = (MaterialToolbar) bindings[7];
            // The component is null and the rows are passed in slot order 5, 2, 3, 4; the
            // constructor's parameter order, not the array order, decides which field each row
            // lands in.
            FrameDataBinding binding = new FrameDataBinding(null, view, firstRow, firstText, secondText, secondRow);
            // -1L sets all 64 bits of the flag field, and it is set before invalidateAll runs at
            // the end of this case.
            binding.dirtyFlags = -1L;
            // Link the included bindings to their parent
            ViewDataBinding firstItem = binding.iconRow;
            // Each included binding is linked only when its field is non-null, so a field the
            // constructor left empty is skipped instead of being passed to setContainedBinding.
            if (firstItem != null) {
              binding.setContainedBinding(firstItem);
            }
            ViewDataBinding secondItem = binding.firstTextRow;
            if (secondItem != null) {
              binding.setContainedBinding(secondItem);
            }
            ViewDataBinding thirdItem = binding.secondTextRow;
            if (thirdItem != null) {
              binding.setContainedBinding(thirdItem);
            }
            ViewDataBinding fourthItem = binding.lastRow;
            if (fourthItem != null) {
              binding.setContainedBinding(fourthItem);
            }
            ((ConstraintLayout) bindings[0]).setTag(null);
            ((LinearLayout) bindings[1]).setTag(null);
            // Called only after the inner views' tags were cleared, so the root is the last view
            // whose tag is set; invalidateAll then runs on a fully linked binding.
            binding.setRootTag(view);
            // Requests a rebind of every value; because it is the last step before returning, all
            // fields and child links already exist when it runs.
            binding.invalidateAll();
            return binding;
          }
          // The message is built from the received tag and the layout name, so a wrong tag can be
          // traced to the layout that rejected it.
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for activity_app_info is invalid. Received: "));
        }
        // The next five plain cases pass the root view alone to a constructor; collecting views,
        // setting flags and tags is then wholly up to those classes.
        case  LAYOUT_ACTIVITYCONNECTIONSETTINGSOID: {
          if ("layout/activity_connection_settings_oid_0".equals(tag)) {
            return new ConnectionFormBinding(view);
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for activity_connection_settings_oid is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYCONNECTIONSETTINGSRADIOMODEM: {
          if ("layout/activity_connection_settings_radiomodem_0".equals(tag)) {
            return new ConnectionFormRadioModemBinding(view);
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for activity_connection_settings_radiomodem is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYCONNECTIONSETTINGSRS: {
          if ("layout/activity_connection_settings_rs_0".equals(tag)) {
            return new ConnectionFormCompactBinding(view);
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for activity_connection_settings_rs is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYCONNECTIONSETTINGSTCP: {
          if ("layout/activity_connection_settings_tcp_0".equals(tag)) {
            return new ConnectionDetailsBinding(view);
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for activity_connection_settings_tcp is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYCONNECTIONSETTINGSTERMINAL: {
          if ("layout/activity_connection_settings_terminal_0".equals(tag)) {
            // Seven slots and a null include table: this layout has no included bindings, so
            // nothing is linked with setContainedBinding afterwards.
            Object[] bindings = ViewBindingHolder.mapBindings(view, 7, null, SingleFieldBinding.VIEW_IDS);
            AppBarLayout appBar = (AppBarLayout) bindings[3];
            MaterialAutoCompleteTextView input = (MaterialAutoCompleteTextView) bindings[1];
            MaterialButton button = (MaterialButton) bindings[2];
            ScrollView scrollView = (ScrollView) bindings[5];
            TextInputLayout inputLayout = (TextInputLayout) bindings[6];
            MaterialToolbar toolbar = (MaterialToolbar) bindings[4];
            // Only slot 1, the text field, and slot 2, the button, go to the constructor; the
            // other casts only check the slot types.
            SingleFieldBinding binding = new SingleFieldBinding(null, view, input, button);
            // Created before the flags are set and before setRootTag and invalidateAll run, so it
            // is already in place for them.
            binding.textListener = new ValueWatcher(11, binding);
            // All bits of this binding's flag field are set after the watcher exists and before
            // the tags are cleared.
            binding.pendingFlags = -1L;
            // The two views are reached through the binding's fields, so their tags can be cleared
            // only after the constructor has stored them.
            binding.nameField.setTag(null);
            binding.actionButton.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            // As in the other cases, the root tag is set only after every inner tag was cleared,
            // and invalidateAll comes last.
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for activity_connection_settings_terminal is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYENERGYARRAYS: {
          if ("layout/activity_energy_arrays_0".equals(tag)) {
            return new ActivityEnergyArraysBinding(view);
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for activity_energy_arrays is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYEVENTLOGDATA: {
          if ("layout/activity_event_log_data_0".equals(tag)) {
            // Seven slots and no includes; the text view in slot 1 is the only view the binding
            // keeps.
            Object[] bindings = ViewBindingHolder.mapBindings(view, 7, null, ActivityEventLogDataBinding.viewsWithIds);
            AppBarLayout appBar = (AppBarLayout) bindings[2];
            LinearLayout content = (LinearLayout) bindings[4];
            MaterialTextView textView = (MaterialTextView) bindings[1];
            ShimmerFrameLayout shimmer = (ShimmerFrameLayout) bindings[5];
            TableView table = (TableView) bindings[6];
            MaterialToolbar toolbar = (MaterialToolbar) bindings[3];
            ActivityEventLogDataBinding binding = new ActivityEventLogDataBinding(null, view, textView);
            binding.dirtyFlags = -1L;
            // Its tag is cleared through the binding's field together with the root layout in slot
            // 0, before the root tag is set.
            binding.textView.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for activity_event_log_data is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYMONITOR: {
          if ("layout/activity_monitor_0".equals(tag)) {
            // Fourteen slots, indexes 0 to 13; slots 4, 5 and 6 hold included bindings and the
            // rest are views.
            Object[] bindings = ViewBindingHolder.mapBindings(view, 14, MonitorBinding.includes, MonitorBinding.viewsWithIds);
            AppBarLayout appBar = (AppBarLayout) bindings[7];
            ConstraintLayout tableContainer = (ConstraintLayout) bindings[13];
            TextBindingBase firstText = (TextBindingBase) bindings[6];
            TextBindingBase secondText = (TextBindingBase) bindings[4];
            TextBindingBase thirdText = (TextBindingBase) bindings[5];
            LinearLayout loadingLayout = (LinearLayout) bindings[10];
            LinearLayout container = (LinearLayout) bindings[2];
            ScrollView scrollView = (ScrollView) bindings[9];
            ShimmerFrameLayout shimmer = (ShimmerFrameLayout) bindings[11];
            TableView table = (TableView) bindings[12];
            MaterialToolbar toolbar = (MaterialToolbar) bindings[8];
            // Text bindings are passed in slot order 6, 4, 5, followed by the LinearLayout from
            // slot 2.
            MonitorBinding binding = new MonitorBinding(null, view, firstText, secondText, thirdText, container);
            binding.dirtyFlags = -1L;
            // Three included bindings are linked here, each only when its field is non-null.
            ViewDataBinding firstItem = binding.firstItem;
            if (firstItem != null) {
              binding.setContainedBinding(firstItem);
            }
            ViewDataBinding secondItem = binding.secondItem;
            if (secondItem != null) {
              binding.setContainedBinding(secondItem);
            }
            ViewDataBinding thirdItem = binding.thirdItem;
            if (thirdItem != null) {
              binding.setContainedBinding(thirdItem);
            }
            // Four tags are cleared, the container through its field and three more straight from
            // slots 0, 1 and 3.
            binding.container.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            ((LinearLayout) bindings[1]).setTag(null);
            ((CoordinatorLayout) bindings[3]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for activity_monitor is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYPARAMPROFILE: {
          if ("layout/activity_param_profile_0".equals(tag)) {
            // Eleven slots and no includes, so no setContainedBinding calls follow in this case.
            Object[] bindings = ViewBindingHolder.mapBindings(view, 11, null, ActivityParamProfileBinding.viewsWithIds);
            AppBarLayout appBar = (AppBarLayout) bindings[3];
            ImageButton button = (ImageButton) bindings[8];
            ConstraintLayout header = (ConstraintLayout) bindings[5];
            MaterialTextView firstText = (MaterialTextView) bindings[7];
            MaterialTextView secondText = (MaterialTextView) bindings[2];
            MaterialTextView thirdText = (MaterialTextView) bindings[1];
            MaterialTextView fourthText = (MaterialTextView) bindings[6];
            ShimmerFrameLayout shimmer = (ShimmerFrameLayout) bindings[9];
            TableView table = (TableView) bindings[10];
            MaterialToolbar toolbar = (MaterialToolbar) bindings[4];
            // Besides the button and two text views from slots 2 and 1, the shimmer layout from
            // slot 9 and the table from slot 10 are also handed to the binding.
            ActivityParamProfileBinding binding = new ActivityParamProfileBinding(null, view, button, secondText, thirdText, shimmer, table);
            binding.dirtyFlags = -1L;
            // Only the two text views held by the binding and the root LinearLayout in slot 0 have
            // their tags cleared.
            binding.secondView.setTag(null);
            binding.thirdView.setTag(null);
            ((LinearLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for activity_param_profile is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYRELAY: {
          if ("layout/activity_relay_0".equals(tag)) {
            // Eight slots; slots 2 to 4 are included row bindings, and the remaining slots are
            // views.
            Object[] bindings = ViewBindingHolder.mapBindings(view, 8, FrameDataControlBinding.sIncludes, FrameDataControlBinding.sViewsWithIds);
            AppBarLayout appBar = (AppBarLayout) bindings[5];
            ImageTextRowBindingBase firstRow = (ImageTextRowBindingBase) bindings[4];
            ImageTextRowBindingBase secondRow = (ImageTextRowBindingBase) bindings[3];
            ImageTextRowBindingBase thirdRow = (ImageTextRowBindingBase) bindings[2];
            LottieAnimationView animation = (LottieAnimationView) bindings[7];
            MaterialToolbar toolbar = (MaterialToolbar) bindings[6];
            // Rows go to the constructor in reverse slot order 4, 3, 2, so the first constructor
            // row is the one in the highest slot.
            FrameDataControlBinding binding = new FrameDataControlBinding(null, view, firstRow, secondRow, thirdRow);
            // All bits of the flag field are set before the contained bindings are linked.
            binding.mDirtyFlags = -1L;
            ViewDataBinding firstItem = binding.firstRow;
            if (firstItem != null) {
              binding.setContainedBinding(firstItem);
            }
            ViewDataBinding secondItem = binding.secondRow;
            if (secondItem != null) {
              binding.setContainedBinding(secondItem);
            }
            ViewDataBinding thirdItem = binding.thirdRow;
            if (thirdItem != null) {
              binding.setContainedBinding(thirdItem);
            }
            ((ConstraintLayout) bindings[0]).setTag(null);
            ((LinearLayout) bindings[1]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for activity_relay is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYSEASONALTIME: {
          if ("layout/activity_seasonal_time_0".equals(tag)) {
            // Eight slots with four included rows in slots 2 to 5 and the container in slot 1.
            Object[] bindings = ViewBindingHolder.mapBindings(view, 8, FrameDataQuadBinding.sIncludes, FrameDataQuadBinding.sViewsWithIds);
            AppBarLayout appBar = (AppBarLayout) bindings[6];
            ImageTextRowBindingBase firstRow = (ImageTextRowBindingBase) bindings[3];
            ImageTextRowBindingBase secondRow = (ImageTextRowBindingBase) bindings[2];
            ImageTextRowBindingBase thirdRow = (ImageTextRowBindingBase) bindings[4];
            ImageTextRowBindingBase fourthRow = (ImageTextRowBindingBase) bindings[5];
            LinearLayout container = (LinearLayout) bindings[1];
            MaterialToolbar toolbar = (MaterialToolbar) bindings[7];
            // Rows are passed in slot order 3, 2, 4, 5, then the container; a change to slot
            // numbers must keep this mapping.
            FrameDataQuadBinding binding = new FrameDataQuadBinding(null, view, firstRow, secondRow, thirdRow, fourthRow, container);
            // All 64 bits are set here, ahead of the four setContainedBinding calls and
            // invalidateAll.
            binding.mDirtyFlags = -1L;
            ViewDataBinding firstItem = binding.firstRow;
            if (firstItem != null) {
              binding.setContainedBinding(firstItem);
            }
            ViewDataBinding secondItem = binding.secondRow;
            if (secondItem != null) {
              binding.setContainedBinding(secondItem);
            }
            ViewDataBinding thirdItem = binding.thirdRow;
            if (thirdItem != null) {
              binding.setContainedBinding(thirdItem);
            }
            ViewDataBinding fourthItem = binding.fourthRow;
            if (fourthItem != null) {
              binding.setContainedBinding(fourthItem);
            }
            binding.container.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for activity_seasonal_time is invalid. Received: "));
        }
        case  LAYOUT_ACTIVITYTIMESYNC: {
          if ("layout/activity_time_sync_0".equals(tag)) {
            // Seven slots; slots 2 to 4 hold one image row and two text bindings, all three linked
            // to this binding below.
            Object[] bindings = ViewBindingHolder.mapBindings(view, 7, FrameDataTripleBinding.sIncludes, FrameDataTripleBinding.sViewsWithIds);
            AppBarLayout appBar = (AppBarLayout) bindings[5];
            TextBindingBase firstText = (TextBindingBase) bindings[4];
            ImageTextRowBindingBase row = (ImageTextRowBindingBase) bindings[2];
            TextBindingBase secondText = (TextBindingBase) bindings[3];
            LinearLayout container = (LinearLayout) bindings[1];
            MaterialToolbar toolbar = (MaterialToolbar) bindings[6];
            // The order is text from slot 4, image row from slot 2, text from slot 3, then the
            // container from slot 1.
            FrameDataTripleBinding binding = new FrameDataTripleBinding(null, view, firstText, row, secondText, container);
            binding.mDirtyFlags = -1L;
            ViewDataBinding firstItem = binding.firstText;
            if (firstItem != null) {
              binding.setContainedBinding(firstItem);
            }
            ViewDataBinding secondItem = binding.imageRow;
            if (secondItem != null) {
              binding.setContainedBinding(secondItem);
            }
            ViewDataBinding thirdItem = binding.secondText;
            if (thirdItem != null) {
              binding.setContainedBinding(thirdItem);
            }
            // The container tag is cleared through the binding's field, the root ConstraintLayout
            // tag straight from slot 0.
            binding.container.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for activity_time_sync is invalid. Received: "));
        }
        case  LAYOUT_DIALOGPARAMPROFILESELECTPROFILENUMBER: {
          if ("layout/dialog_param_profile_select_profile_number_0".equals(tag)) {
            // The whole construction of this dialog's binding is inside that constructor.
            return new ChipGroupBinding(view);
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for dialog_param_profile_select_profile_number is invalid. Received: "));
        }
        case  LAYOUT_DIALOGSETUPDEVICEDATETIME: {
          if ("layout/dialog_set_up_device_date_time_0".equals(tag)) {
            // Two slots and no include or id tables; slot 0 is the root layout and slot 1 the text
            // view the binding keeps.
            Object[] bindings = ViewBindingHolder.mapBindings(view, 2, null, null);
            MaterialTextView textView = (MaterialTextView) bindings[1];
            SingleTextBinding binding = new SingleTextBinding(null, view, textView);
            // All flag bits are set before the two tags are cleared and before invalidateAll runs.
            binding.mDirtyFlags = -1L;
            binding.titleView.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for dialog_set_up_device_date_time is invalid. Received: "));
        }
        case  LAYOUT_FRAMEDATA: {
          if ("layout/frame_data_0".equals(tag)) {
            // Seven slots with no includes; only the text view in slot 1 is handed to the binding.
            Object[] bindings = ViewBindingHolder.mapBindings(view, 7, null, TextLabelBinding.sViewsWithIds);
            ImageView firstImage = (ImageView) bindings[3];
            ImageView secondImage = (ImageView) bindings[6];
            LinearLayout content = (LinearLayout) bindings[4];
            MaterialTextView textView = (MaterialTextView) bindings[1];
            MaterialTextView secondText = (MaterialTextView) bindings[5];
            ShimmerFrameLayout shimmer = (ShimmerFrameLayout) bindings[2];
            // The component is null, as in every case that builds a binding from the slot array.
            TextLabelBinding binding = new TextLabelBinding(null, view, textView);
            binding.mDirtyFlags = -1L;
            binding.textView.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for frame_data is invalid. Received: "));
        }
        case  LAYOUT_FRAMEDATAWITHCONTROL: {
          if ("layout/frame_data_with_control_0".equals(tag)) {
            // Eleven slots; the constructor takes six views from slots 5, 1, 2, 3, 4 and 6, in
            // that order.
            Object[] bindings = ViewBindingHolder.mapBindings(view, 11, null, ImageTextRowBinding.sViewsWithIds);
            ConstraintLayout controlLayout = (ConstraintLayout) bindings[10];
            ImageView firstImage = (ImageView) bindings[5];
            ImageView secondImage = (ImageView) bindings[1];
            LinearLayout firstLayout = (LinearLayout) bindings[9];
            LinearLayout secondLayout = (LinearLayout) bindings[8];
            MaterialTextView firstText = (MaterialTextView) bindings[2];
            MaterialTextView secondText = (MaterialTextView) bindings[3];
            MaterialTextView thirdText = (MaterialTextView) bindings[4];
            ShimmerFrameLayout shimmer = (ShimmerFrameLayout) bindings[7];
            TextView label = (TextView) bindings[6];
            // The two images come first, then three text views, then the plain TextView from slot
            // 6 as the last argument.
            ImageTextRowBinding binding = new ImageTextRowBinding(null, view, firstImage, secondImage, firstText, secondText, thirdText, label);
            binding.mDirtyFlags = -1L;
            // Four tags are cleared through binding fields here and one more after the root
            // ConstraintLayout's.
            binding.firstImage.setTag(null);
            binding.secondImage.setTag(null);
            binding.firstLabel.setTag(null);
            binding.secondLabel.setTag(null);
            binding.thirdLabel.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            // This tag is cleared after the ConstraintLayout's, still before setRootTag and
            // invalidateAll run.
            binding.fourthLabel.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for frame_data_with_control is invalid. Received: "));
        }
        case  LAYOUT_TEXTINPUTLAYOUTCONNECTIONCOMMENT: {
          if ("layout/text_input_layout_connection_comment_0".equals(tag)) {
            // As for the other plain cases, this constructor receives only the root view.
            return new TextInputBinding(view);
          }
          throw new IllegalArgumentException(MessageRegistrar.concat(tag, "The tag for text_input_layout_connection_comment is invalid. Received: "));
        }
      }
    }
    // Reached only when the layout id is not in the table, so callers get null rather than an
    // exception for a layout this mapper does not know.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null at once, which also keeps the views[0] read below from going out
    // of range.
    if(views.length == 0) {
      return null;
    }
    // The same table lookup as in the single-view overload, with 0 meaning the layout is unknown.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that gets here returns null, whether the layout is known or not; the only other
    // outcome is the exception for a null tag.
    return null;
  }

  /** No screen binds a view by its tag alone, so tags are not looked up. */
  @Override
  public final int getLayoutId(String tag) {
    // 0 is the same value the lookup table gives for a missing layout, so any tag is answered as
    // not found.
    return 0;
  }

  /** The bindings take their values through typed setters, so there are no BR names. */
  @Override
  public final String convertBrIdToString(int id) {
    // null is returned for every id, including negative and zero ids.
    return null;
  }
}
