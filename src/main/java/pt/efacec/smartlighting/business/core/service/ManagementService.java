/*
 * Implements the management operations behind the service base class: authentication with
 * failed-login counting and locking, user edits by the user or an administrator, password resets
 * by e-mail, client search and removal, and named application settings. Each handler works through
 * the DAOs and then writes an audit entry via logAction, which takes the acting user from Context
 * unless one is passed in. Lockout limits are read from stored settings on every call, so a
 * changed value applies to the next login attempt. New and reset passwords are short random
 * strings, hashed with a per-user salt and mailed by sendPasswordEmail.
 */
package pt.efacec.smartlighting.business.core.service;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.mail.MessagingException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.core.entitydao.IApplicationSettingDAO;
import pt.efacec.smartlighting.business.core.entitydao.IAuditActionDAO;
import pt.efacec.smartlighting.business.core.entitydao.IClientEntityDAO;
import pt.efacec.smartlighting.business.core.entitydao.IDtcDAO;
import pt.efacec.smartlighting.business.core.entitydao.IOperationalAreaDAO;
import pt.efacec.smartlighting.business.core.entitydao.IUserDAO;
import pt.efacec.smartlighting.common.core.dto.ClientSearchDTO;
import pt.efacec.smartlighting.common.core.dto.MyUserDTO;
import pt.efacec.smartlighting.common.core.dto.UserEditDTO;
import pt.efacec.smartlighting.common.core.dto.UserSearchDTO;
import pt.efacec.smartlighting.common.core.entity.ApplicationSetting;
import pt.efacec.smartlighting.common.core.entity.ClientEntity;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.smartlighting.common.core.lov.AuditActionContextLOV;
import pt.efacec.smartlighting.common.core.lov.AuditActionTypeLOV;
import pt.efacec.smartlighting.common.dto.AuditLog;
import pt.efacec.smartlighting.common.exception.BusinessCodedException;
import pt.efacec.smartlighting.common.exception.BusinessException;
import pt.efacec.smartlighting.common.mail.IMailClient;
import pt.efacec.smartlighting.common.util.Context;
import pt.efacec.toolkit.dao.Page;
import pt.efacec.toolkit.misc.Log;
import pt.efacec.toolkit.misc.Strings;

@Service("managementService")
@Transactional
public class ManagementService extends ManagementServiceBase {

	/**
	 * Used only to record a failure to send a password e-mail.
	 */
	private static final Log logger = Log.getLogger(ManagementService.class);

	/* General settings */
	public static final String EMAIL_SUPPORT = "EMAIL_SUPPORT";

	/* Admin settings */
	private static final String ADMIN_MAX_BLOCK_MINUTES = "ADMIN_MAX_BLOCK_MINUTES";
	/**
	 * Keys of the stored lockout settings: each role has its own attempt limit, and only
	 * administrators have a block duration after which they unlock themselves on login.
	 */
	private static final String ADMIN_MAX_ATTEMPTS = "ADMIN_MAX_ATTEMPTS";

	/* Client settings */
	private static final String CLIENT_MAX_ATTEMPTS = "CLIENT_MAX_ATTEMPTS";

	/* Operational Area settings */
	private static final String OPERATOR_MAX_ATTEMPTS = "OPERATOR_MAX_ATTEMPTS";

	/* Data access objects we need */
	@Autowired
	private IApplicationSettingDAO applicationSettingDAO;

	@Autowired
	private IUserDAO userDAO;

	@Autowired
	private IAuditActionDAO auditActionDAO;

	@Autowired
	private IClientEntityDAO clientEntityDAO;

	@Autowired
	private IOperationalAreaDAO operationalAreaDAO;

	@Autowired
	private IDtcDAO dtcDAO;

	@Autowired
	private IMailClient mailClient;

	/** Log an action */
	private void logAction(AuditActionContextLOV context, AuditActionTypeLOV action, AuditLog txt) {
		// The actor recorded is the user held in the current Context.
		logAction(Context.get().getUser(), context, action, txt);
	}

	/** Log an action */
	private void logAction(User user, AuditActionContextLOV context, AuditActionTypeLOV action, AuditLog txt) {
		// Called directly by login and logoff, which pass the user being logged rather than the
		// Context user.
		auditActionDAO.logAction(user, context, action, txt);
	}

