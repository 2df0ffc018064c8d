/*
 * Contract for StaffMidInfo: one lookup by staffId, and the same DeleteUserInfo signature as
 * StaffBasisService, throws Throwable included.
 */
package jzt.erp.middleware.basis.contracts.service.orgstaff;

import java.util.List;
import java.util.Map;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.StaffMidInfo;

public interface StaffMidService {

    StaffMidInfo getStaff(String staffId);

    boolean DeleteUserInfo(List<Map<String, String>> DictionList) throws Throwable;
}
