package mapper;

import com.dalveno.generic.dto.microservice.MyProjectListDto.ModelDto;

import entity.Distributor2;

/** A site's owner type, held as an id and name, as the id and name a site sends. */
public class RoleChecker {

    /** Null for null. */
    public static ModelDto toDto(Distributor2 ownerType) {
        if (ownerType == null) return null;
        ModelDto dto = new ModelDto();
        dto.setId(ownerType.getId());
        dto.setName(ownerType.getName());
        return dto;
    }
}
