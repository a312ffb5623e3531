/*
 * Checks the generated data binding under Robolectric in three ways: inflating the sync list row
 * through DataBindingUtil, how the mapper treats a view's layout tag, and whether a change on an
 * observable filter state reaches a registered callback. Each test builds its own views from the
 * application context, so the tests share nothing but that context.
 */
package androidx.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DataBinderMapperImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import databinding.SyncListItemBinding;
import ui.model.DistributorFilterState;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void inflateReturnsTheMappedBindingWithItsViews() {
        FrameLayout parent = new FrameLayout(context);
        // With attachToParent true the row is added to parent, which is why parent's first child
        // must be the binding's root.
        SyncListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.sync_list_item, parent, true);
        assertSame(parent.getChildAt(0), binding.getRoot());
        // A real inflation sets this tag, ending in 0; the mapper test below gives the same layout
        // name ending in 1 and is refused.
        assertEquals("layout/sync_list_item_0", binding.getRoot().getTag());
        assertNotNull(binding.title);
        assertEquals(View.GONE, binding.doneIcon.getVisibility());
        assertSame(binding.errorIcon, binding.getRoot().findViewById(R.id.error_icon));
    }

    @Test
    public void mapperChecksTheRootTag() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new FrameLayout(context);
        try {
            // A view with no tag is rejected before any tag text is compared.
            mapper.getDataBinder(null, view, R.layout.sync_list_item);
            fail();
        } catch (RuntimeException e) {
            assertEquals("view must have a tag", e.getMessage());
        }
        view.setTag("layout/sync_list_item_1");
        try {
            mapper.getDataBinder(null, view, R.layout.sync_list_item);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("The tag for sync_list_item is invalid. Received: layout/sync_list_item_1", e.getMessage());
        }
        // For a layout id the mapper has no entry for, it returns null instead of throwing, even
        // though the view's tag is invalid.
        assertNull(mapper.getDataBinder(null, view, R.layout.activity_login));
    }

    @Test
    public void observableChangeReachesItsListener() {
        DistributorFilterState state = new DistributorFilterState();
        List<Integer> heard = new ArrayList<>();
        state.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                heard.add(propertyId);
            }
        });
        entity.Brand channel = new entity.Brand();
        // Setting the same Brand instance a second time must not notify again, so the callback
        // records exactly one property id.
        state.channel(channel);
        state.channel(channel);
        assertEquals(List.of(126), heard);
    }
}
