/*
 * Stores rows through the app's own Room database and its repository and store classes, then reads
 * them back. Each test writes through one DAO, repository or store and reads through the LiveData
 * queries beside it. The helper first turns each LiveData into one value by running the main
 * looper until the query has delivered. Unlike the UI tests, these never call TestApp.prepare,
 * since no request reaches the backend.
 */
package com.dalveno.generic.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.LiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.TestApp;
import com.dalveno.generic.dto.LocationPointDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import entity.CachedScheduleEntry;
import entity.OrderProduct;
import model.VisitTypeField;
import repository.LocalDataStore;
import repository.OrderRepository;
import storage.LocationPointStore;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final DalveNoApplication app = (DalveNoApplication) RuntimeEnvironment.getApplication();
    private final AppDatabase db = app.getDatabase();

    /** The first value the LiveData delivers once its query has run. */
    private static <T> T first(LiveData<T> live) {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Boolean> delivered = new AtomicReference<>(false);
        live.observeForever(v -> {
            value.set(v);
            delivered.set(true);
        });
        TestApp.waitFor(delivered::get);
        return value.get();
    }

    private static VisitTypeField field(String name, int sequence, long visitTypeId) {
        VisitTypeField field = new VisitTypeField();
        field.setName(name);
        field.setSequence(sequence);
        field.setVisitTypeId(visitTypeId);
        field.setRequired(sequence == 1);
        return field;
    }

    @Test
    public void visitTypeFieldsByVisitType() {
        // Visit type 1 gets Photo (sequence 2) and Remarks (sequence 1), and visit type 2 gets
        // Stock; Remarks is inserted second but is expected first.
        db.visitTypeFieldDao().insertAll(Arrays.asList(field("Photo", 2, 1), field("Remarks", 1, 1), field("Stock", 1, 2)));
        List<VisitTypeField> fields = first(db.visitTypeFieldDao().getFieldsByVisitTypeId(1L));
        assertEquals(2, fields.size());
        assertEquals("Remarks", fields.get(0).getName());
        assertEquals(Boolean.TRUE, fields.get(0).getRequired());
        assertEquals("Stock", first(db.visitTypeFieldDao().getFieldByNameAndVisitTypeId("Stock", 2L)).getName());
        assertNull(first(db.visitTypeFieldDao().getFieldByNameAndVisitTypeId("Stock", 1L)));
        // After this insert, visit type 1 is expected to hold one field, not three. Storing only
        // Remarks must leave Photo and the earlier Remarks gone.
        db.visitTypeFieldDao().insertAll(Arrays.asList(field("Remarks", 1, 1)));
        assertEquals(1, first(db.visitTypeFieldDao().getFieldsByVisitTypeId(1L)).size());
    }

    private static OrderProduct product(long id, String name, long brandId, boolean primary, Boolean orderable) {
        OrderProduct product = new OrderProduct();
        product.setId(id);
        product.setName(name);
        product.setBrandId(brandId);
        product.setPrimaryOrder(primary);
        // Each product is exactly one of primary or secondary.
        product.setSecondaryOrder(!primary);
        product.setOrderable(orderable);
        return product;
    }

    @Test
    public void orderProductsFilteredByTheirKeys() {
        OrderRepository repository = OrderRepository.getInstance(db);
        // Products 1 to 3 are primary, product 4 is secondary; brand 10 holds Biscuit, Atta and
        // Soap; Atta is the only product marked not orderable.
        repository.insertAll(Arrays.asList(product(1, "Biscuit", 10, true, true), product(2, "Atta", 10, true, false),
                product(3, "Candy", 20, true, true), product(4, "Soap", 10, false, true)));
        assertEquals(3, first(repository.getPrimaryProducts(null, null, null, null, true, null)).size());
        List<String> names = new ArrayList<>();
        // With 10L as the third argument, only the primary products of brand 10 remain, Biscuit
        // and Atta, and they come back in name order.
        for (OrderProduct p : first(repository.getPrimaryProducts(null, null, 10L, null, true, null))) names.add(p.getName());
        assertEquals(Arrays.asList("Atta", "Biscuit"), names);
        // With true as the last argument, Atta drops out, leaving Biscuit alone.
        assertEquals(1, first(repository.getPrimaryProducts(null, null, 10L, null, true, true)).size());
        assertEquals("Soap", first(repository.getSecondaryProducts(null, null, null, null, false, null)).get(0).getName());
    }

    @Test
    public void cacheEntryByKey() {
        LocalDataStore store = LocalDataStore.getInstance(db);
        CachedScheduleEntry entry = new CachedScheduleEntry();
        entry.setKey("TOUR_PLAN_DATE_AND_TIME");
        entry.setValue("[1,2]");
        entry.setDate(Calendar.getInstance());
        store.save(entry);
        entry.setValue("[3]");
        // Saving under the same key a second time must overwrite the first value, so the read
        // below sees [3] and not [1,2].
        store.save(entry);
        assertEquals("[3]", first(store.get("TOUR_PLAN_DATE_AND_TIME")).getValue());
        store.remove("TOUR_PLAN_DATE_AND_TIME");
        assertNull(first(store.get("TOUR_PLAN_DATE_AND_TIME")));
    }

    @Test
    public void locationPointsSavedAndReadBack() {
        LocationPointStore store = new LocationPointStore(app);
        for (double lat : new double[]{23.81, 23.82}) {
            LocationPointDTO.PointDTO point = new LocationPointDTO.PointDTO();
            point.setLatitude(lat);
            point.setLongitude(90.41);
            point.setAddress("Dhaka");
            store.save(point);
        }
        // Read through a fresh store, so the points must outlast the instance that saved them, in
        // the order they were saved.
        List<LocationPointDTO.PointDTO> points = new LocationPointStore(app).getPoints();
        assertEquals(2, points.size());
        // A delta of 0 means the latitude must come back exactly.
        assertEquals(23.81, points.get(0).getLatitude(), 0);
        assertEquals("Dhaka", points.get(1).getAddress());
    }
}
