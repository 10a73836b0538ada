/*
 * Declares a single setter contract that receives an admin name string.
 */
package pt.efacec.smartlighting.business.core.service;

public interface IStartup {

	void setAdminName(String adminName);

}
