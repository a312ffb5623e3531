/*
 * Stores and reads visit type field rows in the visit_type_fields table through Room. Writes use a
 * shared INSERT OR REPLACE adapter or a shared DELETE statement, each run inside a database
 * transaction. The two reads return LiveData whose query runs again whenever the table is
 * invalidated, and both turn rows into entities with the same cursor converter. insertAll wraps
 * the parent class's own implementation in a transaction.
 */
package app.sync;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import model.VisitTypeField;

public final class VisitTypeFieldDaoImpl extends VisitTypeFieldDao {
  /**
   * Shared by every statement, transaction and LiveData query in this class.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<VisitTypeField> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public VisitTypeFieldDaoImpl(final RoomDatabase database) {
    this.database = database;
    // Because the statement uses OR REPLACE, a row that conflicts on a unique key is replaced
    // instead of making the insert fail.
    this.insertionAdapter = new EntityInsertionAdapter<VisitTypeField>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `visit_type_fields` (`__id`,`id`,`name`,`required`,`dataType`,`sequence`,`visitTypeId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final VisitTypeField value) {
        if (value.getLocalId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLocalId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // The Boolean is stored as an integer: true becomes 1, false becomes 0 and null becomes
        // NULL.
        final Integer _tmp;
        if (value.getRequired() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRequired() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getDataType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDataType());
        }
        if (value.getSequence() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSequence());
        }
        if (value.getVisitTypeId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getVisitTypeId());
        }
      }
    };
    // Holds a single reusable DELETE with no WHERE clause, so running it empties the whole table.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM visit_type_fields";
        return _query;
      }
    };
  }

  // Columns missing from the cursor are left unset on the entity.
  private VisitTypeField __entityCursorConverter_appSyncVisitTypeField(Cursor cursor) {
    final int _cursorIndexOfGId = cursor.getColumnIndex("__id");
    final int _cursorIndexOfId  = cursor.getColumnIndex("id");
    final int _cursorIndexOfName  = cursor.getColumnIndex("name");
    final int _cursorIndexOfRequired  = cursor.getColumnIndex("required");
    final int _cursorIndexOfDataType  = cursor.getColumnIndex("dataType");
    final int _cursorIndexOfSequence  = cursor.getColumnIndex("sequence");
    final int _cursorIndexOfVisitTypeId  = cursor.getColumnIndex("visitTypeId");

    final VisitTypeField _item;
    _item = new VisitTypeField();
    if (_cursorIndexOfGId != -1) {
      final Long _tmpGId;
      if (cursor.isNull(_cursorIndexOfGId)) {
        _tmpGId = null;
      } else {
        _tmpGId = cursor.getLong(_cursorIndexOfGId);
      }
      _item.setLocalId(_tmpGId);
    }
    if (_cursorIndexOfId != -1) {
      final Long _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getLong(_cursorIndexOfId);
      }
      _item.setId(_tmpId);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      _item.setName(_tmpName);
    }
    if (_cursorIndexOfRequired != -1) {
      final Boolean _tmpRequired;
      final Integer _tmp;
      if (cursor.isNull(_cursorIndexOfRequired)) {
        _tmp = null;
      } else {
        _tmp = cursor.getInt(_cursorIndexOfRequired);
      }
      // Any nonzero stored value reads back as true. For example, 2 gives true, 0 gives false and
      // NULL gives null.
      _tmpRequired = _tmp == null ? null : _tmp != 0;
      _item.setRequired(_tmpRequired);
    }
    if (_cursorIndexOfDataType != -1) {
      final String _tmpDataType;
      _tmpDataType = cursor.getString(_cursorIndexOfDataType);
      _item.setDataType(_tmpDataType);
    }
    if (_cursorIndexOfSequence != -1) {
      final Integer _tmpSequence;
      if (cursor.isNull(_cursorIndexOfSequence)) {
        _tmpSequence = null;
      } else {
        _tmpSequence = cursor.getInt(_cursorIndexOfSequence);
      }
      _item.setSequence(_tmpSequence);
    }
    if (_cursorIndexOfVisitTypeId != -1) {
      final Long _tmpVisitTypeId;
      if (cursor.isNull(_cursorIndexOfVisitTypeId)) {
        _tmpVisitTypeId = null;
      } else {
        _tmpVisitTypeId = cursor.getLong(_cursorIndexOfVisitTypeId);
      }
      _item.setVisitTypeId(_tmpVisitTypeId);
    }
    return _item;
  }

  @Override
  public void deleteAll() {
    // Room rejects this call on the main thread unless the database was built to allow main-thread
    // queries.
    this.database.assertNotMainThread();
    final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the delete
      // back.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // The statement goes back to the shared holder in finally, so it stays reusable even after a
      // failure.
      this.deleteAllStatement.release(_stmt);
    }
  }

  // Runs the inherited implementation inside a single transaction.
  @Override
  public void insertAll(final List<VisitTypeField> visitTypeFields) {
    this.database.beginTransaction();
    try {
      super.insertAll(visitTypeFields);
      // If the inherited call throws, this line is skipped, so endTransaction rolls back every row
      // it had written.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public LiveData<List<VisitTypeField>> getFieldsByVisitTypeId(final Long visitTypeId) {
    // SQL `visitTypeId = NULL` never matches, so a null argument gives an empty list, not the rows
    // whose visitTypeId is null.
    final String _sql = "SELECT * FROM visit_type_fields WHERE visitTypeId = ? ORDER BY sequence ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (visitTypeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, visitTypeId);
    }
    // The callable runs again each time visit_type_fields changes while the LiveData is observed.
    // For that reason the bound statement is released only in finalize and not after the first
    // query.
    return database.getInvalidationTracker().createLiveData(new String[]{"visit_type_fields"}, false, new Callable<List<VisitTypeField>>() {
      @Override
      public List<VisitTypeField> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // The cursor count is only used to size the list up front. The loop below still reads
          // each row.
          final List<VisitTypeField> _result = new ArrayList<VisitTypeField>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VisitTypeField _item;
            _item = __entityCursorConverter_appSyncVisitTypeField(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<VisitTypeField> getFieldByNameAndVisitTypeId(final String name,
      final Long visitTypeId) {
    // There is no ORDER BY, so if several rows share this name and visitTypeId, which one comes
    // back is unspecified. As with the list query, a null name or id matches nothing.
    final String _sql = "SELECT * FROM visit_type_fields WHERE name = ? AND visitTypeId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (visitTypeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, visitTypeId);
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"visit_type_fields"}, false, new Callable<VisitTypeField>() {
      @Override
      public VisitTypeField call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final VisitTypeField _result;
          // An empty result makes the LiveData emit null, so observers must handle a missing
          // field.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_appSyncVisitTypeField(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query statement once the callable is garbage-collected, because it
        // can be reused across many invalidation runs.
        _statement.release();
      }
    });
  }

  @Override
  public void insertEntries(final List<VisitTypeField> rtps) {
    // Like deleteAll, this refuses to run on the main thread unless the database allows it.
    this.database.assertNotMainThread();
    this.database.beginTransaction();
    try {
      // The adapter binds each list element with the bind method above and runs the insert once
      // per element. Because all of them share one transaction, a failure on any element rolls
      // back the whole batch.
      this.insertionAdapter.insert(rtps);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }
}
