/*
 * Report data access that finds reports not accessed within a given time span and records each
 * access, creating a report the first time its id is seen.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;

import java.util.Date;

import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.common.core.entity.QReport;
import pt.efacec.smartlighting.common.core.entity.Report;

/**
 * @see pt.efacec.smartlighting.common.core.entity.Report
 */
@Repository("report")
public class ReportDAO extends ReportDAOBase
{
	
	@Override
	protected java.util.List<Report> handleFindTimedOut(Long elapsed)
	{
		// elapsed is in milliseconds: with 60000 the cutoff is one minute ago, and reports last
		// accessed before it are returned.
		return new JPAQuery(em).from(QReport.report).where(QReport.report.lastAccess.lt(new Date(System.currentTimeMillis() - elapsed))).list(QReport.report);
	}
	
	@Override
	protected Boolean handleTouch(String reportUid)
	{
		// Returns true only when no report with this id existed and a new one was built.
		boolean created = false;
		Report r = findById(reportUid);
		
		if (r == null)
		{
			r = new Report();
			r.setId(reportUid);
			created = true;
		}
		
		// regardless reread for persist or not, update access timestamp
		r.setLastAccess(new Date());
		// A new report has no version, so save persists it under the given id; an existing one is
		// merged.
		save(r);
		return created;
	}
	
}
