/*
 * Pairs a nested PService path with a timetable list. Service() and timetables(int) build child
 * paths from toString(), while the field holds the Timetable data.
 */
package pt.efacec.smartlighting.client.core.dto;

import java.util.List;

import pt.efacec.smartlighting.client.core.entity.PService;
import pt.efacec.smartlighting.client.core.entity.PTimetable;
import pt.efacec.smartlighting.client.model.Path;
import pt.efacec.smartlighting.common.core.entity.Timetable;

public class PServiceEditDTO extends Path {
    public PServiceEditDTO(String pathExpression) {
        super(pathExpression);
    }

    public PServiceEditDTO() {
        super();
    }

    public PService Service() {
        return new PService(toString() + ".Service");
    }

    /**
     * Null until setTimetables is called; the getter hands back the stored reference itself.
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
     * If toString() gives "s", then timetables(4) yields PTimetable("s.timetables[4]"), with no
     * range check.
     */
    public PTimetable timetables(int index) {
        return new PTimetable(String.format("%s.timetables[%s]", toString(), index));
    }

}
