/*
 * Tells client entities from operational-area entities with integer keys 0 and 1; getByValue
 * returns the matching constant, or null for any other key, including null.
 */
package pt.efacec.smartlighting.common.core.lov;

import java.util.EnumSet;

public enum EntityTypeLOV {
    CLIENT(0),
    OPERATIONAL_AREA(1);

    private Integer key;

    private EntityTypeLOV() {
    }

    private EntityTypeLOV(Integer key) {
        this.key = key;
    }

    public Integer getKey() {
        return key;
    }

    public static EntityTypeLOV getByValue(Integer value) {
        for (EntityTypeLOV entityTypeLOV : EnumSet.allOf(EntityTypeLOV.class)) {
            if (entityTypeLOV.getKey().equals(value)) {
                return entityTypeLOV;
            }
        }
        return null;
    }
}
