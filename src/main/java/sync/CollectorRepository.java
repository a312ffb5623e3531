package sync;

import android.content.Context;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.UserDTO;

import entity.TeamMember;
import repository.UserDao;

/**
 * The collectors (order takers) of the user's team, from the synced team members.
 */
public class CollectorRepository {
    private final UserDao users;

    public CollectorRepository(Context context) {
        users = UserDao.getInstance(((DalveNoApplication) context.getApplicationContext()).getDatabase());
    }

    /** The team member with the id, as a user, or null. */
    public UserDTO findById(Long id) {
        for (TeamMember member : users.getAll()) {
            if (member.getId() != null && member.getId().equals(id)) {
                UserDTO user = new UserDTO();
                user.setId(member.getId());
                user.setName(member.getName());
                return user;
            }
        }
        return null;
    }
}
