package pt.efacec.smartlighting.client.app;

/**
 * Marker for any page that needs the user to be authenticated
 *
 */
public interface AuthenticatedWebPage {

}
