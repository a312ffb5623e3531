package mapper;

import com.dalveno.generic.dto.UserDTO;

/**
 * Keeps a user's id and names only, as a summary line shows it.
 */
public class UserMapper {
    public static UserDTO map(UserDTO user) {
        if (user == null) return null;
        UserDTO copy = new UserDTO();
        copy.setId(user.getId());
        copy.setName(user.getName());
        copy.setUserName(user.getUserName());
        return copy;
    }
}
