/*
 * Contract for OrganizationInfo and OrgStaffInfo, where OrgStaffInfo ties an org, a branch and a
 * staff member together. It finds organizations by name, id, level, branch flag, EAS id or
 * taxpayer number, saves both types, deletes by pk, and pages by delete flag. The calls that save
 * or delete staff links also take a boolean sendAms.
 */
package jzt.erp.middleware.basis.contracts.service.orgstaff;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrgStaffInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrganizationInfo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface OrganizationBasisService {

    /**
     * The Integer flags are boxed, so null is accepted by the signature.
     */
    OrganizationInfo findByOrgNameAndIsBranchAndDeleteFlag(String orgname, Integer isbranch, Integer deleteflage);

    OrgStaffInfo findByOrgIdAndBranchIdAndStaffIdAndDeleteFlag(String orgid, String branchid, String staffid, Integer deleteflag);

    OrgStaffInfo findByOrgIdAndStaffId(String orgid, String staffid);

    List<OrgStaffInfo> findAllByStaffId(String staffId);

    List<OrgStaffInfo> findAllByorgId(String orgId);

    List<OrgStaffInfo> findAllBybranchId(String branchId);

    void deleteByOrgIdAndStaffId(String orgId, String staffId, boolean sendAms);

    void deleteByStaffId(String staffId, boolean sendAms);

    OrganizationInfo findByOrgNameAndDeleteFlagAndBranchIDIsNotNull(String orgname, Integer deleteflage);

    OrganizationInfo GetOrganizationForPk(Long pk);

    OrganizationInfo findByOrgId(String orgid);

    /**
     * Deletion by pk reports its outcome as a String, not as a boolean or an exception.
     */
    String DeleteOrganizationForPk(Long pk);

    List<OrganizationInfo> findAllByIsBranchAndDeleteFlag(Integer isBranch, Integer deleteFlag);

    OrganizationInfo findByBranchIdAndIsBranchAndDeleteFlag(String branchID, Integer isbranch, Integer deleteflage);

    OrganizationInfo findByOrgLevel(String orglevel);

    List<OrganizationInfo> findAllByBranchIdAndIsBranch(String branchid, Integer isBranch);

    OrganizationInfo saveOrg(OrganizationInfo info);

    OrgStaffInfo saveOrgStaff(OrgStaffInfo info, boolean sendAms);

    Page<OrganizationInfo> findAllByDeleteFlagPage(Integer deleteflage, Pageable pageable);

    /**
     * easId is an Integer here, while the other ids in this contract are Strings.
     */
    List<OrganizationInfo> findAllByEasIdAndDeleteFlag(Integer easId, Integer deleteflage);

    OrganizationInfo queryFirstByTaxpayerNoAndDeleteFlag(String taxpayerNo, Integer isBranch, Integer deleteFlag);

    List<OrgStaffInfo> findAllByStaffIdAndDeleteFlagAndIsPersonnel(String staffId, Integer deleteflag, Integer isPersonnel);
}