	/**
	 * Returns null for an unknown login, a locked non-admin, an admin still inside the block
	 * window, or a wrong password; otherwise returns the user with its client or operational area
	 * loaded.
	 */
	@Override
	protected User handleAuthenticate(String login, String password) throws Exception {
		User usr = userDAO.findByLogin(login);

		if (usr != null) {

			// A user with neither a client nor an operational area is an administrator, the same
			// rule getUserMaxAttempts uses to pick the admin limit.
			boolean isAdmin = usr.getClientId() == null && usr.getOperationalAreaId() == null;

			if (usr.getLocked()) {

				if (!isAdmin)
					return null;

				// Example: locked at 10:00 with the default of 10 minutes gives a reactivation
				// time of 10:10, so a login after 10:10 unlocks the account and then checks the
				// password as usual.
				int maxAdminBlockMinutes = getAdminMaxBlockMinutes().intValue();

				Calendar reactivateDate = GregorianCalendar.getInstance();
				reactivateDate.setTime(usr.getLockedDate());
				reactivateDate.add(Calendar.MINUTE, maxAdminBlockMinutes);
				Calendar currentDate = Calendar.getInstance();

				if (reactivateDate.before(currentDate))
					usr = unlockUser(usr, true);
				else
					return null;
			}

			// The stored password is a salted hash, so the typed password is hashed with the
			// user's salt before comparing.
			if (!usr.getPassword().equals(Strings.getHash(password, usr.getSalt()))) {
				usr.setFailedLogins(usr.getFailedLogins() + 1L);
				long maxAttempts = getUserMaxAttempts(usr);

				// A limit of zero or less turns locking off; with a limit of 3, the third wrong
				// password in a row locks the account.
				if (maxAttempts > 0 && usr.getFailedLogins() >= maxAttempts) {

					// Locking stamps the lock date, which starts the admin block window checked
					// above.
					unlockUser(usr, false);
				}
				return null;
			}

			// The counter is written back only when it was nonzero, so a clean login does no save.
			if (usr.getFailedLogins() > 0) {
				usr.setFailedLogins(0L);
				usr = userDAO.save(usr);
			}

			logAction(usr, AuditActionContextLOV.USR, AuditActionTypeLOV.LOGIN, null);

			return userDAO.loadClientOrOperationalArea(usr);
		}
		return null;
	}

	@Override
	protected void handleLoggingoff(User user, Boolean timeout) throws Exception {
		String text = null;
		if (user != null) {
			text = user.getLogin();
		}
		// The timeout flag picks both the audit message code and the action type.
		AuditLog log = new AuditLog(timeout ? "LOG_SESTIMOUT" : "LOG_LOGOUT");
		log.setLogin(text);
		log.setDate(new Date());

		logAction(user, AuditActionContextLOV.LOG, timeout ? AuditActionTypeLOV.SESTIMOUT : AuditActionTypeLOV.LOGOUT,
				log);
	}

	@Override
	protected Boolean handleCheckUserUnlocked(String login) throws Exception {
		User user = userDAO.findByLogin(login);
		// An unknown login is reported as unlocked.
		return user == null || !user.getLocked();
	}

	@Override
	protected User handleSaveMyUser(MyUserDTO dto) throws Exception {
		// Reloads the current user through the DAO instead of editing the Context copy.
		User myUser = userDAO.findById(Context.get().getUser().getId());

		if (myUser.getSalt() == null) {
			myUser.setSalt(Strings.generateSalt());
		}

		String hashPass = Strings.getHash(dto.getOldPassword(), myUser.getSalt());

		// The old password must match before any field is changed.
		if (!myUser.getPassword().equals(hashPass))
			throw new BusinessCodedException("password.diferentPassword");

		// An empty new password leaves the current hash in place.
		if (!Strings.isEmpty(dto.getNewPassword())) {
			myUser.setPassword(Strings.getHash(dto.getNewPassword(), myUser.getSalt()));
		}

		if (dto.getEmail() != null) {
			User foundUser = userDAO.findByEmail(dto.getEmail());
			if (foundUser != null) {
				// An e-mail already owned by this same user is accepted.
				if (!foundUser.getId().equals(myUser.getId()))
					throw new BusinessCodedException("error.AlreadyExistsEMail", new Object[] { dto.getEmail() });
			}

			myUser.setEmail(dto.getEmail().trim());
		}

		myUser = userDAO.save(myUser);

		myUser = userDAO.loadClientOrOperationalArea(myUser);

		// The Context user serves as the original, so auditSaveUser compares its password hash
		// with the saved one to tell a password change from a plain edit.
		auditSaveUser(false, myUser, Context.get().getUser());

		return myUser;
	}

