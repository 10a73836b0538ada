package pt.efacec.smartlighting.business.core.service;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.core.entitydao.IUserDAO;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.toolkit.misc.Strings;

public class Startup implements IStartup
{
	/**
	 * The logger.
	 */
	private static Logger logger = Logger.getLogger(Startup.class);

	/**
	 * The user entity DAO.
	 */
	@Autowired
	private IUserDAO userDAO;

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transactional
	public void setAdminName(String name)
	{
		// An administrator is created only when both sl_admin and sl_password are set. Without
		// sl_admin the step is skipped and nothing is logged.
		String admin = System.getenv("sl_admin");

		if (admin != null)
		{
			String password = System.getenv("sl_password");

			if (password != null)
			{
				// An existing user with this login is left unchanged, and its password is not
				// reset.
				if (create(name, admin, password))
					logger.info(String.format("Administrator creation: The administrator user with the name '%s' and login '%s' was created.", name, admin));
				else
					logger.info(String.format("Administrator creation: A user with the login '%s' already exists.", admin));
			}
			else
			{
				logger.info("Environment variable 'sl_admin' is defined but 'sl_password' isn't defined. Aborting administrator creation.");
			}
		}
	}

	/**
	 * Creates an administrator user account if not already defined.
	 *
	 * @param name     the name of the user
	 * @param login    the login
	 * @param password the password
	 * @return whether the user was created or not
	 */
	private boolean create(String name, String login, String password)
	{
		User user = userDAO.findByLogin(login);

		if (user == null)
		{
			user = new User();
			user.setName(name);
			user.setLogin(login);
			// Each new user gets its own salt, and only the salted hash of the password is stored.
			String salt = Strings.generateSalt();
			user.setSalt(salt);
			user.setPassword(Strings.getHash(password, salt));
			// The account starts unlocked with no failed logins.
			user.setLocked(false);
			user.setLockedDate(null);
			user.setFailedLogins(0L);
			userDAO.save(user);
			return true;
		}

		return false;
	}
}
