/*
 * Edits an existing site by plugging SiteService.update into the shared save flow of
 * SiteSaveRequest. It also supplies its own code, which tags the id that is delivered.
 */
package projectapi;

import android.content.Context;

import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.response.BaseMicroServiceAddResponse;

import loader.ResponseListener;
import retrofit2.Call;

/** Edits a site; the listener gets the site's id. */
public class SiteUpdateRequest extends SiteSaveRequest {
    /**
     * The hash of the class name, returned by code() so listeners can tell update replies from
     * create replies.
     */
    public static final Integer ACTION_CODE = SiteUpdateRequest.class.getName().hashCode();

    public SiteUpdateRequest(Context context, ResponseListener listener) {
        super(context, listener);
    }

    @Override
    Call<BaseMicroServiceAddResponse> call(SiteService service, ProjectDTO site) {
        // Apart from the code, this is the only difference from the create request; the same id
        // check applies to the reply.
        return service.update(site);
    }

    @Override
    Integer code() {
        return ACTION_CODE;
    }
}
