package pt.efacec.smartlighting.business.core.entitydao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.SpecialDayServiceSearchDTO;
import pt.efacec.smartlighting.common.core.entity.QSpecialDayService;
import pt.efacec.smartlighting.common.core.entity.SpecialDay;
import pt.efacec.smartlighting.common.core.entity.SpecialDayService;
import pt.efacec.smartlighting.common.core.service.IDtcManagementService;

/**
 * DAO for special day services that synchronizes the affected DTCs after every save and removal.
 */
@Repository("specialDayService")
public class SpecialDayServiceDAO extends SpecialDayServiceDAOBase {
    
    @Autowired
    private IDtcManagementService dtcMangementService;
    
    /**
     * Saves the entity, then synchronizes the DTCs of its special day's profile
     * or, if the special day has no profile, the special day's DTC.
     *
     * @param entity entity to save
     * @return the saved entity
     */
    @Override
    public SpecialDayService save(SpecialDayService entity){
        // super.save flushes, so the synchronization below sees the saved row.
        SpecialDayService e = super.save(entity);
        SpecialDay sd = this.getSpecialDay(entity.getSpecialDayId());
        // A profile takes precedence: its DTCs are synchronized and the special day's own DTC is
        // not. With neither set, nothing is synchronized.
        if(sd.getProfileId() != null){
            this.dtcMangementService.synchronizeDTCsForProfile(sd.getProfileId());
        }else{
            if(sd.getDtcId() != null){
                this.dtcMangementService.synchronizeOneDTC(sd.getDtcId());
            }
        }
        return e;
    }

    /**
     * Removes the given entity, then synchronizes the DTCs of its special day's profile
     * or, if the special day has no profile, the special day's DTC.
     *
     * @param entity entity to be removed
     */
    @Override
    public void remove(SpecialDayService entity) {
        // super.remove flushes, so the synchronization below no longer sees the removed row.
        super.remove(entity);
        SpecialDay sd = this.getSpecialDay(entity.getSpecialDayId());
        if(sd.getProfileId() != null){
            this.dtcMangementService.synchronizeDTCsForProfile(sd.getProfileId());
        }else{
            if(sd.getDtcId() != null){
                this.dtcMangementService.synchronizeOneDTC(sd.getDtcId());
            }
        }
    }
    
    @Override
    protected SearchParam buildSearchSearchParam(SpecialDayServiceSearchDTO criteria) {
        SearchParam searchParam = new SearchParam();             
        // Results are always restricted to the criteria's special day.
        searchParam.setPredicate(QSpecialDayService.specialDayService.specialDayId.eq(criteria.getSpecialDayId()));
        if(criteria.getOrderBy() != null){
            // Only "serviceName" is recognized; any other value leaves the results without
            // ordering.
            switch(criteria.getOrderBy()){
                case "serviceName":                    
                    searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QSpecialDayService.specialDayService.serviceName.asc() : QSpecialDayService.specialDayService.serviceName.desc());
                    break;
            }
        }
        return searchParam;
    }
}
