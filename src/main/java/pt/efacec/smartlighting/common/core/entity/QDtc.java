/*
 * Typed Querydsl path over Dtc. It covers lifetime dates, location, network address, and
 * references to client, district, municipality, operational area, profile and timetable by id.
 * Each reference is a string path, so a filter such as dtc.districtId.eq(id) compares identifiers
 * directly without a join.
 */
package pt.efacec.smartlighting.common.core.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.BooleanPath;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

import pt.efacec.smartlighting.common.entity.QAbstractEntity;

/**
 * QDtc is a Querydsl query type for Dtc
 */
public class QDtc extends EntityPathBase<Dtc> {

    private static final long serialVersionUID = 1031063440L;

    public static final QDtc dtc = new QDtc("dtc");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    /**
     * birthDate and deathDate are date-time paths, so dtc.deathDate.isNull() selects rows without
     * a death date.
     */
    public final DateTimePath<java.util.Date> birthDate = createDateTime("birthDate", java.util.Date.class);

    public final StringPath clientId = createString("clientId");

    public final DateTimePath<java.util.Date> deathDate = createDateTime("deathDate", java.util.Date.class);

    /**
     * deleted is a string path, so filters compare it with string values, not booleans.
     */
    public final StringPath deleted = createString("deleted");

    public final StringPath districtId = createString("districtId");

    public final BooleanPath hasPhotocell = createBoolean("hasPhotocell");

    public final StringPath id = createString("id");

    public final StringPath ipAddress = createString("ipAddress");

    /**
     * These Double paths allow bounding-box queries, for example dtc.latitude.between(40.0, 41.0)
     * combined with a matching longitude range.
     */
    public final NumberPath<Double> latitude = createNumber("latitude", Double.class);

    public final NumberPath<Double> longitude = createNumber("longitude", Double.class);

    public final StringPath municipalityId = createString("municipalityId");

    public final StringPath name = createString("name");

    public final StringPath operationalAreaId = createString("operationalAreaId");

    public final StringPath profileId = createString("profileId");

    public final StringPath rtuuid = createString("rtuuid");

    public final StringPath secundarySubstation = createString("secundarySubstation");

    public final StringPath timetableId = createString("timetableId");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    /**
     * Roots every property path at a variable with the given name.
     */
    public QDtc(String variable) {
        super(Dtc.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QDtc(Path<? extends Dtc> path) {
        super((Class)path.getType(), path.getMetadata());
    }

    public QDtc(PathMetadata<?> metadata) {
        super(Dtc.class, metadata);
    }

}
