/*
 * Maps Service's properties to typed Querydsl paths. profileId and timetableId are string paths
 * rather than entity paths, so a query reaches the related profile or timetable by matching these
 * values against the other type's id, for example service.timetableId.eq(timetable.id).
 */
package pt.efacec.smartlighting.common.core.entity;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

import pt.efacec.smartlighting.common.entity.QAbstractEntity;

/**
 * QService is a Querydsl query type for Service
 */
public class QService extends EntityPathBase<Service> {

    private static final long serialVersionUID = 1620435442L;

    public static final QService service = new QService("service");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath id = createString("id");

    public final StringPath name = createString("name");

    public final StringPath profileId = createString("profileId");

    public final StringPath timetableId = createString("timetableId");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QService(String variable) {
        super(Service.class, PathMetadataFactory.forVariable(variable));
    }

    public QService(Path<? extends Service> entity) {
        super(entity.getType(), entity.getMetadata());
    }

    /**
     * Used when this path is a child of another path, whose metadata already names the parent and
     * property, so no new root alias is created.
     */
    public QService(PathMetadata<?> metadata) {
        super(Service.class, metadata);
    }

}
