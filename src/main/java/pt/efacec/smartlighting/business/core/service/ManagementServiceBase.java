/*
 * Defines the shared front for the management service operations: support email, login and logoff,
 * account checks, and user and client administration. Each public method is annotated with @Safe,
 * @Monitor and @Transactional, and most of them reject null arguments before doing anything else.
 * Each then hands the work to a protected abstract handle* method that a subclass implements, and
 * converts whatever that handler throws. An OptimisticLockException becomes a coded business
 * error, a BusinessException passes through unchanged, and anything else is wrapped in a
 * RuntimeException. The static logger is the only state the class has.
 */
package pt.efacec.smartlighting.business.core.service;

import javax.persistence.OptimisticLockException;

import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.spring.Monitor;
import pt.efacec.smartlighting.business.spring.Safe;
import pt.efacec.smartlighting.common.core.dto.ClientSearchDTO;
import pt.efacec.smartlighting.common.core.dto.MyUserDTO;
import pt.efacec.smartlighting.common.core.dto.UserEditDTO;
import pt.efacec.smartlighting.common.core.dto.UserSearchDTO;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.service.IManagementService;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;

/**
 * Subclasses implement only the handle* methods, so argument checks, annotations and error
 * translation stay the same across implementations. Changing that contract means editing the
 * wrappers here.
 */
public abstract class ManagementServiceBase implements IManagementService {

    /**
     * Used only at debug level, to keep the optimistic-lock exception before it is replaced by a
     * coded error.
     */
    private static final Log logger = Log.getLogger(ManagementServiceBase.class);



    @Safe()
    @Monitor()
    @Transactional()
    public String getEmailSuport() {

        try {
            return this.handleGetEmailSuport();
        } catch (OptimisticLockException e) {
            // The new BusinessCodedException carries only the code and not the cause, so this
            // debug entry is the only place the original stack trace is kept.
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            // This catch must stay ahead of the catch for Exception. Otherwise business errors
            // would be wrapped as RuntimeException and their codes would be lost.
            throw e;
        } catch (Exception e) {
            // This also catches unchecked exceptions such as NullPointerException, so callers get
            // the operation name in the message and the original exception as the cause.
            throw new RuntimeException(
                    "An error ocurred when executing getEmailSuport.", e);
        }

    }



    /**
     * Implementations may throw any exception, because the public wrapper translates it. The
     * result is returned to the caller unchanged.
     */
    protected abstract String handleGetEmailSuport() throws java.lang.Exception;


