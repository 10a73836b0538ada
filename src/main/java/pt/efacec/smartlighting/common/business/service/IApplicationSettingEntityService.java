/*
 * Declares a persistence lookup that returns the ApplicationSetting entity matching a String id.
 */
package pt.efacec.smartlighting.common.business.service;

import pt.efacec.smartlighting.common.core.entity.ApplicationSetting;

public interface IApplicationSettingEntityService {
    // Persistence
    ApplicationSetting findById(String id);
}