	@Override
	protected Boolean handleSaveUser(User user) throws Exception {
		User other = userDAO.findByLogin(user.getLogin());

		// For a new user (null id) any user with this login is a conflict; for an existing user
		// only a different id is.
		if (other != null && (user.getId() == null || !user.getId().equals(other.getId())))
			throw new BusinessCodedException("error.AlreadyExistsLogin", new Object[] { user.getLogin() });

		other = userDAO.findByEmail(user.getEmail());

		if (other != null && (user.getId() == null || !user.getId().equals(other.getId())))
			throw new BusinessCodedException("error.AlreadyExistsEMail", new Object[] { user.getEmail() });

		// Saving through this path always clears the lock and the failed-login counter.
		user.setLocked(false);
		user.setLockedDate(null);
		user.setFailedLogins(0L);

		// Newness is judged by a null version, not by a null id.
		boolean isNew = user.getVersion() == null;

		String realPassword = createPassword();

		if (isNew) {
			user.setSalt(Strings.generateSalt());
			user.setPassword(Strings.getHash(realPassword, user.getSalt()));
			// We only need this here as the base for auditing...
			other = null;
		} else {
			other = userDAO.findById(user.getId());
			// This will make the auditing much easier...
			user.setPassword(other.getPassword());
		}

		user = userDAO.save(user);

		/* Send password */
		if (isNew) {
			try {
				// The user is already saved here; a BusinessException from mailing makes the
				// method return false and skips the audit entry.
				sendPasswordEmail(user, realPassword);
			} catch (BusinessException e) {
				return false;
			}
		}

		auditSaveUser(isNew, user, other);

		return true;
	}

	/**
	 * For a new user logs USER_ADD with the login; for an edit logs old and new login and e-mail,
	 * and uses USER_PWD_MODIFY when the saved password hash differs from the original's.
	 */
	private void auditSaveUser(boolean isNew, User user, User original) {
		AuditActionTypeLOV action = null;

		AuditLog log = null;
		if (isNew) {
			log = new AuditLog("USER_ADD");
			action = AuditActionTypeLOV.ADD;
			log.setLogin(user.getLogin());
		} else {
			boolean pwdChange = !user.getPassword().equals(original.getPassword());
			log = new AuditLog(pwdChange ? "USER_PWD_MODIFY" : "USER_MODIFY");
			log.setLogin(original.getLogin());
			log.setOldName(original.getLogin());
			log.setName(user.getLogin());
			log.setOldEmail(original.getEmail());
			log.setEmail(user.getEmail());
			action = AuditActionTypeLOV.MODIFY;
		}
		logAction(AuditActionContextLOV.USR, action, log);

	}

	@Override
	protected void handleActivateUser(String userId, Boolean active) throws Exception {
		User user = userDAO.findById(userId);

		unlockUser(user, active);

		AuditLog log = new AuditLog(active ? "USER_UNLOCK" : "USER_LOCK");
		log.setLogin(user.getLogin());
		logAction(AuditActionContextLOV.USR, active ? AuditActionTypeLOV.UNLOCK : AuditActionTypeLOV.LOCK, log);

	}

	/**
	 * True clears the lock, its date and the failed-login counter; false sets the lock and stamps
	 * the current time. Either way the saved user is returned.
	 */
	private User unlockUser(User user, Boolean active) throws Exception {
		if (active) {
			user.setLocked(false);
			user.setLockedDate(null);
			user.setFailedLogins(0L);
			userDAO.save(user);
		} else {
			user.setLocked(true);
			user.setLockedDate(new Date());
		}
		return userDAO.save(user);
	}

	/*
	 * Get max attempts for a given user...
	 */
	private Long getUserMaxAttempts(User user) throws Exception {
		// Client users take the client limit, operational-area users the operator limit, everyone
		// else the admin limit.
		if (user.getClientId() != null)
			return getClientMaxAttempts();
		else if (user.getOperationalAreaId() != null)
			return getOperatorMaxAttempts();
		else
			return getAdminMaxAttempts();
	}

	@Override
	protected void handleResetPassword(String email) throws Exception {
		User usr = userDAO.findByEmail(email);

		if (usr == null)
			throw new BusinessCodedException("error.0005", new Object[] { email });

		String realPassword = createPassword();

		if (usr.getSalt() == null) {
			usr.setSalt(Strings.generateSalt());
		}

		usr.setPassword(Strings.getHash(realPassword, usr.getSalt()));

		// Leaves the user one attempt short of the limit: with a limit of 3 the counter becomes 2,
		// so a single wrong password after the reset locks the account again.
		long failedLogins = getUserMaxAttempts(usr) - 1;

		usr.setFailedLogins(failedLogins);
		usr.setLocked(false);
		usr.setLockedDate(null);
		usr = userDAO.save(usr);

		sendPasswordEmail(usr, realPassword);

		AuditLog log = new AuditLog("USER_RESET");
		log.setLogin(usr.getLogin());
		logAction(AuditActionContextLOV.USR, AuditActionTypeLOV.RESET, log);
	}

