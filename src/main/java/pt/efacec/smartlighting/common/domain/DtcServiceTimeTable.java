/*
 * Keeps a named, typed timetable of date periods ordered by start and free of overlaps, where a
 * newly added period wins over what it overlaps. addEntry copies the incoming period and walks the
 * current entries. For each entry that colide (built on isEdgeInside) reports as overlapping,
 * resolveCollision drops, trims or splits the old entry around the new one while a fresh list is
 * built. Periods passed in are cloned, so callers keep their own StandardPeriodDTO objects, and a
 * null end counts as open-ended throughout.
 */
package pt.efacec.smartlighting.common.domain;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.efacec.toolkit.misc.Dates;
import pt.efacec.toolkit.misc.Tool;

public class DtcServiceTimeTable implements Comparable<DtcServiceTimeTable>, Serializable {
	private static final long serialVersionUID = -1936760383823196841L;
	private String name;
	private ETimeTableType type;
	/**
	 * Kept sorted by start with no overlaps, which lets addEntry place and merge a new period in a
	 * single pass.
	 */
	private List<StandardPeriodDTO> entries = new ArrayList<StandardPeriodDTO>();

	public DtcServiceTimeTable(DtcServiceTimeTable dto) {
		name = dto.getName();
		type = dto.type;
		setEntries(dto.getEntries());
	}

	public DtcServiceTimeTable(String name) {
		this(name, null);
	}

	public DtcServiceTimeTable(String name, ETimeTableType type) {
		this.name = name;
		this.type = type;
	}

