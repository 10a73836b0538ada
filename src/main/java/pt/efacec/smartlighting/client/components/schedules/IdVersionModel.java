/*
 * An IdVersion that also carries a flag, set once in the constructor, marking whether the id
 * refers to a model schedule.
 */
package pt.efacec.smartlighting.client.components.schedules;

import pt.efacec.smartlighting.client.utils.IdVersion;

public class IdVersionModel extends IdVersion {
	private static final long serialVersionUID = 1L;

	private boolean modelSchedule;
	
	public IdVersionModel(String id, Integer version, boolean modelSchedule) {
		super(id, version);
		this.modelSchedule = modelSchedule;
	}
	
	public boolean isModelSchedule() {
		return modelSchedule;
	}
}
