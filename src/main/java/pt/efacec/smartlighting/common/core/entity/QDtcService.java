/*
 * Querydsl path type for DtcService. It provides typed properties for the name, the owning dtc id,
 * the boolean mode and state, the lifetime dates and the deleted marker, all under one alias.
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
 * QDtcService is a Querydsl query type for DtcService
 */
public class QDtcService extends EntityPathBase<DtcService> {

    private static final long serialVersionUID = -904727291L;

    /**
     * Default alias named dtcService. Build another instance for a second alias in the same query.
     */
    public static final QDtcService dtcService = new QDtcService("dtcService");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final DateTimePath<java.util.Date> birthDate = createDateTime("birthDate", java.util.Date.class);

    public final DateTimePath<java.util.Date> deathDate = createDateTime("deathDate", java.util.Date.class);

    public final StringPath deleted = createString("deleted");

    /**
     * Plain string path holding an identifier, compared as text, as in dtcService.dtcId.eq(id).
     */
    public final StringPath dtcId = createString("dtcId");

    public final StringPath id = createString("id");

    /**
     * mode and state are boolean paths, so dtcService.state.isFalse() matches entries whose state
     * is false.
     */
    public final BooleanPath mode = createBoolean("mode");

    public final StringPath name = createString("name");

    public final BooleanPath state = createBoolean("state");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QDtcService(String variable) {
        super(DtcService.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QDtcService(Path<? extends DtcService> path) {
        // The raw Class cast bridges the wildcard type reported by the given path.
        super((Class)path.getType(), path.getMetadata());
    }

    public QDtcService(PathMetadata<?> metadata) {
        super(DtcService.class, metadata);
    }

}
