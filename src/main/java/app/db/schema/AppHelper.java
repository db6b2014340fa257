package app.db.schema;

import M.x0_2;

import app.compat.ViewTags;
import app.compat.InsetsListener;
import app.compat.RootInsetsHelper;

import app.util.ScrollHelper;
import app.util.FilterResult;
import app.recycler.ViewFinder;

import app.sheet.SheetLayout;

import app.helper.ContextDelegate;
import app.delegate.DelegateProvider;
import app.provider.DelegateFactory;

import app.command.CommandSender;

import app.config.ViewConfig;

import app.resources.ColorResources;

import app.recycler.ListLayoutManager;
import app.recycler.RecyclerLayoutParams;

import app.device.ui.ModemSettingsFragment;

import app.databinding.TextInputBinding;
import app.databinding.ConnectionFormBinding;
import app.databinding.ConnectionOptionsBinding;
import app.databinding.ConnectionFormCompactBinding;
import app.databinding.ConnectionDetailsBinding;

import binding.ChangeListener;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.datepicker.f_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import m.g1;

/**
 * One object serves several callback interfaces, and each method casts target to a different type.
 * Only the method matching the type passed in may be called; any other throws ClassCastException.
 * kind only selects the branch in onChanged.
 */
public final class AppHelper implements ScrollHelper, InsetsListener, ViewFinder, ChangeListener, DelegateProvider {
	public static boolean initialized;
	public Object target;
	public final int kind;

	/**
	 * kind 16 matches no case in onChanged, so it takes the default branch, and target stays null
	 * until assigned.
	 */
	public AppHelper() {
		kind = 16;
	}

