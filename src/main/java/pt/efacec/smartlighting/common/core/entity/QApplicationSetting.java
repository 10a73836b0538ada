/*
 * Querydsl query type for ApplicationSetting. Each public path names an entity property (id, name,
 * value, version) and builds type-checked predicates and projections over it. The static instance
 * uses the variable "applicationSetting". A separately named instance is needed when the same
 * entity appears twice in one query. The path strings must match the entity's property names or
 * queries fail when they run.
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
 * QApplicationSetting is a Querydsl query type for ApplicationSetting
 */
public class QApplicationSetting extends EntityPathBase<ApplicationSetting> {

    private static final long serialVersionUID = 1870913520L;

    public static final QApplicationSetting applicationSetting = new QApplicationSetting("applicationSetting");

    /**
     * Exposes the paths declared by AbstractEntity, so predicates on inherited properties can be
     * written through this type.
     */
    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath id = createString("id");

    public final StringPath name = createString("name");

    public final StringPath value = createString("value");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QApplicationSetting(String variable) {
        super(ApplicationSetting.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * The raw Class cast fits getType's wildcard type to the superclass constructor, and the
     * suppression hides the resulting unchecked warning.
     */
    @SuppressWarnings("all")
    public QApplicationSetting(Path<? extends ApplicationSetting> path) {
        super((Class)path.getType(), path.getMetadata());
    }

    public QApplicationSetting(PathMetadata<?> metadata) {
        super(ApplicationSetting.class, metadata);
    }

}
