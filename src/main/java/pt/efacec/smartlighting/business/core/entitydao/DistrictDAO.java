/*
 * Spring repository named "district" that uses the DistrictDAOBase behaviour unchanged.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import org.springframework.stereotype.Repository;

import pt.efacec.toolkit.misc.Log;

@Repository("district")
public class DistrictDAO extends DistrictDAOBase {


    private static final Log logger = Log.getLogger(DistrictDAO.class);



}
