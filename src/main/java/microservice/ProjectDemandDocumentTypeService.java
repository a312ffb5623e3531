package microservice;

import com.dalveno.generic.response.BrareZaDocumentTypeListResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The document types a site's demand can carry, on the default service.
 */
public interface ProjectDemandDocumentTypeService {
    @GET("api/project-demand-document-type/list")
    Call<BrareZaDocumentTypeListResponse> getDocumentTypes();
}
