/*
 * Implements ITransaction by passing each find, save and remove straight to the matching DAO. Each
 * method runs under Spring's @Transactional, so all DAO calls made by one method share one
 * transaction. Dtc, Profile, SpecialDay and User each map to a single DAO call. A Timetable is
 * handled as a whole: its periods and their controls are loaded, saved and removed together
 * through three DAOs.
 */
package pt.efacec.smartlighting;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pt.efacec.smartlighting.business.core.entitydao.IControlDAO;
import pt.efacec.smartlighting.business.core.entitydao.IDtcDAO;
import pt.efacec.smartlighting.business.core.entitydao.IPeriodDAO;
import pt.efacec.smartlighting.business.core.entitydao.IProfileDAO;
import pt.efacec.smartlighting.business.core.entitydao.ISpecialDayDAO;
import pt.efacec.smartlighting.business.core.entitydao.ITimetableDAO;
import pt.efacec.smartlighting.business.core.entitydao.IUserDAO;
import pt.efacec.smartlighting.common.core.entity.Control;
import pt.efacec.smartlighting.common.core.entity.Dtc;
import pt.efacec.smartlighting.common.core.entity.Period;
import pt.efacec.smartlighting.common.core.entity.Profile;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.Timetable;
import pt.efacec.smartlighting.common.core.entity.User;

/**
 * Intermediate component to allow a concrete transaction based on DAOs instances. The common 
 * use is to define this services to use DAOs in a Transaction statement.
 * 
 * <b>Spring Configuration </b>
 * <ul>
 * <li><i>@Service</i> define a  concrete implementation of ITransaction
 * <li><i>@Autowired</i> inject concrete DAOs elements
 * <li><i>@Transactional</i> enable operation transaction
 * </ul>
 * 
 */
@Service
public class Transaction implements ITransaction {

    /**
     * Nothing here sets these fields; Spring fills them by field injection, so the class only
     * works when the container builds it.
     */
    @Autowired private IDtcDAO dtcDAO;
    @Autowired private IProfileDAO profileDAO;
    @Autowired private ISpecialDayDAO specialDayDAO;
    @Autowired private ITimetableDAO timetableDAO;
    @Autowired private IPeriodDAO periodDAO;
    @Autowired private IControlDAO controlDAO; 
    @Autowired private IUserDAO userDAO;
	
	@Transactional
	public Dtc findDtcById(String id) {
		return dtcDAO.findById(id);
	}

	@Transactional
	public void save(Dtc entity) {
		dtcDAO.save(entity);	
	}

	/**
	 * The DAO gets the id and version read from the entity, not the entity object.
	 */
	@Transactional
	public void remove(Dtc entity) {
		// remove dtc
		dtcDAO.removeByIdAndVersion(entity.getId(), entity.getVersion());
	}

    @Transactional
    public Profile findProfileById(String id) {
        return profileDAO.findById(id);
    }

    @Transactional
    public void save(Profile entity) {
        profileDAO.save(entity);    
    }

    @Transactional
    public void remove(Profile entity) {
        profileDAO.removeByIdAndVersion(entity.getId(), entity.getVersion());
    }
    
    @Transactional
    public SpecialDay findSpecialDayById(String id) {
        return specialDayDAO.findById(id);
    }

    @Transactional
    public void save(SpecialDay entity) {
        specialDayDAO.save(entity);
    }

    @Transactional
    public void remove(SpecialDay entity) {
        specialDayDAO.removeByIdAndVersion(entity.getId(), entity.getVersion());
    }

    @Transactional
	public Timetable findTimetableById(String id) {
		Timetable entity = timetableDAO.findById(id);
		// Periods are read by timetable id in their own query and attached, then each period's
		// controls are read by period id. For a timetable with 3 periods that makes 5 DAO calls:
		// the timetable, the period set and 3 control sets.
		Set<Period> periods = timetableDAO.getPeriods(id);
		entity.setPeriods(periods);
		for (Period period : periods){
			period.setControls(periodDAO.getControls(period.getId()));
		}
		return entity;
	}

    @Transactional
	public void save(Timetable entity) {
		// Saves parents before children: the timetable, then each period, then that period's
		// controls. Under Spring's default rules, a runtime exception from any save rolls back the
		// whole set.
		timetableDAO.save(entity);
		for (Period period : entity.getPeriods()){
			periodDAO.save(period);
		  	for (Control control : period.getControls()){
		  		controlDAO.save(control);
		  	}
		}	
	}

	@Transactional
	public void remove(Timetable entity) {
		// Removes in the reverse order of save: each period's controls, then the period, and the
		// timetable last. Only the periods and controls held on the given entity are removed, so
		// it should come from findTimetableById.
		for (Period period : entity.getPeriods()){
		  	for (Control control : period.getControls()){
		  		controlDAO.removeByIdAndVersion(control.getId(), control.getVersion());
		  	}
			periodDAO.removeByIdAndVersion(period.getId(), period.getVersion());
		}	
		timetableDAO.removeByIdAndVersion(entity.getId(), entity.getVersion());
	}

    @Transactional
    public User findUserById(String id) {
        return userDAO.findById(id);
    }

    @Transactional
    public void save(User entity) {
        userDAO.save(entity);    
    }

    @Transactional
    public void remove(User entity) {
        userDAO.removeByIdAndVersion(entity.getId(), entity.getVersion());
    }

}
