/*
 * Exposes the inherited Municipality persistence operations as a Spring repository bean named
 * "municipality", adding no behavior of its own.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import org.springframework.stereotype.Repository;

import pt.efacec.toolkit.misc.Log;

@Repository("municipality")
public class MunicipalityDAO extends MunicipalityDAOBase {

    private static final Log logger = Log.getLogger(MunicipalityDAO.class);

}