	public AppHelper(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Each row becomes one ContentValues, with INTEGER stored as Long and FLOAT as Double. NULL
	 * columns match no case and are left out of the row. An empty table gives an empty list.
	 */
	public static ArrayList queryRows(SQLiteDatabase db, String tableName) {
		ArrayList rows = new ArrayList();
		Cursor cursor = db.query(tableName, null, null, null, null, null, null);
		String[] columns = cursor.getColumnNames();
		while (cursor.moveToNext()) {
			ContentValues row = new ContentValues();
			for (String column : columns) {
				int columnIndex = cursor.getColumnIndex(column);
				switch (cursor.getType(columnIndex)) {
					case Cursor.FIELD_TYPE_STRING:
						row.put(column, cursor.getString(cursor.getColumnIndex(column)));
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						row.put(column, cursor.getLong(cursor.getColumnIndex(column)));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						row.put(column, cursor.getDouble(cursor.getColumnIndex(column)));
						break;
					case Cursor.FIELD_TYPE_BLOB:
						row.put(column, cursor.getBlob(cursor.getColumnIndex(column)));
						break;
				}
			}
			rows.add(row);
		}
		cursor.close();
		return rows;
	}

	@Override
	public final int getScrollRange() {
		ListLayoutManager layoutManager = (ListLayoutManager) target;
		// For example, size 1000 with start offset 200 gives 800.
		return layoutManager.size - layoutManager.getStartOffset();
	}

	@Override
	public final int getScrollOffset() {
		return ((ListLayoutManager) target).getCurrentOffset();
	}

	@Override
	public Object getDelegate() {
		return this;
	}

	@Override
	public app.delegate.Delegate createDelegate(CommandSender sender) {
		int version = ((ViewConfig) sender.config).version;
		app.delegate.Delegate inner = ((DelegateFactory) target).createDelegate(sender);
		Context context = (Context) sender.context;
		return new ContextDelegate(context, version, inner);
	}

	@Override
	public final boolean acceptText(CharSequence source, int start, int end, FilterResult filter) {
		// On an exact match, bits 0–1 of flags are kept, the rest are cleared, and bit 2 is set;
		// for example, 11 becomes 7. Returning true means the span differs.
		if (!TextUtils.equals(source.subSequence(start, end), (String) target)) {
			return true;
		} else {
			filter.flags = filter.flags & 3 | 4;
			return false;
		}
	}

	@Override
	public final int getBottomWithMargin(View view) {
		RecyclerLayoutParams layoutParams = (RecyclerLayoutParams) view.getLayoutParams();
		// For example, bottom 300, decoration 8 and margin 16 give 324.
		return view.getBottom() + ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.bottom + layoutParams.bottomMargin;
	}

	@Override
	public final int getTopWithMargin(View view) {
		RecyclerLayoutParams layoutParams = (RecyclerLayoutParams) view.getLayoutParams();
		return view.getTop() - ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.top - layoutParams.topMargin;
	}

	/**
	 * The bundled asset is copied to a file because SQLiteDatabase opens only from a path. Each
	 * requested name maps to its row list, and a repeated name overwrites itself.
	 */
	public HashMap loadTables(List tableNames) throws IOException {
		HashMap tableMap = new HashMap();
		Context context = (Context) target;
		File tempFile = context.getDatabasePath("temp_app_database.db");
		AssetManager assetManager = context.getAssets();
		InputStream asset = assetManager.open("database/app_database.db");
		try (OutputStream fileStream = new FileOutputStream(tempFile)) {
			byte[] buffer = new byte[1024];
			// The loop stops at the first read returning 0 or -1.
			for (int bytesRead = asset.read(buffer); bytesRead > 0; bytesRead = asset.read(buffer)) {
				fileStream.write(buffer, 0, bytesRead);
			}
		} catch (Throwable closeFailure) {
			if (asset != null) {
				try {
					asset.close();
				} catch (Throwable suppressed) {
					closeFailure.addSuppressed(suppressed);
				}
			}
			throw closeFailure;
		}
		asset.close();
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(tempFile.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
			for (String tableName : (List<String>) tableNames) {
				tableMap.put(tableName, queryRows(db, tableName));
			}
		}
		// This runs only after try-with-resources has closed the database.
		tempFile.delete();
		return tableMap;
	}

	@Override
	public x0_2 applyWindowInsets(View view, x0_2 insets) {
		// This is captured before any change, so the end can tell whether top was altered.
		int originalTop = insets.d();
		SheetLayout layout = (SheetLayout) target;
		int top = insets.d();
		boolean showSpacer;
		if (layout.anchorView != null && layout.anchorView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams anchorParams = (ViewGroup.MarginLayoutParams) layout.anchorView.getLayoutParams();
			boolean paramsChanged;
			if (layout.anchorView.isShown()) {
				// Both rects are created together on first use and then reused on every pass.
				if (layout.insetsRect == null) {
					layout.insetsRect = new Rect();
					layout.tempRect = new Rect();
				}
				Rect insetsRect = layout.insetsRect;
				Rect outRect = layout.tempRect;
				insetsRect.set(insets.b(), insets.d(), insets.c(), insets.a());
				ViewGroup parent = layout.parentGroup;
				// Below API 29 the hidden View.computeFitSystemWindows is looked up by reflection.
				// The f_3 flag ensures the lookup runs once even if it fails, and a failed lookup
				// means no call is made.
				if (Build.VERSION.SDK_INT >= 29) {
					g1.a(parent, insetsRect, outRect);
				} else {
					if (!f_2.f_3) {
						f_2.f_3 = true;
						try {
							Method method = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
							f_2.g = method;
							if (!method.isAccessible()) {
								f_2.g.setAccessible(true);
							}
						} catch (NoSuchMethodException e) {
							Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
						}
					}

					Method method = f_2.g;
					if (method != null) {
						try {
							method.invoke(parent, insetsRect, outRect);
						} catch (Exception e) {
							Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
						}
					}
				}
				int insetTop = insetsRect.top;
				int insetLeft = insetsRect.left;
				int insetRight = insetsRect.right;
				ViewGroup parentGroup = layout.parentGroup;
				WeakHashMap viewMap = ViewTags.viewMap;
				x0_2 rootInsets = RootInsetsHelper.getRootInsets(parentGroup);
				int rootLeft = rootInsets == null ? 0 : rootInsets.b();
				int rootRight = rootInsets == null ? 0 : rootInsets.c();

				boolean marginsChanged;
				// Margins are written only on change, so setLayoutParams, which requests a new
				// layout, is not called for nothing.
				if (anchorParams.topMargin == insetTop && anchorParams.leftMargin == insetLeft
						&& anchorParams.rightMargin == insetRight) {
					marginsChanged = false;
				} else {
					anchorParams.topMargin = insetTop;
					anchorParams.leftMargin = insetLeft;
					anchorParams.rightMargin = insetRight;
					marginsChanged = true;
				}

				Context context = layout.context;
				// The spacer is created once, when a top inset first appears, and starts GONE. It
				// is full width (-1 is MATCH_PARENT), as tall as the top margin, and gravity 51 is
				// TOP | LEFT.
				if (insetTop > 0 && layout.spacerView == null) {
					layout.spacerView = new View(context);
					layout.spacerView.setVisibility(8); // GONE
					FrameLayout.LayoutParams spacerParams = new FrameLayout.LayoutParams(-1, anchorParams.topMargin, 51);
					spacerParams.leftMargin = rootLeft;
					spacerParams.rightMargin = rootRight;
					layout.parentGroup.addView(layout.spacerView, -1, spacerParams);
				} else if (layout.spacerView != null) {
					ViewGroup.MarginLayoutParams spacerParams = (ViewGroup.MarginLayoutParams) layout.spacerView.getLayoutParams();
					int height = spacerParams.height;
					int topMargin = anchorParams.topMargin;
					// The spacer is resized only when its height or side margins differ from the
					// current values.
					if (height != topMargin || spacerParams.leftMargin != rootLeft || spacerParams.rightMargin != rootRight) {
						spacerParams.height = topMargin;
						spacerParams.leftMargin = rootLeft;
						spacerParams.rightMargin = rootRight;
						layout.spacerView.setLayoutParams(spacerParams);
					}
				}

				showSpacer = layout.spacerView != null;
				// not yet VISIBLE
				if (showSpacer && layout.spacerView.getVisibility() != 0) {
					View spacer = layout.spacerView;
					int color = (spacer.getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0 ?
					  ColorResources.getColor(context, 2131034122) : ColorResources.getColor(context, 2131034121);
					spacer.setBackgroundColor(color);
				}
				if (!(layout.insetsAllowed) && showSpacer) {
					top = 0;
				}
				paramsChanged = marginsChanged;
			} else if (anchorParams.topMargin != 0) {
				anchorParams.topMargin = 0;
				showSpacer = false;
				paramsChanged = true;
			} else {
				showSpacer = false;
				paramsChanged = false;
			}
			if (paramsChanged) {
				layout.anchorView.setLayoutParams(anchorParams);
			}
		} else {
			showSpacer = false;
		}
		// Visibility is applied here once, covering every branch above.
		if (layout.spacerView != null) {
			layout.spacerView.setVisibility(showSpacer ? 0 : 8);  // VISIBLE : GONE
		}
		// A new insets object is built only when top changed; otherwise the incoming one passes
		// through.
		return ViewTags.onApplyInsets(view, originalTop != top ? insets.f(insets.b(), top, insets.c(), insets.a()) : insets);
	}

	/**
	 * Each kind copies one field's text into the bound fragment. A null connection drops the text.
	 */
	@Override
	public void onChanged() {
		switch (this.kind) {
			case 9: {
				ConnectionFormBinding binding = (ConnectionFormBinding) this.target;
				String text = N.l_2.w(binding.portField);
				ModemSettingsFragment connection = binding.connection;
				if (connection != null) {
					connection.keyHex = text;
				}
				break;
			}
			case 10: {
				ConnectionOptionsBinding binding = (ConnectionOptionsBinding) this.target;
				String text = N.l_2.w(binding.userInput);
				ModemSettingsFragment connection = binding.connection;
				if (connection != null) {
					connection.delay = text;
				}
				break;
			}
			case 11: {
				ConnectionFormCompactBinding binding = (ConnectionFormCompactBinding) this.target;
				String text = N.l_2.w(binding.portInput);
				ModemSettingsFragment connection = binding.connection;
				if (connection != null) {
					connection.delay = text;
				}
				break;
			}
			case 12: {
				ConnectionDetailsBinding binding = (ConnectionDetailsBinding) this.target;
				String text = N.l_2.w(binding.passwordInput);
				ModemSettingsFragment connection = binding.connection;
				if (connection != null) {
					connection.retryCount = text;
				}
				break;
			}
			// Every kind other than 9–12 expects a TextInputBinding here.
			default: {
				TextInputBinding binding = (TextInputBinding) this.target;
				String text = N.l_2.w(binding.inputEdit);
				String field = binding.inputText;
				if (binding != null) {
					binding.setInputText(text);
				}
				break;
			}
		}
	}

	@Override
	public final View findViewAt(int index) {
		ListLayoutManager layoutManager = (ListLayoutManager) this.target;
		View childView = layoutManager.getChildAt(index);
		return childView;
	}
}
