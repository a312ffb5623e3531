package mapper;

import com.dalveno.generic.dto.microservice.MyProjectListDto.ModelDto;

import java.util.ArrayList;
import java.util.List;

import entity.ProjectConsultant;
import model.CampaignInfo;

/** The stored site consultants as selection items, and a picked one as what a site sends. */
public class ConsultantMapper {

    /** Never null; null entries are skipped. */
    public static List<CampaignInfo> toSelectableList(List<ProjectConsultant> consultants) {
        List<CampaignInfo> items = new ArrayList<>();
        if (consultants != null) {
            for (ProjectConsultant consultant : consultants) {
                if (consultant != null) items.add(new CampaignInfo(consultant.getId(), consultant.getName()));
            }
        }
        return items;
    }

    /** The consultant a selection item stands for; null for null. */
    public static ProjectConsultant fromSelectable(CampaignInfo item) {
        if (item == null) return null;
        ProjectConsultant consultant = new ProjectConsultant();
        consultant.setId(item.getId());
        consultant.setName(item.getName());
        return consultant;
    }

    /** Null for null. */
    public static ModelDto toDto(ProjectConsultant consultant) {
        if (consultant == null) return null;
        ModelDto dto = new ModelDto();
        dto.setId(consultant.getId());
        dto.setName(consultant.getName());
        return dto;
    }
}
