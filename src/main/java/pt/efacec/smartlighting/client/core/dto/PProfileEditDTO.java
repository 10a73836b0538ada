/*
 * Pairs a nested PProfile path with two lists, operational areas and timetables. Each list has a
 * data field with a getter and setter, a no-argument method naming the whole property through
 * Path.add, and an indexed overload that builds a child path from toString().
 */
package pt.efacec.smartlighting.client.core.dto;

import java.util.List;

import pt.efacec.smartlighting.client.core.entity.POperationalArea;
import pt.efacec.smartlighting.client.core.entity.PProfile;
import pt.efacec.smartlighting.client.core.entity.PTimetable;
import pt.efacec.smartlighting.client.model.Path;
import pt.efacec.smartlighting.common.core.entity.OperationalArea;
import pt.efacec.smartlighting.common.core.entity.Timetable;

public class PProfileEditDTO extends Path {
    public PProfileEditDTO(String pathExpression) {
        super(pathExpression);
    }

    public PProfileEditDTO() {
        super();
    }

    public PProfile Profile() {
        return new PProfile(toString() + ".Profile");
    }

    /**
     * Null until setOperationalAreas is called; the getter returns the stored reference unchanged.
     */
    protected List<OperationalArea> operationalAreas;

    public List<OperationalArea> getOperationalAreas() {
        return operationalAreas;
    }

    public void setOperationalAreas(List<OperationalArea> operationalAreas) {
        this.operationalAreas = operationalAreas;
    }

    public String operationalAreas() {
        return add("operationalAreas");
    }

    /**
     * If toString() gives "p", then operationalAreas(0) yields
     * POperationalArea("p.operationalAreas[0]"). The index is formatted as is, so -1 gives "[-1]".
     */
    public POperationalArea operationalAreas(int index) {
        return new POperationalArea(String.format("%s.operationalAreas[%s]", toString(), index));
    }

    /**
     * Works apart from operationalAreas, so setting one list leaves the other untouched.
     */
    protected List<Timetable> timetables;

    public List<Timetable> getTimetables() {
        return timetables;
    }

    public void setTimetables(List<Timetable> timetables) {
        this.timetables = timetables;
    }

    public String timetables() {
        return add("timetables");
    }

    /**
     * If toString() gives "p", then timetables(3) yields PTimetable("p.timetables[3]"), with no
     * bounds check against the stored list.
     */
    public PTimetable timetables(int index) {
        return new PTimetable(String.format("%s.timetables[%s]", toString(), index));
    }

}
