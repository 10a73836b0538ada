/*
 * Query paths over DtcState, whose state and errorType take SynchronizationStateLOV and
 * SynchronizationErrorLOV values. The entity also has an operation time and location identifiers.
 * Combining these fields lets a query pick, for example, entries with a given errorType in one
 * municipality within a time window, using operationTime on the shared dtcState alias.
 */
package pt.efacec.smartlighting.common.core.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.EnumPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

import pt.efacec.smartlighting.common.entity.QAbstractEntity;

/**
 * QDtcState is a Querydsl query type for DtcState
 */
public class QDtcState extends EntityPathBase<DtcState> {

    private static final long serialVersionUID = -1712240927L;

    public static final QDtcState dtcState = new QDtcState("dtcState");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath clientId = createString("clientId");

    public final StringPath districtId = createString("districtId");

    public final StringPath dtcName = createString("dtcName");

    public final EnumPath<pt.efacec.smartlighting.common.core.lov.SynchronizationErrorLOV> errorType = createEnum("errorType", pt.efacec.smartlighting.common.core.lov.SynchronizationErrorLOV.class);

    public final StringPath id = createString("id");

    /**
     * lastChange is a string path, so ordering on it is textual, not chronological.
     */
    public final StringPath lastChange = createString("lastChange");

    public final StringPath municipalityId = createString("municipalityId");

    /**
     * operationalArea and operationalAreaId are separate string properties, and filtering one
     * leaves the other unconstrained.
     */
    public final StringPath operationalArea = createString("operationalArea");

    public final StringPath operationalAreaId = createString("operationalAreaId");

    public final DateTimePath<java.util.Date> operationTime = createDateTime("operationTime", java.util.Date.class);

    /**
     * Compared against SynchronizationStateLOV constants, for example dtcState.state.eq(value) or
     * dtcState.state.in(values).
     */
    public final EnumPath<pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV> state = createEnum("state", pt.efacec.smartlighting.common.core.lov.SynchronizationStateLOV.class);

    public final StringPath submiterId = createString("submiterId");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QDtcState(String variable) {
        super(DtcState.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QDtcState(Path<? extends DtcState> path) {
        super((Class)path.getType(), path.getMetadata());
    }

    public QDtcState(PathMetadata<?> metadata) {
        // Roots the paths at caller-supplied metadata instead of a new variable.
        super(DtcState.class, metadata);
    }

}
