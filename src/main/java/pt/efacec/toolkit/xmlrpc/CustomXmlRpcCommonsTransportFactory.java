package pt.efacec.toolkit.xmlrpc;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcCommonsTransportFactory;

/**
 * Commons HttpClient (3.x) transport factory of the XmlRpcUtil clients.
 */
public class CustomXmlRpcCommonsTransportFactory extends XmlRpcCommonsTransportFactory {

	/**
	 * Adds nothing to its parent; XmlRpcUtil installs one on each client it builds.
	 */
	public CustomXmlRpcCommonsTransportFactory(XmlRpcClient client) {
		super(client);
	}
}