    /**
     * Unlike the getter, this one is annotated with role "ADMIN". The value is not null-checked,
     * so null reaches handleSetEmailSuport as is.
     */
    @Safe("ADMIN")
    @Monitor()
    @Transactional()
    public void setEmailSuport(String value) {

        try {
            this.handleSetEmailSuport(value);
        } catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing setEmailSuport.", e);
        }

    }



    protected abstract void handleSetEmailSuport(String value)
            throws java.lang.Exception;


    /**
     * The checks run in parameter order, so authenticate(null, null) reports "login" first. The
     * message arguments are the qualified operation name and the offending parameter name.
     */
    @Safe()
    @Monitor()
    @Transactional()
    public User authenticate(String login, String password) {

    	// The null checks sit outside the try block, so these errors skip the catch clauses and
    	// are neither logged nor wrapped.
    	if (login == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.authenticate", "login"});
    	}
    	if (password == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.authenticate", "password"});
    	}

        try {
            return this.handleAuthenticate(login, password);
        } catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing authenticate.", e);
        }

    }



    protected abstract User handleAuthenticate(String login, String password)
            throws java.lang.Exception;


    @Safe()
    @Monitor()
    @Transactional()
    public void loggingoff(User user, Boolean timeout) {

    	if (user == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.loggingoff", "user"});
    	}
    	if (timeout == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.loggingoff", "timeout"});
    	}

        try {
            this.handleLoggingoff(user, timeout);
        } catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing loggingoff.", e);
        }

    }



    protected abstract void handleLoggingoff(User user, Boolean timeout)
            throws java.lang.Exception;


    @Safe()
    @Monitor()
    @Transactional()
    public Boolean checkUserUnlocked(String login) {

    	if (login == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.checkUserUnlocked", "login"});
    	}

        try {
            return this.handleCheckUserUnlocked(login);
        } catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing checkUserUnlocked.", e);
        }

    }



    protected abstract Boolean handleCheckUserUnlocked(String login)
            throws java.lang.Exception;


    @Safe("ADMIN")
    @Monitor()
    @Transactional()
    public void activateUser(String userId, Boolean active) {

    	if (userId == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.activateUser", "userId"});
    	}
    	if (active == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.activateUser", "active"});
    	}

        try {
            this.handleActivateUser(userId, active);
        } catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing activateUser.", e);
        }

    }



    protected abstract void handleActivateUser(String userId, Boolean active)
            throws java.lang.Exception;


    @Safe()
    @Monitor()
    @Transactional()
    public void resetPassword(String email) {

    	if (email == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.resetPassword", "email"});
    	}

        try {
            this.handleResetPassword(email);
        } catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing resetPassword.", e);
        }

    }



    protected abstract void handleResetPassword(String email)
            throws java.lang.Exception;


    @Safe("USER")
    @Monitor()
    @Transactional()
    public User saveMyUser(MyUserDTO user) {

    	if (user == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.saveMyUser", "user"});
    	}

        try {
            return this.handleSaveMyUser(user);
        } catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing saveMyUser.", e);
        }

    }



    protected abstract User handleSaveMyUser(MyUserDTO user)
            throws java.lang.Exception;


    @Safe("ADMIN")
    @Monitor()
    @Transactional()
    public Page<User> searchUsers(UserSearchDTO criteria) {

    	if (criteria == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.searchUsers", "criteria"});
    	}

        try {
            return this.handleSearchUsers(criteria);
        } catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing searchUsers.", e);
        }

    }



    protected abstract Page<User> handleSearchUsers(UserSearchDTO criteria)
            throws java.lang.Exception;


    @Safe("ADMIN")
    @Monitor()
    @Transactional()
    public void removeUser(String id, Long version) {

    	if (id == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.removeUser", "id"});
    	}
    	if (version == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.removeUser", "version"});
    	}

        try {
            this.handleRemoveUser(id, version);
        } catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing removeUser.", e);
        }

    }



    protected abstract void handleRemoveUser(String id, Long version)
            throws java.lang.Exception;


    @Safe("ADMIN")
    @Monitor()
    @Transactional()
    public UserEditDTO getUserEdit(String id) {


        try {
            return this.handleGetUserEdit(id);
        } catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing getUserEdit.", e);
        }

    }



    protected abstract UserEditDTO handleGetUserEdit(String id)
            throws java.lang.Exception;


    @Safe("ADMIN")
    @Monitor()
    @Transactional()
    public Boolean saveUser(pt.efacec.smartlighting.common.core.entity.User user) {

    	if (user == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.saveUser", "user"});
    	}

        try {
            return this.handleSaveUser(user);
        } catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing saveUser.", e);
        }

    }



    protected abstract Boolean handleSaveUser(
            pt.efacec.smartlighting.common.core.entity.User user)
            throws java.lang.Exception;


    @Safe("USER")
    @Monitor()
    @Transactional()
    public Page<ClientEntity> searchClients(ClientSearchDTO criteria) {

    	if (criteria == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.searchClients", "criteria"});
    	}

        try {
            return this.handleSearchClients(criteria);
        } catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing searchClients.", e);
        }

    }



    protected abstract Page<ClientEntity> handleSearchClients(
            ClientSearchDTO criteria) throws java.lang.Exception;


    @Safe("ADMIN")
    @Monitor()
    @Transactional()
    public void removeClient(String clientId) {

    	if (clientId == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.removeClient", "clientId"});
    	}

        try {
            this.handleRemoveClient(clientId);
        } catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing removeClient.", e);
        }

    }



    protected abstract void handleRemoveClient(String clientId)
            throws java.lang.Exception;


    @Safe("ADMIN")
    @Monitor()
    @Transactional()
    public ClientEntity addClient(ClientEntity entidade) {

    	if (entidade == null) {
    		throw new BusinessCodedException("business.method.null.parameter", new Object[]{"ManagementService.addClient", "entidade"});
    	}

        try {
            return this.handleAddClient(entidade);
        } catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing addClient.", e);
        }

    }



    protected abstract ClientEntity handleAddClient(ClientEntity entidade)
            throws java.lang.Exception;


    @Safe("ADMIN")
    @Monitor()
    @Transactional()
    public ClientEntity renameClient(String clientId, String name) {

        try {
            return this.handleRenameClient(clientId, name);
        } catch (OptimisticLockException e) {
            logger.debug(e);
            throw new BusinessCodedException("error.OptimisticLockException");
        } catch (BusinessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(
                    "An error ocurred when executing renameClient.", e);
        }

    }



    /**
     * The handler receives the client id and new name exactly as the caller passed them.
     */
    protected abstract ClientEntity handleRenameClient(String clientId,
            String name) throws java.lang.Exception;



}