	private String createPassword() {
		// A UUID string starts with eight hex digits, so the password is six hex characters.
		return UUID.randomUUID().toString().substring(0, 6);
	}

	private void sendPasswordEmail(User user, String realPassword) {
		// A user without an e-mail address fails with a coded exception before any mail is built.
		if (user.getEmail() == null)
			throw new BusinessCodedException("business.password.noemail", new Object[] { user.getLogin() });

		try {
			Context ctx = Context.get();

			Locale currentLocale = new Locale(ctx.getLanguage(), ctx.getCountry());

			// The bundle base name is this class's fully qualified name, localized with the
			// Context language and country.
			ResourceBundle myResources = ResourceBundle.getBundle(ManagementService.class.getName(), currentLocale);

			// In the mail.body pattern, {0} receives the login and {1} the plain password.
			String body = MessageFormat.format(myResources.getString("mail.body"), user.getLogin(), realPassword);

			mailClient.sendMessage(null, user.getEmail(), myResources.getString("mail.subject"), body);
		} catch (MessagingException e) {
			logger.error("Unable to send e-mail", e);
			// The mail failure is logged with its cause and rethrown as a coded business error.
			throw new BusinessCodedException("business.password.email.send");
		}
	}

	@Override
	protected Page<User> handleSearchUsers(UserSearchDTO criteria) throws Exception {

		Page<User> page = userDAO.search(criteria);

		if (page.getResults() != null) {
			for (User usr : page.getResults())
				userDAO.loadClientOrOperationalArea(usr);
			return page;
		}

		return page;
	}

	@Override
	protected void handleRemoveUser(String id, Long version) throws Exception {
		// The version is passed along with the id, and the returned user supplies the login for
		// the audit entry.
		User user = userDAO.softDeleteByIdVersion(id, version);

		AuditLog log = new AuditLog("USER_REMOVE");
		log.setLogin(user.getLogin());
		logAction(AuditActionContextLOV.USR, AuditActionTypeLOV.REMOVE, log);
	}

	@Override
	protected Page<ClientEntity> handleSearchClients(ClientSearchDTO criteria) throws Exception {
		User user = Context.get().getUser();
		List<String> clientIds = null;
		// Operational-area users get a list of client ids passed to the search, client users see
		// only their own client, and administrators search with a null list.
		if (user.getOperationalAreaId() != null) {
			clientIds = dtcDAO.findClientIdsNotInOperationalArea(user.getOperationalAreaId());
		} else if (user.getClientId() != null) {
			// Page must have one element
			Page<ClientEntity> page = new Page<ClientEntity>();

			// In count mode the page carries a count of 1 and no results; otherwise it holds the
			// single client and is marked last.
			if (criteria.getCountRecords()) {
				page.setCount(1L);
			} else {
				List<ClientEntity> clients = new ArrayList<ClientEntity>();
				clients.add(clientEntityDAO.findById(user.getClientId()));
				page.setResults(clients);
				page.setLast(true);
			}
			return page;
		}
		return clientEntityDAO.search(criteria, clientIds);
	}

	@Override
	protected void handleRemoveClient(String clientId) throws Exception {

		ClientEntity client = clientEntityDAO.findById(clientId);
		// An unknown client id does nothing and writes no audit entry.
		if (client != null) {
			clientEntityDAO.loadDtcs(client);
			for (Dtc dtc : client.getDtcs()) {
				// DTCs are detached from the client and kept rather than deleted.
				dtc.setClientId(null);
				dtcDAO.save(dtc);
			}
			clientEntityDAO.loadUsers(client);
			for (User user : client.getUsers()) {
				// Each user goes through the normal removal, so each one gets its own USER_REMOVE
				// audit entry.
				handleRemoveUser(user.getId(), user.getVersion().longValue());
			}

			clientEntityDAO.remove(client);
			AuditLog log = new AuditLog("CLIENT_REMOVE");
			log.setName(client.getName());

			logAction(AuditActionContextLOV.CLI, AuditActionTypeLOV.REMOVE, log);
		}

	}