	public DtcServiceTimeTable(String name, ETimeTableType type, List<StandardPeriodDTO> entries) {
		this.name = name;
		this.type = type;
		setEntries(entries);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ETimeTableType getType() {
		return type;
	}

	public void setType(ETimeTableType type) {
		this.type = type;
	}

	public List<StandardPeriodDTO> getEntries() {
		return entries;
	}

	public void setEntries(List<StandardPeriodDTO> entries) {
		// Copies each given period as given, with no sorting or overlap resolution; a null list
		// throws NullPointerException.
		this.entries = new ArrayList<StandardPeriodDTO>();
		for (StandardPeriodDTO entry : entries)
			this.entries.add(new StandardPeriodDTO(entry));
	}

	/**
	 * Added one at a time, so each period is resolved against the earlier results and later
	 * periods win where they overlap.
	 */
	public void addEntries(List<StandardPeriodDTO> entries) {
		for (StandardPeriodDTO entry : entries)
			addEntry(entry);
	}

	public void addEntry(StandardPeriodDTO validity) {
		StandardPeriodDTO entry = new StandardPeriodDTO(validity);
		if (entries.isEmpty()) {
			entries.add(entry);
			return;
		}
		List<StandardPeriodDTO> list = new ArrayList<StandardPeriodDTO>();
		// True while the new period is still unplaced: it goes before the first entry starting
		// later, at the first collision, or at the end.
		boolean include = true;
		for (StandardPeriodDTO e : entries) {
			// Example: with 01-08..31-08 stored, adding 07-08..07-08 collides, leaving a head
			// ending Dates.removeOneDay(07-08), the new day, and a tail from
			// Dates.addOneDay(07-08) to 31-08.
			if (colide(entry, e)) {
				resolveCollision(entry, e, list, include);
				include = false;
			} else if (include && entry.getStart().before(e.getStart())) {
				list.add(entry);
				include = false;
				list.add(e);
			} else {
				list.add(e);
			}
		}
		if (include)
			list.add(entry);
		entries = list;
	}

	/**
	 * Overlap means an edge of either period lies inside the other, bounds inclusive; a null end
	 * is skipped as an edge but makes its period unbounded.
	 */
	private boolean colide(StandardPeriodDTO entry, StandardPeriodDTO old) {
		if (isEdgeInside(entry.getStart().getTime(), old) ||		// entry start inside old
				(entry.getEnd() != null && isEdgeInside(entry.getEnd().getTime(), old)) ||	// entry end inside old
				isEdgeInside(old.getStart().getTime(), entry) ||	// old start inside entry
				(old.getEnd() != null && isEdgeInside(old.getEnd().getTime(), entry)))		// old end inside entry
			return true;
		return false;
	}

	/**
	 * If new starts no later than old, old keeps only its part after new ends, or is dropped when
	 * new covers it to the end. Otherwise old is cut to end before new starts, and a copy holds
	 * any tail past new's end.
	 */
	private void resolveCollision(StandardPeriodDTO entry, StandardPeriodDTO old, List<StandardPeriodDTO> list, boolean include) {
		if (entry.getStart().getTime() <= old.getStart().getTime()) {	// new is before old
			if (include)
				list.add(entry);									// add new first
			if (entry.getEnd() != null && (old.getEnd() == null || old.getEnd().after(entry.getEnd()))) {	// old finishes after new
				old.setStart(Dates.addOneDay(entry.getEnd()));					// old starts after new ends
				list.add(old);										// add old
			}
		} else {	// old is before new
			if (old.getEnd() == null || entry.getStart().getTime() <= old.getEnd().getTime()) {	// new starts inside old
				Date end = old.getEnd();								// save for possible old end2
				old.setEnd(Dates.removeOneDay(entry.getStart()));				// old ends before new starts
				list.add(old);											// add old
				list.add(entry);										// add new
				if (entry.getEnd() != null && (end == null || end.after(entry.getEnd()))) {	// old2 starts after new ends
					StandardPeriodDTO temp = new StandardPeriodDTO(old);
					temp.setStart(Dates.addOneDay(entry.getEnd()));
					temp.setEnd(end);
					list.add(temp);										// add old2
				}
			}
		}
	}

	/**
	 * Inclusive on both bounds; a null end extends forever, and start must be non-null.
	 */
	private boolean isEdgeInside(long time, StandardPeriodDTO entry) {
		if (time >= entry.getStart().getTime()
				&& (entry.getEnd() == null || time <= entry.getEnd().getTime()))
			return true;
		return false;
	}

	@Override
	public int compareTo(DtcServiceTimeTable o) {
		// Orders tables by name alone, ignoring type and entries.
		return Tool.compareTo(name, o.getName());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{name=");
		sb.append(name);
		sb.append(", entries=");
		sb.append(entries);
		sb.append("}");
		return sb.toString();
	}

	public String stringified() {
		StringBuilder sb = new StringBuilder();
		sb.append("{\"");
		sb.append(name);
		sb.append("\",[");
		for (StandardPeriodDTO entry : entries)
			sb.append(entry.toString());
		sb.append("]}");
		return sb.toString();
	}

	/**
	 * Demo: stores a whole month, adds three single days inside it, and prints the split periods.
	 */
	public static void main(String argv[]) throws ParseException {

			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			new StandardPeriodDTO(sdf.parse("05-08-2012"), sdf.parse("10-08-2012"), null,null,null,null,null,null);
			new StandardPeriodDTO(sdf.parse("11-08-2012"), sdf.parse("20-08-2012"), null,null,null,null,null,null);
			new StandardPeriodDTO(sdf.parse("20-08-2012"), sdf.parse("30-08-2012"), null,null,null,null,null,null);
			DtcServiceTimeTable timeTable = null;
			timeTable = new DtcServiceTimeTable("Service #0");
			timeTable.addEntry(new StandardPeriodDTO(sdf.parse("01-08-2012"), sdf.parse("31-08-2012"), null,null,null,null,null,null));
			timeTable.addEntry(new StandardPeriodDTO(sdf.parse("01-08-2012"), sdf.parse("01-08-2012"), null,null,null,null,null,null));
			timeTable.addEntry(new StandardPeriodDTO(sdf.parse("07-08-2012"), sdf.parse("07-08-2012"), null,null,null,null,null,null));
			timeTable.addEntry(new StandardPeriodDTO(sdf.parse("31-08-2012"), sdf.parse("31-08-2012"), null,null,null,null,null,null));
			System.out.println(timeTable.toString());
	}
}
