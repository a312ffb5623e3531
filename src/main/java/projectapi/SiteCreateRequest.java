/*
 * Adds a new site by plugging SiteService.create into the shared save flow of SiteSaveRequest. It
 * also supplies its own code, which tags the id that is delivered.
 */
package projectapi;

import android.content.Context;

import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.response.BaseMicroServiceAddResponse;

import loader.ResponseListener;
import retrofit2.Call;

/** Adds a site; the listener gets the new site's id. */
public class SiteCreateRequest extends SiteSaveRequest {
    /**
     * The hash of the class name, returned by code() so that every delivery from the base class
     * carries it.
     */
    public static final Integer ACTION_CODE = SiteCreateRequest.class.getName().hashCode();

    public SiteCreateRequest(Context context, ResponseListener listener) {
        super(context, listener);
    }

    @Override
    Call<BaseMicroServiceAddResponse> call(SiteService service, ProjectDTO site) {
        // The only place that differs from the update request, apart from the code.
        return service.create(site);
    }

    @Override
    Integer code() {
        return ACTION_CODE;
    }
}