	@Override
	protected ClientEntity handleAddClient(ClientEntity entidade) throws Exception {
		ClientEntity other = clientEntityDAO.findByName(entidade.getName());

		// Client names must be unique; a duplicate raises an uncoded BusinessException.
		if (other != null)
			throw new BusinessException("message.create.error.alreadyexists", new Object[] { entidade.getName() });

		AuditLog log = new AuditLog("CLIENT_ADD");
		log.setName(entidade.getName());
		// The audit entry is written before the save that follows.
		logAction(AuditActionContextLOV.CLI, AuditActionTypeLOV.ADD, log);

		return clientEntityDAO.save(entidade);
	}

	@Override
	protected ClientEntity handleRenameClient(String clientId, String name) throws Exception {
		ClientEntity client = clientEntityDAO.findById(clientId);

		ClientEntity ce = clientEntityDAO.findByName(name);
		// Renaming to the client's current name is allowed, since the match has the same id.
		if (ce != null && !ce.getId().equals(clientId)) {
			throw new BusinessCodedException("error.client.name.alreadyexists");
		}
		AuditLog log = new AuditLog("CLIENT_ADD");
		log.setOldName(client.getName());
		log.setName(name);
		logAction(AuditActionContextLOV.CLI, AuditActionTypeLOV.MODIFY, log);
		client.setName(name);
		return clientEntityDAO.save(client);

	}

	/****************************************************************************************************************
	 * APPLICATION SETTINGS
	 ****************************************************************************************************************/

	/** Save a setting */
	private void saveSetting(String name, String value) {
		// Updates the setting when the name exists and creates it otherwise; a null value is
		// stored as given.
		ApplicationSetting as = applicationSettingDAO.findByName(name);
		if (as == null) {
			as = new ApplicationSetting();
		}
		as.setName(name);
		as.setValue(value);
		this.applicationSettingDAO.save(as);
	}

	/** Locate a setting */
	private String findSetting(String name) {
		// Returns null when no setting with that name exists.
		ApplicationSetting setting = this.applicationSettingDAO.findByName(name);
		if (setting != null)
			return setting.getValue();
		else
			return null;
	}

	@Override
	protected String handleGetEmailSuport() throws Exception {
		return findSetting(EMAIL_SUPPORT);
	}

	@Override
	protected void handleSetEmailSuport(String value) throws Exception {
		saveSetting(EMAIL_SUPPORT, value);
	}

	protected Long getAdminMaxAttempts() {
		// Passes 3 to Strings.toLong as the default for a missing admin limit; the client and
		// operator getters below pass the same default.
		return Strings.toLong(findSetting(ADMIN_MAX_ATTEMPTS), 3L);

	}

	protected void setAdminMaxAttempts(Long adminMaxAttempts) throws Exception {
		saveSetting(ADMIN_MAX_ATTEMPTS, adminMaxAttempts == null ? null : adminMaxAttempts.toString());
	}

	protected Long getClientMaxAttempts() {
		return Strings.toLong(findSetting(CLIENT_MAX_ATTEMPTS), 3L);
	}

	protected void setClientMaxAttempts(Long clientMaxAttempts) {
		saveSetting(CLIENT_MAX_ATTEMPTS, clientMaxAttempts == null ? null : clientMaxAttempts.toString());
	}

	protected Long getOperatorMaxAttempts() throws Exception {
		return Strings.toLong(findSetting(OPERATOR_MAX_ATTEMPTS), 3L);
	}

	protected void setOperatorMaxAttempts(Long operatorMaxAttempts) {
		saveSetting(OPERATOR_MAX_ATTEMPTS, operatorMaxAttempts == null ? null : operatorMaxAttempts.toString());
	}

	protected Long getAdminMaxBlockMinutes() throws Exception {
		// Passes a default of 10 minutes to Strings.toLong for a missing block duration.
		return Strings.toLong(findSetting(ADMIN_MAX_BLOCK_MINUTES), 10L);
	}

	protected void setAdminMaxBlockMinutes(Long adminMaxBlockMinutes) {
		saveSetting(ADMIN_MAX_BLOCK_MINUTES, adminMaxBlockMinutes == null ? null : adminMaxBlockMinutes.toString());
	}

	@Override
	protected UserEditDTO handleGetUserEdit(String id) throws Exception {

		UserEditDTO dto = new UserEditDTO();
		// A null id leaves the user unset and fills only the client and operational-area lists, as
		// needed for a new user form.
		if (id != null) {
			User u = userDAO.findById(id);
			userDAO.loadClientOrOperationalArea(u);
			dto.setUser(u);
		}

		dto.setClients(clientEntityDAO.findAll());
		dto.setOperationalAreas(operationalAreaDAO.findAll());

		return dto;
	}
}
