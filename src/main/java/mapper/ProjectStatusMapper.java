package mapper;

import com.dalveno.generic.dto.microservice.MyProjectListDto.ModelDto;

import entity.ProjectStatus;

/** A stored site status as the id and name a site sends. */
public class ProjectStatusMapper {

    /** Null for null. */
    public static ModelDto toDto(ProjectStatus status) {
        if (status == null) return null;
        ModelDto dto = new ModelDto();
        dto.setId(status.getId());
        dto.setName(status.getName());
        return dto;
    }
}
