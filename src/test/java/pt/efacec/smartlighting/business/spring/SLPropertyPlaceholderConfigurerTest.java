package pt.efacec.smartlighting.business.spring;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

import pt.efacec.smartlighting.business.BusinessTestContext;

public class SLPropertyPlaceholderConfigurerTest
{
	/**
	 * smartlighting.properties gives the database password as ENC(...): the database was opened with the clear text.
	 */
	@Test
	public void encryptedSettingIsDecrypted() throws Exception
	{
		// Called only to build the context, which opens the database with the decrypted password.
		// The connection below succeeds only with that clear text.
		BusinessTestContext.get();
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:business", "sa", "smartlighting"))
		{
			assertTrue(connection.isValid(1));
		}
	}
}
