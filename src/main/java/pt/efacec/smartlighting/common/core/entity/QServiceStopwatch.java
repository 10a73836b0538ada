/*
 * Exposes ServiceStopwatch's properties as typed Querydsl paths, so queries can filter and
 * aggregate stopwatch records by client, district, municipality, operational area, dtc or service.
 * beginDate and endDate bound each record's interval, and minutes and power are numeric paths that
 * can be summed or compared. running and state are boolean paths that can serve directly as
 * predicates. Every reference to another entity is a string id, so joins are written as id
 * equality.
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
 * QServiceStopwatch is a Querydsl query type for ServiceStopwatch
 */
public class QServiceStopwatch extends EntityPathBase<ServiceStopwatch> {

    private static final long serialVersionUID = -892748741L;

    public static final QServiceStopwatch serviceStopwatch = new QServiceStopwatch("serviceStopwatch");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final DateTimePath<java.util.Date> beginDate = createDateTime("beginDate", java.util.Date.class);

    public final StringPath clientId = createString("clientId");

    public final StringPath districtId = createString("districtId");

    public final StringPath dtcId = createString("dtcId");

    public final StringPath dtcName = createString("dtcName");

    public final DateTimePath<java.util.Date> endDate = createDateTime("endDate", java.util.Date.class);

    public final StringPath id = createString("id");

    public final NumberPath<Long> minutes = createNumber("minutes", Long.class);

    public final StringPath municipalityId = createString("municipalityId");

    public final StringPath operationalAreaId = createString("operationalAreaId");

    /**
     * Double-typed, so an aggregate such as power.sum() yields a Double expression.
     */
    public final NumberPath<Double> power = createNumber("power", Double.class);

    /**
     * Being a boolean path, running can be passed straight to where(), or negated with not(),
     * without an eq(true) comparison.
     */
    public final BooleanPath running = createBoolean("running");

    public final StringPath serviceId = createString("serviceId");

    public final StringPath serviceName = createString("serviceName");

    public final BooleanPath state = createBoolean("state");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QServiceStopwatch(String variable) {
        super(ServiceStopwatch.class, PathMetadataFactory.forVariable(variable));
    }

    public QServiceStopwatch(Path<? extends ServiceStopwatch> entity) {
        super(entity.getType(), entity.getMetadata());
    }

    public QServiceStopwatch(PathMetadata<?> metadata) {
        super(ServiceStopwatch.class, metadata);
    }

}
