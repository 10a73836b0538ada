/*
 * Names the properties of the current user's account form, oldPassword, newPassword and email,
 * each through Path.add. Only names are held here, no password values.
 */
package pt.efacec.smartlighting.client.core.dto;

import pt.efacec.smartlighting.client.model.Path;

public class PMyUserDTO extends Path {
    public PMyUserDTO(String pathExpression) {
        super(pathExpression);
    }

    public PMyUserDTO() {
        super();
    }

    public String oldPassword() {
        return add("oldPassword");
    }

    public String newPassword() {
        return add("newPassword");
    }

    public String email() {
        return add("email");
    }

}
