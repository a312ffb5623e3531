package app.sync;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.VisitTypeField;

/**
 * The visit type fields table; AppDatabase hands out VisitTypeFieldDaoImpl for it.
 */
public abstract class VisitTypeFieldDao {
    public abstract void insertEntries(List<VisitTypeField> fields);

    public abstract void deleteAll();

    public abstract LiveData<List<VisitTypeField>> getFieldsByVisitTypeId(Long visitTypeId);

    public abstract LiveData<VisitTypeField> getFieldByNameAndVisitTypeId(String name, Long visitTypeId);

    /**
     * Replaces the stored fields with these.
     */
    public void insertAll(List<VisitTypeField> fields) {
        deleteAll();
        insertEntries(fields);
    }
}
