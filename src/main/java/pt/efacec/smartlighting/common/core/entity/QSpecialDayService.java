/*
 * Presents SpecialDayService as typed Querydsl paths tying a special day, through its specialDayId
 * string, to a service name. A query joins to the special day with specialDayId.eq(specialDay.id);
 * since no service id is held, relating a row to a service means comparing serviceName with a
 * service's name path.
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
 * QSpecialDayService is a Querydsl query type for SpecialDayService
 */
public class QSpecialDayService extends EntityPathBase<SpecialDayService> {

    private static final long serialVersionUID = -1870393329L;

    public static final QSpecialDayService specialDayService = new QSpecialDayService("specialDayService");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath id = createString("id");

    public final StringPath serviceName = createString("serviceName");

    public final StringPath specialDayId = createString("specialDayId");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QSpecialDayService(String variable) {
        super(SpecialDayService.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Builds a path with the same type and metadata as the given one, for example to treat an
     * existing path expression as this query type.
     */
    public QSpecialDayService(Path<? extends SpecialDayService> entity) {
        super(entity.getType(), entity.getMetadata());
    }

    public QSpecialDayService(PathMetadata<?> metadata) {
        super(SpecialDayService.class, metadata);
    }

}
