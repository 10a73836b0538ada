/*
 * Data holder pairing the name of one DTC IP service with its list of Table entries.
 */
package pt.efacec.smartlighting.gateway.domain;

import java.util.List;

/**
 * Timetable of one DTC IP service.
 */
public class IPTable {

    private String name;

    /**
     * Null until setTables is called; the setter stores the given list without copying it.
     */
    private List<Table> tables;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Table> getTables() {
        return tables;
    }

    public void setTables(List<Table> tables) {
        this.tables = tables;
    }
}
