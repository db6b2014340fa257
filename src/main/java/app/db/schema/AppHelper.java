/*
 * Copies a bundled SQLite asset to a temporary database file, reads the requested tables into
 * lists of ContentValues keyed by table name, and deletes the copy afterwards. The same class also
 * serves as a data-binding ChangeListener: onChanged reads text from one field of a binding and
 * stores it in the binding's ModemSettingsFragment data or input text. Which binding type and
 * which field are used depends on kind. target must be a Context before loadTables is called and
 * the matching binding before onChanged is called; any other type fails with ClassCastException.
 */
package app.db.schema;

import app.device.ui.ModemSettingsFragment;

import app.databinding.TextInputBinding;
import app.databinding.ConnectionFormBinding;
import app.databinding.ConnectionFormRadioModemBinding;
import app.databinding.ConnectionFormCompactBinding;
import app.databinding.ConnectionDetailsBinding;

import binding.ChangeListener;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * target is the Context for loadTables and the binding for onChanged; kind only selects the branch
 * in onChanged.
 */
public final class AppHelper implements ChangeListener {
	public static boolean finishHostOnBack;
	public Object target;
	public final int kind;

	/**
	 * kind 16 matches no case, so onChanged takes the default TextInputBinding branch. target
	 * stays null until it is assigned through the public field.
	 */
	public AppHelper() {
		kind = 16;
	}

	public AppHelper(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Reads every row and every column of the table into a ContentValues. Strings, integers as
	 * Long, floats as Double and blobs are stored by type. A NULL column matches no case and is
	 * left out of the row rather than stored as null. An empty table gives an empty list.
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

	/**
	 * A table name listed twice is queried twice, and its second result replaces the first in the
	 * map. Each call overwrites the temporary file.
	 */
	public HashMap loadTables(List tableNames) throws IOException {
		HashMap tableMap = new HashMap();
		Context context = (Context) target;
		File tempFile = context.getDatabasePath("temp_app_database.db");
		AssetManager assetManager = context.getAssets();
		InputStream asset = assetManager.open("database/app_database.db");
		try (OutputStream fileStream = new FileOutputStream(tempFile)) {
			byte[] buffer = new byte[1024];
			// read returns -1 at end of stream, which ends the loop. Chunks are up to 1024 bytes.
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
		// The database is opened read-only and closed by try-with-resources before the file is
		// deleted below.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(tempFile.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
			for (String tableName : (List<String>) tableNames) {
				tableMap.put(tableName, queryRows(db, tableName));
			}
		}
		tempFile.delete();
		return tableMap;
	}

	@Override
	public void onChanged() {
		// Cases 9 and 12 write to retryCount, and cases 10 and 11 write to lineAddress. For
		// example, kind 10 with a ConnectionFormRadioModemBinding copies systemTimeoutInput's text
		// into data.lineAddress. When data is null, the text is dropped.
		switch (this.kind) {
			case 9: {
				ConnectionFormBinding binding = (ConnectionFormBinding) this.target;
				String text = TextViewBindingAdapter.getTextString(binding.passwordField);
				ModemSettingsFragment connection = binding.data;
				if (connection != null) {
					connection.retryCount = text;
				}
				break;
			}
			case 10: {
				ConnectionFormRadioModemBinding binding = (ConnectionFormRadioModemBinding) this.target;
				String text = TextViewBindingAdapter.getTextString(binding.systemTimeoutInput);
				ModemSettingsFragment connection = binding.data;
				if (connection != null) {
					connection.lineAddress = text;
				}
				break;
			}
			case 11: {
				ConnectionFormCompactBinding binding = (ConnectionFormCompactBinding) this.target;
				String text = TextViewBindingAdapter.getTextString(binding.systemTimeoutInput);
				ModemSettingsFragment connection = binding.data;
				if (connection != null) {
					connection.lineAddress = text;
				}
				break;
			}
			case 12: {
				ConnectionDetailsBinding binding = (ConnectionDetailsBinding) this.target;
				String text = TextViewBindingAdapter.getTextString(binding.retriesInput);
				ModemSettingsFragment connection = binding.data;
				if (connection != null) {
					connection.retryCount = text;
				}
				break;
			}
			default: {
				// The default branch, including kind 16, pushes inputEdit's text back through
				// setInputText.
				TextInputBinding binding = (TextInputBinding) this.target;
				String text = TextViewBindingAdapter.getTextString(binding.inputEdit);
				if (binding != null) {
					binding.setInputText(text);
				}
				break;
			}
		}
	}

}
