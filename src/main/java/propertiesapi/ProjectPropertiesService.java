package propertiesapi;

import com.dalveno.generic.dto.ProjectPropertiesValueDTO;
import com.dalveno.generic.response.BaseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/** The property values a site can be given, on the default service. */
public interface ProjectPropertiesService {
    @GET("api/project-properties-value/list")
    Call<PropertiesValueListResponse> list();

    class PropertiesValueListResponse extends BaseResponse {
        private List<ProjectPropertiesValueDTO> data;

        public List<ProjectPropertiesValueDTO> getData() {
            return data;
        }
    }
}
