/*
 * Declares user and client administration: authentication and logout, lock state, password reset,
 * and user and client search, edit, add and removal. A support e-mail address is read and set
 * through a getter and setter pair.
 */
package pt.efacec.smartlighting.common.core.service;

import pt.efacec.smartlighting.common.core.dto.ClientSearchDTO;
import pt.efacec.smartlighting.common.core.dto.MyUserDTO;
import pt.efacec.smartlighting.common.core.dto.UserEditDTO;
import pt.efacec.smartlighting.common.core.dto.UserSearchDTO;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.toolkit.dao.Page;

public interface IManagementService {
    String getEmailSuport();

    void setEmailSuport(String emailSuport);

    User authenticate(String userName, String password);

    void loggingoff(User user, Boolean isTimeOut);

    Boolean checkUserUnlocked(String username);

    void activateUser(String username, Boolean type);

    void resetPassword(String userId);

    User saveMyUser(MyUserDTO user);

    Page<User> searchUsers(UserSearchDTO searchDTO);

    /**
     * User removal takes a version, while removeClient takes only the id.
     */
    void removeUser(String user, Long version);

    UserEditDTO getUserEdit(String user);

    /**
     * Returns a Boolean, whereas saveMyUser returns the saved User.
     */
    Boolean saveUser(User newUser);

    Page<ClientEntity> searchClients(ClientSearchDTO clientSearchDTO);

    void removeClient(String clientId);

    ClientEntity addClient(ClientEntity client);

    ClientEntity renameClient(String id, String name);
}
