package visittype;

import android.content.Context;

import app.helpers.ApiServiceFactory;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.microservice.VisitTypeDto;
import com.dalveno.generic.response.VisitTypeListResponse;
import com.dalveno.generic.response.VisitTypeListResponseData;

import java.util.ArrayList;
import java.util.List;

import loader.ApiCallback;
import loader.ApiResponse;
import loader.BaseLoader;
import loader.ErrorResponse;
import loader.ResponseListener;

import model.VisitTypeField;

import util.UiUtils;

import retrofit2.Call;
import retrofit2.Response;

import exception.MissingDataException;

/**
 * Loads the active visit types. When the reply carries the types' fields, they replace the stored
 * visit type fields; the listener then gets the list of VisitTypeDto, or an ErrorResponse, under
 * REQUEST_CODE.
 */
public class VisitTypeLoader extends BaseLoader {
    public static Integer REQUEST_CODE = VisitTypeLoader.class.getName().hashCode();

    public VisitTypeLoader(Context context, ResponseListener listener) {
        super(context, listener);
    }

    @Override
    public void load() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        VisitTypeService service = ApiServiceFactory.createFmcgwsService(context).create(VisitTypeService.class);
        Call<VisitTypeListResponse> call = service.getList(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<VisitTypeListResponse>(context) {
            @Override
            public void onSuccess(Response<VisitTypeListResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
                }
            }
        });
    }

    /**
     * An empty list is delivered as is; a missing data block or list shows an error dialog and
     * sends an ErrorResponse.
     */
    private void handleResponse(VisitTypeListResponse response) {
        try {
            checkResponse(response);
            VisitTypeListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(errorContext, "Data");
            List<VisitTypeDto> list = data.getContent();
            if (list == null) throw new MissingDataException(errorContext, "List");
            saveFields(list);
            if (listener != null) {
                listener.onResponse(new ApiResponse(list, REQUEST_CODE));
            }
        } catch (Exception e) {
            UiUtils.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResponse(new ApiResponse(new ErrorResponse(), REQUEST_CODE));
            }
        }
    }

    /**
     * Replaces the stored visit type fields with those of these types, each tagged with its type's
     * id. A reply in which no type carries a field list leaves the stored fields as they are.
     */
    private void saveFields(List<VisitTypeDto> visitTypes) {
        boolean carriesFields = false;
        List<VisitTypeField> fields = new ArrayList<>();
        for (VisitTypeDto visitType : visitTypes) {
            if (visitType == null || visitType.getFields() == null) continue;
            carriesFields = true;
            for (VisitTypeDto.FieldDto dto : visitType.getFields()) {
                if (dto == null) continue;
                VisitTypeField field = new VisitTypeField();
                field.setId(dto.getId());
                field.setName(dto.getName());
                field.setRequired(dto.getRequired());
                field.setDataType(dto.getDataType());
                field.setSequence(dto.getSequence());
                field.setVisitTypeId(visitType.getId());
                fields.add(field);
            }
        }
        if (carriesFields) {
            ((DalveNoApplication) context.getApplicationContext()).getDatabase().visitTypeFieldDao().insertAll(fields);
        }
    }
}
