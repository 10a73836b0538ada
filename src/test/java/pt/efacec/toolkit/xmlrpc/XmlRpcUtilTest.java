/*
 * Tests the XML-RPC proxy that XmlRpcUtil.clientInstance builds for IDtc. One test runs it against
 * a DtcStub web server on a free port, round-tripping mode, state and IP table. The other calls it
 * on a port where nothing listens and expects the failure to carry a ConnectException.
 */
package pt.efacec.toolkit.xmlrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Date;

import org.apache.xmlrpc.webserver.WebServer;
import org.junit.Test;

import pt.efacec.smartlighting.common.domain.EMode;
import pt.efacec.smartlighting.common.domain.EState;
import pt.efacec.smartlighting.gateway.delegator.IDtc;
import pt.efacec.smartlighting.gateway.domain.EResult;
import pt.efacec.smartlighting.gateway.domain.GetIPModeOut;
import pt.efacec.smartlighting.gateway.domain.GetIPStateOut;
import pt.efacec.smartlighting.gateway.domain.IPTable;
import pt.efacec.smartlighting.gateway.domain.SetIPModeIn;
import pt.efacec.smartlighting.gateway.domain.SetIPStateIn;
import pt.efacec.smartlighting.gateway.domain.Table;
import pt.efacec.smartlighting.stubs.dtc.DtcStub;
import pt.efacec.toolkit.misc.Tool;

public class XmlRpcUtilTest {

	private static IDtc client(int port) {
		// The proxy targets the /RPC2 path on the loopback address and the given port.
		return XmlRpcUtil.clientInstance(IDtc.class, "http://127.0.0.1:" + port + "/RPC2");
	}

	@Test
	public void setsAndReadsBackModeStateAndIPTable() throws Exception {
		// Port 0 takes any free port, and the server's getPort gives the real one to the client.
		WebServer server = DtcStub.start(0);
		try {
			IDtc dtc = client(server.getPort());
			String result = dtc.setIPMode(new Date(), new SetIPModeIn(EMode.MANUAL.getKey(), "STREETS")).getResult();
			assertEquals("OK", result);
			assertEquals(EResult.OK, EResult.getByKey(result));
			GetIPModeOut modes = dtc.getIPMode(new Date());
			assertEquals("STREETS", modes.getModes().get(0).getName());
			// The stub reads MANUAL's key back as mode 2, and OFF's key below as state 2.
			assertEquals(2, modes.getModes().get(0).getMode());

			dtc.setIPState(new Date(), new SetIPStateIn(EState.OFF.getKey(), "STREETS"));
			GetIPStateOut states = dtc.getIPState(new Date());
			assertEquals(2, states.getStates().get(0).getState());

			Table row = new Table();
			row.setDate("01-08-2012");
			row.setOn("20:30");
			row.setTurnOnMode(5);
			row.setTurnOnOffset(15);
			IPTable table = new IPTable();
			table.setName("STREETS");
			table.setTables(Arrays.asList(row));
			// The version passed as the second argument, "1", is expected back from setIPTable.
			assertEquals("1", dtc.setIPTable(new Date(), "1", false, Arrays.asList(table), "u", "p", "s").getVersion());
			IPTable back = dtc.getIPTable(new Date()).getIpTables().get(0);
			assertEquals("STREETS", back.getName());
			assertEquals("20:30", back.getTables().get(0).getOn());
			assertEquals(5, back.getTables().get(0).getTurnOnMode());
			assertEquals(15, back.getTables().get(0).getTurnOnOffset());
		} finally {
			// Shutting down in finally frees the port even when an assertion fails.
			server.shutdown();
		}
	}

	@Test
	public void closedPortGivesConnectException() throws Exception {
		int port;
		// The socket only reserves a free port number and is closed at once, so connecting to it
		// is then refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		try {
			client(port).getIPMode(new Date());
			fail();
		} catch (Throwable e) {
			assertTrue(Tool.hasStackedException(e, ConnectException.class));
		}
	}
}
