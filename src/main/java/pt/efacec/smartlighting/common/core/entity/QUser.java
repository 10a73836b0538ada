/*
 * Querydsl query type for User, exposing one typed path per persisted property, including login
 * fields, lock state and dates. The path kind sets which operators a predicate may use: string
 * paths compare text, number paths support numeric comparisons, and date-time paths support before
 * and after. The static "user" instance serves ordinary queries, and new instances with other
 * variable names serve self-joins.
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
 * QUser is a Querydsl query type for User
 */
public class QUser extends EntityPathBase<User> {

    private static final long serialVersionUID = -1536853846L;

    public static final QUser user = new QUser("user");

    public final QAbstractEntity _super = new QAbstractEntity(this);

    public final StringPath clientId = createString("clientId");

    /**
     * Date-time paths allow range predicates such as before or between on this date.
     */
    public final DateTimePath<java.util.Date> deathDate = createDateTime("deathDate", java.util.Date.class);

    /**
     * Typed as a string path, so any filter on this flag compares text values rather than
     * booleans.
     */
    public final StringPath deleted = createString("deleted");

    public final StringPath email = createString("email");

    /**
     * A Long number path, so predicates such as goe or lt compare login failure counts
     * numerically.
     */
    public final NumberPath<Long> failedLogins = createNumber("failedLogins", Long.class);

    public final StringPath id = createString("id");

    /**
     * The only boolean path here, usable directly as a predicate or through isTrue and isFalse.
     */
    public final BooleanPath locked = createBoolean("locked");

    public final DateTimePath<java.util.Date> lockedDate = createDateTime("lockedDate", java.util.Date.class);

    public final StringPath login = createString("login");

    public final StringPath name = createString("name");

    /**
     * A plain id string, joined to an operational area only by comparing ids.
     */
    public final StringPath operationalAreaId = createString("operationalAreaId");

    public final StringPath password = createString("password");

    public final StringPath salt = createString("salt");

    public final NumberPath<Integer> version = createNumber("version", Integer.class);

    public QUser(String variable) {
        super(User.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings("all")
    public QUser(Path<? extends User> path) {
        super((Class)path.getType(), path.getMetadata());
    }

    public QUser(PathMetadata<?> metadata) {
        super(User.class, metadata);
    }

}
