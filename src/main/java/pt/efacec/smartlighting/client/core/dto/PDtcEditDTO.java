/*
 * Pairs a nested PDtc path with a timetable list. Dtc() and timetables(int) build child path
 * objects from this object's toString(), while the timetables field holds the actual Timetable
 * data.
 */
package pt.efacec.smartlighting.client.core.dto;

import java.util.List;

import pt.efacec.smartlighting.client.core.entity.PDtc;
import pt.efacec.smartlighting.client.core.entity.PTimetable;
import pt.efacec.smartlighting.client.model.Path;
import pt.efacec.smartlighting.common.core.entity.Timetable;

public class PDtcEditDTO extends Path {
    public PDtcEditDTO(String pathExpression) {
        super(pathExpression);
    }

    public PDtcEditDTO() {
        super();
    }

    public PDtc Dtc() {
        return new PDtc(toString() + ".Dtc");
    }

    /**
     * Null until setTimetables is called; the getter returns the same list reference it was given.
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
     * If toString() gives "e", then timetables(2) yields PTimetable("e.timetables[2]"); the index
     * is not range-checked.
     */
    public PTimetable timetables(int index) {
        return new PTimetable(String.format("%s.timetables[%s]", toString(), index));
    }

}
