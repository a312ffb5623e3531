package mapper;

import com.dalveno.generic.dto.microservice.MyProjectListDto.ModelDto;

import entity.Project;

/** A stored site type as the id and name a site sends. */
public class ProjectTypeMapper {

    /** Null for null. */
    public static ModelDto toDto(Project projectType) {
        if (projectType == null) return null;
        ModelDto dto = new ModelDto();
        dto.setId(projectType.getId());
        dto.setName(projectType.getName());
        return dto;
    }
}
