/*
 * Contract for OrganizationMidInfo: lookups by name and flags, get and delete by pk, a list by
 * branch flag, and one lookup by staffid.
 */
package jzt.erp.middleware.basis.contracts.service.orgstaff;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrganizationMidInfo;

public interface OrganizationMidService {

    OrganizationMidInfo findByOrgNameAndIsBranchAndDeleteFlag(String orgname, Integer isbranch, Integer deleteflage);

    OrganizationMidInfo findByOrgNameAndDeleteFlagAndBranchIDIsNotNull(String orgname, Integer deleteflage);

    OrganizationMidInfo GetOrtganizationForPk(Long pk);

    String DeleteOrtganizationForPk(Long pk);

    List<OrganizationMidInfo> findAllByIsBranchAndDeleteFlag(Integer isBranch, Integer deleteFlag);

    OrganizationMidInfo getOrgByStaffid(String staffid);
}
