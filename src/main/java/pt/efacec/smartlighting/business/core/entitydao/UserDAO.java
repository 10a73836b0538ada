/*
 * Completes the user persistence with a soft-delete rule: a user whose deleted field is "0" is
 * active, and deleting replaces that value with a random UUID instead of removing the row. Saving
 * defaults the field to "0", and the search, the login lookup and the email lookup here keep only
 * users with "0", so soft-deleted users disappear from them. The remaining overrides build the
 * user search predicate and ordering and load either the client or the operational area of a user.
 */
package pt.efacec.smartlighting.business.core.entitydao;

import com.mysema.query.jpa.impl.JPAQuery;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.UUID;

import org.springframework.stereotype.Repository;

import pt.efacec.smartlighting.business.misc.SearchParam;
import pt.efacec.smartlighting.common.core.dto.UserSearchDTO;
import pt.efacec.smartlighting.common.core.entity.QUser;
import pt.efacec.smartlighting.common.core.entity.User;
import pt.efacec.toolkit.misc.Strings;

@Repository("userDAO")
public class UserDAO
        extends UserDAOBase
{
    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.UserDAOBase#save(pt.efacec
     * .smartlighting.common.core.entity.User)
     */
    @Override
    public User save(User entity)
    {
        // New users without a deleted value become active; an explicit value, including a
        // soft-delete UUID, is kept.
        if(entity.getDeleted() == null)
        {
            entity.setDeleted("0");
        }
        return super.save(entity);
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.UserDAOBase#handleSoftDeleteByIdVersion
     * (java.lang.String, java.lang.Long)
     */
    @Override
    protected User handleSoftDeleteByIdVersion(String id, Long version)
    {
        // The caller's version replaces the loaded one, so the save in handleSoftDelete works
        // against that version; a Long outside the int range is truncated by intValue.
        User user = findById(id);
        user.setVersion(version.intValue());
        return handleSoftDelete(user);
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.UserDAOBase#handleSoftDelete
     * (pt.efacec.smartlighting.common.core.entity.User)
     */
    @Override
    protected User handleSoftDelete(User user)
    {
        // Only active users are changed; a user already soft-deleted is returned as is without
        // saving, so repeated deletes keep the first UUID.
        if("0".equals(user.getDeleted()))
        {
            user.setDeleted(UUID.randomUUID().toString());
            // The user returned by save, not the argument, becomes the result.
            user = save(user);
        }
        return user;
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.UserDAOBase#handleLoadClientOrOperationalArea
     * (pt.efacec.smartlighting.common.core.entity.User)
     */
    @Override
    protected User handleLoadClientOrOperationalArea(User user)
    {
        // The client takes precedence: when both ids are set only the client is loaded, and with
        // neither nothing is loaded.
        if(user.getClientId() != null)
        {
            loadClient(user);
        }
        else if(user.getOperationalAreaId() != null)
        {
            loadOperationalArea(user);
        }
        return user;
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.UserDAOBase#buildSearchSearchParam
     * (pt.efacec.smartlighting.common.core.dto.UserSearchDTO)
     */
    @Override
    protected SearchParam buildSearchSearchParam(final UserSearchDTO criteria)
    {
        SearchParam searchParam = new SearchParam();
        // Every user search starts from the active-user condition and each given filter is ANDed
        // to it, so client and area filters can both apply at once.
        BooleanExpression expression = QUser.user.deleted.eq("0");

        // Filter by client
        if(criteria.getClientId() != null)
            expression = expression.and(QUser.user.clientId.eq(criteria.getClientId()));

        // Filter by OA
        if(criteria.getOperationalAreaId() != null)
            expression = expression.and(QUser.user.operationalAreaId.eq(criteria.getOperationalAreaId()));

        // Filter by name
        if(!Strings.isEmpty(criteria.getName()))
            expression = expression.and(QUser.user.name.upper().like(criteria.getName().toUpperCase()));

        // Add condition
        searchParam.setPredicate(expression);

        // Order by
        if(criteria.getOrderBy() != null)
        {
            switch(criteria.getOrderBy())
            {
                // Ordering keys: "login" and "name" sort on those fields, "active" sorts on the
                // locked field; any other key leaves the order unset.
                case "login":
                    searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QUser.user.login.asc() : QUser.user.login.desc());
                    break;
                case "name":
                    searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QUser.user.name.asc() : QUser.user.name.desc());
                    break;
                case "active":
                    searchParam.setOrderSpecifier(criteria.getOrderAscending() ? QUser.user.locked.asc() : QUser.user.locked.desc());
                    break;
            }
        }

        return searchParam;
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.UserDAOBase#handleFindByLoginCaseInsensitive
     * (java.lang.String)
     */
    @Override
    protected User handleFindByLoginCaseInsensitive(String login)
    {
        // Login is matched ignoring case among active users; uniqueResult gives null when none
        // matches and fails if two active users share the login in any case.
        return
        new JPAQuery(em).from(QUser.user)
                .where(QUser.user.login.equalsIgnoreCase(login).and(QUser.user.deleted.eq("0")))
                .uniqueResult(QUser.user);
    }

    /*
     * (non-Javadoc)
     * @see
     * pt.efacec.smartlighting.business.core.entitydao.UserDAOBase#handleFindByEmailCaseInsensitive
     * (java.lang.String)
     */
    @Override
    protected User handleFindByEmailCaseInsensitive(String email)
    {
        // Same rules as the login lookup, applied to the email.
        return
        new JPAQuery(em).from(QUser.user)
                .where(QUser.user.email.equalsIgnoreCase(email).and(QUser.user.deleted.eq("0")))
                .uniqueResult(QUser.user);
    }

}
